package com.td.cdispirit2017.module.home;

import android.support.v4.app.Fragment;

public class HomeFragment extends Fragment {
}
