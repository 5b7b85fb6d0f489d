/*
 * Drives the tab-detail pager, the "me" menu and logout through real activities. Most tests reach
 * them from the home screen's 更多 popup (item 1 opens TabDetailActivity, item 2 MineActivity);
 * others launch MineActivity directly or fire a hand-built action. Assertions compare on-screen
 * texts, visibilities and row layouts with what the server's data yields, and read server state
 * afterwards, such as a record's end value or the live tokens. Helpers walk the view tree to find
 * texts, each page's top bar and the cells of a menu row.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MineActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.util.ActionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = TabsAndMeTest.NoSandbox.class)
public class TabsAndMeTest extends AppTestBase {
    /**
     * Shadow for a class outside the public SDK, hence isInAndroidSdk = false; answering false
     * makes every intent count as an ordinary activity intent when activities are started.
     */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * Logs in, waits until the home screen's right title slot reads 更多, clicks it, and clicks
     * position item in the ListView that is the first child of the popup's container. The caller
     * picks up the activity this starts with next().
     */
    private static MyListActivity homeMenu(int item) {
        MyListActivity home = next(login(), MyListActivity.class);
        waitFor(() -> "更多".equals(text(home, R.id.tv_right)));
        click(home, R.id.tv_right);
        View pop = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) ((ViewGroup) pop.findViewById(R.id.ll_pop_container)).getChildAt(0)).performItemClick(null, item, item);
        return home;
    }

    /**
     * Pre-order collection of v and all its descendants into out, invisible ones included; returns
     * out so callers can loop over it directly.
     */
    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * True when any TextView in the subtree has exactly this text; visibility is not checked.
     */
    private static boolean shows(View root, String text) {
        for (View v : all(root, new ArrayList<>())) if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        return false;
    }

    /**
     * Visibility of each rl_topcontainer found under the pager, in tree order. In the pager test
     * this is [GONE] before the swipe and [GONE, GONE] after, one entry per page view present.
     */
    private static List<Integer> pageBars(TabDetailActivity tabs) {
        List<Integer> out = new ArrayList<>();
        for (View v : all(tabs.findViewById(R.id.vp_tabs), new ArrayList<>())) if (v.getId() == R.id.rl_topcontainer) out.add(v.getVisibility());
        return out;
    }

    /**
     * The pager has two tabs, 在售菜品 and 菜品详情. The host title follows the selected page (菜品 for the
     * list, 红烧肉 for the detail), and each page's own top bar stays GONE.
     */
    @Test
    public void tabPageShowsOnePagePerTabInPageModeAndSwipes() {
        TabDetailActivity tabs = next(homeMenu(1), TabDetailActivity.class);
        ViewPager pager = tabs.findViewById(R.id.vp_tabs);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("在售菜品", pager.getAdapter().getPageTitle(0));
        assertEquals("菜品详情", pager.getAdapter().getPageTitle(1));
        waitFor(() -> "菜品".equals(text(tabs, R.id.tv_title)));
        waitFor(() -> shows(pager, "共 13 条"));
        assertEquals(Arrays.asList(View.GONE), pageBars(tabs));
        pager.setCurrentItem(1);
        waitFor(() -> "红烧肉".equals(text(tabs, R.id.tv_title)));
        assertEquals("更多", text(tabs, R.id.tv_right));
        assertEquals(Arrays.asList(View.GONE, View.GONE), pageBars(tabs));
        pager.setCurrentItem(0);
        // Swiping back shows 菜品 again at once, with no wait needed.
        assertEquals("菜品", text(tabs, R.id.tv_title));
    }

    /**
     * seekTo(125400) puts the shared video at 125.4 s. Pressing the host's back must make the
     * server store end as "125" for record 1, in whole seconds, and then the tab activity
     * finishes.
     */
    @Test
    public void hostBackRunsThePageBackActionWithTheVideoEndThenCloses() {
        TabDetailActivity tabs = next(homeMenu(1), TabDetailActivity.class);
        ViewPager pager = tabs.findViewById(R.id.vp_tabs);
        waitFor(() -> "菜品".equals(text(tabs, R.id.tv_title)));
        pager.setCurrentItem(1);
        waitFor(() -> "红烧肉".equals(text(tabs, R.id.tv_title)));
        TabDetailActivity.supperVideoView.seekTo(125400);
        click(tabs, R.id.ll_back);
        waitFor(() -> "125".equals(server.record("goods", "1").getString("end")));
        waitFor(tabs::isFinishing);
    }

    private static String row(ListView menu, int i) {
        return row(menu.getChildAt(i));
    }

    /**
     * Encodes a menu row as five cells, each followed by '|': icon, title, second title, right
     * text, arrow. A hidden view gives '-', a visible TextView its text, and any other visible
     * view '图'. A row with a hidden icon, title 菜品列表, a hidden second title, an empty visible
     * right text and a visible arrow gives "-|菜品列表|-||图|".
     */
    private static String row(View item) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.iv_mineitem, R.id.tv_mineitem_title, R.id.tv_second_title, R.id.tv_mineitem_right, R.id.iv_arrowright}) {
            View v = item.findViewById(id);
            s.append(v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText() : "图").append('|');
        }
        return s.toString();
    }

    /**
     * Waits until the list has six child rows, because the row helpers use getChildAt, which only
     * reaches rows that have been laid out.
     */
    private static ListView menu(MineActivity me) {
        ListView menu = me.findViewById(R.id.lv_mine);
        waitFor(() -> menu.getChildCount() == 6);
        return menu;
    }

    @Test
    public void meRowsShowIconAndTextsAsMineAdapterLaysThemOut() {
        MineActivity me = next(homeMenu(2), MineActivity.class);
        ListView menu = menu(me);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) rows.add(row(menu, i));
        assertEquals(Arrays.asList("图|测试用户|-|13800138000|图|", "-|菜品列表|-||图|", "-|当前版本|-|v1.0|-|",
                "-||-|客服 400-800-0000|-|", "-|退出登录|-||图|", "-|收货地址|北京市海淀区||-|"), rows);
        // Row 4 (退出登录) draws its title in opaque red, 0xffe53935.
        assertEquals(0xffe53935, ((TextView) menu.getChildAt(4).findViewById(R.id.tv_mineitem_title)).getCurrentTextColor());
        // a recycled row shows the new item's icon and texts alone, and runs no other item's action
        View item = menu.getAdapter().getView(0, menu.getAdapter().getView(5, null, menu), menu);
        // The second-title view was visible in row 5 (北京市海淀区). Reused for row 0, it stays visible
        // but is emptied, so that cell reads "" where a freshly built row 0 reads "-".
        assertEquals("图|测试用户||13800138000|图|", row(item));
        // Reusing the same view for row 2 (当前版本, no arrow) and clicking it must start no activity.
        menu.getAdapter().getView(2, item, menu).findViewById(R.id.rl_item).performClick();
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    /**
     * Launched directly without a token, the page gets the guest menu (未登录 / 点击登录), and row 0
     * opens the login screen. After logging in, the still-open me page rebuilds its menu with
     * 测试用户. Clicking that row then opens DetailActivity with uri_param {"id":"1"}.
     */
    @Test
    public void meRowAsksForLoginWithoutTokenThenRefreshMeRebuildsTheMenuAndRunsIt() {
        MineActivity me = launch(MineActivity.class, new Intent().putExtra("actionUri", "me"));
        ListView menu = menu(me);
        assertEquals("图|未登录|-|点击登录|图|", row(menu, 0));
        menu.getChildAt(0).performClick();
        LoginPassWordActivity login = next(me, LoginPassWordActivity.class);
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.login_btn_commit);
        next(login, MyListActivity.class);
        waitFor(() -> row(menu, 0).contains("测试用户"));
        menu.getChildAt(0).performClick();
        assertEquals("{\"id\":\"1\"}", next(me, DetailActivity.class).getIntent().getStringExtra("uri_param"));
    }

    /**
     * Clicking row 4 opens the login screen while the token is still live (one entry). The
     * server's token set empties only once the login screen runs, and the locally stored token
     * then reads "".
     */
    @Test
    public void logoutRowLogsOutAndTheLoginScreenSendsTheLogout() {
        MineActivity me = next(homeMenu(2), MineActivity.class);
        menu(me).getChildAt(4).performClick();
        assertEquals(1, server.tokens().size());
        next(me, LoginPassWordActivity.class);
        waitFor(() -> server.tokens().isEmpty());
        assertEquals("", new UrlManager(me).getOnlyToken());
    }

    /**
     * Fires a hand-built tabs action: tab 甲 points at record 99, tab 乙 at record 2. The first
     * page's request fails with 记录不存在 shown in a dialog, and the host title stays empty until 乙 is
     * selected and sets 宫保鸡丁.
     */
    @Test
    public void aTabPageThatFailsLeavesTheBarEmptyUntilAnotherPageReports() {
        MyListActivity home = next(login(), MyListActivity.class);
        new ActionUtil(home, JSON.parseObject("{type:'tabs',data:[{title:'甲',action:{type:'detail',uri:'detail',uri_param:'{\"id\":\"99\"}'}},"
                + "{title:'乙',action:{type:'detail',uri:'detail',uri_param:'{\"id\":\"2\"}'}}]}", ActionEntity.class), null, null, null, null).ActionClick();
        TabDetailActivity tabs = next(home, TabDetailActivity.class);
        waitFor(() -> "记录不存在".equals(dialogMessage()));
        // Lets pending work run before checking that the title stayed empty.
        settle();
        assertEquals("", text(tabs, R.id.tv_title));
        ((ViewPager) tabs.findViewById(R.id.vp_tabs)).setCurrentItem(1);
        waitFor(() -> "宫保鸡丁".equals(text(tabs, R.id.tv_title)));
    }

    /**
     * The server is stopped before launch, so the menu request fails; the test only waits for any
     * dialog message to appear.
     */
    @Test
    public void meMenuWithoutServerShowsTheFailure() {
        server.stop();
        launch(MineActivity.class, new Intent().putExtra("actionUri", "me"));
        waitFor(() -> dialogMessage() != null);
    }
}
