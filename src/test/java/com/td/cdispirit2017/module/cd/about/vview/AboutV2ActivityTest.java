package com.td.cdispirit2017.module.cd.about.vview;

import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutV2ActivityTest {
    @Test
    public void showsTheAppsVersionAndTheServersFromTheLogin() throws Exception {
        OaServer server = TestSession.startServer();
        server.state().settings.put("td_myoa_version", "2019.3");
        TestSession.login("admin", "admin123");
        AboutV2Activity about = Robolectric.buildActivity(AboutV2Activity.class).setup().get();
        server.stop();
        int versionCode = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(versionCode), ((TextView) about.findViewById(R.id.codeTV)).getText().toString());
        assertEquals("2019.3", ((TextView) about.findViewById(R.id.ipTV)).getText().toString());
        assertEquals("关于", ((TextView) about.findViewById(R.id.actionBarTitle)).getText().toString());
    }
}
