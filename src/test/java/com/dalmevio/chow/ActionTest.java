/*
 * Exercises the actions behind a detail page's title-bar menu. popup reads the entries of the
 * newest popup window through its adapter and taps one. menu opens the menu behind tv_right and
 * picks an entry. title waits for the detail page that another page starts next and reads its
 * title. Each test starts from the first row of the home list, and replies are awaited on the main
 * looper.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmevio.chow.activity.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActionTest extends AppTestBase {
    /** The entries of the popup shown last, joined by "|"; taps the one titled `tap`. */
    private static String popup(String tap) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) ((ViewGroup) content.findViewById(R.id.ll_pop_container)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        // Rows are drawn fresh from the adapter, so titles follow adapter order. tap must be one
        // of them, or indexOf gives -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(texts(list.getAdapter().getView(i, null, list)));
        list.performItemClick(null, titles.indexOf(tap), 0);
        return String.join("|", titles);
    }

    private static void menu(DetailActivity d, String entry) {
        click(d, R.id.tv_right);
        popup(entry);
    }

    private static String title(DetailActivity from) {
        return text(loaded(next(from, DetailActivity.class)), R.id.tv_title);
    }

    /** Waits for a dialog other than the loading one and returns its view. */
    private static ViewGroup modal() {
        // The dialog appears only after a network reply, so it is awaited rather than read at
        // once.
        waitFor(() -> latestDialog() != null);
        return (ViewGroup) shadowOf(latestDialog()).getView();
    }

    @Test
    public void titleBarButtonsMenuIconRowAndBack() {
        DetailActivity d = openFirstRow();
        assertEquals("更多", text(d, R.id.tv_right));
        assertEquals(View.GONE, d.findViewById(R.id.iv_right).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_line).getVisibility());
        click(d, R.id.tv_right);
        // Tapping 返回记录 opens a second page whose title bar shows an image instead of text on the
        // right and has no divider.
        assertEquals("弹窗|分享|更换头像|打开另一详情|换成另一详情|返回记录|禁止返回", popup("返回记录"));
        DetailActivity back = loaded(next(d, DetailActivity.class));
        assertEquals(View.GONE, back.findViewById(R.id.tv_right).getVisibility());
        waitFor(() -> showsImage(back.findViewById(R.id.iv_right)));
        assertEquals(View.GONE, back.findViewById(R.id.tv_line).getVisibility());
        assertEquals(0xff5c6bc0, ((ColorDrawable) back.findViewById(R.id.rl_topcontainer).getBackground()).getColor());
        // A position of 125400 ms reaches the record as end "125" once back is tapped.
        DetailActivity.supperVideoView.seekTo(125400);
        click(back, R.id.ll_back);
        waitFor(() -> "125".equals(server.record("goods", "1").getString("end")));
        waitFor(back::isFinishing); // the reply's back action
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_textcontainer)).getChildAt(0)).getChildAt(1).performClick(); // 全屏: hideTitle
        // The page with the hidden title draws its own icons in fll_right, and the second icon
        // opens a page titled 宫保鸡丁.
        DetailActivity hidden = loaded(next(d, DetailActivity.class));
        ViewGroup icons = hidden.findViewById(R.id.fll_right);
        icons.getChildAt(1).performClick();
        assertEquals("宫保鸡丁", title(hidden));
    }

    @Test
    public void modalShowsTheReturnedDetailData() {
        DetailActivity d = openFirstRow();
        menu(d, "弹窗");
        ViewGroup modal = modal();
        // Labels and values alternate. Child 3 is the image, which ends up showing the server's
        // 1-pixel picture.
        assertEquals("名称|红烧肉|价格|48|状态|在售", texts(modal));
        waitFor(() -> showsImage(modal.getChildAt(3)));
    }

    @Test
    public void popListsTheEntriesAtTheBottomAndRunsTheTappedOne() {
        DetailActivity d = openFirstRow();
        menu(d, "分享");
        assertEquals("刷新|空列表", popup("空列表"));
        assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra("uri").contains("/empty?"));
    }

    @Test
    public void avatarReachesTheServerAndItsReplyIsHandled() {
        DetailActivity d = openFirstRow();
        menu(d, "更换头像");
        // The name is changed before the pick, so the title shown after the upload reply proves a
        // reload.
        server.record("goods", "1").put("name", "东坡肉");
        pick(d, Uri.fromFile(imageFile("me.png")));
        waitFor(() -> "头像已更新".equals(toast()));
        assertEquals("avatar me.png", server.uploads().get(0).field + " " + server.uploads().get(0).name);
        assertArrayEquals(PNG, server.uploads().get(0).bytes);
        waitFor(() -> text(d, R.id.tv_title).equals("东坡肉"));
    }

    @Test
    public void minus20RunsTheActionInDescAndMinus21AlsoCloses() {
        DetailActivity d = openFirstRow();
        menu(d, "打开另一详情");
        // 打开另一详情 only opens a page. 换成另一详情 opens one and also finishes d, after which nothing
        // further is started.
        assertEquals("宫保鸡丁", title(d));
        menu(d, "换成另一详情");
        assertEquals("麻婆豆腐", title(d));
        assertTrue(d.isFinishing());
        settle();
        assertNull(shadowOf(d).getNextStartedActivity());
        // Opening post_20 and post_21 directly behaves the same way, and post_21 finishes its own
        // page.
        assertEquals("宫保鸡丁", title(openDetail("post_20", "{}")));
        DetailActivity page = openDetail("post_21", "{}");
        assertEquals("麻婆豆腐", title(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledPickAndNoServer() {
        DetailActivity d = openFirstRow();
        menu(d, "更换头像");
        // A cancelled pick uploads nothing, and settle gives any stray request time to show up.
        pick(d, null);
        settle();
        assertTrue(server.uploads().isEmpty());
        // With the server stopped, the modal's request fails with a toast. A later upload still
        // ends in a dialog.
        server.stop();
        menu(d, "弹窗");
        waitFor(() -> "获取数据失败".equals(toast()));
        menu(d, "更换头像");
        pick(d, Uri.fromFile(imageFile("me.png")));
        modal();
    }
}
