/*
 * Login screen that checks that a user name and password were typed, then posts them to the login
 * URL. On a handled response whose code is 0, it stores the returned token and chat credentials in
 * the "token" preferences. It then logs into the Hyphenate chat client, broadcasts "refreshMe" and
 * runs the returned action. onCreate must bind views and run initView before any request, because
 * Login and loginOut both read urlManager, which initView creates. If Global.LogoutToken is set
 * when the screen opens, a logout request is sent first and the token is cleared. The inherited
 * dialog is shown when each request starts and dismissed on its failure and handled-response
 * paths.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.WaspLoginActionEntity;
import com.dalmevio.chow.entity.WaspLoginResultEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.SHA;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are filled by ButterKnife.inject in onCreate and stay null until then.
 */
public class LoginPassWordActivity extends BaseActivity {

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.ll_logo)
    LinearLayout llLogo;
    @InjectView(R.id.login_btn_commit)
    Button loginBtnCommit;
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    private DeviceUuidFactory deviceUuidFactory;
    private String device;
    /**
     * Last parsed login result, reassigned on each successful code-0 response.
     */
    private WaspLoginResultEntity entity;
    @InjectView(R.id.et_username)
    EditText et_username;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.tv_login)
    TextView tv_login;
    @InjectView(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    /**
     * Created in initView; both request methods build their URLs from it, so it must exist before
     * either runs.
     */
    UrlManager urlManager;
    /**
     * Cancelled in onDestroy whenever it is non-null.
     */
    private CountDownTimer timer;
    private Handler handler;


    private String TAG = "LoginPassWordActivity";




    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content has been added. ButterKnife.inject must follow setContentView so the
     * views exist. initView then creates urlManager before the button can trigger Login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_pass_word);
        ButterKnife.inject(this);
        initTitleBar(getString(R.string.login));
        initSharePrefrence();
        initView();
        loginBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is checked first, so when both fields are empty only the user-name
                // message appears. For example, user "abc" with an empty password shows only the
                // password-empty toast and sends no request.
                String userCode = et_username.getText().toString();
                String passwordCode = etCode.getText().toString();
                if (!IsNullOrEmpty.isEmpty(userCode)) {
                    if (!IsNullOrEmpty.isEmpty(passwordCode)) {
                        Login(userCode, passwordCode);
                    } else {
                        Toast.makeText(LoginPassWordActivity.this, getString(R.string.passwordempty), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginPassWordActivity.this, getString(R.string.usernameempty), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs the pending logout before anything else in this method that depends on the page state.
     * Global.LogoutToken is reset to "" right after, so a later creation of this screen does not
     * send the logout again.
     */
    private void initView() {
        urlManager = new UrlManager(LoginPassWordActivity.this);
        startLocation();
        if (!IsNullOrEmpty.isEmpty(Global.LogoutToken)) {
            loginOut();
            Global.LogoutToken = "";
        }
        deviceUuidFactory = new DeviceUuidFactory(LoginPassWordActivity.this);
        device = Build.BRAND + " " + Build.MODEL;
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        // If the package lookup throws NameNotFoundException, pi stays null and the version label
        // keeps its layout text.
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi != null) {
            tvAppVersion.setText(String.format(getString(R.string.app_version), pi.versionName));
        }

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPassWordActivity.this, ResetPassWordActivity.class);
                startActivity(intent);
            }
        });
        // Closes this screen, returning to whatever activity lies beneath it.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows the dialog, then posts user_name and pass_word to getsendLogin(). The response arrives
     * in successfulCallback, and a transport failure arrives in failCallback.
     */
    private void Login(String usercode, String password) {
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String content) {
                // A null response skips all handling below, including checkVersion.
                if (content != null) {
                    if (CodeException.DealCode(LoginPassWordActivity.this, content)) {
                        if (!IsNullOrEmpty.isEmpty(content)) {
                            dialog.dismiss();
                            try {
                                if (CodeException.DealCode(LoginPassWordActivity.this, content)) {
                                    JSONObject obj = new JSONObject(content);
                                    // optInt yields 0 when "code" is missing or not numeric, so
                                    // such a response takes the success branch as well.
                                    int code = obj.optInt("code");
                                    if (code == 0) {
                                        entity = JsonPaser.parseLoginResult(LoginPassWordActivity.this, content);
                                        if (entity != null) {
                                            // The token is saved and the action is run only when
                                            // loginAction is present. An absent loginAction leaves
                                            // the stored preferences unchanged, and the action is
                                            // skipped.
                                            WaspLoginActionEntity resultEntity = entity.getLoginAction();
                                            ActionEntity actionEntity = entity.getAction();
                                            //保存返回的token
                                            if (resultEntity != null) {
                                                SharedPreferences shared = getSharedPreferences("token", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = shared.edit();
                                                editor.putString("token", resultEntity.getToken());
                                                editor.putString("imKey", resultEntity.getIm_app_key());
                                                editor.putString("imUser", resultEntity.getIm_user());
                                                // commit writes the values before the chat login and
                                                // the broadcast below. Any receiver that reads the
                                                // "token" preferences on "refreshMe" therefore finds
                                                // the new values.
                                                editor.commit();
                                                //初始化im
                                                initIM(resultEntity.getIm_user(), resultEntity.getIm_username(), resultEntity.getIm_avatar());


                                                //发送广播，通知刷新数据
                                                Intent intents = new Intent();
                                                // Broadcast by action string only, so every receiver
                                                // registered for "refreshMe" gets it.
                                                intents.setAction("refreshMe");
                                                LoginPassWordActivity.this.sendBroadcast(intents);
                                                if (actionEntity != null) {
                                                    ActionUtil actionUtil = new ActionUtil(LoginPassWordActivity.this, actionEntity, null, null, null, null);
                                                    actionUtil.ActionClick();
                                                }
                                            }

                                        }

                                    }
                                } else {
                                    dialog.dismiss();
                                }


                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool.showExceptionDialog(LoginPassWordActivity.this, e.getMessage());
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(LoginPassWordActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }
                    // Runs after the login handling for any non-null response, whatever its
                    // outcome.
                    checkVersion(content);
                }

            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        // A failure only hides the dialog, and the user sees no message.
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
            }
        };

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_name",usercode );
            params.put("pass_word",password );

            factory.start(NetworkFactory.POST, urlManager.getsendLogin(), params,
                    successfulCallback, failCallback);
            // Only the user name is appended in the log, and the password is never written there.
            Log.i(TAG, urlManager.getLogin()+"&user_name="+usercode);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 初始化IM
     *
     * @param im_user     用户id
     * @param im_nickname 昵称
     * @param im_avatar   头像地址
     */
    private void initIM(final String im_user, final String im_nickname, final String im_avatar) {
        //判断登录过没 已有登录则退出登录
        boolean isLoginIm = EMClient.getInstance().isLoggedInBefore();
        // isLoggedInBefore reports an earlier chat session that may belong to another user. That
        // session is logged out first, and the new login starts only inside the logout's
        // onSuccess, so the two never overlap.
        Log.i("是否登录过", "-------" + isLoginIm);
        if (isLoginIm) {
            // If logout fails, onError only logs and no new chat login is attempted.
            EallEMHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "退出IM成功");
                    EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {
                            // Loads groups and conversations into memory, then records the
                            // nickname, avatar and user name from the login response as the
                            // current chat profile.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("main", "登录聊天服务器成功！" + im_user);

                            EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(im_nickname);
                            EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(im_avatar);
                            EallEMHelper.getInstance().setCurrentUserName(im_user);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            // A chat login error is only logged, and the app login that saved the
                            // token stands.
                            Log.d("main", "登录聊天服务器失败！");
                            Log.d("code", code + "");
                            Log.d("message", message);

                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "退出IM失败");
                    Log.d("code", code + "");
                    Log.d("message", message + "");
                }
            });


        } else {
            // No previous session exists, so the login runs at once, with the same success steps
            // as the branch above.
            EMClient.getInstance().login(im_user, getImPassword(im_user), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");

                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserNick(im_nickname);
                    EallEMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(im_avatar);
                    EallEMHelper.getInstance().setCurrentUserName(im_user);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登录聊天服务器失败！");
                    Log.d("code", code + "");
                    Log.d("message", message);

                }
            });
        }
    }

    /**
     * Deterministic: the same im_user always yields the same string, because it hashes im_user
     * joined with UrlManager.key.
     */
    private String getImPassword(String im_user) {
        return SHA.encryptToSHA(im_user + UrlManager.key);
    }


    /**
     * Sends a GET to urlManager.loginOut() with no parameters. The response only affects the
     * dialog and error messages; nothing is stored.
     */
    private void loginOut() {
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String content) {
                if (content != null) {
                    // Unlike Login, checkVersion runs here before the response is checked.
                    checkVersion(content);
                    if (CodeException.DealCode(LoginPassWordActivity.this, content)) {
                        if (!IsNullOrEmpty.isEmpty(content)) {
                            dialog.dismiss();
                            try {
                                if (CodeException.DealCode(LoginPassWordActivity.this, content)) {
                                    JSONObject obj = new JSONObject(content);
                                    int code = obj.optInt("code");
                                    if (code == 0) {
                                    }
                                } else {
                                    dialog.dismiss();
                                }


                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool.showExceptionDialog(LoginPassWordActivity.this, e.getMessage());
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(LoginPassWordActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }

            }

            @Override
            public void success(InputStream ism, long contentLength) {

            }
        };
        // As in Login, a failure just hides the dialog.
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
            }
        };

        try {
            factory.start(NetworkFactory.GET, urlManager.loginOut(), null,
                    successfulCallback, failCallback);
            Log.i(TAG, urlManager.loginOut());
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Cancelling the timer stops its callbacks from running after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }


}
