package com.td.cdispirit2017.old.controller.fragment;

import android.support.v4.app.Fragment;

public class MoreFragment extends Fragment {
}
