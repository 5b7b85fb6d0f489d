/*
 * Checks that the package's launch intent names LoginPassWordActivity, that the application object
 * is a ChowApplication, and that the login screen shows its title, version label and
 * forgot-password link once started.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalmevio.chow.activity.LoginPassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensTheLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalmevio.chow");
        assertEquals(LoginPassWordActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through to resumed, so its texts are set before they are
        // read.
        Activity activity = Robolectric.buildActivity(LoginPassWordActivity.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChowApplication);
        assertEquals("登录", text(activity, R.id.tv_title));
        assertEquals("版本 1.0", text(activity, R.id.tv_app_version));
        assertEquals("忘记密码？", text(activity, R.id.tv_forgot_password));
    }
}
