/*
 * Drives SettingActivity and its feedback screen Setting_JianYiFanKui under Robolectric against
 * the backend server the base class provides, asserting on toasts, started intents and stored
 * preferences. The settings helper builds the screen with the push flag passed in the "check"
 * extra, and next reads the intent an activity started last. Feedback submission is checked end to
 * end by reading the server's saved entries through reflection, so the test depends on
 * BackendServer holding a private "store" field whose object has a "feedback" list.
 */
package com.lorrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.LorraRexData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

public class SettingsTest extends AppTest {

	/** The settings screen as MainActivity's gear opens it, with the stored push flag. */
	private static SettingActivity settings(String check) {
		// setup() runs create, start and resume, so the toggle state and the cache size label are
		// already filled in when the screen is returned.
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("check", check))
				.setup().get();
	}

	private static Intent next(Activity a) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call
		// returns the next one started, or null.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pushToggleStoresTheFlagAndStopsOrResumesPush() {
		// With the flag "1" the toggle starts unchecked, which is what the first assertion relies
		// on.
		SettingActivity a = settings("1");
		ToggleButton toggle = (ToggleButton) a.findViewById(R.id.cho_vibrator);
		assertFalse(toggle.isChecked());
		LorraRexData data = new LorraRexData(a);
		// Each click flips the toggle and the stored flag together: "0" goes with push left
		// running, "1" with JPushInterface.stopped set.
		toggle.performClick();
		assertEquals("开启", ShadowToast.getTextOfLatestToast());
		assertEquals("0", data.getCheck());
		assertFalse(JPushInterface.stopped);
		toggle.performClick();
		assertEquals("关闭", ShadowToast.getTextOfLatestToast());
		assertEquals("1", data.getCheck());
		assertTrue(JPushInterface.stopped);
		// A new screen built with an empty extra, not just "0", opens with the toggle checked.
		assertTrue(((ToggleButton) settings("").findViewById(R.id.cho_vibrator)).isChecked());
	}

	@Test
	public void clearingTheCacheEmptiesTheFolder() throws Exception {
		// A 1234-byte file in the cache directory makes the shown size exactly "1234", so the
		// label holds the raw byte count with no unit.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.png");
		Files.write(picture.toPath(), new byte[1234]);
		SettingActivity a = settings("");
		assertEquals("1234", ((TextView) a.findViewById(R.id.tv_huancun)).getText().toString());
		// Clearing has to delete the file itself and not just reset the label: a newly built
		// screen reads the size again at the end.
		a.findViewById(R.id.rl_huancunqingli).performClick();
		assertEquals("0", ((TextView) a.findViewById(R.id.tv_huancun)).getText().toString());
		assertEquals("已经成功清楚缓存", ShadowToast.getTextOfLatestToast());
		assertFalse(picture.exists());
		assertEquals("0", ((TextView) settings("").findViewById(R.id.tv_huancun)).getText().toString());
	}

	@Test
	public void updateCheckIsSilentWhenCurrentAndToastsTheServerMessageWhenNot() throws Exception {
		// First round: the installed version is current, so the progress dialog closes and no
		// toast is shown at all.
		SettingActivity a = settings("");
		a.findViewById(R.id.rl_update_version).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本检测中......", shadowOf(dialog).getMessage().toString());
		waitUntil(() -> !dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		// Dropping the installed versionCode to 0 makes the server's version the newer one, so its
		// message is toasted.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		a.findViewById(R.id.rl_update_version).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发现新版本 1.0，请前往应用市场更新", ShadowToast.getTextOfLatestToast());

		// With the server stopped the same click has to end in the network-failure toast rather
		// than an unhandled error.
		server.stop();
		a.findViewById(R.id.rl_update_version).performClick();
		waitToast("网络连接失败");
	}

	@Test
	public void storeLinkOpensTheMarketPage() {
		SettingActivity a = settings("");
		a.findViewById(R.id.rl_tiaozhuanstore).performClick();
		Intent market = next(a);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.zaodaoshiquyonghu"), market.getData());
		// The test requires FLAG_ACTIVITY_NEW_TASK on the market intent.
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// with no store app to open it, a message says so
		shadowOf(a.getApplication()).checkActivities(true);
		// checkActivities(true) makes startActivity throw when nothing resolves the intent; the
		// screen has to catch that and show the toast.
		a.findViewById(R.id.rl_tiaozhuanstore).performClick();
		assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("unchecked")
	private List<Object> feedback() throws Exception {
		Field store = BackendServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object s = store.get(server);
		Field list = s.getClass().getDeclaredField("feedback");
		list.setAccessible(true);
		return (List<Object>) list.get(s);
	}

	@Test
	public void feedbackNeedsTextOfFifteenAndAPictureThenReachesTheServer() throws Exception {
		// Feedback is posted as the logged-in user, whose id "1" must show up in the saved entry.
		login("13800000001", "123456");
		SettingActivity s = settings("");
		s.findViewById(R.id.rl_update_jianyifankui).performClick();
		Setting_JianYiFanKui a = Robolectric.buildActivity(Setting_JianYiFanKui.class, next(s)).setup().get();
		EditText text = (EditText) a.findViewById(R.id.edit_fankuicontent);
		// Checks run in order, each toasting and keeping the screen open: empty text, then fewer
		// than fifteen characters (the 4-character text fails), then no picture (the 19-character
		// text passes the length check).
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		text.setText("菜很好吃");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("字数请大于十五字", ShadowToast.getTextOfLatestToast());
		String content = "希望周末也能有更多的免费试吃活动，谢谢";
		text.setText(content);
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请您添加图片", ShadowToast.getTextOfLatestToast());

		// With rb_jianyi chosen, the saved entry has to carry type "0".
		a.findViewById(R.id.rb_jianyi).performClick();
		a.findViewById(R.id.img_yijianfankui1).performClick();
		// The picture slot starts BottomDialogActivity for a result, whose camera button in turn
		// starts ACTION_IMAGE_CAPTURE for a result.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(BottomDialogActivity.class.getName(), pick.getComponent().getClassName());
		BottomDialogActivity picker = Robolectric.buildActivity(BottomDialogActivity.class, pick).setup().get();
		picker.findViewById(R.id.bottom_dialog_camera).performClick();
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Robolectric does not pass one built activity's result to another, so each hop is
		// delivered by hand: the camera bitmap to the picker, then the picker's code 22 and intent
		// to the feedback screen.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(22, shadowOf(picker).getResultCode());
		shadowOf(a).receiveResult(pick, 22, shadowOf(picker).getResultIntent());
		// The feedback screen toasts the saved picture's file name, which ends in .png.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".png"));

		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("感谢您的建议", ShadowToast.getTextOfLatestToast());
		// The screen finishes at once while the server's list fills later, so the list is polled
		// until it holds one entry.
		assertTrue(a.isFinishing());
		waitUntil(() -> feedback().size() == 1);
		String saved = feedback().get(0).toString();
		// The entry must hold the type, the content, user id "1" and an upload path under
		// upload/feedback1-; the entry text is the failure message.
		assertTrue(saved, saved.contains("\"type\":\"0\"") && saved.contains(content)
				&& saved.contains("\"userid\":\"1\"") && saved.contains("upload/feedback1-"));
	}

	@Test
	public void hotlineAsksThenCallsCustomerService() {
		// Built with no intent: the hotline button does not depend on extras.
		Setting_JianYiFanKui a = Robolectric.buildActivity(Setting_JianYiFanKui.class).setup().get();
		a.findViewById(R.id.img_kefudianhua).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打", shadowOf(dialog).getTitle().toString());
		assertEquals("是否拨打客服中心电话", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A dialog button's listener runs through a posted message, so the main looper is idled
		// before the started call intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:400-0000000"), call.getData());
	}
}
