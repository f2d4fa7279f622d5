/*
 * Builds the older MainActivity directly, without a login or server, and checks that its five
 * bottom buttons are bound with the expected labels, proving setup assigns those fields.
 */
package com.td.cdispirit2017.module.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void theFirstMainScreenOpensWithItsButtonsBound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("消息", main.btnSesssion.getText().toString());
        assertEquals("通讯录", main.btnUserList.getText().toString());
        assertEquals("办公桌", main.btnHome.getText().toString());
        assertEquals("应用", main.btnSquare.getText().toString());
        assertEquals("我的", main.btnMore.getText().toString());
    }
}
