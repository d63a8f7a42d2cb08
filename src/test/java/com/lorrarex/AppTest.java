package com.lorrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.LorraRexData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/**
 * Base of the tests that run the app: each test gets the replacement backend freshly seeded,
 * on this machine, at the app's base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static int port;
	protected BackendServer server;

	@Before
	public void startBackend() {
		if (port == 0) {
			server = BackendServer.start(0);
			port = server.port();
			System.setProperty("lorrarex.base", server.baseUrl());
		} else {
			server = BackendServer.start(port);
		}
	}

	@After
	public void stopBackend() throws Exception {
		// The app's requests still running end on this test's looper, not in the next test.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 5000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Runs the main looper, a tenth of a second at a time, until cond holds (10 s at most). */
	protected static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a tenth of a second. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits until text is the latest toast, then forgets the toasts shown so far. */
	protected static void waitToast(String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Logs tel in on the backend and keeps the session as the login screen does. */
	protected static String login(String tel, String password) {
		String reply = HttpURLConnHelper.doPostSubmit("user/login", "u=" + tel + "&p=" + password);
		String ticket = JsonHelper.jsonStringToMap(reply, new String[] { "data" }, null).get("data")
				.toString();
		LorraRexData data = new LorraRexData(RuntimeEnvironment.getApplication());
		data.putLoginState(true);
		data.putTicket(ticket);
		return ticket;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Clicks view id on a and returns the screen it opens. */
	protected static Intent open(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the screen that from opened last, checking that it is a type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the deals on main's Find tab, just started: its first load, then the automatic
	 * pull-down (half a second later on the looper's clock), each of which sets a new adapter.
	 */
	protected static ListView findList(Activity main) throws Exception {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.ptr_lv)).getRefreshableView();
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter() == null) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
		ListAdapter first = list.getAdapter();
		waitUntil(() -> list.getAdapter() != first);
		return list;
	}
}
