/*
 * Hosts several child activities as ViewPager pages through a LocalActivityManager, under one
 * shared title bar. onCreate builds one launch intent and one empty FrameLayout for each entry in
 * the "action" extra. A child is started, and its decor view placed in its frame, only when its
 * page is first shown. Children report their navigation through InterfaceUtil's page callback.
 * This activity caches each report by page index and reapplies it when the user returns to that
 * page. Lifecycle calls are forwarded to the manager.
 */
package com.dalmevio.chow.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.TextPagerAdapter;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab pages: a "tabs" action's pages (list or detail activities started in page mode) shown in a
 * ViewPager. The pages hide their own title bars and report their navigation here.
 */
public class TabDetailActivity extends BaseActivity {
    public static SupperVideoView supperVideoView;
    private LocalActivityManager manager;
    private ViewPager vpTabs;
    private RelativeLayout rlTopcontainer;
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private TextView tvLine;
    private List<Intent> intents = new ArrayList<Intent>();
    /**
     * These frames go to the adapter up front; each child's view is added into its frame later.
     */
    private List<FrameLayout> pages = new ArrayList<FrameLayout>();
    // A page starts when first shown, so a report is the shown page's.
    private Map<Integer, NavigationEntity> navigations = new HashMap<Integer, NavigationEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_detail);
        // In single mode only one child activity is resumed at a time, so switching pages moves
        // the resumed state to the shown page.
        manager = new LocalActivityManager(this, true);
        // The manager must be dispatched a create before any child can be started.
        manager.dispatchCreate(null);
        initSharePrefrence();
        rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvLine = (TextView) findViewById(R.id.tv_line);
        vpTabs = (ViewPager) findViewById(R.id.vp_tabs);
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        initTitleBar("");
        // 必须在启动子页面之前设置
        InterfaceUtil.setPageCallBack(new InterfaceUtil.ViewPageCallBack() {
            @Override
            public void viewPageCallBack(NavigationEntity navigationEntity) {
                // The report is stored under the currently shown page index and applied to the bar
                // at once.
                navigations.put(vpTabs.getCurrentItem(), navigationEntity);
                applyNavigation(navigationEntity);
            }
        });
        ActionEntity action = (ActionEntity) getIntent().getSerializableExtra("action");
        List<ActionDataEntity> data = action.getData();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            ActionEntity page = data.get(i).getAction();
            // A page of type "list" opens MyListActivity; every other type opens DetailActivity.
            // Each child gets its uri, params and the page-mode flag.
            Intent intent = new Intent(this, "list".equals(page.getType()) ? MyListActivity.class : DetailActivity.class);
            intent.putExtra("actionUri", page.getUri());
            intent.putExtra("uri_param", page.getUri_param());
            intent.putExtra("isPage", true);
            intents.add(intent);
            titles.add(data.get(i).getTitle());
            pages.add(new FrameLayout(this));
        }
        vpTabs.setAdapter(new TextPagerAdapter(titles, new ArrayList<View>(pages)));
        vpTabs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // onPageSelected does not fire for the initial page, so page 0 is shown explicitly. With
        // no tabs, no child starts.
        if (intents.size() > 0) {
            showPage(0);
        }
    }

    /**
     * Starts the page or makes it the resumed one (its URICallBack and receivers are set in
     * onResume) and puts its navigation on the bar.
     */
    private void showPage(int position) {
        // Reusing the same id and intent returns the already started child instead of starting it
        // again. Its decor view is attached only while it has no parent, that is, the first time.
        View page = manager.startActivity("page" + position, intents.get(position)).getDecorView();
        if (page.getParent() == null) {
            pages.get(position).addView(page);
        }
        // A page that has never reported leaves the bar as the previous page set it.
        if (navigations.get(position) != null) {
            applyNavigation(navigations.get(position));
        }
    }

    private void applyNavigation(NavigationEntity navigationEntity) {
        // InitNavigation leaves the bar as it is for a page without navigation, and sets a title
        // only when there is one: undo what the previous page left on the bar.
        llBack.setVisibility(View.VISIBLE);
        tvLine.setVisibility(View.VISIBLE);
        tvTitle.setText("");
        InitNavigation initNavigation = new InitNavigation(this, llBack, tvTitle, tvRight, ivRight, navigationEntity, null, rlTopcontainer, tvLine);
        initNavigation.setMulDetail(true);
        initNavigation.initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding each host lifecycle step keeps the children in step. Pause and destroy pass
        // isFinishing so that the children finish along with the host.
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }
}
