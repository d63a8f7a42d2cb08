/*
 * Covers the radar page of MainActivity, reached by main_radiobutton2: the login prompt when
 * logged out, shops shown in up to five slots, opening a slot's deal, and the radar history
 * screen. radar builds a fresh MainActivity and waits until the slot for the expected shop count
 * is visible, which is how the tests know the search has answered. keepShops trims the backend's
 * private shop map by reflection so the radar answers with fewer shops, and reflection also sets
 * MainFragmentSeek's private cycleIndex to test where the next five shops start.
 */
package com.lorrarex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.activity.LeiDaHistoryActivity;
import com.lorrarex.user.ActivityInfoActivity;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.user.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;

public class RadarTest extends AppTest {

	@Test
	public void radarShowsNearestShopsAndTheirDeals() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radiobutton2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Logged out, the radar tab asks to log in instead of searching.
		assertEquals("尚未登录,请登录", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button runs through a posted message, so the looper is idled
		// before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The login screen is started with the extra login="login".
		assertEquals("login", intent.getStringExtra("login"));

		login("13800000001", "123456");
		// Five shops fill slots 1 to 5 in the server's order.
		main = radar(5);
		assertEquals("蜀香阁(人民广场店)", text(main, R.id.suiji_tv1));
		assertEquals("粤味轩(南京东路店)", text(main, R.id.suiji_tv2));
		assertEquals("弄堂本帮馆", text(main, R.id.suiji_tv3));
		assertEquals("粤味轩(陆家嘴店)", text(main, R.id.suiji_tv4));
		assertEquals("蜀香阁(静安寺店)", text(main, R.id.suiji_tv5));
		// A second search shows the five shops again, each once.
		main.findViewById(R.id.search_device_view).performClick();
		final MainActivity shown = main;
		waitUntil(() -> shown.findViewById(R.id.rl_suiji5).getVisibility() == View.VISIBLE);
		assertEquals("蜀香阁(人民广场店)", text(main, R.id.suiji_tv1));
		assertEquals("蜀香阁(静安寺店)", text(main, R.id.suiji_tv5));
		// After a longer answer (8 shops) left the turn at 7, five shops start again at the first.
		Field turn = MainFragmentSeek.class.getDeclaredField("cycleIndex");
		turn.setAccessible(true);
		// The fragment is found by the pager's tag for page 1; with cycleIndex at 7, past the five
		// shops, the next five must still start at the first shop.
		turn.setInt(main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mainactivity_viewpage + ":1"), 7);
		main.findViewById(R.id.search_device_view).performClick();
		waitUntil(() -> shown.findViewById(R.id.rl_suiji5).getVisibility() == View.VISIBLE);
		assertEquals("蜀香阁(人民广场店)", text(main, R.id.suiji_tv1));

		// Each slot opens its own shop's deal; slot 3's deal is free, so its price reads 免费 rather
		// than a number.
		main.findViewById(R.id.rl_suiji1).performClick();
		ActivityInfoActivity info = next(main, ActivityInfoActivity.class);
		assertEquals("蜀香阁(人民广场店)", text(info, R.id.activity_info_tv_shop_name));
		assertEquals("双人川味套餐限时抢购，含水煮鱼、回锅肉和两份米饭", text(info, R.id.activity_info_tv_content));
		assertEquals("58", text(info, R.id.activity_info_tv_price));
		main.findViewById(R.id.rl_suiji3).performClick();
		info = next(main, ActivityInfoActivity.class);
		assertEquals("弄堂本帮馆", text(info, R.id.activity_info_tv_shop_name));
		assertEquals("本帮红烧肉免费试吃，每日限量三十份", text(info, R.id.activity_info_tv_content));
		assertEquals("免费", text(info, R.id.activity_info_tv_price));
	}

	@Test
	public void twoShopRadarOpensTheDealOfEachSlot() throws Exception {
		// Only shops "1" and "4" remain on the server, so two slots fill and slot 3 stays hidden.
		keepShops("1", "4");
		login("13800000001", "123456");
		MainActivity main = radar(2);
		assertEquals(View.GONE, main.findViewById(R.id.rl_suiji3).getVisibility());

		// Each of the two shown slots must open the deal of the shop it displays.
		main.findViewById(R.id.rl_suiji1).performClick();
		ActivityInfoActivity info = next(main, ActivityInfoActivity.class);
		assertEquals("蜀香阁(人民广场店)", text(info, R.id.activity_info_tv_shop_name));
		assertEquals("双人川味套餐限时抢购，含水煮鱼、回锅肉和两份米饭", text(info, R.id.activity_info_tv_content));
		main.findViewById(R.id.rl_suiji2).performClick();
		info = next(main, ActivityInfoActivity.class);
		assertEquals("粤味轩(南京东路店)", text(info, R.id.activity_info_tv_shop_name));
		assertEquals("早茶点心买一赠一，虾饺烧卖任选", text(info, R.id.activity_info_tv_content));
	}

	@Test
	public void historyListsTheLastRadarShopsAndOpensTheirDeals() throws Exception {
		login("13800000001", "123456");
		// One search fills the history with the five shops it found.
		MainActivity main = radar(5);
		main.findViewById(R.id.RelativeLayout2).performClick();
		LeiDaHistoryActivity history = next(main, LeiDaHistoryActivity.class);
		assertEquals("雷达历史", text(history, R.id.type_textView_title_name));
		ListView list = (ListView) history.findViewById(R.id.leida_history_list);
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("蜀香阁(人民广场店)", text(row, R.id.leida_history_item_title));
		// The number column shows each shop's deal count: 3 for the first row, 2 for the second.
		assertEquals("3", text(row, R.id.leida_history_huodong_number));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("粤味轩(南京东路店)", text(row, R.id.leida_history_item_title));
		assertEquals("2", text(row, R.id.leida_history_huodong_number));

		// A row's button opens that shop's deal from the history screen.
		row.findViewById(R.id.rl_leida).performClick();
		ActivityInfoActivity info = next(history, ActivityInfoActivity.class);
		assertEquals("粤味轩(南京东路店)", text(info, R.id.activity_info_tv_shop_name));
		assertEquals("早茶点心买一赠一，虾饺烧卖任选", text(info, R.id.activity_info_tv_content));

		// The right title button clears the history: a toast, and the list's adapter set to null.
		history.findViewById(R.id.rl_titleright).performClick();
		assertEquals("清空........", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
		// Reopened, the history stays empty until the next search.
		history = start(LeiDaHistoryActivity.class);
		assertEquals(0, ((ListView) history.findViewById(R.id.leida_history_list)).getAdapter().getCount());
		radar(5);
		history = start(LeiDaHistoryActivity.class);
		assertEquals(5, ((ListView) history.findViewById(R.id.leida_history_list)).getAdapter().getCount());
	}

	/** Opens the radar page of a new MainActivity and waits until shops slots show. */
	private static MainActivity radar(int shops) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_radiobutton2).performClick();
		final int last = new int[] { R.id.rl_suiji1, R.id.rl_suiji2, R.id.rl_suiji3, R.id.rl_suiji4,
				R.id.rl_suiji5 }[shops - 1];
		waitUntil(() -> main.findViewById(last).getVisibility() == View.VISIBLE);
		return main;
	}

	/** Leaves only the given shops on the backend (the radar then answers with just those). */
	private void keepShops(String... sids) throws Exception {
		Field field = BackendServer.class.getDeclaredField("store");
		field.setAccessible(true);
		Object store = field.get(server);
		field = store.getClass().getDeclaredField("shops");
		field.setAccessible(true);
		((Map<?, ?>) field.get(store)).keySet().retainAll(Arrays.asList(sids));
	}
}
