/*
 * ListView that appends a footer with three labels and asks its OnLoadListener for the next page.
 * A page is requested when the "more" label is tapped or when scrolling reaches the last row. load
 * marks loading and shows the loading label. The caller then reports the page with setResultSize,
 * which chooses between "more" and "load full", and clears the loading flag with onRefreshComplete
 * or onLoadComplete. isLoadFull and the footer views are static and reset by each constructor, so
 * they track the most recently built list.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.DisplayUtil;

/**
 * ListView with a load-more footer: tapping "more" or scrolling to the last item calls onLoad
 * until setResultSize reports a page shorter than pageSize.
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {
    public static boolean isLoadFull;
    /**
     * The expected page length; a page shorter than this ends loading.
     */
    public static int pageSize = 20;
    // 底部的三种状态：加载更多、正在加载、已加载全部
    public static View more;
    public static View loading;
    public static View loadFull;

    private OnLoadListener onLoadListener;
    private boolean isLoading;

    public interface OnLoadListener {
        void onLoad();
    }

    public ListViewCompat(Context context) {
        this(context, null);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        more = footerText(context, "点击加载更多");
        loading = footerText(context, "正在加载...");
        loadFull = footerText(context, context.getString(R.string.load_full));
        loading.setVisibility(GONE);
        loadFull.setVisibility(GONE);
        footer.addView(more);
        footer.addView(loading);
        footer.addView(loadFull);
        isLoadFull = false;
        more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The footer is added as non-selectable with no data object, so it counts in
        // getFooterViewsCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private TextView footerText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.font_text2));
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40)));
        return textView;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * The listener must already be set when this runs. isLoading is set first so that onScroll
     * does not request the same page again while this one is loading.
     */
    private void load() {
        isLoading = true;
        more.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        onLoadListener.onLoad();
    }

    /**
     * Clears only the loading state; bringing back the "more" label is left to setResultSize.
     */
    public void onRefreshComplete() {
        isLoading = false;
        loading.setVisibility(GONE);
    }

    public void onLoadComplete() {
        onRefreshComplete();
    }

    /**
     * A page shorter than pageSize (or empty) is the last one.
     */
    public void setResultSize(int size) {
        // With pageSize 20, a page of 20 rows keeps "more" visible, while 7 rows or 0 rows shows
        // "load full" and stops further loads.
        isLoadFull = size == 0 || size < pageSize;
        more.setVisibility(isLoadFull ? GONE : VISIBLE);
        loadFull.setVisibility(isLoadFull ? VISIBLE : GONE);
        loading.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * onScroll runs repeatedly while at the bottom, and the isLoading guard stops duplicate
     * requests. totalItemCount includes the footer, so with no data rows (total 1, the footer
     * alone) no load starts.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到最后一项（有数据、未加载完、不在加载中）时加载下一页
        if (onLoadListener != null && !isLoadFull && !isLoading
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
    }
}
