/*
 * Shows the main layout and binds it with ButterKnife, and holds values the other screens read
 * statically. CryptKey is a public static field with no value assigned here. avatarParam and
 * avatarSignature are fixed from the clock once, when the class loads, so avatar URLs and Glide's
 * cache key stay the same for the whole process and differ in the next one.
 */
package com.td.cdispirit2017.module.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.old.widgets.NotificationButton;

import butterknife.ButterKnife;

/**
 * The first main screen: the bottom buttons and the menu; it also holds the values the other screens share:
 * the IM key and the avatar stamp that makes avatars load anew once per run.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The key agreed with the IM server.
     */
    public static String CryptKey;
    /**
     * The avatar URLs' "r" parameter.
     */
    public static final String avatarParam = String.valueOf(System.currentTimeMillis());
    /**
     * The avatar images' cache key, one per run.
     */
    public static final Key avatarSignature = new StringSignature(avatarParam);

    /**
     * These six fields carry no binding annotation, so ButterKnife.bind does not fill them.
     */
    NotificationButton btnSesssion;
    AppCompatButton btnUserList;
    AppCompatButton btnHome;
    AppCompatButton btnSquare;
    AppCompatButton btnMore;
    IconTextView mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife.bind must come after setContentView, because it looks up views in the layout
        // that has just been set.
        ButterKnife.bind(this);
    }

    void onClick(View view) {
    }
}
