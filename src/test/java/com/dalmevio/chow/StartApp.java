/*
 * Starts the server on port 8090, then asks the package manager for the app's launch intent,
 * builds that activity through Robolectric and prints its simple name followed by the visible
 * texts of its window. The server is stopped in the finally block, so the port is released even
 * when resolving or starting the activity throws.
 */
package com.dalmevio.chow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.server.ChowServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: the server, then the launcher activity; prints what its screen shows. Not part of `mvn test`. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ChowServer server = ChowServer.start(8090);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() runs create, start, postCreate, resume and visible, so the window's view
            // tree exists before it is printed.
            Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the launch intent's component; a missing class is rethrown
            // unchecked, so start() needs no throws clause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first walk in child order: an invisible view returns before its children are visited,
     * so its whole subtree is skipped. A TextView prints its text, or its hint in brackets when
     * the text is empty (an empty field with hint 密码 prints "[密码]"); one with neither prints
     * nothing.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
            if (!text.isEmpty()) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
