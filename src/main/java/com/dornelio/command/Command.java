/*
 * A client for the exchange's server. Each public call builds a query from params(), which holds
 * the key, the device fields and the paid flag, plus any values of its own. fetch then runs the
 * GET on a new thread. The result is set as the reply Message's obj and sent to its handler:
 * parsed JSON, a Bitmap for images, or null on any failure. Callers must run
 * DeviceInformation.getDeviceInformation before any call, because params() reads its static
 * fields.
 */
package com.dornelio.command;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dornelio.DorneLio;
import com.dornelio.util.DeviceInformation;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Client of the exchange's server. Each call GETs SERVER_URL + its name with the key, the device
 * information and its own values URL-encoded, on a thread of its own. The JSON reply (a Bitmap for
 * getImage, null when the request failed) is set as the reply Message's obj and sent to its
 * handler.
 */
public class Command {
	/**
	 * This field is read each time a URL is resolved, so changing it affects only requests made
	 * afterwards.
	 */
	public static String SERVER_URL = "http://exchange.example/";

	/**
	 * Tells the exchange that the app started.
	 */
	public static void Ping(Context context) throws UnsupportedEncodingException, JSONException {
		// The reply is null, so the ping is fire-and-forget: neither its result nor its failure
		// reaches anyone.
		request("ping", params(), null);
	}

	/**
	 * Replaces the contents of payAdvertisers with the exchange's paying advertisers on the main
	 * thread, then sends message 0 to handler. A failed request leaves the list as it was.
	 */
	public static void getInterstitialAd(final List<JSONObject> payAdvertisers, final Handler handler) throws UnsupportedEncodingException, JSONException {
		// The inner handler runs on the main looper, so the shared advertiser list is changed on
		// the same thread that InterstitialAd's handler and showAd read it from.
		request("interstitial", params(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof JSONArray) {
					JSONArray ads = (JSONArray) msg.obj;
					payAdvertisers.clear();
					for (int i = 0; i < ads.length(); i++)
						payAdvertisers.add(ads.optJSONObject(i));
					// Message 0 is sent only after an array reply. After a failure nothing is
					// sent, so no advertiser images get loaded.
					handler.sendEmptyMessage(0);
				}
			}
		}.obtainMessage());
	}

	/**
	 * Posts the install. Once the exchange accepts it (result 1), install_post_successful is set
	 * to 1, so that registration does not post it again.
	 */
	public static void InstalledFromAd(String fromPackage, String packageName, String adType) throws UnsupportedEncodingException, JSONException {
		JSONObject params = params().put("from", fromPackage).put("package", packageName).put("type", adType);
		request("installed", params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// optInt gives 0 when "result" is missing or not a number, so only an explicit 1
				// marks the install as posted.
				if (msg.obj instanceof JSONObject && ((JSONObject) msg.obj).optInt("result") == 1) {
					DorneLio.getContext().getSharedPreferences("DorneLioAdvertiserState", Context.MODE_PRIVATE).edit()
							.putInt("install_post_successful", 1).commit();
				}
			}
		}.obtainMessage());
	}

	/**
	 * The catalog's apps, as a JSONArray.
	 */
	public static void getApps(Message reply) throws UnsupportedEncodingException, JSONException {
		request("apps", params(), reply);
	}

	/**
	 * The notification ad, as a JSONObject without "package" when there is none.
	 */
	public static void getNotificationAd(Message reply) throws UnsupportedEncodingException, JSONException {
		request("notification", params(), reply);
	}

	/**
	 * url may be relative to SERVER_URL.
	 */
	public static void getImage(String url, Message reply) {
		fetch(url, reply, true);
	}

	/**
	 * In org.json, putting a null value removes the name. So a null key, or device fields that
	 * were never collected, are left out of the query instead of being sent as text.
	 */
	private static JSONObject params() throws JSONException {
		return new JSONObject().put("key", DorneLio.getKey()).put("package", DeviceInformation.packageName)
				.put("model", DeviceInformation.model).put("os", DeviceInformation.osVersion)
				.put("language", DeviceInformation.language).put("paid", DorneLio.hasPaid());
	}

	private static void request(String call, JSONObject params, Message reply) throws UnsupportedEncodingException, JSONException {
		StringBuilder url = new StringBuilder(call).append('?');
		for (Iterator<String> names = params.keys(); names.hasNext();) {
			String name = names.next();
			// Every value is turned into text by getString and then URL-encoded. For example,
			// {key:"k 1", paid:false} becomes "apps?key=k+1&paid=false&", with a trailing '&'. The
			// order of the names is whatever keys() yields.
			url.append(name).append('=').append(URLEncoder.encode(params.getString(name), "UTF-8")).append('&');
		}
		fetch(url.toString(), reply, false);
	}

	private static void fetch(final String url, final Message reply, final boolean image) {
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(new URL(SERVER_URL), url).openConnection();
					try {
						InputStream in = connection.getInputStream();
						// The "\\A" delimiter reads the whole body as one token, and nextValue
						// gives a JSONObject, a JSONArray or a plain value. An empty body makes
						// next() throw, and that counts as a failure.
						result = image ? BitmapFactory.decodeStream(in)
								: new JSONTokener(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).nextValue();
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply is sent exactly once per fetch when one is given, and never when it is
				// null.
				if (reply != null) {
					reply.obj = result;
					reply.sendToTarget();
				}
			}
		}.start();
	}
}
