/*
 * Drives the search bar of the list screen under Robolectric. Each test taps one filter widget,
 * works the chooser screen or dialog it opens, then checks the widget's label, its text colour and
 * the "共 N 条" header of the reloaded list. The chooser helpers hand the chooser's result back to
 * the list through receiveResult, and the header wait covers the reload that result starts. Each
 * test keeps one home list, so filters set one after another stack up and each header count
 * reflects every filter set so far.
 */
package com.dalmevio.chow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.activity.ChooseActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.view.ListViewCompat;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FilterTest extends AppTestBase {
    /**
     * MAIN is the text colour a widget must have once a value is set, HINT the colour while it
     * shows its placeholder; the tests compare getCurrentTextColor against these two.
     */
    static final int MAIN = 0xffff6a00, HINT = 0xff999999;

    static TextView widget(MyListActivity list, String label) {
        // Looks the widget up by its current text inside the search bar, so once a value is chosen
        // the same widget must be found by its new label, as the "东湖小区" and "鸡" steps do.
        return withText(list.findViewById(R.id.ll_searchbar), label);
    }

    /** Taps the widget labelled label, lets act choose in the chooser, hands its result back; then the label and header. */
    static void choose(MyListActivity list, String label, Consumer<ChooseActivity> act, String shown, String header) {
        TextView w = widget(list, label);
        w.performClick();
        ChooseActivity c = next(list, ChooseActivity.class);
        act.accept(c);
        // Delivers the chooser's result code and intent to the list as the result of the intent
        // that started it; the label, colour and header checks below depend on this step.
        shadowOf(list).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(shown, w.getText().toString());
        // If the shown text equals the placeholder extra the chooser was started with, the widget
        // must be back in HINT; otherwise MAIN. For example, clearing the community brings back
        // "选择社区" in HINT.
        assertEquals(shown.equals(c.getIntent().getStringExtra("placeholder")) ? HINT : MAIN, w.getCurrentTextColor());
        waitFor(() -> header(list).equals(header));
    }

    static ListView options(ChooseActivity c, int count) {
        ListView lv = c.findViewById(R.id.lv_choose);
        // Waits until the adapter is set and holds exactly count rows, so a pick never runs
        // against options still loading; a count of 0 waits for an emptied list.
        waitFor(() -> lv.getAdapter() != null && lv.getCount() == count);
        return lv;
    }

    static void pick(ChooseActivity c, int count, String title) {
        ListView lv = options(c, count);
        // Clicks every row whose item equals title, passing i as both position and id; if no row
        // matches, nothing is clicked and the later label check fails.
        for (int i = 0; i < count; i++) if (title.equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, i);
    }

    static void search(ChooseActivity c, String keyword) {
        type(c, R.id.et_keyword, keyword);
        // Submits through the search IME action; typing the keyword alone does not start a search.
        c.<EditText>findViewById(R.id.et_keyword).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void chooserKindsBringTheirValueIntoTheRows() {
        MyListActivity home = home();
        // Filters stack on one list: 25 rows narrow to 13 by status, to 7 by community, to 5 by
        // tags and to 3 by price, and clearing the community widens them only back to 6.
        choose(home, "全部状态", c -> pick(c, 3, "在售"), "在售", "共 13 条");
        choose(home, "选择社区", c -> pick(c, 4, "东湖小区"), "东湖小区", "共 7 条");
        // The tag chooser keeps several picks until btn_ok, and the label joins them with a comma
        // in pick order.
        choose(home, "选择标签", c -> { pick(c, 4, "辣"); pick(c, 4, "新品"); click(c, R.id.btn_ok); }, "辣,新品", "共 5 条");
        // The price chooser takes its low bound from et_keyword and its high bound from et_max,
        // and the label shows them as "10-40".
        choose(home, "价格区间", c -> { type(c, R.id.et_keyword, "10"); type(c, R.id.et_max, "40"); click(c, R.id.btn_ok); }, "10-40", "共 3 条");
        // The community widget now reads "东湖小区", so it is found by that label; btn_clear brings
        // the placeholder back.
        choose(home, "东湖小区", c -> click(c, R.id.btn_clear), "选择社区", "共 6 条");
    }

    @Test
    public void calendarNarrowsToTheDateFromPageOne() {
        MyListActivity list = home();
        // A second page is loaded first, so the date filter must reload from page one: the 20 rows
        // shrink to the 2 that match.
        ListViewCompat.more.performClick();
        waitFor(() -> rows(list) == 20);
        TextView w = widget(list, "上架日期");
        w.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 is March, which the label shows as
        // "2024-03-01".
        d.updateDate(2024, 2, 1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> header(list).equals("共 2 条"));
        assertEquals(2, rows(list));
        assertEquals("2024-03-01", w.getText().toString());
        assertEquals(MAIN, w.getCurrentTextColor());
    }

    @Test
    public void singlePickerChoosesAndClears() {
        MyListActivity list = menuList(home(), "更多筛选");
        waitFor(() -> rows(list) > 0);
        TextView w = widget(list, "全部等级");
        w.performClick();
        // Item 1 of the single picker is "一级"; item 0, used below, is the entry that clears the
        // filter and restores the "全部等级" placeholder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("一级", w.getText().toString());
        assertEquals(MAIN, w.getCurrentTextColor());
        waitFor(() -> header(list).equals("共 9 条"));
        w.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("全部等级", w.getText().toString());
        assertEquals(HINT, w.getCurrentTextColor());
        waitFor(() -> header(list).equals("共 25 条"));
    }

    @Test
    public void moreChoosesManyValues() {
        MyListActivity list = menuList(home(), "更多筛选");
        waitFor(() -> rows(list) > 0);
        MoreView w = find(list.findViewById(R.id.ll_searchbar), v -> v instanceof MoreView);
        w.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Both items are ticked in the same dialog before the positive button applies them
        // together, shown as "咸,甜".
        shadowOf(d).clickOnItem(0);
        shadowOf(d).clickOnItem(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> header(list).equals("共 13 条"));
        assertEquals("咸,甜", w.getText().toString());
        assertEquals(MAIN, w.getCurrentTextColor());
    }

    @Test
    public void keywordSearchNarrowsAndColonClears() {
        MyListActivity list = home();
        choose(list, "菜名", c -> search(c, "鸡"), "鸡", "共 3 条");
        choose(list, "鸡", c -> {
            click(c, R.id.btn_clear);
            // A cleared keyword comes back as ":" in the value extra, and the list treats it as no
            // keyword, so the header returns to 25.
            assertEquals(":", shadowOf(c).getResultIntent().getStringExtra("value"));
        }, "菜名", "共 25 条");
    }

    @Test
    public void noOptionsAndACancelledChooserLeaveTheList() {
        MyListActivity list = home();
        // A search with no matching community empties the options to 0; backing out then leaves
        // the placeholder label and the full 25-row header.
        choose(list, "选择社区", c -> { options(c, 4); search(c, "无此社区"); options(c, 0); c.onBackPressed(); }, "选择社区", "共 25 条");
    }
}
