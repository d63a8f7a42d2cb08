/*
 * Robolectric tests of MainActivity's three bottom tabs and its ViewPager. They cover the login
 * prompt shown for the 我的 page while logged out, the settings gear that works only after login,
 * the sync between tab buttons and pager pages together with the header bars each page shows, and
 * the toast on the first back press. Login goes through the inherited login helper, so the order
 * of calls decides whether a screen sees a logged-in user.
 */
package com.lorrarex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.activity.SettingActivity;
import com.lorrarex.util.LorraRexData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTest {

	@Test
	public void gearOnTheMeTabOpensSettingsOnlyWhenLoggedIn() {
		// Built before any login, so the 我的 tab and the gear see a logged-out user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled login dialog leaves 发现 checked, so tapping 我的 asks again.
		main.findViewById(R.id.main_radiobutton3).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels the login prompt; running the looper then completes the
		// dismissal.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_radiobutton3).performClick();
		// A second tap must raise a new dialog, which shows that the cancelled one left the tab
		// unselected.
		assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		((ViewPager) main.findViewById(R.id.mainactivity_viewpage)).setCurrentItem(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否选择登录?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While logged out, the gear shows a toast and starts no screen.
		main.findViewById(R.id.img_saoyisao_img).performClick();
		assertEquals("尚未登录请登录", ShadowToast.getTextOfLatestToast());

		login("13800000001", "123456");
		// the login screen stores the phone number it reads back from user/queryuser
		new LorraRexData(main).putTelephone("13800000001");
		// Once logged in, 我的 shows its own header bar instead of a prompt.
		main.findViewById(R.id.main_radiobutton3).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_include1).getVisibility());
		main.findViewById(R.id.img_saoyisao_img).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		// Settings is opened with an empty "check" extra.
		assertEquals("", open.getStringExtra("check"));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		assertEquals("设置", text(settings, R.id.type_textView_title_name));
		assertEquals("13800000001", text(settings, R.id.setting_tv_telephone));
		// The cache size is shown as digits only.
		assertTrue(text(settings, R.id.tv_huancun).matches("\\d+"));
	}

	@Test
	public void tabsSwitchPagesAndBackOnceOnlyWarns() {
		// Logged in first, so moving to page 2 raises no prompt.
		login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mainactivity_viewpage);
		View tabs = main.findViewById(R.id.mainactivity_radiogroup);
		// Swiped to 我的, 发现 brings the first page back.
		pager.setCurrentItem(2);
		main.findViewById(R.id.main_radiobutton1).performClick();
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.main_radiobutton2).performClick();
		assertEquals(1, pager.getCurrentItem());
		// On page 1 the tab group and the top bar are both hidden, so page 1 is left only by
		// moving the pager.
		assertEquals(View.GONE, tabs.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_include).getVisibility());

		// Returning to page 0 shows both bars again.
		pager.setCurrentItem(0);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_include).getVisibility());
		// Swiped back, 雷达 opens the radar page again.
		main.findViewById(R.id.main_radiobutton2).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		main.findViewById(R.id.main_radiobutton3).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Page 2 swaps the top bar for its own header bar.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_include1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_include).getVisibility());

		// only the first press: a second one within 2 s would call System.exit
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first press only shows the toast and leaves the activity running.
		assertFalse(main.isFinishing());
	}
}
