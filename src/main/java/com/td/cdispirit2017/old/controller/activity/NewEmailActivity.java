package com.td.cdispirit2017.old.controller.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The in-app mail composer (extras: action "toone" with fromnameid and fromname, or "forwarding"). The user card
 * opens it only when mail is not written on the OA's web page (DeviceInfo.isWebEmail()); its screen comes with
 * the mail screens.
 */
public class NewEmailActivity extends AppCompatActivity {
}
