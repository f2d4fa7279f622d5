package com.td.cdispirit2017.module.main.v2.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.module.cd.contacts.CdUserFragment;
import com.td.cdispirit2017.module.home.HomeFragment;
import com.td.cdispirit2017.old.controller.fragment.MoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainV2ActivityTest {
    @Test
    public void opensOnTheDeskTabAndEachTabShowsItsFragment() throws Exception {
        OaServer server = TestSession.startServer();
        TestSession.login("admin", "admin123");
        MainV2Activity main = Robolectric.buildActivity(MainV2Activity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));

        tab(main, "通讯录").performClick();
        assertEquals(CdUserFragment.class, shown(main));
        tab(main, "我的").performClick();
        assertEquals(MoreFragment.class, shown(main));
        tab(main, "办公桌").performClick();
        assertEquals(HomeFragment.class, shown(main));
        server.stop();
    }

    /** The one fragment on screen. */
    private static Class<?> shown(MainV2Activity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static View tab(MainV2Activity main, String text) {
        return (View) withText(main.findViewById(R.id.tabView), text).getParent();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
