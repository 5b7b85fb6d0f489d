/*
 * Turns the inflated LinearLayout child into a row that holds the content followed by a menu. The
 * content is sized to this view's own width, so the menu starts just off-screen and scrolling
 * reveals it. onFinishInflate builds the row, so addContentView, addMenuView and setMenuWidth work
 * only after inflation. On release the scroll snaps to fully open or fully closed.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Swipe row: the child given in the layout is the content (as wide as this view), with a menu
 * container to its right. Dragging left opens the menu, dragging right closes it.
 */
public class Celamenu extends HorizontalScrollView {
    private LinearLayout content;
    private LinearLayout menu;

    public Celamenu(Context context) {
        this(context, null);
    }

    public Celamenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的子控件作为内容容器，右侧加上菜单容器
        content = (LinearLayout) getChildAt(0);
        removeView(content);
        menu = new LinearLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        // Width 0 is only a starting value; onMeasure overwrites it on every measure pass.
        row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(row);
    }

    public void addContentView(View view) {
        content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addMenuView(View view) {
        menu.addView(view);
    }

    public void setMenuWidth(int px) {
        // Changes the menu's existing LayoutParams in place, so the width applies when the row is
        // next laid out.
        menu.getLayoutParams().width = px;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the spec size, so a 1080 px wide view gets 1080 px of content and the
        // menu sits just past the right edge.
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 松手时：拉出超过一半则展开菜单，否则收起
            smoothScrollTo(getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
