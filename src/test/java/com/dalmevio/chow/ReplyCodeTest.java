/*
 * Exercises the handling of reply codes and actions: the codes CodeException.DealCode accepts, the
 * -999 path that logs the user out, the version check, the share platform settings, and
 * ActionUtil's action types. run parses an action from JSON and clicks it with a fixed row whose
 * id is 3 and an extra value name "豆"; its callback sets posted, so a test can wait for a post to
 * finish. prefs reads the same "token" preferences that the app writes.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.ShareConfig;
import com.hyphenate.chat.EMClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReplyCodeTest extends AppTestBase {
    /**
     * The row that actions take their values from; an action's param lists which of its keys go
     * into the request.
     */
    private final Map<String, String> row = Collections.singletonMap("id", "3");
    private boolean posted;

    private void run(Activity a, String json) throws Exception {
        // The callback passed last runs after a post completes; null is passed for the third
        // argument.
        new ActionUtil(a, JsonPaser.parseAction(new JSONObject(json)), null, row, Collections.singletonMap("name", "豆"), () -> posted = true).ActionClick();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);
    }

    @Test // code 0: desc toast, alert dialog; -1 finishes with a toast; another code: its desc in a dialog
    public void replyCodes() {
        LoginPassWordActivity a = launch(LoginPassWordActivity.class, new Intent());
        // DealCode returns true only for code 0, which shows desc as a toast and alert as a
        // dialog; any other code returns false.
        assertTrue(CodeException.DealCode(a, "{code:0,data:{desc:'已保存',alert:'请注意'}}"));
        assertEquals("已保存", toast());
        assertEquals("请注意", dialogMessage());
        assertFalse(CodeException.DealCode(a, "{code:3,desc:'出错了'}"));
        assertEquals("出错了", dialogMessage());
        // Code -1 shows desc as a toast and finishes the activity.
        assertFalse(CodeException.DealCode(a, "{code:-1,desc:'已关闭'}"));
        assertEquals("已关闭", toast());
        assertTrue(a.isFinishing());
    }

    @Test // -999 for a page asked for with an unknown token: token fields cleared, IM and location stopped, login opens
    public void unknownToken() throws Exception {
        // Sets up everything -999 must undo: the saved token fields, an IM login, and a
        // LocationService that registers for updates once the permission is granted.
        prefs().edit().putString("token", "stale").putString("imKey", "k").putString("imUser", "u").commit();
        EMClient.getInstance().login("u", "", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        LoginPassWordActivity a = launch(LoginPassWordActivity.class, new Intent());
        // Opens "home" with the stale token; the server's -999 reply makes the new list start the
        // login screen.
        run(a, "{type:'list',uri:'home'}");
        MyListActivity list = next(a, MyListActivity.class);
        next(list, LoginPassWordActivity.class);
        // All three fields must be empty strings, not removed, because a missing one would add
        // "null" to the joined value.
        assertEquals("", prefs().getString("token", null) + prefs().getString("imKey", null) + prefs().getString("imUser", null));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertEquals(LocationService.class.getName(), shadowOf(list).getNextStoppedService().getComponent().getClassName());
    }

    @Test // a newer version in a reply offers its url; the same version shows nothing
    public void checkVersion() {
        // With the same version as the app, the reply shows only the login error.
        server.setVersion("1.0", "http://localhost/chow.apk");
        LoginPassWordActivity a = launch(LoginPassWordActivity.class, new Intent());
        type(a, R.id.et_username, "1");
        type(a, R.id.et_code, "1");
        click(a, R.id.login_btn_commit);
        waitFor(() -> dialogMessage() != null);
        settle();
        assertEquals("用户名或密码错误", dialogMessage());
        // With a newer version the dialog names it, and its positive button opens the download
        // url.
        server.setVersion("1.0.1", "http://localhost/chow.apk");
        click(a, R.id.login_btn_commit);
        waitFor(() -> dialogMessage().contains("1.0.1"));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("http://localhost/chow.apk", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test // the application registers five platforms; each overload puts its values
    public void shareConfig() {
        // After startup, four platforms hold BypassApproval as the string "false" and ShortMessage
        // holds SortId "13".
        for (String p : new String[]{WechatMoments.NAME, Wechat.NAME, QZone.NAME, QQ.NAME}) {
            assertEquals("false", ShareSDK.getPlatformDevInfo(p).get("BypassApproval"));
        }
        assertEquals("13", ShareSDK.getPlatformDevInfo(ShortMessage.NAME).get("SortId"));
        // The one-argument overload stores the string "true"; the two-argument one stores Boolean
        // values and sets Enable to false on all five platforms.
        ShareConfig.initRegistInfo(true);
        assertEquals("true", ShareSDK.getPlatformDevInfo(QQ.NAME).get("BypassApproval"));
        ShareConfig.initRegistInfo(true, false);
        assertEquals(Boolean.TRUE, ShareSDK.getPlatformDevInfo(Wechat.NAME).get("BypassApproval"));
        for (String p : new String[]{WechatMoments.NAME, Wechat.NAME, QZone.NAME, QQ.NAME, ShortMessage.NAME}) {
            assertEquals(Boolean.FALSE, ShareSDK.getPlatformDevInfo(p).get("Enable"));
        }
    }

    @Test // detail, list, reloads (each builds its own search bar) and back from the home list
    public void pageActions() throws Exception {
        MyListActivity home = home();
        // A detail action passes uri and uri_param through, and postMap holds the extra values
        // plus the keys named in param, taken from row.
        run(home, "{type:'detail',uri:'detail',uri_param:'{\"hide\":\"1\"}',param:'[\"id\"]'}");
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("detail {\"hide\":\"1\"} {name=豆, id=3}", i.getStringExtra("actionUri") + " " + i.getStringExtra("uri_param") + " " + i.getSerializableExtra("postMap"));
        run(home, "{type:'list',uri:'empty',uri_param:'{\"status\":\"在售\"}',param:'[\"id\"]'}");
        MyListActivity list = next(home, MyListActivity.class);
        String uri = list.getIntent().getStringExtra("uri");
        // The list uri is the base uri, the page name, token, version, platform and udid, then
        // uri_param and the param values, URL-encoded as UTF-8.
        assertTrue(uri, uri.startsWith(home.baseUri + "empty?token=" + prefs().getString("token", "") + "&b_v=1.0&b_p=android&udid="));
        assertTrue(uri, uri.contains("&status=%E5%9C%A8%E5%94%AE") && uri.contains("&id=3") && uri.contains("&name=%E8%B1%86"));
        waitFor(() -> "空列表".equals(text(list, R.id.tv_title)));
        // reload replaces the current list's content in place, with no new activity.
        run(list, "{type:'reload',uri:'" + uri.replace("empty?", "home?") + "'}");
        waitFor(() -> "菜品".equals(text(list, R.id.tv_title)));
        run(list, "{type:'reload',uri:'" + uri.replace("empty?", "list2?") + "'}");
        waitFor(() -> "更多筛选".equals(text(list, R.id.tv_title)));
        assertEquals(11, ((ViewGroup) list.findViewById(R.id.ll_searchbar)).getChildCount()); // its 6 cells and 5 lines alone
        // back from the home list finishes it, sets Back_refresh and resets Back_Index to 0.
        Global.Back_Index = 2;
        run(list, "{type:'back'}");
        assertTrue(list.isFinishing() && Global.Back_refresh && Global.Back_Index == 0);
    }

    @Test // post sends the row's values, runs the reply's refresh action, then afterPost
    public void postAndRefresh() throws Exception {
        MyListActivity home = home();
        // The post deletes id 3 on the server, shows the reply's toast, broadcasts refreshAction
        // and then runs the callback that sets posted.
        run(home, "{type:'post',uri:'delete',param:'[\"id\"]'}");
        waitFor(() -> posted);
        assertNull(server.record("goods", "3"));
        assertEquals("已删除", toast());
        assertTrue(shadowOf(home.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "refreshAction".equals(i.getAction())));
    }
}
