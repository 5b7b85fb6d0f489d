/*
 * Lets a user set a new password using a phone number and an SMS code. onCreate builds the screen
 * and wires two buttons. The send-code button checks the phone and calls getVerifyCode, which
 * posts it; on a code 0 reply it enables the code field and starts a 60-second countdown that
 * keeps the button unclickable. The commit button checks phone, code and new password and calls
 * resetPassword, which posts all three and closes the screen when CodeException.DealCode accepts
 * the reply. initView also sends a logout request first if Global.LogoutToken holds a value.
 */
package com.dalmevio.chow.activity;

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
import com.dalmevio.chow.entity.WaspLoginResultEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.PhoneFormatCheckUtils;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordActivity extends BaseActivity {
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

    @InjectView(R.id.et_phone)
    EditText etPhone;

    @InjectView(R.id.et_code)
    EditText etCode;

    @InjectView(R.id.bt_sendcode)
    Button btSendcode;

    @InjectView(R.id.login_btn_commit)
    Button loginBtnCommit;

    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;

    @InjectView(R.id.tv_login)
    TextView tv_login;
    @InjectView(R.id.et_newpassword)
    EditText et_newpassword;

    private DeviceUuidFactory deviceUuidFactory;

    private String device;

    /**
     * Created in initView, started by getVerifyCode after a successful send, and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;

    private WaspLoginResultEntity entity;

    private DisplayImageOptions options;

    private String TAG = "ResetPassWordActivity";

    private Handler handler;

    /**
     * Created in initView, and every request method reads its URLs. initView therefore has to run
     * before any button can fire, which onCreate guarantees by calling it before setting the
     * listeners.
     */
    UrlManager urlManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_pass_word);
        // Needs the content view set first, because the views are looked up from it; until this
        // call every injected field is null.
        ButterKnife.inject(this);
        initTitleBar("忘记密码");
        initSharePrefrence();
        // Runs before the listeners below are attached, because it creates urlManager and timer,
        // which both click paths rely on.
        initView();

        loginBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                String newpassword=et_newpassword.getText().toString();
                String vCode = etCode.getText().toString();
                // Checks run in order: phone present, phone format, code present, then new
                // password present. Each failure shows its own toast and sends nothing.
                if (!IsNullOrEmpty.isEmpty(phone)) {
                    if (PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                        if (!IsNullOrEmpty.isEmpty(vCode)) {
                            if (!IsNullOrEmpty.isEmpty(newpassword)) {
                                // The argument order is phone, new password, then code, matching
                                // resetPassword's parameters.
                                resetPassword(phone,newpassword,vCode);
                            } else {
                                Toast.makeText(ResetPassWordActivity.this,
                                        getString(R.string.passwordempty),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ResetPassWordActivity.this,
                                    getString(R.string.codeempty),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ResetPassWordActivity.this,
                                getString(R.string.phoneerror),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPassWordActivity.this,
                            getString(R.string.phoneempty),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Only the phone is checked here; the code field stays disabled until a send succeeds.
        btSendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                if (!IsNullOrEmpty.isEmpty(phone)) {
                    if (PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                        getVerifyCode(phone);
                    } else {
                        Toast.makeText(ResetPassWordActivity.this,
                                getString(R.string.phoneerror),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPassWordActivity.this,
                            getString(R.string.phoneempty),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    private void initView() {
        urlManager=new UrlManager(this);
        startLocation();
        // The token is cleared right after the logout request starts, not when it completes, so
        // reopening this screen does not send a second logout.
        if (!IsNullOrEmpty.isEmpty(Global.LogoutToken)) {
            loginOut();
            Global.LogoutToken = "";
        }
        deviceUuidFactory = new DeviceUuidFactory(this);

        // For example, a BRAND of "brandA" and a MODEL of "m1" give "brandA m1".
        device = Build.BRAND + " "
                + Build.MODEL;

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // version label simply stays unset
        }

        if (null != info) {
            // The app_version string is a format pattern whose placeholder receives versionName.
            tvAppVersion.setText(String.format(getString(R.string.app_version),
                    info.versionName));
        }

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Counts 60000 ms in 1000 ms steps. Integer division truncates the label, so 42500 ms
        // remaining shows "(42)".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                btSendcode.setText(getString(R.string.retry_verify_code) + "("
                        + millisUntilFinished / 1000 + ")");
                // Set on every tick, so the button stays unclickable until onFinish restores it.
                btSendcode.setClickable(false);

            }

            @Override
            public void onFinish() {
                btSendcode.setClickable(true);
                btSendcode.setText(getString(R.string.get_verify_code));

            }
        };
        // Stays disabled until getVerifyCode gets a code 0 reply. Since the commit check needs a
        // non-empty code, a reset normally cannot be sent before a code has been requested.
        etCode.setEnabled(false);

    }

    private void resetPassword(String phone, String password, String vcode) {
        // The dialog field comes from BaseActivity; each outcome below dismisses it.
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();

        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String result) {
                if (result != null) {
                    dialog.dismiss();
                    // DealCode decides from the reply text whether the reset succeeded. finish()
                    // only schedules teardown, so checkVersion still runs on the same result
                    // afterwards.
                    if (CodeException.DealCode(ResetPassWordActivity.this, result)) {
                        ResetPassWordActivity.this.finish();
                    }

                    checkVersion(result);


                }
            }

            @Override
            public void success(InputStream inputStream, long dataSize) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String result) {
                dialog.dismiss();
            }
        };


        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // These key names (user_name, pass_word, sms_code) are the form fields sent in the
            // POST.
            params.put("user_name", phone);
            params.put("pass_word", password);
            params.put("sms_code", vcode);
            factory.start(NetworkFactory.POST, urlManager.getResetPwd(),
                    params, successfulCallback, failCallback);
            Log.i(TAG,     urlManager.getLogin()+"&user_name=" + phone+"&sms_code=" + vcode);

        } catch (DalmevioNetworkDisableException e) {
            // The exception comes from the start call or the URL lookups inside the try. The
            // progress dialog is closed here, and the message is shown through NetTool.
            dialog.dismiss();
            NetTool.showExceptionDialog(this,e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Sends a GET to the logout URL with no parameters, using the same dialog and callback pattern
     * as the other requests.
     */
    private void loginOut() {
        dialog.show();

        NetworkFactory factory = OkhttpFactory.getInstance();

        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            @Override
            public void success(String result) {

                if (null != result) {

                    // checkVersion runs on every non-null reply, before DealCode judges it.
                    checkVersion(result);

                    if (CodeException.DealCode(ResetPassWordActivity.this, result)) {
                        if (!IsNullOrEmpty.isEmpty(result)) {
                            dialog.dismiss();
                            try {
                                // When DealCode accepts the reply, the body is parsed as JSON and
                                // its integer "code" is read; optInt gives 0 if the key is absent.
                                if (CodeException.DealCode(ResetPassWordActivity.this,
                                        result)) {

                                    JSONObject job = new JSONObject(result);
                                    int code = job.optInt("code");
                                    if (code == 0) {
                                    }

                                } else {
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON is reported through NetTool's
                                // exception dialog.
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool.showExceptionDialog(ResetPassWordActivity.this,e.getMessage());
                            }
                        } else {
                            dialog.dismiss();
                            // An empty reply that DealCode still accepted falls through to the
                            // no_data toast.
                            Toast.makeText(
                                    ResetPassWordActivity.this,
                                    ResetPassWordActivity.this
                                            .getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }

                }
            }

            @Override
            public void success(InputStream inputStream, long dataSize) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String result) {
                dialog.dismiss();

            }
        };

        try {
            // A null parameter map is passed because the GET carries nothing in a body.
            factory.start(NetworkFactory.GET, urlManager.loginOut(),
                    null, successfulCallback, failCallback);
            Log.i(TAG,  urlManager.loginOut());
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this,e.getMessage());
            e.printStackTrace();
        }

    }




    /**
     * Posts only the phone number to the SMS-code URL. On an accepted reply whose "code" is 0, the
     * code field is enabled and the resend countdown begins.
     */
    private void getVerifyCode(String phone) {
        dialog.show();
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            @Override
            public void success(String result) {

                if (null != result) {
                    checkVersion(result);
                    if (CodeException.DealCode(ResetPassWordActivity.this, result)) {

                        if (!IsNullOrEmpty.isEmpty(result)) {
                            // The dialog is dismissed here, before parsing, so the code 0 path
                            // below needs no dismissal of its own.
                            dialog.dismiss();

                            try {
                                if (CodeException.DealCode(ResetPassWordActivity.this,
                                        result)) {
                                    JSONObject job = new JSONObject(result);
                                    int code = job.optInt("code");
                                    if (code == 0) {

                                        // Enabling the field here is what lets the user type the
                                        // code that the commit check requires.
                                        etCode.setEnabled(true);
                                        // Starting a timer again after onFinish begins a fresh
                                        // 60-second count. While it runs, the button is
                                        // unclickable, which prevents a second start.
                                        timer.start();
                                        Toast.makeText(
                                                ResetPassWordActivity.this,
                                                ResetPassWordActivity.this
                                                        .getString(R.string.new_login_send_very_code_success),
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                NetTool.showExceptionDialog(ResetPassWordActivity.this,e.getMessage());
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(
                                    ResetPassWordActivity.this,
                                    ResetPassWordActivity.this
                                            .getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                    }

                }

            }

            @Override
            public void success(InputStream inputStream, long dataSize) {

            }
        };
        FailCallback failCallback = new FailCallback() {

            @Override
            public void fail(String result) {

                dialog.dismiss();

            }
        };
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_name", phone);
            // The request is built from getSmsCode(); the log line below uses a different URL
            // method.
            factory.start(NetworkFactory.POST, urlManager.getSmsCode(),
                    params, successfulCallback, failCallback);
            Log.i(TAG,  urlManager.getVerifyCode()+"&user_name=" + phone);
        } catch (DalmevioNetworkDisableException e) {
            dialog.dismiss();
            NetTool.showExceptionDialog(this,e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Cancelling stops further onTick calls, so the countdown no longer updates btSendcode once
     * the activity is destroyed. The null check covers a destroy that happens before initView
     * created the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

}
