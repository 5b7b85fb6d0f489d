/*
 * Walks through the reset screen: sending a code to a registered phone enables the code field and
 * starts a countdown on the send button, and a reset made with that code lets the new password log
 * in. The error test checks local phone and code checks as toasts, and server refusals as dialogs
 * that leave the screen open.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.ResetPassWordActivity;
import com.dalmevio.chow.module.Global;

import org.junit.Test;

public class ResetPasswordTest extends AppTestBase {
    @Test // send code, reset with it; the new password then logs in
    public void resetPassword() {
        ResetPassWordActivity a = launch(ResetPassWordActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.tv_login).getVisibility()); // bound, with no job here
        assertFalse(a.findViewById(R.id.et_code).isEnabled());
        type(a, R.id.et_phone, "13800138000");
        click(a, R.id.bt_sendcode);
        // While counting down, the button reads retry_verify_code followed by a number of seconds
        // in brackets.
        waitFor(() -> a.findViewById(R.id.et_code).isEnabled() && text(a, R.id.bt_sendcode).matches(a.getString(R.string.retry_verify_code) + "\\(\\d+\\)"));
        // lastSmsCode returns the code the test server made for that phone.
        type(a, R.id.et_code, server.lastSmsCode("13800138000"));
        type(a, R.id.et_newpassword, "654321");
        click(a, R.id.login_btn_commit);
        waitFor(a::isFinishing);
        LoginPassWordActivity l = launch(LoginPassWordActivity.class, new Intent());
        type(l, R.id.et_username, "13800138000");
        type(l, R.id.et_code, "654321");
        click(l, R.id.login_btn_commit);
        next(l, MyListActivity.class);
    }

    @Test // a refused pending logout, empty phone, malformed phone, unknown phone, empty code, wrong code
    public void resetErrors() {
        Global.LogoutToken = "gone"; // a pending logout the server refuses
        ResetPassWordActivity a = launch(ResetPassWordActivity.class, new Intent());
        waitFor(() -> "未登录".equals(dialogMessage()));
        assertFalse(a.dialog.isShowing());
        click(a, R.id.login_btn_commit);
        // The empty phone is caught locally, before any request is sent.
        assertEquals(a.getString(R.string.phoneempty), toast());
        // Ten digits fail the local format check, so no code request is sent.
        type(a, R.id.et_phone, "1380013800");
        click(a, R.id.bt_sendcode);
        assertEquals(a.getString(R.string.phoneerror), toast());
        type(a, R.id.et_phone, "13900000000");
        click(a, R.id.bt_sendcode);
        waitFor(() -> "该手机号未注册".equals(dialogMessage()));
        // An unregistered phone leaves the code field disabled.
        assertFalse(a.findViewById(R.id.et_code).isEnabled());
        type(a, R.id.et_phone, "13800138000");
        click(a, R.id.login_btn_commit);
        // With a valid phone but no code, the commit stops on the codeempty toast.
        assertEquals(a.getString(R.string.codeempty), toast());
        click(a, R.id.bt_sendcode);
        waitFor(() -> a.findViewById(R.id.et_code).isEnabled());
        type(a, R.id.et_code, "x");
        type(a, R.id.et_newpassword, "1");
        click(a, R.id.login_btn_commit);
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        // A wrong code is refused by the server in a dialog, and the screen stays open.
        assertFalse(a.isFinishing());
    }
}
