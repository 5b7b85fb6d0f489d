/*
 * Checks the list screen against the local test server: its colours and cards, paging through
 * footer views, sorting, empty states, multi-select and swipe deletion, the events that reload
 * page one, and failed requests. Each test starts from home(), the first page of ten rows out of
 * the 25 in the goods table, and changes server data through server.record or server.table so that
 * a reload shows the change. ListViewCompat.more and loadFull are static fields, which the test
 * treats as belonging to the newest list; they are used only while that list is the one under
 * test.
 */
package com.dalmevio.chow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.server.ChowServer;
import com.dalmevio.chow.view.ListViewCompat;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ListTest extends AppTestBase {
    /**
     * Casts the background to ColorDrawable, so it works only on views whose background is a plain
     * colour; any other background throws ClassCastException.
     */
    static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    static void pull(MyListActivity list) {
        // Pulls the SwipeRefreshLayout with id refresh; the tests below expect this to reload page
        // one.
        pull(list, R.id.refresh);
    }

    /** An alert other than the loading one is up. */
    @Test
    public void listOpensWithTitleBarHeaderAndCards() {
        // Card texts are joined with "|" in view order: name, price, community, status, a
        // percentage and the three action buttons.
        MyListActivity list = home();
        assertEquals("菜品", text(list, R.id.tv_title));
        assertEquals(0xffff7043, color(list.findViewById(R.id.rl_topcontainer)));
        assertEquals(0xfff5f5f5, color(list.findViewById(R.id.ll_main)));
        assertEquals("共 25 条", header(list));
        View card = row(list, 0);
        assertEquals("红烧肉|48|东湖小区|在售|0%|查看|删除|弹窗", texts(card));
        assertEquals(0xffe53935, withText(card, "48").getCurrentTextColor());
        assertEquals(0xff2e7d32, withText(card, "在售").getCurrentTextColor());
        assertEquals(0xffeeeeee, color(find(card, v -> v instanceof ImageView)));
        assertTrue(withText(card, "查看").isEnabled());
        card = row(list, 1);
        assertEquals("宫保鸡丁|32|西山花园|预订|37%|查看|删除|弹窗", texts(card));
        assertEquals(0xffef6c00, withText(card, "预订").getCurrentTextColor());
        // Row 1 has status "预订", and its "查看" button is disabled while row 0's is enabled.
        assertFalse(withText(card, "查看").isEnabled());
    }

    @Test
    public void pagingAppendsPagesUntilLoadFullAndPullReloadsPageOne() {
        MyListActivity list = home();
        // Pages hold ten rows: each tap on more appends one page, 10 to 20 to 25, and the short
        // last page brings up loadFull.
        assertEquals(10, rows(list));
        ListViewCompat.more.performClick();
        waitFor(() -> rows(list) == 20);
        assertTrue(texts(row(list, 10)).startsWith("小笼包|16"));
        ListViewCompat.more.performClick();
        waitFor(() -> rows(list) == 25);
        assertTrue(texts(row(list, 24)).startsWith("绿豆汤|8"));
        assertEquals(View.VISIBLE, ListViewCompat.loadFull.getVisibility());
        assertEquals("已全部加载", texts(ListViewCompat.loadFull));
        // A pull goes back to page one: rows drop from 25 to 10 and more is visible again.
        pull(list);
        waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, ListViewCompat.more.getVisibility());
        assertTrue(texts(row(list, 0)).startsWith("红烧肉"));
    }

    @Test
    public void sortListsOptionsReloadsInOrderFromPageOneAndHighlights() {
        MyListActivity list = home();
        ListViewCompat.more.performClick();
        waitFor(() -> rows(list) == 20);
        click(list, R.id.listSortControlTV);
        View sorts = list.findViewById(R.id.list_sortLL);
        assertEquals("默认|价格从低到高|价格从高到低|最新上架|按名称", texts(sorts));
        withText(sorts, "价格从高到低").performClick();
        // Choosing a sort reloads from page one, so the 20 loaded rows become 10, led by the
        // highest price.
        waitFor(() -> texts(row(list, 0)).startsWith("清蒸鲈鱼|88.5"));
        assertTrue(texts(row(list, 1)).startsWith("水煮鱼|68"));
        assertEquals(10, rows(list));
        click(list, R.id.listSortControlTV);
        // Reopening the panel shows the chosen sort in the highlight colour and the others in the
        // plain one.
        assertEquals(0xffff6a00, withText(sorts, "价格从高到低").getCurrentTextColor());
        assertEquals(0xff222222, withText(sorts, "默认").getCurrentTextColor());
    }

    @Test // the empty list has no multi-select and a click that names no keys
    public void noRowsShowTheNoDataPanel() {
        MyListActivity list = home();
        // An emptied table followed by a pull shows the no-data panel and hides the list; the
        // "空列表" page shows its own text instead.
        server.table("goods").clear();
        pull(list);
        waitFor(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", text(list, R.id.tv_no_data_desc));
        assertEquals(View.GONE, list.findViewById(R.id.listView).getVisibility());
        MyListActivity empty = menuList(list, "空列表");
        waitFor(() -> empty.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(empty, R.id.tv_no_data_desc));
    }

    @Test
    public void multiSelectDeletesTheTickedRows() {
        MyListActivity list = home();
        View delete = list.findViewById(R.id.list_delete);
        // "编辑" turns on multi-select: the check bar shows, and delete stays unclickable until a
        // box is ticked.
        withText(list.findViewById(R.id.ll_right), "编辑").performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_check).getVisibility());
        assertFalse(delete.isClickable());
        for (int i = 0; i < 2; i++) {
            CheckBox box = find(row(list, i), v -> v instanceof CheckBox);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
        }
        assertTrue(delete.isClickable());
        delete.performClick();
        // Deleting ids 1 and 2 leaves 23 rows; the reload puts "麻婆豆腐" first and leaves
        // multi-select.
        waitFor(() -> header(list).equals("共 23 条"));
        assertNull(server.record("goods", "1"));
        assertNull(server.record("goods", "2"));
        assertTrue(texts(row(list, 0)).startsWith("麻婆豆腐"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_check).getVisibility());
        withText(list.findViewById(R.id.ll_right), "编辑").performClick();
        // list_all ticks every loaded row, ten of them here, so 23 rows fall to 13.
        click(list, R.id.list_all);
        delete.performClick();
        waitFor(() -> header(list).equals("共 13 条"));
        assertTrue(texts(row(list, 0)).startsWith("炸酱面"));
    }

    @Test
    public void swipeButtonsAndRowClickRunTheirActionsWithTheRow() {
        MyListActivity list = home();
        // Swipe delete on row 1 removes id 2; after the reload row 1 holds id 3, which the row
        // click then passes to DetailActivity as the postMap id.
        withText(row(list, 1), "删除").performClick();
        waitFor(() -> header(list).equals("共 24 条"));
        assertNull(server.record("goods", "2"));
        row(list, 1).findViewById(R.id.mainContent).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Map<?, ?>) detail.getSerializableExtra("postMap")).get("id"));
    }

    @Test
    public void refreshBroadcastAndBackActionReloadPageOneAndBackKeyIsLimited() {
        MyListActivity list = home();
        ListViewCompat.more.performClick();
        waitFor(() -> rows(list) == 20);
        server.record("goods", "1").put("name", "东坡肉");
        // The refreshAction broadcast reloads page one with fresh server data: the renamed row
        // shows, and 20 rows fall back to 10.
        list.sendBroadcast(new Intent("refreshAction"));
        waitFor(() -> texts(row(list, 0)).startsWith("东坡肉"));
        assertEquals(10, rows(list));
        MyListActivity empty = menuList(list, "空列表");
        waitFor(() -> empty.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // On the "空列表" page the back key does not finish the activity, and its back button is
        // hidden.
        assertFalse(empty.isFinishing());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_back).getVisibility());
        MyListActivity more = menuList(list, "更多筛选");
        waitFor(() -> rows(more) > 0);
        // On the "更多筛选" page the key-down event alone is enough to finish it.
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(more.isFinishing());
        list.onLoad(); // the footer views are the newest list's
        waitFor(() -> rows(list) == 20);
        server.record("goods", "1").put("name", "扣肉");
        // Resuming the list also reloads page one, shown by the new name and by 20 rows falling to
        // 10.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> texts(row(list, 0)).startsWith("扣肉"));
        assertEquals(10, rows(list));
    }

    @Test
    public void aRowMayLackKeys() {
        server.record("goods", "1").remove("price");
        server.record("goods", "1").remove("status");
        // A row without price and status shows a bare "¥" for the price and has no status text.
        assertEquals("红烧肉|¥|东湖小区|0%|查看|删除|弹窗", texts(row(home(), 0)));
    }

    @Test
    public void failedRequestsKeepTheRowsOrReport() {
        MyListActivity list = home();
        server.stop();
        // With the server stopped, a pull keeps the ten rows, hides the loading dialog and the
        // spinner, and shows the failed_to_get_data toast.
        pull(list);
        settle();
        assertEquals(10, rows(list));
        assertFalse(list.dialog.isShowing());
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.refresh)).isRefreshing());
        assertEquals(list.getString(R.string.failed_to_get_data), toast());
        ListViewCompat.more.performClick();
        settle();
        assertEquals(1, (int) ReflectionHelpers.getField(list, "page")); // the next load asks for page 2 again
        // more stays visible, so the failed page can be asked for again.
        assertEquals(View.VISIBLE, ListViewCompat.more.getVisibility());
        MyListActivity more = menuList(list, "更多筛选");
        waitFor(() -> latestDialog() != null);
        // no layout yet: a refresh or a back refresh has nothing to reload
        more.sendBroadcast(new Intent("refreshAction"));
        // A back refresh with index 0 makes onResume try to reload; like the broadcast, it must
        // run without failing on a list with no layout yet.
        Global.Back_refresh = true;
        Global.Back_Index = 0;
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(more);
        settle();
        // A new server starts on the port in base_uri; the pull that follows must stop the spinner
        // and open the login screen.
        server = ChowServer.start(Uri.parse(list.getString(R.string.base_uri)).getPort());
        pull(list);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.refresh)).isRefreshing());
        assertEquals(LoginPassWordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
