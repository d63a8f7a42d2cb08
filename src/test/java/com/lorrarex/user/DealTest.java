/*
 * Robolectric tests that follow a deal from the Find tab of MainActivity into the deal page, the
 * shop page and the branch list, and check their text, the started intents, audio and video
 * playback, calls, sharing and collecting against data from the server that AppTest provides. The
 * helpers chain together: row builds MainActivity and reads a row from its list adapter, deal taps
 * that row and builds the deal page from the started intent, and shop taps the deal page's address
 * to build the shop page. Row positions follow the server fixture's list order, so a test that
 * needs a different kind of deal picks another position.
 */
package com.lorrarex.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.AppTest;
import com.lorrarex.bean.ActivityList;
import com.lorrarex.bean.CountActivity;
import com.lorrarex.util.GsonUtil;
import com.lorrarex.util.HttpURLConnHelper;
import com.video.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DealTest extends AppTest {
	/**
	 * Built lazily by row and then reused by every row, deal and shop call in the same test; JUnit
	 * creates a new test instance for each method, so tests never share it.
	 */
	private MainActivity main;
	/**
	 * Looked up once with the inherited findList; the first test also replaces an adapter item
	 * through it.
	 */
	private ListView list;

	/** A row of the Find tab, started once per test; rows 0-2 are the deals of 蜀香阁(人民广场店). */
	private View row(int position) throws Exception {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			list = findList(main);
		}
		// Reads the row from the adapter instead of from laid-out children, so positions off
		// screen, such as 7, 9 and 10, can be reached without scrolling.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the view and starts the screen it asks for. */
	private static <T extends Activity> T open(View view, Class<T> screen) {
		// The click records the started intent on the view's activity shadow instead of launching
		// anything.
		view.performClick();
		// getNextStartedActivity consumes the intent, so each tap must be followed by exactly one
		// read; if the tap started nothing, the next line throws on null.
		Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup takes the new screen through create, start and resume, so its views are filled in
		// before the caller asserts on them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private ActivityInfoActivity deal(int row) throws Exception {
		// The row's body container is the tap target that opens the deal page.
		return open(row(row).findViewById(R.id.activity_main_ll), ActivityInfoActivity.class);
	}

	private StroeInfoActivity shop(int row) throws Exception {
		// Each call opens a new deal page, then taps its address to reach that deal's shop.
		return open(deal(row).findViewById(R.id.activity_info_tv_address), StroeInfoActivity.class);
	}

	private static boolean shown(Activity screen, int id) {
		// INVISIBLE and GONE both count as not shown.
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Clears the shadow ConnectivityManager's active network, so any later connectivity check in
	 * the test sees no network.
	 */
	private static void offline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void dealPageShowsTheTappedDeal() throws Exception {
		ActivityInfoActivity deal = deal(0);
		assertEquals("蜀香阁(人民广场店)", text(deal, R.id.activity_info_tv_shop_name));
		assertEquals("双人川味套餐限时抢购，含水煮鱼、回锅肉和两份米饭", text(deal, R.id.activity_info_tv_content));
		assertEquals("58", text(deal, R.id.activity_info_tv_price));
		assertEquals("可用券", text(deal, R.id.activity_info_tv_keyongquan));
		assertEquals("剩15人", text(deal, R.id.activity_info_tv_number));
		assertEquals("抢", text(deal, R.id.activity_info_tv_tag));
		assertEquals("折", text(deal, R.id.activity_info_tv_tag1));
		assertEquals("3", text(deal, R.id.activity_info_tv_zongye));
		assertEquals("上海市黄浦区西藏中路168号", text(deal, R.id.activity_info_tv_address));
		assertEquals("10:00-14:00", text(deal, R.id.activity_info_tv_am));
		assertEquals("17:00-21:30", text(deal, R.id.activity_info_tv_pm));
		assertEquals("周末节假日通用", text(deal, R.id.activity_info_tv_jiejiashijian));
		// Row 0 is a paid deal with images and no voice clip, so the image frame is shown and the
		// voice bar is hidden.
		assertTrue(shown(deal, R.id.activity_info_fl_img));
		assertFalse(shown(deal, R.id.activity_info_voice_rl));

		// Row 1 is a free deal: price and tag read as free, the second tag, count and coupon
		// labels are hidden, and the voice bar shows the clip length.
		ActivityInfoActivity free = deal(1);
		assertEquals("免费", text(free, R.id.activity_info_tv_price));
		assertEquals("免", text(free, R.id.activity_info_tv_tag));
		assertFalse(shown(free, R.id.activity_info_tv_tag1));
		assertFalse(shown(free, R.id.activity_info_tv_number));
		assertFalse(shown(free, R.id.activity_info_tv_keyongquan));
		assertEquals("15\"", text(free, R.id.activity_info_video_tv));
		assertTrue(shown(free, R.id.activity_info_voice_rl));
		assertFalse(shown(free, R.id.activity_info_fl_img));
		// On the deal page the title's right view acts as back and finishes the screen.
		free.findViewById(R.id.activity_title_right).performClick();
		assertTrue(free.isFinishing());

		// A deal sent with "acttypes":null opens too.
		((CountActivity) list.getAdapter().getItem(2)).setActivityList(GsonUtil.getInstance().json2Bean(
				"{\"content\":\"拼桌\",\"activityposttype\":\"4\",\"acttypes\":null}", ActivityList.class));
		// The click must pass along the replaced item, which proves that a null acttypes field
		// does not stop the page from opening.
		row(2).findViewById(R.id.activity_main_ll).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The extra arrives as a Map keyed by the JSON field names.
		assertEquals("拼桌", ((Map<?, ?>) opened.getSerializableExtra("countActivity")).get("content"));
	}

	@Test
	public void audioPlaysFromTheRowAndTogglesOnTheDealPage() throws Exception {
		String voice = server.baseUrl() + "media/voice1.wav";
		// Registers the clip with a 15000 ms duration and no preparation delay; 15000 ms is shown
		// as 15" on the row.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(15000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer created, so the last element is always the
		// newest player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		View row = row(1);
		assertEquals("15\"", ((TextView) row.findViewById(R.id.activity_main_tv_voice)).getText().toString());
		row.findViewById(R.id.activity_main_tv_voice).performClick();
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(voice), player.getDataSource());
		// The voice is prepared off the UI thread and plays once it is ready.
		assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
		// Running the main looper delivers the prepared callback, which starts playback.
		idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// Opening the deal stops the row's clip; its voice bar starts and stops another.
		row.findViewById(R.id.activity_main_ll).performClick();
		// The controller is kept so the page's pause, stop and destroy can be driven later in the
		// test.
		ActivityController<ActivityInfoActivity> page = Robolectric.buildActivity(ActivityInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ActivityInfoActivity deal = page.get();
		// The player created by the row has been released by the time the deal page is set up.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// Each tap on the voice bar toggles: the first creates and starts a new player, the second
		// releases it.
		deal.findViewById(R.id.activity_info_video_tv).performClick();
		player = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		deal.findViewById(R.id.activity_info_video_tv).performClick();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// Left while the voice plays, the page frees its player.
		deal.findViewById(R.id.activity_info_video_tv).performClick();
		player = players.get(players.size() - 1);
		// Destroying the page while the third player is playing must release that player.
		page.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());

		// Connectivity is a system service, so going offline here also affects the destroyed
		// page's later tap, which reports the missing network with a toast.
		offline(deal);
		deal.findViewById(R.id.activity_info_video_tv).performClick();
		assertEquals("请检查网络链接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoOpensThePlayerFromTheRowAndTheDealPage() throws Exception {
		String video = server.baseUrl() + "media/video1.mp4";
		// Row 0 has no video, so its play icon starts nothing.
		row(0).findViewById(R.id.activity_main_iv_bofang).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		VideoViewActivity player = open(row(7).findViewById(R.id.activity_main_iv_bofang), VideoViewActivity.class);
		// The player screen's content root holds the VideoView as its first child.
		ShadowVideoView screen = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(video, screen.getVideoURIString());
		// START means playback was requested on the VideoView as soon as the screen was set up.
		assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());

		// Row 10's deal has a video section; its play icon passes the URL in the "path" extra, and
		// only the intent is checked.
		ActivityInfoActivity deal = deal(10);
		assertTrue(shown(deal, R.id.activity_info_ll_video));
		deal.findViewById(R.id.activity_main_iv_bofang).performClick();
		Intent intent = shadowOf(deal).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(video, intent.getStringExtra("path"));
	}

	@Test
	public void phoneIconsCallTheShop() throws Exception {
		ActivityInfoActivity deal = deal(0);
		// The phone icon starts ACTION_CALL directly with a tel: URI of the shop's number.
		deal.findViewById(R.id.activity_info_iv_phone).performClick();
		Intent call = shadowOf(deal).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63500001", call.getDataString());

		// The shop page reached from row 3 calls its own number, which differs from the deal
		// page's.
		StroeInfoActivity shop = shop(3);
		shop.findViewById(R.id.activity_stroe_dianhua).performClick();
		call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63510001", call.getDataString());
	}

	@Test
	public void shareIconOpensTheSharePanel() throws Exception {
		ActivityInfoActivity deal = deal(0);
		deal.findViewById(R.id.title_right_iv_fenxiang).performClick();
		// The share icon opens an AlertDialog whose title and item list are read through its
		// shadow.
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("分享到", panel.getTitle().toString());
		List<CharSequence> platforms = asList(panel.getItems());
		assertTrue(platforms.containsAll(asList("新浪微博", "QQ", "微信", "微信朋友圈", "邮件")));
		// Picking this platform only shows a toast saying it is not supported.
		panel.clickOnItem(platforms.indexOf("微信"));
		assertEquals("暂不支持分享到微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressOpensTheShopPage() throws Exception {
		// The shop page repeats the deal page's name, address, holiday rule and both opening
		// hours.
		StroeInfoActivity shop = shop(0);
		assertEquals("蜀香阁(人民广场店)", text(shop, R.id.type_textView_title_name));
		assertEquals("上海市黄浦区西藏中路168号", text(shop, R.id.tv_dizhi));
		assertEquals("周末节假日通用", text(shop, R.id.activity_stroe_tv_jiejiari));
		assertEquals("10:00-14:00", text(shop, R.id.activity_stroe_tv_am));
		assertEquals("17:00-21:30", text(shop, R.id.activity_stroe_tv_pm));
		assertEquals("3", text(shop, R.id.activity_info_tv_zongye));

		// Row 9 belongs to another branch, which has a different holiday rule, morning hours and
		// count.
		shop = shop(9);
		assertEquals("蜀香阁(静安寺店)", text(shop, R.id.type_textView_title_name));
		assertEquals("仅限工作日", text(shop, R.id.activity_stroe_tv_jiejiari));
		assertEquals("10:30-14:00", text(shop, R.id.activity_stroe_tv_am));
		assertEquals("2", text(shop, R.id.activity_info_tv_zongye));
	}

	@Test
	public void heartOnTheShopPageCollectsAndUncollects() throws Exception {
		// The ticket returned by login is sent to the collection query below.
		String ticket = login("13800000001", "123456");
		StroeInfoActivity shop = shop(0);
		View heart = shop.findViewById(R.id.title_right_iv_shoucang);
		// The share icon is hidden: the heart stays at the right, clear of the back arrow.
		idle();
		assertTrue(heart.getLeft() > shop.findViewById(R.id.activity_title_right).getRight());
		// The collect request runs asynchronously, so the test polls the heart's background
		// drawable until it switches before asking the server.
		heart.performClick();
		waitUntil(() -> shadowOf(heart.getBackground()).getCreatedFromResId()
				== R.drawable.nsdk_drawable_rg_ic_search_space_horizontal);
		assertTrue(HttpURLConnHelper.loadStringFromURL("shopinfo/querymycol?ticket=" + ticket)
				.contains("蜀香阁(人民广场店)"));
		// A second tap removes the collection, and the server list no longer contains any branch
		// of this shop.
		heart.performClick();
		waitUntil(() -> shadowOf(heart.getBackground()).getCreatedFromResId()
				== R.drawable.nsdk_drawable_rg_ic_search_space);
		assertFalse(HttpURLConnHelper.loadStringFromURL("shopinfo/querymycol?ticket=" + ticket)
				.contains("蜀香阁"));
	}

	@Test
	public void branchesOpenTheBranchListOrSayThereAreNone() throws Exception {
		StroeInfoActivity shop = shop(0);
		shop.findViewById(R.id.activity_stroe_rl).performClick();
		// The branch lookup is asynchronous; peek waits without consuming the intent, so the next
		// line still reads it.
		waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(StroeListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("sid"));
		StroeListActivity branches = Robolectric.buildActivity(StroeListActivity.class, intent).setup().get();
		ListView rows = (ListView) branches.findViewById(R.id.activity_stroe_lv);
		// The branch rows load after the screen starts, so the test polls until two are present.
		waitUntil(() -> rows.getCount() == 2);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("蜀香阁(静安寺店)", ((TextView) first.findViewById(R.id.stroe_tv_name)).getText().toString());
		assertEquals("上海市静安区南京西路1888号",
				((TextView) first.findViewById(R.id.stroe_tv_address)).getText().toString());
		assertEquals("蜀香阁(徐家汇店)", ((TextView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.stroe_tv_name)).getText().toString());

		// Row 5's shop has no other branches, so the tap only shows a toast and starts no screen.
		StroeInfoActivity single = shop(5);
		single.findViewById(R.id.activity_stroe_rl).performClick();
		waitUntil(() -> "暂无其余分店".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(single).getNextStartedActivity());
	}
}
