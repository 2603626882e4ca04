/*
 * A lazily created singleton that owns one StatsRequestThread. getInstance loads the holder class
 * on first use, which builds the controller, and the constructor starts the thread. After that,
 * every postRequest is queued on that single worker thread.
 */
package com.jalrotra.internal.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder-idiom singleton with a request thread of its own, for the SDK's calls to the stats server.
 */
public class JalrotraRequestController {
	private final StatsRequestThread _requestThread = new StatsRequestThread();

	private JalrotraRequestController() {
		_requestThread.init();
	}

	public static JalrotraRequestController getInstance() {
		return JalrotraRequestControllerHolder.INSTANCE;
	}

	private static class JalrotraRequestControllerHolder {
		/**
		 * Class initialization of the holder runs once, so the worker thread is started once, on
		 * the first getInstance call.
		 */
		public final static JalrotraRequestController INSTANCE = new JalrotraRequestController();
	}

	/**
	 * POSTs the JSON to StatsRequestController.SERVER_URL once. The observer, when there is one,
	 * hears the result on the request thread.
	 */
	public void postRequest(String json, SimpleHttpObserver observer) throws JSONException {
		// A malformed json string throws here, before anything is queued. A valid one is tried
		// once, with no retry, and its result is reported on the worker thread.
		_requestThread.postAsyncRequest(new JSONObject(json), observer, 1, false);
	}
}
