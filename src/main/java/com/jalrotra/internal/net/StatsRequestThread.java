/*
 * A single daemon thread that runs queued jobs one at a time, in the order they were added. Each
 * job POSTs one JSON body to StatsRequestController.SERVER_URL, retries while the reply is null,
 * then reports to its observer. init() must be called exactly once, because it starts the thread.
 */
package com.jalrotra.internal.net;

import android.os.Handler;
import android.os.Looper;

import com.jalrotra.internal.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Worker that POSTs queued JSON requests to StatsRequestController.SERVER_URL, one at a time.
 */
public class StatsRequestThread extends Thread {
	private static final String TAG = "StatsRequestThread";
	private final LinkedBlockingQueue<Runnable> _requests = new LinkedBlockingQueue<>();

	public void init() {
		// The thread must be marked as a daemon before start(), and it then does not keep the JVM
		// alive. A second call to init() would throw, because a Thread can only be started once.
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		try {
			while (true) {
				// take() blocks while the queue is empty, so an idle worker uses no CPU. A slow
				// POST delays every job queued behind it.
				_requests.take().run();
			}
		} catch (InterruptedException e) {
			LogUtil.w(TAG, "interrupted");
		}
	}

	/**
	 * Tries the POST up to tries times, then tells the observer, if any, whether it succeeded, with
	 * the reply: on the main thread when onMainThread, else on this thread.
	 */
	public void postAsyncRequest(final JSONObject jo, final SimpleHttpObserver observer, final int tries, final boolean onMainThread) {
		_requests.add(new Runnable() {
			@Override
			public void run() {
				byte[] reply = null;
				// With tries = 3, the loop stops at the first reply that is not null, so at most 3
				// POSTs are made. With tries = 0 nothing is sent and failure is reported.
				for (int i = 0; i < tries && reply == null; i++) {
					reply = post(jo.toString());
				}
				// Without an observer the outcome is simply dropped.
				if (observer == null) {
					return;
				}
				final byte[] data = reply;
				Runnable tell = new Runnable() {
					@Override
					public void run() {
						// An empty reply body still counts as success, because post returns an
						// empty array, not null.
						observer.onAsyncHttpComplete(data != null, data);
					}
				};
				if (onMainThread) {
					new Handler(Looper.getMainLooper()).post(tell);
				} else {
					tell.run();
				}
			}
		});
	}

	private static byte[] post(String json) {
		try {
			// The URL field is read on every attempt, so changing it affects requests that have
			// not yet been posted.
			HttpURLConnection connection = (HttpURLConnection) new URL(StatsRequestController.SERVER_URL).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.getOutputStream().write(json.getBytes("UTF-8"));
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, and the loop stops then.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			LogUtil.w(TAG, "post failed: " + e);
			return null;
		}
	}
}
