/*
 * Singleton that hands statistics JSON to a background StatsRequestThread and chooses between two
 * server URLs through setDebugMode.
 */
package com.jalrotra.internal.net;

import org.json.JSONObject;

public class StatsRequestController {
	public static final String SERVER_URL_DEBUG = "http://stats.example/jalrotra/stat3.php";
	public static final String SERVER_URL_OFFICIAL = "http://stats.example/stat3.php";
	/**
	 * Mutable and static, so the choice made by setDebugMode is global; it starts as the official
	 * URL.
	 */
	public static String SERVER_URL = SERVER_URL_OFFICIAL;
	private static StatsRequestThread sRequestThread;

	public static StatsRequestController getInstance() {
		return StatsRequestControllerHolder.INSTANCE;
	}

	private static class StatsRequestControllerHolder {
		public final static StatsRequestController INSTANCE = new StatsRequestController();
	}

	public void init() {
		sRequestThread = new StatsRequestThread();
		sRequestThread.init();
	}

	/**
	 * init must run first; before that the thread is null, the failure is caught and printed, and
	 * the request is dropped.
	 */
	public void addRequest(JSONObject jo, SimpleHttpObserver observer) {
		try {
			sRequestThread.postAsyncRequest(jo, observer, 3, false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void setDebugMode(boolean isDebugMode) {
		if (isDebugMode) {
			SERVER_URL = SERVER_URL_DEBUG;
		} else {
			SERVER_URL = SERVER_URL_OFFICIAL;
		}
	}
}
