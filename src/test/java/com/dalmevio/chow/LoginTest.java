/*
 * Covers the login screen: input checks made before any request, server refusals shown as dialogs,
 * the token and IM identity a successful login saves, and the two links. Setting
 * Global.LogoutToken before launch makes the screen first handle that pending logout, and its
 * refusal shows as the "未登录" dialog while the loading dialog must already be closed.
 */
package com.dalmevio.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.ResetPassWordActivity;
import com.dalmevio.chow.module.Global;
import com.hyphenate.chat.EMClient;

import org.junit.Test;

public class LoginTest extends AppTestBase {
    @Test // a refused pending logout, empty user name, empty password, wrong password
    public void loginErrors() {
        Global.LogoutToken = "gone"; // a pending logout the server refuses
        LoginPassWordActivity a = launch(LoginPassWordActivity.class, new Intent());
        waitFor(() -> "未登录".equals(dialogMessage()));
        assertFalse(a.dialog.isShowing());
        click(a, R.id.login_btn_commit);
        // Empty fields are checked locally, user name first and then password, each reported as a
        // toast.
        assertEquals(a.getString(R.string.usernameempty), toast());
        type(a, R.id.et_username, "13800138000");
        click(a, R.id.login_btn_commit);
        assertEquals(a.getString(R.string.passwordempty), toast());
        type(a, R.id.et_code, "654321");
        click(a, R.id.login_btn_commit);
        // A wrong password brings the server's message up in a dialog.
        waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
    }

    @Test // right password: prefs, IM user, refreshMe, then the home page
    public void loginOpensHome() {
        // Logs out of the IM client first, so the current user read below can only come from this
        // login.
        EMClient.getInstance().logout(true, null);
        LoginPassWordActivity a = login();
        MyListActivity home = next(a, MyListActivity.class);
        SharedPreferences p = a.getSharedPreferences("token", 0);
        // The saved token must be one the server issued; imKey and imUser are saved too, the user
        // being the phone number prefixed with "u".
        assertTrue(server.tokens().containsKey(p.getString("token", "")));
        assertEquals("chow#demo u13800138000", p.getString("imKey", "") + " " + p.getString("imUser", ""));
        assertEquals("u13800138000", EMClient.getInstance().getCurrentUser());
        // Login must also have broadcast refreshMe before the home list shows its title.
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "refreshMe".equals(i.getAction())));
        waitFor(() -> "菜品".equals(text(home, R.id.tv_title)));
    }

    @Test // forgot-password link opens the reset screen; tv_login closes the login screen
    public void loginLinks() {
        LoginPassWordActivity a = launch(LoginPassWordActivity.class, new Intent());
        click(a, R.id.tv_forgot_password);
        next(a, ResetPassWordActivity.class);
        click(a, R.id.tv_login);
        assertTrue(a.isFinishing());
    }
}
