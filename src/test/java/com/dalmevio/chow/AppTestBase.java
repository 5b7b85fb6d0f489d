package com.dalmevio.chow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.server.ChowServer;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in server for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ChowServer server;

    @Before
    public void startServer() {
        Global.Back_refresh = false; // a `back` action leaves it for the page below, which no test resumes
        // the port of the app's own setting
        server = ChowServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_uri)).getPort());
    }

    /** Lets the app's requests still running finish here, so that no reply lands in the next test. */
    @After
    public void stopServer() {
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(OkhttpFactory.getInstance(), "client").dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        settle();
        server.stop();
    }

    /** Runs the main looper until cond holds (the app's network replies arrive there). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Lets pending replies arrive when nothing visible is awaited. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that `from` starts next and creates it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(cls.getName())) fail("started " + started[0]);
        return launch(cls, started[0]);
    }

    /** As the gesture does: the spinner turns, then the listener runs. */
    protected static void pull(Activity page, int id) {
        SwipeRefreshLayout refresh = page.findViewById(id);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, passing over loading dialogs: other pages' replies may show theirs after it. */
    protected static AlertDialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) return (AlertDialog) shown.get(i);
        return null;
    }

    protected static String dialogMessage() {
        AlertDialog dialog = latestDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Logs the test user in from the launcher. */
    protected static LoginPassWordActivity login() {
        LoginPassWordActivity activity = launch(LoginPassWordActivity.class, new Intent());
        type(activity, R.id.et_username, "13800138000");
        type(activity, R.id.et_code, "123456");
        click(activity, R.id.login_btn_commit);
        return activity;
    }

    /** Logs in and waits for the home list's rows. */
    protected static MyListActivity home() {
        MyListActivity list = next(login(), MyListActivity.class);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    protected static int rows(Activity list) {
        ListView lv = list.findViewById(R.id.listView);
        return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getFooterViewsCount();
    }

    /** Row i of the list as its adapter draws it. */
    protected static View row(Activity list, int i) {
        ListView lv = list.findViewById(R.id.listView);
        return lv.getAdapter().getView(i, null, lv);
    }

    protected static String header(Activity list) {
        return texts(list.findViewById(R.id.view_header));
    }

    /** Non-empty texts of the visible TextViews under v, joined by "|". */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringJoiner j = new StringJoiner("|");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) j.add(t);
        }
        return j.toString();
    }

    /** The first view under root that cond accepts (null if none). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> cond) {
        if (cond.test(root)) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), cond);
            if (v != null) return (T) v;
        }
        return null;
    }

    protected static TextView withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps an entry of the title bar's menu and creates the list it opens. */
    protected static MyListActivity menuList(Activity from, String title) {
        click(from, R.id.tv_right);
        List<View> pops = ((ShadowWindowManagerImpl) Shadow.extract(from.getWindowManager())).getViews();
        ListView menu = find(pops.get(pops.size() - 1), v -> v instanceof ListView);
        for (int i = 0; i < menu.getCount(); i++)
            if (title.equals(texts(menu.getAdapter().getView(i, null, menu)))) menu.performItemClick(null, i, i);
        return next(from, MyListActivity.class);
    }

    /** Logs in, then taps the first row of the home list and waits for its detail page. */
    protected static DetailActivity openFirstRow() {
        MyListActivity list = next(login(), MyListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.mainContent).performClick();
        return loaded(next(list, DetailActivity.class));
    }

    /** Logs in, then opens a detail page with the intent the app builds for a `detail` action. */
    protected static DetailActivity openDetail(String uri, String uriParam) {
        next(login(), MyListActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("actionUri", uri).putExtra("uri_param", uriParam).putExtra("postMap", new HashMap<String, String>());
        return launch(DetailActivity.class, intent);
    }

    protected static DetailActivity loaded(DetailActivity d) {
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.ll_detail_container)).getChildCount() > 0);
        return d;
    }


    /** A 1x1 PNG, as the server's images; the app's placeholders are 48x48. */
    protected static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** A real image file, as a gallery or camera leaves it. */
    protected static File imageFile(String name) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), PNG);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Hands a picked image (or, uri null, nothing) back to the pick that `activity` started last. */
    protected static void pick(Activity activity, Uri uri) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
    }

    protected static boolean showsImage(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 1;
    }
}
