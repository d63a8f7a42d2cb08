/*
 * Runs the account flows end to end against the test backend: password login, QQ and WeChat login,
 * SMS registration, SMS quick login, the profile form after registering, Util.JudgeStatus's
 * messages, and how the login flag and ticket gate the screens. The data field reads the stored
 * preferences the screens write, so each flow is checked by its ticket, login flag and profile
 * fields. profile asks the server which user a stored ticket belongs to, tying what the app kept
 * to a server-side account. A paused executor lets the login test act between the login request
 * and the profile read.
 */
package com.lorrarex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.activity.SettingActivity;
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	/**
	 * Built on the application context, so it sees what any activity stores.
	 */
	private final LorraRexData data = new LorraRexData(RuntimeEnvironment.getApplication());

	/** The server's profile of the user holding ticket. */
	private static JSONObject profile(String ticket) throws Exception {
		// Asks the server's user/queryuser path with the ticket and returns the object under
		// "data".
		return new JSONObject(HttpURLConnHelper.loadStringFromURL("user/queryuser/" + ticket)).getJSONObject("data");
	}

	private void waitForMain(Activity a) throws Exception {
		// Waits for the screen to finish, then checks that it had started MainActivity.
		waitUntil(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j01_logInWithPhoneAndPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		assertEquals("登录", text(login, R.id.type_textView_title_name));
		// A missing password toasts before any login; a wrong one gets the server's error and
		// leaves the login flag false.
		type(login, R.id.loginactivity_ed_loginusername, "13800000001");
		click(login, R.id.loginactivity_login_btn);
		waitToast("请完善用户信息！");
		type(login, R.id.loginactivity_ed_loginuserpassword, "000000");
		click(login, R.id.loginactivity_login_btn);
		waitToast("用户名或密码错误!");
		assertFalse(data.getLoginState());

		// the ticket refused when the profile is read: not logged in, the screen stays
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		type(login, R.id.loginactivity_ed_loginuserpassword, "123456");
		click(login, R.id.loginactivity_login_btn);
		background.runAll();
		idle();
		HttpURLConnHelper.loadStringFromURL("user/logout/" + data.getTicket());
		background.runAll();
		waitToast("无效的登陆，请重新登陆！");
		assertFalse(login.isFinishing());
		assertFalse(data.getLoginState());
		// The normal executor is restored so later tasks run by themselves.
		ShadowPausedAsyncTask.overrideExecutor(null);

		click(login, R.id.loginactivity_login_btn);
		waitForMain(login);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(data.getLoginState());
		// A successful login stores the user id, phone, birthday and grade from the server's
		// profile.
		assertEquals("1", profile(data.getTicket()).getString("userid"));
		assertEquals("1", data.getUserId());
		assertEquals("13800000001", data.getTelephone());
		assertEquals("1990-01-01", data.getBirthday());
		assertEquals("2", data.getGrade(null));

		// a password with the form's own characters reaches the server as typed
		HttpURLConnHelper.doPostSubmit("user/modifykey", "ticket=" + data.getTicket() + "&newpwd=a%26b%3Dc%2B%25");
		// The flag is cleared so the login screen stays open instead of going straight on to Main.
		data.putLoginState(false);
		login = start(LoginActivity.class);
		type(login, R.id.loginactivity_ed_loginusername, "13800000001");
		type(login, R.id.loginactivity_ed_loginuserpassword, "a&b=c+%");
		click(login, R.id.loginactivity_login_btn);
		waitForMain(login);
	}

	@Test
	public void j02_logInWithQqAndWeChat() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_qq);
		waitForMain(login);
		assertTrue(ShadowToast.showedToast("授权开始"));
		assertTrue(data.getLoginState());
		// Each social login ends on Main with a ticket whose profile carries that network's
		// nickname.
		JSONObject qq = profile(data.getTicket());
		assertEquals("local-qq-user", qq.getString("nickname"));
		assertEquals("1", qq.getString("gender"));

		data.putLoginState(false);
		login = start(LoginActivity.class);
		click(login, R.id.login_weixin);
		waitForMain(login);
		JSONObject wx = profile(data.getTicket());
		assertEquals("local-weixin-user", wx.getString("nickname"));
		// QQ and WeChat logins map to different server users.
		assertNotEquals(qq.getString("userid"), wx.getString("userid"));
	}

	@Test
	public void j03_registerWithSmsCode() throws Exception {
		Intent next = open(start(LoginActivity.class), R.id.title_right_click);
		RegisterActivity reg = start(RegisterActivity.class, next);
		// A 7-digit number: registering first asks for the SMS code, and requesting a code rejects
		// the number.
		type(reg, R.id.registeractivity_ed_loginusername, "1390000");
		click(reg, R.id.registeractivity_rigister_btn);
		waitToast("请获取短信验证码");
		click(reg, R.id.registeractivity_btn_getyanzhen);
		waitToast("请输入正确的手机号！");

		type(reg, R.id.registeractivity_ed_loginusername, "13900000009");
		click(reg, R.id.registeractivity_btn_getyanzhen);
		// The server records the code it sent; the button leaving its initial label shows the
		// countdown began.
		waitUntil(() -> server.smsCode("13900000009") != null);
		waitUntil(() -> !"获取验证码".equals(text(reg, R.id.registeractivity_btn_getyanzhen)));
		type(reg, R.id.registeractivity_ed_number, server.smsCode("13900000009"));
		type(reg, R.id.registeractivity_ed_loginuserpassword, "pass99");
		click(reg, R.id.registeractivity_rigister_btn);
		// With the agreement box unticked, registration is refused.
		waitToast("请同意食趣");

		CheckBox agree = (CheckBox) reg.findViewById(R.id.registeractivity_check);
		agree.setChecked(true);
		// The ticked picture is the box alone; its label stands beside it.
		assertEquals("", agree.getText().toString());
		assertEquals("我已阅读并同意食趣用户协议",
				((TextView) ((ViewGroup) agree.getParent()).getChildAt(1)).getText().toString());
		click(reg, R.id.registeractivity_rigister_btn);
		// The approval-pending toast has to appear and be followed by the plain success toast.
		waitUntil(() -> ShadowToast.showedToast("注册成功等待管理员认证") && "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		String ticket = data.getTicket();
		assertEquals("13900000009", profile(ticket).getString("telephone"));
		// The new account logs in on the server with its password, yet the app's login flag stays
		// false after registering.
		assertTrue(new JSONObject(HttpURLConnHelper.doPostSubmit("user/login", "u=13900000009&p=pass99"))
				.getString("status").equals("200"));
		assertFalse(data.getLoginState());

		// the same phone again: the server refuses it
		click(reg, R.id.registeractivity_rigister_btn);
		waitToast("电话号码重复或者验证码不对");
	}

	@Test
	public void j04_quickLoginWithSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The quick-login link finishes the login screen it came from.
		Intent next = open(login, R.id.loginactivity_tv_nopassword);
		assertTrue(login.isFinishing());
		NoPasswordActivity np = start(NoPasswordActivity.class, next);
		assertEquals("无密码手机快捷登录", text(np, R.id.type_textView_title_name));
		type(np, R.id.nopasswordactivity_ed_loginusername, "13800000002");
		click(np, R.id.nopasswordactivity_login_btn);
		// With no code requested yet, login asks for one; after a request, an empty code and then
		// a wrong one each toast and keep the user logged out.
		waitToast("请获取验证码！");

		click(np, R.id.nopassword_get_c);
		waitUntil(() -> server.smsCode("13800000002") != null);
		click(np, R.id.nopasswordactivity_login_btn);
		waitToast("请完善信息！");
		type(np, R.id.nopasswordactivity_ed_loginuserpassword, "x");
		click(np, R.id.nopasswordactivity_login_btn);
		waitToast("电话号码或验证码错误!");
		assertFalse(data.getLoginState());

		type(np, R.id.nopasswordactivity_ed_loginuserpassword, server.smsCode("13800000002"));
		click(np, R.id.nopasswordactivity_login_btn);
		waitToast("登陆成功");
		assertTrue(data.getLoginState());
		assertEquals("2", profile(data.getTicket()).getString("userid"));
		// Quick login stays on its own screen, and the title's back image leads to LoginActivity.
		assertFalse(np.isFinishing());

		next = open(np, R.id.type_imageView_title_slide);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void j08_fillInProfileAfterRegistering() throws Exception {
		RegisterUserInfoActivity info = start(RegisterUserInfoActivity.class);
		assertEquals("注册个人信息", text(info, R.id.type_textView_title_name));
		// The form swaps sub-screens in place: the title names the field being edited and the
		// right title button confirms it.
		click(info, R.id.ll_username);
		assertEquals("昵称", text(info, R.id.type_textView_title_name));
		click(info, R.id.title_right_click);
		waitToast("请填写用户昵称");
		type(info, R.id.et_username, "小白");
		click(info, R.id.title_right_click);
		// A confirmed nickname shows the next-step button and the name on the form.
		assertEquals(View.VISIBLE, info.findViewById(R.id.rui_next_step).getVisibility());
		assertEquals("小白", text(info, R.id.changeinfo_username));

		click(info, R.id.rl_sex);
		assertEquals("性别", text(info, R.id.type_textView_title_name));
		click(info, R.id.rl_sex_2);
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_sex_2).getVisibility());
		click(info, R.id.title_right_click);
		assertEquals("女", text(info, R.id.me_sex));

		info.findViewById(R.id.upload_img).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(BottomDialogActivity.class.getName(), pick.intent.getComponent().getClassName());
		Bitmap head = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The picker's code 22 with a bitmap in "data" sets the avatar and writes one .png into
		// the cache.
		shadowOf(info).receiveResult(pick.intent, 22, new Intent().putExtra("data", head));
		assertTrue(((BitmapDrawable) ((ImageView) info.findViewById(R.id.ci_tx)).getDrawable()).getBitmap().sameAs(head));
		assertEquals(1, info.getCacheDir().listFiles((d, n) -> n.endsWith(".png")).length);

		Intent next = open(info, R.id.rui_next_step);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void judgeStatusShowsTheMessageOfEachStatus() {
		// An activity that was only built, not created, is passed as the context.
		Activity a = Robolectric.buildActivity(Activity.class).get();
		// Each row is status, action word and expected toast; "200" gives a different message for
		// 登录 and 注册, 330 is paired with the spelling 登陆, and null gives the same message as 500.
		String[][] table = { { "200", "登录", "登录成功" }, { "200", "注册", "注册成功等待管理员认证" },
				{ "300", "登录", "用户名或密码错误!" }, { "301", "登录", "异常情况:登录失败!" },
				{ "340", "注册", "注册失败，请校验数据后请再提交数据！" }, { "341", "注册", "电话号码重复或者验证码不对" },
				{ "342", "注册", "异常情况:注册失败" }, { "330", "登陆", "电话号码或验证码错误!" },
				{ "500", "登录", "异常情况:无密码手机快速登录登录失败!" }, { null, "登录", "异常情况:无密码手机快速登录登录失败!" } };
		for (String[] row : table) {
			// JudgeStatus must return true for "200" and false for every other row; the status is
			// the failure message.
			assertEquals(row[0], "200".equals(row[0]), Util.JudgeStatus(row[0], a, row[1]));
			assertEquals(row[0], row[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void loginStateAndTicketGateTheScreens() throws Exception {
		// nothing stored: the Me tab and the gear ask to log in
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_radiobutton3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否选择登录?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.img_saoyisao_img);
		waitToast("尚未登录请登录");

		// a ticket alone (as after registering): the Me tab opens, the gear and the login screen still refuse
		login("13800000002", "654321");
		data.putLoginState(false);
		// Reset so the null check below sees only dialogs from this new screen.
		ShadowAlertDialog.reset();
		main = start(MainActivity.class);
		click(main, R.id.main_radiobutton3);
		// The Me tab opens directly as page 2 of the pager, with no dialog.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.mainactivity_viewpage)).getCurrentItem());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		click(main, R.id.img_saoyisao_img);
		waitToast("尚未登录请登录");
		// The login screen does not move on while the flag is false.
		assertFalse(start(LoginActivity.class).isFinishing());

		// logged in: the login screen goes straight on to Main, the gear opens Settings
		data.putLoginState(true);
		// With the flag set, a new login screen finishes and starts Main, and the gear opens
		// SettingActivity.
		waitForMain(start(LoginActivity.class));
		Intent next = open(main, R.id.img_saoyisao_img);
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
	}
}
