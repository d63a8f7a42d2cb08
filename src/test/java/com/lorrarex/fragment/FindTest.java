/*
 * Exercises the Find tab of MainActivity against the test backend's fixed shops: the paged deal
 * list, pull-down refresh and pull-up paging, the ExpandTabView filter bar with its area, cuisine
 * and condition tabs, likes, and the full-screen picture viewer. The main and list fields are set
 * by startMain, or by a test directly, and every helper reads them, so one of those has to come
 * first. The filter helpers treat a new adapter object on the ListView as the sign that an answer
 * arrived, so they expect the screen to set a fresh adapter per response. pull fakes a drag by
 * sending three raw touch events to the pull-to-refresh view.
 */
package com.lorrarex.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.example.sortlistview.CityMainActivity;
import com.example.zaodaoshiquyonghu.R;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.lorrarex.AppTest;
import com.lorrarex.user.ImgDialogActivity;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.user.MainActivity;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.view.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import backend.BackendServer;

/** Tall enough that the last row fits, so the list can be pulled up at its end. */
@Config(qualifiers = "w360dp-h1000dp")
public class FindTest extends AppTest {
	/**
	 * Distinct shops of page one in row order; that page has 11 rows, so several rows share a
	 * shop.
	 */
	private static final List<String> PAGE1 = asList("蜀香阁(人民广场店)", "粤味轩(南京东路店)", "弄堂本帮馆",
			"粤味轩(陆家嘴店)", "蜀香阁(静安寺店)");

	/**
	 * Written by startMain or a test and read by every helper below.
	 */
	private MainActivity main;
	private ListView list;

	private void startMain(Intent intent) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		list = findList(main);
	}

	private View row(int position) {
		// Asks the adapter for a new row with no recycled view, so rows off screen can be read
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	/** The shops of the rows, in order, each once. */
	private List<String> shops() {
		// LinkedHashSet keeps first-seen order and drops repeats: rows A, A, B give [A, B].
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) row(i).findViewById(R.id.activity_main_tv_stroe_name)).getText().toString());
		}
		return new ArrayList<String>(names);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Drags the list up from its end (more) or down from its top (refresh). */
	private void pull(boolean up) {
		// The list is scrolled to its end or top first, and idled so layout catches up, so that
		// the drag counts as a pull-up or a pull-down.
		list.setSelection(up ? list.getCount() - 1 : 0);
		idle();
		View ptr = main.findViewById(R.id.ptr_lv);
		// From y 600 to 100 is an upward drag of 500 pixels; from 100 to 600 a downward one.
		float from = up ? 600 : 100, to = up ? 100 : 600;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	private View footer() {
		// Child 2 of the pull-to-refresh layout is read as the footer's loading view; child 0 is
		// read as the header in the city test.
		return ((ViewGroup) main.findViewById(R.id.ptr_lv)).getChildAt(2);
	}

	/** Waits for the cuisines that the filter bar is built from, then shows the bar. */
	private ExpandTabView openBar() throws Exception {
		ExpandTabView bar = (ExpandTabView) main.findViewById(R.id.expandtab_view);
		// The bar's first child holds one button per tab; three buttons mean the cuisines have
		// arrived and the bar is built.
		waitUntil(() -> ((ViewGroup) bar.getChildAt(0)).getChildCount() == 3);
		// The right title button toggles the bar; the filter test clicks it again to hide it.
		main.findViewById(R.id.activity_main_rl_right).performClick();
		return bar;
	}

	/** Opens tab of the bar and returns its pane. */
	private ViewGroup tab(int tab) {
		ExpandTabView bar = (ExpandTabView) main.findViewById(R.id.expandtab_view);
		((ViewGroup) bar.getChildAt(0)).getChildAt(tab).performClick();
		idle();
		// The bar's second child holds the pane of the open tab as its first child.
		return (ViewGroup) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
	}

	private static void click(AbsListView items, int position) {
		idle();
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one: position 5 with row 3 first visible is child 2.
		items.getChildAt(position - items.getFirstVisiblePosition()).performClick();
	}

	/** Picks item of the cuisine (1) or condition (2) grid and waits for the new list. */
	private void choose(int tab, int item) throws Exception {
		// The adapter object before the pick; a different object afterwards means the filtered
		// answer has been shown.
		ListAdapter before = list.getAdapter();
		click((AbsListView) tab(tab).findViewById(R.id.gridView), item);
		waitUntil(() -> list.getAdapter() != before);
	}

	/** Picks area of city (0 is 附近) in the area pane. */
	private void area(int city, int area) {
		// The area pane holds two lists side by side: cities first, then the areas of the chosen
		// city.
		ViewGroup pane = tab(0);
		click((AbsListView) pane.getChildAt(0), city);
		click((AbsListView) pane.getChildAt(1), area);
	}

	private void chooseArea(int city, int area) throws Exception {
		ListAdapter before = list.getAdapter();
		area(city, area);
		waitUntil(() -> list.getAdapter() != before);
	}

	@Test
	public void pickedCityReopensTheFindTabOnIt() throws Exception {
		// Built with no intent, so the title starts on the default city.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		first.findViewById(R.id.activity_main_rl_left).performClick();
		Intent pick = shadowOf(first).getNextStartedActivity();
		assertEquals(CityMainActivity.class.getName(), pick.getComponent().getClassName());
		CityMainActivity city = Robolectric.buildActivity(CityMainActivity.class, pick).setup().get();
		// The first child of the city picker's content view is its city list.
		ListView cities = (ListView) ((ViewGroup) city.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("上海", cities.getAdapter().getItem(0));
		assertEquals("北京", cities.getAdapter().getItem(1));
		// Picking index 1 restarts MainActivity with the city in the "value" extra and finishes
		// the picker.
		shadowOf(cities).performItemClick(1);
		Intent back = shadowOf(city).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("北京", back.getStringExtra("value"));
		assertTrue(city.isFinishing());

		main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertEquals("北京", text(R.id.activity_main_tv_title_left));
		// The server has no deals in 北京: its message is shown and the list stays empty.
		waitUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Taken straight from the pull-to-refresh view, since the empty answer left its adapter
		// null.
		list = ((PullToRefreshListView) main.findViewById(R.id.ptr_lv)).getRefreshableView();
		assertNull(list.getAdapter());
		openBar();
		ListView places = (ListView) tab(0).getChildAt(0);
		// The area pane's city list has two entries, with the chosen city second.
		assertEquals(2, places.getAdapter().getCount());
		assertEquals("北京", places.getAdapter().getItem(1));
		// 附近 searches around here; a pull-down then searches 北京 again, which has none.
		tab(0);
		chooseArea(0, 0);
		assertEquals(asList("蜀香阁(人民广场店)"), shops());
		pull(false);
		View header = ((ViewGroup) main.findViewById(R.id.ptr_lv)).getChildAt(0);
		// The header going GONE marks the refresh as done; the rows must be unchanged because the
		// empty answer leaves the shown list in place.
		waitUntil(() -> header.getVisibility() == View.GONE);
		assertEquals(asList("蜀香阁(人民广场店)"), shops());
	}

	@Test
	public void findTabListsNearbyDealsPageByPage() throws Exception {
		startMain(null);
		assertEquals("发现", text(R.id.activity_main_tv_title_center));
		assertEquals("上海", text(R.id.activity_main_tv_title_left));
		// Page one has 11 rows; page two adds 8 (19) and page three adds the last deal (20).
		assertEquals(11, list.getCount());
		assertEquals(PAGE1, shops());
		// A row recycled from a deal with two tags shows only the one of its own.
		View recycled = list.getAdapter().getView(1, row(0), list);
		// Row 0 is passed as the recycled view, so any tag it had must be cleared for row 1.
		assertEquals("免", ((TextView) recycled.findViewById(R.id.activity_main_tv_tag)).getText().toString());
		assertEquals(View.GONE, recycled.findViewById(R.id.activity_main_tv_tag1).getVisibility());
		// The count of Volley dispatcher threads now, compared after all the pulls below.
		long dispatchers = dispatchers();

		// A pull-up that fails stops loading and asks for the same page next time.
		int port = server.port();
		server.stop();
		pull(true);
		// The footer going GONE marks the failed load as ended.
		waitUntil(() -> footer().getVisibility() == View.GONE);
		server = BackendServer.start(port);
		pull(true);
		// Page two, asked for again after the failure, adds its 8 rows: 11 + 8 = 19.
		waitUntil(() -> list.getCount() == 19);
		List<String> two = new ArrayList<String>(PAGE1);
		two.addAll(asList("汉江烤肉", "湘里人家", "樱井寿司", "蜀香阁(徐家汇店)", "罗马披萨工坊"));
		assertEquals(two, shops());
		pull(true);
		waitUntil(() -> list.getCount() == 20);
		// The 20th row's shop is the eleventh distinct one.
		assertEquals("陕北面馆", shops().get(10));
		// Past the last page nothing is added, and pulling up stops loading.
		pull(true);
		// The footer shows while the empty page is fetched, then hides, and the count stays 20.
		assertEquals(View.VISIBLE, footer().getVisibility());
		waitUntil(() -> footer().getVisibility() == View.GONE);
		assertEquals(20, list.getCount());
		pull(true);
		// Checked without waiting: this pull must not start another load.
		assertEquals(View.GONE, footer().getVisibility());

		pull(false);
		// A pull-down goes back to page one's 11 rows.
		waitUntil(() -> list.getCount() == 11);
		assertEquals(PAGE1, shops());
		// The pulls share the tab's request threads.
		assertEquals(dispatchers, dispatchers());
	}

	private static long dispatchers() {
		// Each Volley RequestQueue starts its own NetworkDispatcher threads, so a rise in this
		// count would show that a pull made a new queue.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void filterBarNarrowsDealsByCuisineThenCondition() throws Exception {
		startMain(null);
		ExpandTabView bar = openBar();
		assertTrue(bar.isShown());
		// Cuisine item 1 leaves the two 粤味轩 shops with 4 deals between them and titles tab 1 with
		// that cuisine.
		choose(1, 1);
		assertEquals(asList("粤味轩(南京东路店)", "粤味轩(陆家嘴店)"), shops());
		assertEquals(4, list.getCount());
		assertEquals("粤菜", bar.getTitle(1));
		// 免费活动 keeps the cuisine: one free deal in each of the two shops.
		choose(2, 0);
		assertEquals(asList("粤味轩(南京东路店)", "粤味轩(陆家嘴店)"), shops());
		assertEquals(2, list.getCount());
		assertEquals("早茶点心买一赠一，虾饺烧卖任选",
				((TextView) row(0).findViewById(R.id.activity_main_tv_activity_info)).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the pick is refused on the device: a toast, the tab keeps its
		// title, and the adapter stays the same object, so click is used here instead of choose.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListAdapter shown = list.getAdapter();
		click((AbsListView) tab(2).findViewById(R.id.gridView), 1);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals("免费活动", bar.getTitle(2));
		assertSame(shown, list.getAdapter());

		main.findViewById(R.id.activity_main_rl_right).performClick();
		assertFalse(bar.isShown());
	}

	@Test
	public void areaFilterSendsMetresNearbyAndDistrictsAsCounty() throws Exception {
		startMain(null);
		// Reads the same stored preferences the filter writes.
		LorraRexData data = new LorraRexData(main);
		ExpandTabView bar = openBar();
		// Area 0 of city 0 stores a 500-metre distance; only one shop lies within it.
		chooseArea(0, 0);
		assertEquals("500", data.getDistance());
		assertEquals(asList("蜀香阁(人民广场店)"), shops());
		// Pulling up asks for the next page within the same distance: there is none.
		int count = list.getCount();
		pull(true);
		waitUntil(() -> footer().getVisibility() == View.GONE);
		assertEquals(count, list.getCount());
		assertEquals(asList("蜀香阁(人民广场店)"), shops());
		// Area 2 of the same city widens it to 3000 metres and brings back page one's shops.
		chooseArea(0, 2);
		assertEquals("3000", data.getDistance());
		assertEquals(PAGE1, shops());
		// City 1, area 2 is a district: it is stored as the county and becomes tab 0's title.
		chooseArea(1, 2);
		assertEquals("静安区", data.getCounty());
		assertEquals(asList("蜀香阁(静安寺店)", "汉江烤肉"), shops());
		assertEquals("静安区", bar.getTitle(0));

		// The title already shown: nothing is sent, the list stays.
		ListAdapter shown = list.getAdapter();
		area(1, 2);
		// The sleep and idle give any request time to answer before the adapter identity is
		// checked.
		Thread.sleep(500);
		idle();
		assertSame(shown, list.getAdapter());

		// The tab's view built again has its own three filters.
		FragmentManager fm = main.getSupportFragmentManager();
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
		// position, so this finds page 0's fragment.
		Fragment find = fm.findFragmentByTag("android:switcher:" + R.id.mainactivity_viewpage + ":0");
		fm.beginTransaction().detach(find).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(find).commit();
		fm.executePendingTransactions();
		// Detaching and attaching rebuilds the fragment's view, so the old ListView is gone and
		// list must be looked up again.
		list = findList(main);
		openBar();
		choose(1, 1);
		assertEquals(asList("粤味轩(南京东路店)", "粤味轩(陆家嘴店)"), shops());
	}

	@Test
	public void likeFillsTheTappedRowsHeartAndAsksLoggedOutUsersToLogIn() throws Exception {
		// Likes need a logged-in user; the last part of the test clears that to check the login
		// prompt.
		login("13800000001", "123456");
		startMain(null);
		// The rows are built once and kept; the like clicks update these same views, which the
		// heart checks then read.
		View first = row(0), second = row(1);
		first.findViewById(R.id.activity_main_rl_dianzan).performClick();
		// xin13x marks a liked row and xin23x an unliked one, as the assertions use them; tapping
		// one row must not change the other.
		waitUntil(() -> heart(first) == R.drawable.xin13x);
		assertEquals(R.drawable.xin23x, heart(second));
		second.findViewById(R.id.activity_main_rl_dianzan).performClick();
		waitUntil(() -> heart(second) == R.drawable.xin13x);
		// A second like of the same deal takes it back.
		first.findViewById(R.id.activity_main_rl_dianzan).performClick();
		waitUntil(() -> heart(first) == R.drawable.xin23x);
		assertEquals(R.drawable.xin13x, heart(second));

		// Clearing the login flag alone makes rows show unliked and makes a tap ask for login.
		new LorraRexData(main).putLoginState(false);
		// Logged out, no row shows as liked.
		assertEquals(R.drawable.xin23x, heart(row(2)));
		row(2).findViewById(R.id.activity_main_rl_dianzan).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("登录", dialog.getTitle().toString());
		assertEquals("是否选择登录?", dialog.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// The dialog's positive button runs through a posted message, so the looper is idled
		// before the intent is read.
		idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static int heart(View row) {
		// Reads the resource id the heart's background drawable was created from.
		return shadowOf(row.findViewById(R.id.activity_main_iv_dianzan).getBackground()).getCreatedFromResId();
	}

	@Test
	public void picturesOpenFullScreen() throws Exception {
		startMain(null);
		// Picture URLs are the server's base URL plus media/ and a file name.
		String media = server.baseUrl() + "media/";
		row(0).findViewById(R.id.activity_main_rl_img).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(asList(media + "deal1.png", media + "deal2.png", media + "deal3.png"),
				intent.getStringArrayListExtra("listImg"));
		row(2).findViewById(R.id.activity_main_rl_img).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		// Row 2's deal carries four pictures, and the viewer shows one page for each.
		assertEquals(4, intent.getStringArrayListExtra("listImg").size());

		ImgDialogActivity viewer = Robolectric.buildActivity(ImgDialogActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.activity_info_viewpage);
		assertEquals(4, pager.getAdapter().getCount());
		// Tapping a page closes the viewer.
		pager.getChildAt(0).performClick();
		assertTrue(viewer.isFinishing());
	}
}
