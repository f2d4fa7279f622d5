/*
 * A support Fragment that adds no members of its own.
 */
package com.td.cdispirit2017.module.organizational;

import android.support.v4.app.Fragment;

public class UserListFragment extends Fragment {
}
