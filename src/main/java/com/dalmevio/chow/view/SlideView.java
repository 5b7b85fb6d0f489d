package com.dalmevio.chow.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Per-row holder kept in MessageItem. The swipe itself is done by Celamenu.
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        // status 2：滑开状态
        void onSlide(View view, int status);
    }

    public SlideView(Context context, boolean swipeEnabled) {
        super(context);
    }

    public void shrink() {
        scrollTo(0, 0);
    }
}
