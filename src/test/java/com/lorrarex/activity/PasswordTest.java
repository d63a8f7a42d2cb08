/*
 * Walks the account screens under Robolectric against the test backend: forgotten-password reset,
 * password change, logout, phone rebinding by SMS and the picture captcha, checking each
 * validation toast in turn before the successful path. Results are confirmed on the server over
 * HTTP. status reads the status field of a JSON reply, loginStatus posts a login form, and
 * assertLoggedOut checks the launched login screen, the cleared local session and that the old
 * ticket now gets 401. SMS codes are read from the server's record, so no test guesses them.
 */
package com.lorrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.user.MainActivity;
import com.lorrarex.util.Code;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.LorraRexData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

public class PasswordTest extends AppTest {
	/**
	 * Reads the same stored session the screens write, so tests can check login state and ticket.
	 */
	private final LorraRexData data = new LorraRexData(RuntimeEnvironment.getApplication());

	private static String status(String reply) throws Exception {
		return new JSONObject(reply).getString("status");
	}

	private static String loginStatus(String tel, String password) throws Exception {
		// The password goes into the body as given, so callers URL-encode any password holding &,
		// = or +.
		return status(HttpURLConnHelper.doPostSubmit("user/login", "u=" + tel + "&p=" + password));
	}

	/** Asserts the session is cleared, the old ticket is dead and the login screen opened anew. */
	private void assertLoggedOut(String oldTicket) throws Exception {
		// The login screen is started from the application and must carry FLAG_ACTIVITY_NEW_TASK.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(data.getLoginState());
		// The cleared ticket is the string "null", not a null reference.
		assertEquals("null", data.getTicket());
		assertEquals("401", status(HttpURLConnHelper.loadStringFromURL("user/queryuser/" + oldTicket)));
	}

	private SettingActivity settings() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("check", "0");
		return start(SettingActivity.class, intent);
	}

	@Test
	public void j05_resetForgottenPassword() throws Exception {
		// The forgot-password screen is opened through the login screen's link, using the intent
		// that link starts.
		ForgetPassword fp = start(ForgetPassword.class, open(start(LoginActivity.class), R.id.loginactivity_tv_forgetpassword));
		type(fp, R.id.nopasswordactivity_ed_loginusername, "13800000001");
		// Submitting before a code has been requested is refused.
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast("请获取验证码！");
		click(fp, R.id.nopassword_get_c);
		waitUntil(() -> server.smsCode("13800000001") != null);
		type(fp, R.id.nopasswordactivity_ed_loginuserpassword, "x");
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast("网络连接失败");

		type(fp, R.id.nopasswordactivity_ed_loginuserpassword, server.smsCode("13800000001"));
		click(fp, R.id.nopasswordactivity_forget_btn);
		// A correct code swaps the phone section for the new-password section and already logs the
		// user in.
		waitUntil(() -> fp.findViewById(R.id.ll_password1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, fp.findViewById(R.id.ll_phone).getVisibility());
		assertTrue(data.getLoginState());

		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast("请输入新密码");
		// The padded value is trimmed to five characters, so it fails the six-character minimum.
		type(fp, R.id.nopasswordactivity_ed_loginuserpassword1, " 12345 ");
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast("密码长度不能小于六位");
		// ab&c=+1 holds &, = and +, which checks that the new password reaches the server intact;
		// the login below encodes it to match.
		type(fp, R.id.nopasswordactivity_ed_loginuserpassword1, "ab&c=+1");
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast("密码修改成功");
		assertTrue(fp.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
		assertEquals("200", loginStatus("13800000001", URLEncoder.encode("ab&c=+1", "UTF-8")));
		// The old password now gets 300, the status for a refused login.
		assertEquals("300", loginStatus("13800000001", "123456"));
	}

	@Test
	public void j06_changePasswordLogsOut() throws Exception {
		String ticket = login("13800000001", "123456");
		UpdatePasswordActivity up = start(UpdatePasswordActivity.class, open(settings(), R.id.rl_updatePassword));
		assertEquals("修改密码", ((TextView) up.findViewById(R.id.type_textView_title_name)).getText().toString());
		// Only the new field is filled, and the old password is checked first.
		type(up, R.id.update_password, "abcdef");
		click(up, R.id.change_password_btn);
		waitToast("请输入旧密码");
		type(up, R.id.old_password, "123456");
		// abcdef and abcdeg differ only in the last letter, so the mismatch check fires.
		type(up, R.id.update_password_agrin, "abcdeg");
		click(up, R.id.change_password_btn);
		waitToast("俩次密码输入不一致");
		// abc12 matches its confirmation but has five characters.
		type(up, R.id.update_password, "abc12");
		type(up, R.id.update_password_agrin, "abc12");
		click(up, R.id.change_password_btn);
		waitToast("密码长度不能小于六位");

		type(up, R.id.update_password, "abcdef");
		type(up, R.id.update_password_agrin, "abcdef");
		click(up, R.id.change_password_btn);
		waitToast("密码修改成功");
		// A successful change then logs out by itself, so the two toasts come in this order.
		waitToast("退出成功");
		assertLoggedOut(ticket);
		assertEquals("200", loginStatus("13800000001", "abcdef"));
		assertEquals("300", loginStatus("13800000001", "123456"));
	}

	@Test
	public void j07_logOut() throws Exception {
		String ticket = login("13800000002", "654321");
		SettingActivity setting = settings();
		click(setting, R.id.btn_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出该账号么?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the confirm click's work run before the toast is awaited.
		shadowOf(Looper.getMainLooper()).idle();
		waitToast("退出成功");
		assertLoggedOut(ticket);
	}

	@Test
	public void j09_uploadPhoneLogsInBySms() throws Exception {
		SettingActivity setting = settings();
		click(setting, R.id.rl_upload_phone);
		UploadPhoneActivity up = next(setting, UploadPhoneActivity.class);
		click(up, R.id.nopasswordactivity_login_btn);
		waitToast("请获取验证码！");
		// 138 is too short for a phone number, so requesting a code is refused.
		type(up, R.id.nopasswordactivity_ed_loginusername, "138");
		click(up, R.id.nopassword_get_c);
		waitToast("请输入正确的手机号！");

		type(up, R.id.nopasswordactivity_ed_loginusername, "13800000002");
		click(up, R.id.nopassword_get_c);
		waitUntil(() -> server.smsCode("13800000002") != null);
		// The button leaves its initial label once the code request is under way.
		waitUntil(() -> !"获取验证码".equals(((TextView) up.findViewById(R.id.nopassword_get_c)).getText().toString()));
		click(up, R.id.nopasswordactivity_login_btn);
		waitToast("请完善信息！");
		type(up, R.id.nopasswordactivity_ed_loginuserpassword, server.smsCode("13800000002"));
		click(up, R.id.nopasswordactivity_login_btn);
		waitToast("修改成功");
		assertTrue(up.isFinishing());
		// A code that has been used is removed from the server's record.
		assertEquals(null, server.smsCode("13800000002"));
	}

	@Test
	public void j10_captchaCheck() throws Exception {
		FindPassword fp = start(FindPassword.class);
		ImageView image = (ImageView) fp.findViewById(R.id.iv_showCode);
		// The first picture is kept so a refresh can be checked by object identity.
		Object first = ((BitmapDrawable) image.getDrawable()).getBitmap();
		type(fp, R.id.nopasswordactivity_ed_loginuserpassword, "0000");
		click(fp, R.id.nopasswordactivity_forget_btn);
		// The toast echoes the typed text before the verdict.
		waitToast("0000验证码错误");
		// The current captcha text is read from Code's shared instance, and the test expects it to
		// pass.
		String code = Code.getInstance().getCode();
		type(fp, R.id.nopasswordactivity_ed_loginuserpassword, code);
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast(code + "验证码正确");

		// a new picture: the old text no longer passes
		click(fp, R.id.nopassword_get_c);
		assertNotSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
		// The field still holds the previous code, which the new picture no longer accepts.
		click(fp, R.id.nopasswordactivity_forget_btn);
		waitToast(code + "验证码错误");
	}
}
