/*
 * Tests the Me tab and the screens it leads to, against the backend that AppTest seeds before each
 * test. Most tests log in through AppTest.login, which stores the ticket where the app reads it.
 * They then build activities with Robolectric, click views, and use waitUntil so the main looper
 * delivers asynchronous loads. State is checked both on screen and on the server, where user and
 * labels query the backend directly with the ticket. Screens started for a result get their reply
 * fed back by hand through receiveResult, so the request codes and result codes asserted here are
 * the contract between each pair of screens.
 */
package com.lorrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.AppTest;
import com.lorrarex.adapter.ManagerMessageAdapter;
import com.lorrarex.tabactivity.ActivityTabActivity;
import com.lorrarex.user.MainActivity;
import com.lorrarex.user.StroeInfoActivity;
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.LorraRexData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MeTest extends AppTest {

	@Test
	public void meTabShowsMySummary() throws Exception {
		// The activity is built before any login, so tapping the Me tab asks whether to log in.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radiobutton3).performClick();
		assertEquals("是否选择登录?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Logged in afterwards, the same tab shows the account.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle runs whatever the dismissed dialog posted before the login changes the stored
		// state.
		idle();
		login("13800000001", "123456");
		main.findViewById(R.id.main_radiobutton3).performClick();
		// main is reassigned below, so the lambda needs this final copy.
		final MainActivity first = main;
		waitUntil(() -> "小明".equals(text(first, R.id.tv_yonghuming)));

		// A second MainActivity built after login shows the header from a fresh load.
		main = meTab();
		assertEquals("我的食趣", text(main, R.id.type_textView_title_name_img));
		assertEquals("等级: 2", text(main, R.id.tv_vip_grade));
		assertEquals("积分: 120", text(main, R.id.tv_vip_integral));
		GridView labels = (GridView) main.findViewById(R.id.gridview_information);
		List<String> names = new ArrayList<String>();
		// Each label is read through the adapter's getView, in the order the server seeded them.
		for (int i = 0; i < labels.getAdapter().getCount(); i++) {
			names.add(text(labels.getAdapter().getView(i, null, labels), R.id.item_tv_lable));
		}
		assertEquals(Arrays.asList("川菜", "微辣", "IT", "旅游"), names);
		// With no labels the grid hides, and labels saved later show it again.
		String ticket = new LorraRexData(main).getTicket();
		// Saves an empty label list straight on the server, after which the grid must hide.
		HttpURLConnHelper.doPostSubmit("info/savelabels", "ticket=" + ticket + "&ulids=");
		View box = main.findViewById(R.id.ll_gridview_information);
		// Leaving for the first tab and coming back makes the Me tab load again, so it sees the
		// server's new labels.
		main.findViewById(R.id.main_radiobutton1).performClick();
		main.findViewById(R.id.main_radiobutton3).performClick();
		waitUntil(() -> box.getVisibility() == View.GONE);
		// Saving the single label id 1 must bring the grid back.
		HttpURLConnHelper.doPostSubmit("info/savelabels", "ticket=" + ticket + "&ulids=1");
		main.findViewById(R.id.main_radiobutton1).performClick();
		main.findViewById(R.id.main_radiobutton3).performClick();
		waitUntil(() -> box.getVisibility() == View.VISIBLE);
	}

	@Test
	public void avatarOpensFullScreenAndATouchClosesIt() throws Exception {
		MainActivity main = meTab();
		// The head image opens a full-screen view whose urls extra is the seeded avatar path under
		// the backend's base URL.
		main.findViewById(R.id.fragement_head_img).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(server.baseUrl() + "media/avatar.png", intent.getStringExtra("urls"));
		ProgressBarActivity full = Robolectric.buildActivity(ProgressBarActivity.class, intent).setup().get();
		// A single ACTION_DOWN at (10, 10) is enough to finish it.
		full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(full.isFinishing());
	}

	@Test
	public void vipPageShowsGradeAndPoints() throws Exception {
		MainActivity main = meTab();
		// Tapping the points line opens the VIP page, and next also checks its class.
		main.findViewById(R.id.tv_vip_integral).performClick();
		final VipIntegralActivity vip = next(main, VipIntegralActivity.class);
		assertEquals("会员积分", text(vip, R.id.type_textView_title_name));
		// The page fills in asynchronously, so the test waits for a non-empty grade before
		// comparing values.
		waitUntil(() -> text(vip, R.id.vip_integral_grade).length() > 0);
		assertEquals("等级: 2", text(vip, R.id.vip_integral_grade));
		assertEquals("积分: 120", text(vip, R.id.tv_vip_integral));
		assertEquals("小明", text(vip, R.id.vip_integral_yonghuming));
	}

	@Test
	public void profileShowsMeAndANewAvatarReachesTheServer() throws Exception {
		// The ticket is kept for querying the server directly later.
		final String ticket = login("13800000001", "123456");
		InformationActivity info = profile();
		// Each label row lists every name followed by 、, one entry per saved label in that
		// section.
		assertEquals("男", text(info, R.id.tv_sex1));
		assertEquals("川菜、", text(info, R.id.Information_tv_cuisine));
		assertEquals("微辣、", text(info, R.id.Information_tv_taste));
		assertEquals("IT、", text(info, R.id.Information_tv_circle));
		assertEquals("旅游、", text(info, R.id.Information_tv_Life_theme));

		info.findViewById(R.id.rl_touxiang).performClick();
		// The avatar row starts the bottom picker for a result with request code 130.
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(BottomDialogActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(130, pick.requestCode);
		// The picker's reply carries an 8×8 bitmap under data and is returned with result code 22.
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(info).receiveResult(pick.intent, 22, picked);
		// The wait is done once the server's userImg points into upload/avatar, which means the
		// upload reached the backend.
		waitUntil(() -> user(ticket).get("userImg").toString().contains("upload/avatar"));

		// Labels saved in the picker come back listed, each row with all of its own.
		info.findViewById(R.id.Information_cuisine).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
		// The cuisine row opens the label picker with request code 66, and the picker is built
		// here from the very intent it was started with.
		assertEquals(66, picker.requestCode);
		ActivityTabActivity tabs = Robolectric.buildActivity(ActivityTabActivity.class, picker.intent).setup().get();
		GridView cuisine = grid(tabs, R.id.gridview_cuisine);
		// These are two cuisine picks and one taste pick, and the server then lists them in that
		// order.
		tap(cuisine, 0);
		tap(cuisine, 1);
		tap(grid(tabs, R.id.gridview_taste), 2);
		tabs.findViewById(R.id.rl_titleright).performClick();
		waitUntil(() -> labels(ticket).equals(Arrays.asList("川菜", "粤菜", "清淡")));
		// The picker's result intent is fed back with code 11 so that the profile rebuilds its
		// rows.
		shadowOf(info).receiveResult(picker.intent, 11, shadowOf(tabs).getResultIntent());
		final InformationActivity shown = info;
		waitUntil(() -> "川菜、粤菜、".equals(text(shown, R.id.Information_tv_cuisine)));
		assertEquals("清淡、", text(info, R.id.Information_tv_taste));
		// No circle label was saved, so that row is empty rather than showing the seeded IT.
		assertEquals("", text(info, R.id.Information_tv_circle));
		// A fresh profile reloads from the server and must show the same rows.
		info = profile();
		assertEquals("川菜、粤菜、", text(info, R.id.Information_tv_cuisine));
		assertEquals("清淡、", text(info, R.id.Information_tv_taste));
	}

	@Test
	public void editingTheNicknameSavesIt() throws Exception {
		final String ticket = login("13800000001", "123456");
		InformationActivity info = profile();
		info.findViewById(R.id.rl_nickname).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(20, edit.requestCode);
		InformationTwoActivity two = Robolectric.buildActivity(InformationTwoActivity.class, edit.intent).setup().get();
		assertEquals("昵称", text(two, R.id.type_textView_title_name));
		// Saving an empty name keeps the editor open with a warning.
		two.findViewById(R.id.rl_titleright).performClick();
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(two.isFinishing());

		((EditText) two.findViewById(R.id.edt_username)).setText(" 明明 ");
		// The name has spaces on both sides. The server ends up with them trimmed, and the editor
		// finishes with result code 10.
		two.findViewById(R.id.rl_titleright).performClick();
		assertTrue(two.isFinishing());
		assertEquals(10, shadowOf(two).getResultCode());
		waitUntil(() -> "明明".equals(user(ticket).get("nickname")));
		// Feeding that result back is what updates the profile's nickname row.
		shadowOf(info).receiveResult(edit.intent, 10, shadowOf(two).getResultIntent());
		assertEquals("明明", text(info, R.id.tv_nickname1));
	}

	@Test
	public void editingTheSexSavesIt() throws Exception {
		final String ticket = login("13800000001", "123456");
		InformationActivity info = profile();
		info.findViewById(R.id.rl_sex).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(30, edit.requestCode);
		InformationTwoActivity two = Robolectric.buildActivity(InformationTwoActivity.class, edit.intent).setup().get();
		assertEquals("性别", text(two, R.id.type_textView_title_name));
		// Saving with no sex chosen leaves the editor open.
		two.findViewById(R.id.rl_titleright).performClick();
		assertFalse(two.isFinishing());

		// Choosing woman returns result code 20 and stores gender 2 on the server. The row shows 女
		// only after the result is fed back.
		two.findViewById(R.id.rl_sex_woman).performClick();
		two.findViewById(R.id.rl_titleright).performClick();
		assertTrue(two.isFinishing());
		assertEquals(20, shadowOf(two).getResultCode());
		waitUntil(() -> "2".equals(user(ticket).get("gender")));
		shadowOf(info).receiveResult(edit.intent, 20, shadowOf(two).getResultIntent());
		assertEquals("女", text(info, R.id.tv_sex1));
	}

	@Test
	public void choosingLabelsSavesThemOnTheServer() throws Exception {
		final String ticket = login("13800000001", "123456");
		// The picker is started directly, not for a result, and its title is checked first.
		ActivityTabActivity tabs = Robolectric.buildActivity(ActivityTabActivity.class).setup().get();
		assertEquals("标签", text(tabs, R.id.type_textView_title_name));
		GridView cuisine = grid(tabs, R.id.gridview_cuisine);
		GridView taste = grid(tabs, R.id.gridview_taste);
		// Saving before any pick shows a warning and keeps the screen open.
		tabs.findViewById(R.id.rl_titleright).performClick();
		assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());

		assertNull(tap(cuisine, 0));
		// The second cuisine pick is still counted, since 粤菜 is saved below. It also shows the
		// limit toast and disables the grid.
		assertEquals("最多只能选择两个", tap(cuisine, 1));
		assertFalse(cuisine.isEnabled());
		assertNull(tap(taste, 2));
		tabs.findViewById(R.id.rl_titleright).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(tabs.isFinishing());
		// The server lists the picks in tap order: the two cuisine labels, then the taste label.
		waitUntil(() -> labels(ticket).equals(Arrays.asList("川菜", "粤菜", "清淡")));
	}

	@Test
	public void labelPickerAllowsTwoDistinctLabelsPerGrid() throws Exception {
		final String ticket = login("13800000001", "123456");
		ActivityTabActivity tabs = Robolectric.buildActivity(ActivityTabActivity.class).setup().get();
		GridView cuisine = grid(tabs, R.id.gridview_cuisine);
		GridView taste = grid(tabs, R.id.gridview_taste);
		// Tapping the same taste label twice shows the duplicate warning. A different second pick
		// then neither warns nor disables the grid.
		assertNull(tap(taste, 0));
		assertEquals("不能重复选择", tap(taste, 0));
		assertNull(tap(taste, 2));
		assertTrue(taste.isEnabled());
		assertNull(tap(cuisine, 0));
		assertEquals("不能重复选择", tap(cuisine, 0));
		assertNull(tap(cuisine, 1));
		assertTrue(cuisine.isEnabled());
		// After a repeated first pick, the cuisine grid reaches the limit toast only on the third
		// distinct tap.
		assertEquals("最多只能选择两个", tap(cuisine, 3));
		assertFalse(cuisine.isEnabled());
		tabs.findViewById(R.id.rl_titleright).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved list is 清淡, 粤菜, 日料, so neither of the labels tapped twice is kept.
		waitUntil(() -> labels(ticket).equals(Arrays.asList("清淡", "粤菜", "日料")));
	}

	@Test
	public void favouriteShopsListAndOpenTheShop() throws Exception {
		String ticket = login("13800000001", "123456");
		// leaving while the list loads takes the loading dialog along
		PausedExecutorService loads = new PausedExecutorService();
		// Holding AsyncTask work in a paused executor keeps the list load from running.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		ActivityController<CollectActivity> left = Robolectric.buildActivity(CollectActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Destroying the screen while the load waits must dismiss the loading dialog.
		left.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// The default executor is restored before the held load runs, and idle delivers that
		// load's result to the destroyed screen before the next screen starts.
		ShadowPausedAsyncTask.overrideExecutor(null);
		loads.runAll();
		idle();
		// Two shops are favourited straight on the server before the list screen opens.
		HttpURLConnHelper.loadStringFromURL("shopinfo/collectshop?ticket=" + ticket + "&sid=6");
		HttpURLConnHelper.loadStringFromURL("shopinfo/collectshop?ticket=" + ticket + "&sid=8");
		final CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		assertEquals("我的收藏", text(collect, R.id.type_textView_title_name));
		final ListView list = (ListView) collect.findViewById(R.id.collect_ListView);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("弄堂本帮馆", text(row, R.id.activity_shoucang_stroe_name));
		assertEquals("上海本帮菜", text(row, R.id.activity_shoucang_activity_info));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("樱井寿司", text(row, R.id.activity_shoucang_stroe_name));
		// The second shop expects the app's placeholder text instead of an intro.
		assertEquals("这家伙很懒，什么也没写......", text(row, R.id.activity_shoucang_activity_info));

		// Tapping a row's container opens that shop's page, which is titled with the shop's name.
		row.findViewById(R.id.ll_shoucang).performClick();
		StroeInfoActivity shop = next(collect, StroeInfoActivity.class);
		assertEquals("樱井寿司", text(shop, R.id.type_textView_title_name));
		assertEquals("上海市长宁区愚园路1280号", text(shop, R.id.tv_dizhi));
		// No data-error toast may have been shown along the way.
		assertFalse(ShadowToast.showedToast("数据异常..."));
	}

	@Test
	public void couponsListWithTheirStateAndStayWhenNoMoreCome() throws Exception {
		String ticket = login("13800000001", "123456");
		// Each row is compared as amount, condition, expiry and state joined by spaces. The four
		// rows cover unused, used and expired coupons.
		Manager_KaBaoActivity cards = Robolectric.buildActivity(Manager_KaBaoActivity.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) cards
				.findViewById(R.id.lv_manager_kabao_PullToRefreshListView);
		final ListView list = pull.getRefreshableView();
		waitUntil(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_money) + " " + text(row, R.id.tv_tiaojian) + " "
					+ text(row, R.id.tv_youxiaoriqi) + " " + text(row, R.id.tv_biaoji));
		}
		assertEquals(Arrays.asList("10 满100元可用 2030-12-31 未使用", "20 满200元可用 2030-06-30 未使用",
				"5 无门槛 2030-12-31 已使用", "15 满150元可用 2020-12-31 已过期"), rows);

		// A pull-down that brings nothing new must end its header, show a toast and keep the four
		// rows.
		pull.refreshFromStart();
		waitUntil(() -> !pull.isHeaderShown());
		assertEquals("暂无任何新的优惠卷......", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getAdapter().getCount());

		// the layout's ptrMode lets a pull up at the end reload with a larger page
		ListAdapter shown = list.getAdapter();
		// Selecting the last row and waiting until the list cannot scroll down puts the list at
		// its end.
		list.setSelection(3);
		waitUntil(() -> !list.canScrollVertically(1));
		// Pressing at y 400, then moving and lifting at 100, makes a 300-pixel upward drag, which
		// at the end of the list counts as a pull-up.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_UP, 100 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
		}
		assertTrue(pull.isFooterShown());
		waitUntil(() -> !pull.isFooterShown());
		assertNotSame(shown, list.getAdapter());
		assertEquals(4, list.getAdapter().getCount());

		// a pull that the server refuses still ends the indicator
		HttpURLConnHelper.loadStringFromURL("user/logout/" + ticket);
		pull.refreshFromStart();
		waitToast("网络连接失败");
		assertFalse(pull.isHeaderShown());
	}

	@Test
	public void messagesShowBySystemAndMerchantTab() throws Exception {
		login("13800000001", "123456");
		Manager_MessageActivity messages = Robolectric.buildActivity(Manager_MessageActivity.class).setup().get();
		// These are the system-tab titles in the order the server sends them.
		assertEquals(Arrays.asList("订单提醒", "系统维护通知", "欢迎使用"), titles(messages, 0));
		// A type read at run time, not written as a literal, picks its row style too.
		ListView system = messageList(messages, 0).getRefreshableView();
		// The first system message on its own, with type 0 built by String.valueOf, must still
		// render its title.
		List<Map<String, Object>> first = Arrays.asList((Map<String, Object>) system.getAdapter().getItem(0));
		View row = new ManagerMessageAdapter(messages, first, String.valueOf(0)).getView(0, null, system);
		assertEquals("订单提醒", text(row, R.id.tv_xitongxiaoxi));
		// The merchant button switches the pager to tab 1.
		messages.findViewById(R.id.btn_shanghu).performClick();
		assertEquals(Arrays.asList("弄堂本帮馆", "粤味轩早茶活动", "蜀香阁新品上线"), titles(messages, 1));

		final PullToRefreshListView merchant = messageList(messages, 1);
		// A pull-up that brings nothing new ends its footer and leaves the list as it was.
		merchant.refreshFromEnd();
		waitUntil(() -> !merchant.isFooterShown());
		assertEquals(Arrays.asList("弄堂本帮馆", "粤味轩早茶活动", "蜀香阁新品上线"), titles(messages, 1));

		// opened offline, the tabs still turn the pages once the network is back
		ConnectivityManager cm = (ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the offline start.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Manager_MessageActivity offline = Robolectric.buildActivity(Manager_MessageActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("网络异常"));
		shadowOf(cm).setActiveNetworkInfo(online);
		offline.findViewById(R.id.btn_shanghu).performClick();
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.pager_message)).getCurrentItem());

		// pulls that the server refuses still end their indicators
		new LorraRexData(RuntimeEnvironment.getApplication()).putTicket("expired");
		final PullToRefreshListView systemPull = messageList(messages, 0);
		systemPull.refreshFromEnd();
		merchant.refreshFromStart();
		// Both indicators must clear even though each request is refused.
		waitUntil(() -> !systemPull.isFooterShown() && !merchant.isHeaderShown());
	}

	@Test
	public void enrolmentInfoFlipsSharesAndOpensTheStore() throws Exception {
		login("13800000001", "123456");
		EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) enter.findViewById(R.id.pager_ruzhutu);
		assertEquals(3, flipper.getChildCount());
		// Pressing at x 400, moving to 250 and lifting at 100 within 40 ms is a leftward swipe,
		// which must show the second child.
		long t = SystemClock.uptimeMillis();
		enter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		enter.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		enter.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(1, flipper.getDisplayedChild());

		enter.findViewById(R.id.rl_right).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(share).getTitle());
		enter.findViewById(R.id.btn_ruzhu).performClick();
		// Tapping the enrol button opens the app store with a market URI.
		assertEquals("market://details", shadowOf(enter).getNextStartedActivity().getDataString());
		// with no store app to open it, a message says so
		shadowOf(enter.getApplication()).checkActivities(true);
		enter.findViewById(R.id.btn_ruzhu).performClick();
		assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myEvaluationsAreNotBuiltYet() throws Exception {
		MainActivity main = meTab();
		main.findViewById(R.id.rl_evaluate).performClick();
		assertEquals("模块正在建设中,小主人不要心急哦!", ShadowToast.getTextOfLatestToast());
		// Offline while the tab is built, its rows answer once the network is back.
		ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).create();
		ConnectivityManager cm = (ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		offline.start().resume().visible();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// With the network back, the evaluate row still answers with the not-built toast.
		shadowOf(cm).setActiveNetworkInfo(net);
		offline.get().findViewById(R.id.rl_evaluate).performClick();
		assertEquals("模块正在建设中,小主人不要心急哦!", ShadowToast.getTextOfLatestToast());
		// The evaluation screen, started with an empty intent, shows an empty list.
		EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent()).setup().get();
		assertEquals(0, ((ListView) evaluate.findViewById(R.id.evaluate_ListView)).getAdapter().getCount());
	}

	/** Logs 小明 in and opens the Me tab of a new MainActivity, once it shows his profile. */
	private static MainActivity meTab() throws Exception {
		login("13800000001", "123456");
		// The activity is built after login, so the Me tab loads the account instead of asking to
		// log in.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radiobutton3).performClick();
		waitUntil(() -> "小明".equals(text(main, R.id.tv_yonghuming)));
		return main;
	}

	/** InformationActivity, once it shows the profile. */
	private static InformationActivity profile() throws Exception {
		final InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
		// The title is set at once, while the nickname arrives later from the server.
		assertEquals("个人信息", text(info, R.id.type_textView_title_name));
		waitUntil(() -> "小明".equals(text(info, R.id.tv_nickname1)));
		return info;
	}

	/** The label grid, once it shows its four labels. */
	private static GridView grid(Activity tabs, int id) throws Exception {
		final GridView grid = (GridView) tabs.findViewById(id);
		// Four laid-out children are needed because tap clicks the views that getChildAt returns.
		waitUntil(() -> grid.getChildCount() == 4);
		return grid;
	}

	/** Taps a label; the toast it shows, or null. */
	private static String tap(GridView grid, int position) {
		// Clearing toasts first means a null return shows this tap produced none.
		ShadowToast.reset();
		// The item id passed is the position.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return ShadowToast.getTextOfLatestToast();
	}

	private static PullToRefreshListView messageList(Manager_MessageActivity messages, int tab) {
		// Each pager page's fragment is found by its switcher tag, built from the pager id and the
		// position, and then its list view is taken from it.
		return (PullToRefreshListView) messages.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_message + ":" + tab).getView()
				.findViewById(R.id.lv_manager_message_content);
	}

	private static List<String> titles(final Manager_MessageActivity messages, final int tab) throws Exception {
		// Pages and their lists appear asynchronously, so the test waits for both the fragment and
		// the adapter.
		waitUntil(() -> messages.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_message + ":" + tab) != null
				&& messageList(messages, tab).getRefreshableView().getAdapter() != null);
		ListView list = messageList(messages, tab).getRefreshableView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.tv_xitongxiaoxi));
		}
		return titles;
	}

	/** The user's profile as the server holds it now. */
	private static Map<String, Object> user(String ticket) {
		// Reads the profile straight from the backend with the ticket and keeps four fields from
		// data.
		return JsonHelper.jsonStringToMap(HttpURLConnHelper.loadStringFromURL("user/queryuser/" + ticket),
				new String[] { "nickname", "gender", "userImg", "userlabels" }, "data");
	}

	private static List<String> labels(String ticket) {
		List<String> names = new ArrayList<String>();
		// userlabels is itself a JSON array, and its ulname values come back in server order.
		for (Map<String, Object> label : JsonHelper.jsonStringToList(user(ticket).get("userlabels").toString(),
				new String[] { "ulname" }, null)) {
			names.add(label.get("ulname").toString());
		}
		return names;
	}
}
