/*
 * Checks how a detail page draws, refreshes and posts its form. widget returns the i-th view of
 * ll_detail_container, and tool returns the i-th title under ll_textcontainer. choose completes a
 * select widget through ChooseActivity and passes the chooser's result back to d by hand. The
 * tests cover drawing, pull and tool refreshes, failed loads, choices and their form values,
 * gallery and camera picks with the save button, the back key with a video position, and pages
 * opened with unusual parameters.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalmevio.chow.activity.ChooseActivity;
import com.dalmevio.chow.activity.DetailActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailTest extends AppTestBase {
    private static View widget(DetailActivity d, int i) {
        return ((ViewGroup) d.findViewById(R.id.ll_detail_container)).getChildAt(i);
    }

    private static View tool(DetailActivity d, int i) {
        return ((ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_textcontainer)).getChildAt(0)).getChildAt(i);
    }

    /** Taps a select widget, then the chooser's option at `position` (-1: its clear button), and hands the result back. */
    private static void choose(DetailActivity d, int widget, int position) {
        widget(d, widget).performClick();
        ChooseActivity c = next(d, ChooseActivity.class);
        ListView options = c.findViewById(R.id.lv_choose);
        // The chooser fills its list from a reply, so the adapter is awaited before a tap.
        waitFor(() -> options.getAdapter() != null);
        if (position < 0) click(c, R.id.btn_clear);
        else options.performItemClick(null, position, position);
        // The chooser's own intent serves as the request, together with the result code and data
        // it set.
        shadowOf(d).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void opensTheRowAndDrawsEveryPart() {
        DetailActivity d = openFirstRow();
        assertEquals("红烧肉", text(d, R.id.tv_title));
        assertEquals(0xffff7043, ((ColorDrawable) d.findViewById(R.id.rl_topcontainer).getBackground()).getColor());
        assertEquals(0xfffafafa, ((ColorDrawable) d.findViewById(R.id.rl_detail).getBackground()).getColor());
        // Below, widget 2 shows an image, widget 4 is the photo strip, widget 5 is the cover
        // select and widget 6 is the status select.
        assertEquals("名称|红烧肉|价格|48|实拍照片|+|在售|2024-03-01", texts(d.findViewById(R.id.ll_detail_container)));
        waitFor(() -> showsImage(widget(d, 2)));
        assertTrue(shadowOf(DetailActivity.supperVideoView).getVideoURIString().endsWith("/media/demo.mp4"));
        assertEquals("名称|红烧肉", texts(d.findViewById(R.id.topDetailBar)));
        assertEquals("状态|在售", texts(d.findViewById(R.id.ll_topbar)));
        assertEquals("保存", texts(d.findViewById(R.id.ll_bottombar_bar)));
        // Prices are compared without the currency sign the list adds.
        assertEquals("回锅肉|36|白切鸡|38|炸酱面|20.5", texts(d.findViewById(R.id.ll_bottombar_list)).replace("¥", ""));
        assertEquals("刷新|全屏|下一道|我的", texts(d.findViewById(R.id.ll_textcontainer)));
        assertEquals(4, ((ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_toolbar_container)).getChildAt(0)).getChildCount());
        // iv_menu toggles the toolbar between INVISIBLE and VISIBLE.
        click(d, R.id.iv_menu);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.fl_toolbar).getVisibility());
        click(d, R.id.iv_menu);
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_toolbar).getVisibility());
        // Tool 1 (全屏) opens a page that hides the top bar and shows its own title frame with two
        // icons. Its custom back finishes it.
        tool(d, 1).performClick();
        DetailActivity full = loaded(next(d, DetailActivity.class));
        assertEquals(View.GONE, full.findViewById(R.id.rl_topcontainer).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.fl_title).getVisibility());
        assertEquals(2, ((ViewGroup) full.findViewById(R.id.fll_right)).getChildCount());
        click(full, R.id.ll_custom_back);
        assertTrue(full.isFinishing());
    }

    @Test
    public void pullToRefreshRefreshActionAndReloadLoadAgain() {
        DetailActivity d = openFirstRow();
        // Each step changes the record's name first, so a new title proves a fresh load. The steps
        // are a pull, then tool 0 (刷新), then tool 2 (下一道), which loads record 宫保鸡丁 into the same
        // page.
        server.record("goods", "1").put("name", "东坡肉");
        pull(d, R.id.refresh_detail);
        waitFor(() -> text(d, R.id.tv_title).equals("东坡肉"));
        server.record("goods", "1").put("name", "扣肉");
        tool(d, 0).performClick();
        waitFor(() -> text(d, R.id.tv_title).equals("扣肉"));
        tool(d, 2).performClick();
        waitFor(() -> text(d, R.id.tv_title).equals("宫保鸡丁"));
        assertEquals("名称|宫保鸡丁|价格|32|实拍照片|+|预订|2024-03-08", texts(d.findViewById(R.id.ll_detail_container)));
    }

    @Test
    public void pullReloadsAPageThatFailedAndStopsWhenThePullFails() {
        DetailActivity d = openDetail("detail", "{\"id\":\"99\"}");
        // Id 99 has no record, so the load fails with a dialog.
        waitFor(() -> "记录不存在".equals(dialogMessage()));
        SwipeRefreshLayout refresh = d.findViewById(R.id.refresh_detail);
        // The spinner must stop after a refused pull too, not only after a successful one.
        pull(d, R.id.refresh_detail);
        waitFor(() -> !refresh.isRefreshing()); // refused again
        // Giving record 1 the id 99 lets the next pull succeed.
        server.record("goods", "1").put("id", "99");
        pull(d, R.id.refresh_detail);
        waitFor(() -> text(d, R.id.tv_title).equals("红烧肉") && !refresh.isRefreshing());
        // With the server stopped, the pull fails in transport and the spinner still stops.
        server.stop();
        pull(d, R.id.refresh_detail);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void choosingSetsTheWidgetAndTheFormValue() {
        DetailActivity d = openFirstRow();
        TextView status = (TextView) widget(d, 6);
        // Option 1 shows 售罄 in main_color and stores a JSON string holding that value under
        // status. Clearing shows 请选择 in font_text2 and stores an empty string.
        choose(d, 6, 1);
        assertEquals("售罄", status.getText().toString());
        assertEquals(d.getResources().getColor(R.color.main_color), status.getCurrentTextColor());
        assertEquals("售罄", JSONObject.parseObject((String) d.map.get("status")).getString("value"));
        choose(d, 6, -1);
        assertEquals("请选择", status.getText().toString());
        assertEquals(d.getResources().getColor(R.color.font_text2), status.getCurrentTextColor());
        assertEquals("", d.map.get("status"));
        assertFalse(showsImage(widget(d, 5)));
        // The cover select shows an image only after option 1 is chosen, and it stores a url
        // containing /img/c2.png.
        choose(d, 5, 1);
        waitFor(() -> showsImage(widget(d, 5)));
        assertTrue(((String) d.map.get("cover")).contains("/img/c2.png"));
        // Saving from d while another page is open still posts d's cover, which the server record
        // then holds.
        tool(d, 1).performClick();
        loaded(next(d, DetailActivity.class)); // a page on top keeps its choices apart
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_bottombar_bar)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> String.valueOf(server.record("goods", "1").get("cover")).contains("/img/c2.png"));
    }

    @Test
    public void upImageFromGalleryAndCameraThenTheBottomButtonPostsTheForm() throws Exception {
        DetailActivity d = openFirstRow();
        // Child 1 of the photo widget holds the images followed by the add button, which starts as
        // child 0.
        ViewGroup images = (ViewGroup) ((ViewGroup) widget(d, 4)).getChildAt(1);
        images.getChildAt(0).performClick();
        // Item 1 picks from the gallery, whose content uri is given the PNG bytes to read. Item 0,
        // below, uses the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        shadowOf(d.getContentResolver()).registerInputStream(gallery, new ByteArrayInputStream(PNG));
        pick(d, gallery);
        // After one image is added, the add button is the last child.
        images.getChildAt(images.getChildCount() - 1).performClick();
        d.getApplicationInfo().targetSdkVersion = 30; // no MediaStore here to turn the camera's file uri into a content uri
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(d).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the file to fill, and the PNG is written there before success is
        // reported.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), PNG);
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
        // Two images plus the add button.
        waitFor(() -> images.getChildCount() == 3 && showsImage(images.getChildAt(0)) && showsImage(images.getChildAt(1)));
        // Option 2 is 预订, which the refreshed page and the server record both show after saving.
        choose(d, 6, 2);
        choose(d, 5, 1);
        View status = widget(d, 6);
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_bottombar_bar)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        waitFor(() -> widget(d, 6) != status && showsImage(widget(d, 5))); // the refreshed page shows what was saved
        assertEquals("预订", ((TextView) widget(d, 6)).getText().toString());
        // Uploads arrive in pick order: the gallery image under a generated pick_ name, then the
        // camera file under its own name, which the record keeps as photo.
        assertTrue(server.uploads().get(0).name.startsWith("pick_"));
        assertEquals(photo.getName(), server.uploads().get(1).name);
        assertArrayEquals(PNG, server.uploads().get(1).bytes);
        assertEquals(photo.getName(), server.record("goods", "1").getString("photo"));
        assertEquals("预订", server.record("goods", "1").getString("status"));
    }

    @Test
    public void videoBackKeyPostsEndOrRunsBackActionUnlessLimitBack() {
        DetailActivity d = openFirstRow();
        // 125400 ms is posted as end "125" when back is pressed, and the page closes.
        DetailActivity.supperVideoView.seekTo(125400);
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
        waitFor(() -> "125".equals(server.record("goods", "1").getString("end")));
        // With nav limit, the back key is not handled and the page stays open.
        DetailActivity limit = loaded(openDetail("detail", "{\"id\":\"1\",\"nav\":\"limit\"}"));
        assertFalse(limit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        DetailActivity back = loaded(openDetail("detail", "{\"id\":\"1\",\"nav\":\"back\"}"));
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(back::isFinishing); // the reply's back action closes it; the post carried no end to store
        assertEquals("125", server.record("goods", "1").getString("end"));
        assertFalse(limit.isFinishing());
    }

    @Test
    public void notJsonReplyPageWithoutBarsAndEmptyPick() {
        // A reply that is not JSON ends in an error dialog, and no widgets are drawn.
        DetailActivity bad = openDetail("img/1.png", "{}");
        waitFor(() -> String.valueOf(dialogMessage()).contains("PNG"));
        assertEquals(0, ((ViewGroup) bad.findViewById(R.id.ll_detail_container)).getChildCount());
        // With plain set, the page hides its top, bottom and tool bars and leaves topDetailBar
        // empty.
        DetailActivity d = loaded(openDetail("detail", "{\"id\":\"1\",\"plain\":\"1\"}"));
        for (int id : new int[]{R.id.ll_topbar, R.id.ll_bottombar_bar, R.id.ll_bottombar_list, R.id.ll_toolbar})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        assertEquals("", texts(d.findViewById(R.id.topDetailBar)));
        ViewGroup images = (ViewGroup) ((ViewGroup) widget(d, 4)).getChildAt(1);
        images.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A cancelled gallery pick adds no image and no file.
        pick(d, null);
        assertEquals(1, images.getChildCount());
        assertTrue(d.getAllFileMap().isEmpty());
        widget(d, 6).performClick();
        // A cancelled chooser keeps 在售 on screen and puts no status key in the form map.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("在售", ((TextView) widget(d, 6)).getText().toString());
        assertNull(d.map.get("status"));
    }
}
