/*
 * Drives several standalone screens against the freshly seeded backend from AppTest: the share
 * panel, three label pickers, a nearby-activity smoke screen and an image-loader screen. Each test
 * builds its activity through Robolectric, clicks views directly, and checks dialogs, toasts and
 * logs through Robolectric shadows.
 */
package com.lorrarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.activity.ShareActivity;
import com.lorrarex.tabactivity.ActivityTabActivity1;
import com.lorrarex.tabactivity.ActivityTabActivity2;
import com.lorrarex.tabactivity.ActivityTabActivity3;
import com.lorrarex.test.ActivityTest;
import com.lorrarex.test.ImagerLoaderTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class OrphanScreensTest extends AppTest {

	@Test
	public void shareButtonOpensThePanelAndCopyLinkAnswers() {
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		a.findViewById(R.id.btn_share).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(panel).getTitle().toString());
		List<CharSequence> items = Arrays.asList(shadowOf(panel).getItems());
		// containsAll checks presence only, so extra or reordered panel items still pass. The
		// copy-link item is then clicked by its own index.
		assertTrue(items.toString(), items.containsAll(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间",
				"新浪微博", "腾讯微博", "邮件", "复制链接")));
		shadowOf(panel).clickOnItem(items.indexOf("复制链接"));
		assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_cancle).performClick();
		assertTrue(a.isFinishing());
	}

	/** Taps a label section's header until it shows the arrived catalogue (it starts open and empty). */
	private static GridView open(Activity a, int header, int grid) throws Exception {
		GridView g = (GridView) a.findViewById(grid);
		// Each poll taps the header once, so the grid flips between shown and hidden. The wait
		// ends on a poll whose tap left the grid shown after the catalogue arrived.
		waitUntil(() -> {
			a.findViewById(header).performClick();
			return g.isShown() && g.getAdapter() != null && g.getAdapter().getCount() > 0;
		});
		return g;
	}

	private static String[] labels(GridView g) {
		String[] names = new String[g.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			// Cells are built from the adapter with no recycled view, so the names come from the
			// data rather than from what is laid out.
			View cell = g.getAdapter().getView(i, null, g);
			names[i] = ((TextView) cell.findViewById(R.id.item_tv_lable)).getText().toString();
		}
		return names;
	}

	@Test
	public void labelPickersShowTheCatalogueAndLimitOneSectionToTwo() throws Exception {
		// Each case holds the activity class, the header id and grid id of its limited section,
		// and that section's expected labels.
		Object[][] cases = {
				{ ActivityTabActivity1.class, R.id.Tabmactivity_taste, R.id.gridview_taste,
						new String[] { "微辣", "重辣", "清淡", "甜口" } },
				{ ActivityTabActivity2.class, R.id.Tabmactivity_circle, R.id.gridview_circle,
						new String[] { "IT", "金融", "教育", "设计" } },
				{ ActivityTabActivity3.class, R.id.Tabmactivity_Life_theme, R.id.gridview_Life_theme,
						new String[] { "旅游", "摄影", "健身", "美食探店" } } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
			GridView cuisine = open(a, R.id.Tabmactivity_cuisine, R.id.gridview_cuisine);
			assertArrayEquals(new String[] { "川菜", "粤菜", "本帮菜", "日料" }, labels(cuisine));
			// Tapping the cuisine header again must hide the grid entirely (GONE).
			a.findViewById(R.id.Tabmactivity_cuisine).performClick();
			assertEquals(View.GONE, cuisine.getVisibility());

			GridView limited = open(a, (Integer) c[1], (Integer) c[2]);
			assertArrayEquals((String[]) c[3], labels(limited));
			// Toasts are cleared so the one checked below comes from these taps.
			ShadowToast.reset();
			limited.performItemClick(limited.getAdapter().getView(0, null, limited), 0, 0);
			assertTrue(limited.isEnabled());
			// In these sections the second distinct pick already brings the limit toast and
			// disables the grid. The class name labels a failing case.
			limited.performItemClick(limited.getAdapter().getView(2, null, limited), 2, 2);
			assertEquals(c[0].toString(), "最多只能选择两个", ShadowToast.getTextOfLatestToast());
			assertFalse(limited.isEnabled());
		}
	}

	@Test
	public void nearbySmokeTestPostsItsPathAndParsesTheReply() throws Exception {
		ActivityTest a = Robolectric.buildActivity(ActivityTest.class).setup().get();
		// The progress dialog is checked right after setup, before the request ends.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("获取信息中....", shadowOf(dialog).getMessage().toString());
		waitUntil(() -> !dialog.isShowing());
		// The first TAG log is the posted path behind a TAG0 prefix. The first test log holds the
		// raw reply, which must report status 200.
		assertEquals("TAG0nearby/activity", ShadowLog.getLogsForTag("TAG").get(0).msg);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("test");
		assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("result:{\"status\":\"200\""));
		// the second line is the parsed bean, logged only if the reply parsed
		assertTrue(logs.get(1).msg.startsWith("com.lorrarex.bean.GetNearbyActivityBean"));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void imageLoaderTestShowsItsEmptyLayout() {
		ImagerLoaderTest a = Robolectric.buildActivity(ImagerLoaderTest.class).setup().get();
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
		assertFalse(a.isFinishing());
	}
}
