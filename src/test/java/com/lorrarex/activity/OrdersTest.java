/*
 * Drives the order-list activity under Robolectric against the test backend held in server,
 * checking what each of the three pager tabs lists, how rows bind the pay button and voice
 * playback, and how pull-to-refresh pages forward and back. Each test logs in first so the
 * activity's requests carry a ticket, and tenOrders adds orders over HTTP before the activity
 * starts. The helpers pull, loaded, row and rows find a tab's list through the fragment tag the
 * pager's adapter assigns, wait for its adapter to settle at an expected count, and render rows as
 * "shop status" strings so whole lists compare in one assertion.
 */
package com.lorrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarex.AppTest;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.LorraRexData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

public class OrdersTest extends AppTest {

	@Test
	public void listsMyOrdersByStatusTab() throws Exception {
		login("13800000001", "123456");
		// setup() takes the activity through create, start, resume and visible, so its first loads
		// begin at once; loaded then waits for them to finish.
		Manager_DingDanactivity orders = Robolectric.buildActivity(Manager_DingDanactivity.class).setup().get();
		// The logged-in user starts with three orders, so the first tab settles at three rows in
		// this order.
		ListView all = loaded(orders, 0, 3);
		assertEquals(Arrays.asList("粤味轩(南京东路店) 未付款", "蜀香阁(静安寺店) 未签到", "蜀香阁(人民广场店) 已签到"), rows(all));
		View row = row(all, 0);
		assertEquals("人数:15", text(row, R.id.tv_renshu));
		assertEquals("68", text(row, R.id.tv_money));
		assertEquals("下单时间   2026-12-08 18:40:00", text(row, R.id.tv_xiadanshijian));
		// Only the first row, whose status differs from the other two, shows the pay button; the
		// next two assertions check that the other rows hide it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pay).getVisibility());
		assertEquals(View.GONE, row(all, 1).findViewById(R.id.pay).getVisibility());
		assertEquals(View.GONE, row(all, 2).findViewById(R.id.pay).getVisibility());
		// A text order shown in a row that held a voice order shows its text.
		View recycled = all.getAdapter().getView(1, row(all, 0), all);
		// Passing row 0 as convertView tests reuse: the adapter must reset the content view's
		// visibility rather than keep the state the earlier binding left.
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.dingdan_tv_content).getVisibility());

		// Each status button moves the pager to its tab, and that tab lists only the rows of one
		// status: one row each here.
		orders.findViewById(R.id.btn_fukuan).performClick();
		assertEquals(Arrays.asList("粤味轩(南京东路店) 未付款"), rows(loaded(orders, 1, 1)));
		orders.findViewById(R.id.btn_daodian).performClick();
		assertEquals(Arrays.asList("蜀香阁(人民广场店) 已签到"), rows(loaded(orders, 2, 1)));

		// opened offline, the tabs still turn the pages once the network is back
		ConnectivityManager cm = (ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline start.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the new activity's start shows the network toast instead of
		// loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		Manager_DingDanactivity offline = Robolectric.buildActivity(Manager_DingDanactivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("网络异常"));
		shadowOf(cm).setActiveNetworkInfo(online);
		offline.findViewById(R.id.btn_daodian).performClick();
		// Item 2 proves the third button still turns the pager, even though this activity never
		// loaded its lists.
		assertEquals(2, ((ViewPager) offline.findViewById(R.id.pager_dingdan)).getCurrentItem());
	}

	@Test
	public void aTapStopsTheVoiceThatPlaysAndTheNextPlaysItAgain() throws Exception {
		login("13800000001", "123456");
		// The voice URL is served by the test backend; registering MediaInfo with a 15000 ms
		// duration and no preparation delay lets the shadow player prepare it instead of failing
		// on an unknown source.
		String voice = server.baseUrl() + "media/voice1.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(15000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer created from here on has its shadow recorded, so playing can count
		// started players across both tabs.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Manager_DingDanactivity orders = start(Manager_DingDanactivity.class);
		// binding the row plays its voice, on this tab and on the unpaid tab the pager keeps ready
		View tap = loaded(orders, 0, 3).getChildAt(0).findViewById(R.id.activity_main_tv_voice);
		assertEquals(2, playing(players));
		// Tapping the voice that is playing stops it, leaving only the other tab's player started.
		tap.performClick();
		assertEquals(1, playing(players));
		tap.performClick();
		// The voice is prepared off the UI thread and plays once it is ready.
		assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(players.size() - 1).getState());
		// Once idle lets the preparation finish, the tapped voice plays again alongside the other
		// tab's, back to two.
		idle();
		assertEquals(2, playing(players));
	}

	/**
	 * Counts the recorded players now in STARTED; a player that is stopped or still preparing adds
	 * nothing.
	 */
	private static int playing(List<ShadowMediaPlayer> players) {
		int n = 0;
		for (ShadowMediaPlayer player : players) {
			n += player.getState() == ShadowMediaPlayer.State.STARTED ? 1 : 0;
		}
		return n;
	}

	@Test
	public void payingAnUnpaidOrderAnswersUnpaid() throws Exception {
		login("13800000001", "123456");
		Manager_DingDanactivity orders = Robolectric.buildActivity(Manager_DingDanactivity.class).setup().get();
		ListView all = loaded(orders, 0, 3);
		// The test expects the failure toast when the first row, the only one showing the pay
		// button, is paid.
		row(all, 0).findViewById(R.id.pay).performClick();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsPageOnByStatusAndKeepTheirRowsAtTheEnd() throws Exception {
		// Ten new orders on top of the user's three make thirteen, so a first page of ten leaves
		// three for a pull-up.
		tenOrders(login("13800000001", "123456"));
		Manager_DingDanactivity orders = Robolectric.buildActivity(Manager_DingDanactivity.class).setup().get();
		final PullToRefreshListView all = pull(orders, 0);
		loaded(orders, 0, 10);
		// Pulling from the end appends the next page: 10 + 3 = 13 rows, with the three original
		// orders last after the ten new ones.
		all.refreshFromEnd();
		waitUntil(() -> all.getRefreshableView().getAdapter().getCount() == 13);
		assertEquals(Arrays.asList("蜀香阁(人民广场店) 未付款", "粤味轩(南京东路店) 未付款", "蜀香阁(静安寺店) 未签到",
				"蜀香阁(人民广场店) 已签到"), rows(all.getRefreshableView()).subList(9, 13));
		// Pulling from the start reloads page one: the header shows while loading, and the 13 rows
		// shrink back to 10.
		all.refreshFromStart();
		assertTrue(all.isHeaderShown());
		waitUntil(() -> all.getRefreshableView().getAdapter().getCount() == 10);

		orders.findViewById(R.id.btn_fukuan).performClick();
		final PullToRefreshListView unpaid = pull(orders, 1);
		// The unpaid tab has eleven rows in all, the ten new orders and one original, so its first
		// page is full at ten.
		assertEquals(10, loaded(orders, 1, 10).getCount());
		unpaid.refreshFromEnd();
		// The second page holds the one original unpaid order, which lands at index 10.
		waitUntil(() -> unpaid.getRefreshableView().getAdapter().getCount() == 11);
		List<String> rows = rows(unpaid.getRefreshableView());
		assertEquals("蜀香阁(人民广场店) 未付款", rows.get(0));
		assertEquals("粤味轩(南京东路店) 未付款", rows.get(10));
		// A further pull-up finds nothing more: the footer closes and the count stays at 11.
		unpaid.refreshFromEnd();
		waitUntil(() -> !unpaid.isFooterShown());
		assertEquals(11, unpaid.getRefreshableView().getAdapter().getCount());

		orders.findViewById(R.id.btn_daodian).performClick();
		final PullToRefreshListView done = pull(orders, 2);
		loaded(orders, 2, 1);
		// The checked-in tab has a single row; a pull-up past its end must keep the adapter and
		// that row.
		done.refreshFromEnd();
		waitUntil(() -> !done.isFooterShown());
		assertFalse(done.getRefreshableView().getAdapter() == null);
		assertEquals(Arrays.asList("蜀香阁(人民广场店) 已签到"), rows(done.getRefreshableView()));
	}

	@Test
	public void aRefusedPullEndsAndAFailedPullUpKeepsTheRowsAndItsPage() throws Exception {
		String ticket = login("13800000001", "123456");
		tenOrders(ticket);
		Manager_DingDanactivity orders = Robolectric.buildActivity(Manager_DingDanactivity.class).setup().get();
		final PullToRefreshListView all = pull(orders, 0), unpaid = pull(orders, 1);
		loaded(orders, 0, 10);
		loaded(orders, 1, 10);
		LorraRexData data = new LorraRexData(RuntimeEnvironment.getApplication());
		// An invalid ticket makes the backend refuse the next requests; both pull-ups must still
		// end, and the first tab keeps its ten rows.
		data.putTicket("expired");
		all.refreshFromEnd();
		unpaid.refreshFromEnd();
		waitUntil(() -> !all.isFooterShown() && !unpaid.isFooterShown());
		assertEquals(10, all.getRefreshableView().getAdapter().getCount());

		// The real ticket is restored so the third tab's first load succeeds before the ticket is
		// spoiled again for a pull-down.
		data.putTicket(ticket);
		orders.findViewById(R.id.btn_daodian).performClick();
		final PullToRefreshListView done = pull(orders, 2);
		loaded(orders, 2, 1);
		data.putTicket("expired");
		done.refreshFromStart();
		waitUntil(() -> !done.isHeaderShown());

		// The port is kept so the server can restart at the same address.
		int port = server.port();
		server.stop();
		// With the server down, both pull-ups fail to connect; the connection toast shows, and the
		// checked-in tab keeps its row.
		unpaid.refreshFromEnd();
		done.refreshFromEnd();
		waitUntil(() -> !unpaid.isFooterShown() && !done.isFooterShown());
		assertEquals("与服务器连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("蜀香阁(人民广场店) 已签到"), rows(done.getRefreshableView()));
		server = BackendServer.start(port);
		tenOrders(login("13800000001", "123456"));
		// The failed pull-up kept its page, so this retry fetches page two again: 10 + 1 = 11
		// rows, with the original unpaid order at index 10.
		unpaid.refreshFromEnd();
		waitUntil(() -> !unpaid.isFooterShown());
		List<String> rows = rows(unpaid.getRefreshableView());
		assertEquals(11, rows.size());
		assertEquals("粤味轩(南京东路店) 未付款", rows.get(10));
	}

	/** Ten new orders for ticket's user, five of deal 1 and then five of deal 3. */
	private static void tenOrders(String ticket) {
		// The first five use activity 1 and the rest activity 3, each with one seat, shop 1 and no
		// fee per person, posted as a form body.
		for (int i = 0; i < 10; i++) {
			HttpURLConnHelper.doPostSubmit("order/createorder", "ticket=" + ticket + "&activity.activityid="
					+ (i < 5 ? "1" : "3") + "&seatnumber=1&shop.sid=1&feeperperson=0");
		}
	}

	private static PullToRefreshListView pull(Manager_DingDanactivity orders, int tab) {
		// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form, so
		// each tab's fragment is found by its pager position.
		return (PullToRefreshListView) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_dingdan + ":" + tab).getView()
				.findViewById(R.id.lv_manager_dingdan_content);
	}

	/** The list of a tab, once its first load has shown count rows. */
	private static ListView loaded(Manager_DingDanactivity orders, final int tab, final int count) throws Exception {
		// Each clause guards the next: the fragment may not exist yet and the adapter may still be
		// null, so the count is read last.
		waitUntil(() -> orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_dingdan + ":" + tab) != null
				&& pull(orders, tab).getRefreshableView().getAdapter() != null
				&& pull(orders, tab).getRefreshableView().getAdapter().getCount() == count);
		return pull(orders, tab).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// No convertView is passed, so each call binds a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	/** Each row as "shop name status". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.add(text(row, R.id.dingdan_tv_shopname) + " " + text(row, R.id.dingdan_zhuangtai));
		}
		return rows;
	}
}
