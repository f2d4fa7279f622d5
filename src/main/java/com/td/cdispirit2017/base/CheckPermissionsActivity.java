/*
 * onCreate takes the layout id from initData, binds views after setContentView, and then runs
 * setListeners, which is expected to call checkPermissions. initViews is reached only through
 * checkPermissions, either at once or from the permission result.
 */
package com.td.cdispirit2017.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the screens that need runtime permissions: sets the layout that initData() gives, binds its views and
 * runs setListeners(), which asks for the permissions with checkPermissions(); initViews() runs once they are all
 * granted (at once when they already are), and not at all while one is refused.
 */
public abstract class CheckPermissionsActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initData());
        ButterKnife.bind(this);
        setListeners();
    }

    /**
     * @return the screen's layout
     */
    protected abstract int initData();

    protected abstract void setListeners();

    protected abstract void initViews();

    protected void checkPermissions(String... permissions) {
        // Only the permissions not yet granted are asked for, so the system prompt lists only
        // those.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            initViews();
        } else {
            // Request code 0 tags this request, so results for other codes are passed over below.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // One refusal returns without calling initViews. The screen stays without it until
        // checkPermissions is called again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        initViews();
    }
}
