// Stand-in for the Baidu location SDK's client: start() reports a fixed position, read from the system
// properties location.latitude / location.longitude (default: Shanghai), once, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
				Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** Nothing keeps running here after the one report, so there is nothing to end. */
	public void stop() {
	}
}
