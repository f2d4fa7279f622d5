/*
 * Declares a support-library fragment with no behaviour of its own.
 */
package com.td.cdispirit2017.module.chat;

import android.support.v4.app.Fragment;

public class MessageFragment extends Fragment {
}
