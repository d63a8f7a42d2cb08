/*
 * Launches the app as a device would and captures its first screen. The launcher class comes from
 * the package manager's launch intent, is loaded by name and goes through Robolectric's setup. The
 * main looper then runs until the deal list fills or 30 s pass. Finally the decor view is drawn
 * into a bitmap and saved as a PNG.
 */
package com.lorrarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app (not a test of it): the launcher activity that the manifest names, under
 * Robolectric, against the server at the base-URL setting; saves what it shows to
 * target/screens/main.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is looked up by name, so whichever activity the manifest marks as launcher is
		// the one started.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
		long end = System.currentTimeMillis() + 30000;
		while ((list.getAdapter() == null || list.getAdapter().isEmpty())
				&& System.currentTimeMillis() < end) {
			// idleFor advances the looper clock by 100 ms so posted and delayed work runs, while
			// the sleep gives background requests real time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// After the list fills, two real seconds and one more looper second let late work finish
		// before drawing.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens/main.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("App started: " + activity.getClass().getName() + " shows "
				+ list.getAdapter().getCount() + " deals; screen saved to " + file.getAbsolutePath());
	}
}
