/*
 * Screen showing a menu list supplied by the server. onCreate registers a receiver for the
 * "refreshMe" broadcast before the first fetch, and onDestroy unregisters it, so the menu can be
 * rebuilt at any time while the activity lives. Each fetch POSTs to baseUri + actionUri, and a
 * reply with code 0 replaces the list adapter.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.MineAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The me page: the menu comes from the server path in the "actionUri" extra. It is fetched again, with a
 * new adapter, when login sends "refreshMe".
 */
public class MineActivity extends BaseActivity {
    private ListView lvMine;
    private String actionUri, uri_param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine);
        lvMine = (ListView) findViewById(R.id.lv_mine);
        initTitleBar("我的");
        initSharePrefrence();
        actionUri = getIntent().getStringExtra("actionUri");
        uri_param = getIntent().getStringExtra("uri_param");
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshMe");
        registerReceiver(refreshMeReceiver, filter);
        getMenuData();
    }

    // 登录后刷新：重新读取token并重建菜单
    BroadcastReceiver refreshMeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The token is re-read before fetching so that the adapter built from the reply gets
            // the signed-in value.
            initSharePrefrence();
            getMenuData();
        }
    };

    private void getMenuData() {
        // The dialog stays up until either callback dismisses it.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String content) {
                dialog.dismiss();
                if (CodeException.DealCode(MineActivity.this, content)) {
                    JSONObject obj = JSON.parseObject(content);
                    // After DealCode passes, the list is replaced only for code 0; any other code
                    // keeps the previous adapter.
                    if (obj.getIntValue("code") == 0) {
                        List<MeMenuEntity> list = JSON.parseArray(obj.getString("data"), MeMenuEntity.class);
                        // MineAdapter reads the token only when it is made
                        lvMine.setAdapter(new MineAdapter(MineActivity.this, list, baseUri, token));
                    }
                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(MineActivity.this, message);
            }
        };
        HashMap<String, String> params = ActionUtil.getUriParams(uri_param);
        // The common params are added after uri_param's, so a same-named key such as token from
        // uri_param is overwritten by the stored token.
        params.putAll(new UrlManager(this).getCommonParams());
        factory.start(NetworkFactory.POST, baseUri + actionUri, params, successfulCallback, failCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate.
        unregisterReceiver(refreshMeReceiver);
    }
}
