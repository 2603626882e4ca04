/*
 * Shows paying advertisers' images in a dialog. Command.getInterstitialAd fills payAdvertisers and
 * then sends MSG_ADVERTISERS to this handler, which loads each advertiser's image. Each image
 * returns as MSG_IMAGE with its list index in arg1 and is stored under that advertiser. showAd
 * picks the next advertiser that has an image, starting after the one shown last. It shows at most
 * one dialog per showIntervalMillis. All of this state is static and touched only on the main
 * thread.
 */
package com.dornelio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.dornelio.R;
import com.dornelio.command.Command;
import com.dornelio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows a paying advertiser's image in a dialog, at most once per show interval, taking the
 * advertisers in turn. Registration fills the advertisers; the handler then loads their images.
 */
public class InterstitialAd {
	private static final int MSG_ADVERTISERS = 0;
	private static final int MSG_IMAGE = 1;
	/**
	 * This is the same list object that Command.getInterstitialAd clears and refills, handed out
	 * through getPayAdvertisers.
	 */
	private static final List<JSONObject> payAdvertisers = new ArrayList<>();
	/**
	 * Images are keyed by the advertiser object rather than by index, so a later reorder of the
	 * list does not attach an image to the wrong advertiser.
	 */
	private static final HashMap<JSONObject, Bitmap> images = new HashMap<>();
	/**
	 * The default interval is 600 seconds. setShowInterval replaces it.
	 */
	private static long showIntervalMillis = 600 * 1000L;
	/**
	 * A value of 0 means no dialog has been shown yet, and it skips the interval check.
	 */
	private static long lastShowTime = 0;
	/**
	 * This is the index at which the next search starts. It may equal the list size, and the
	 * modulo in showAd wraps it back to 0.
	 */
	private static int next = 0;

	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ADVERTISERS) {
				for (int i = 0; i < payAdvertisers.size(); i++)
					Command.getImage(payAdvertisers.get(i).optString("image"), obtainMessage(MSG_IMAGE, i, 0));
			} else if (msg.obj != null && msg.arg1 < payAdvertisers.size()) {
				images.put(payAdvertisers.get(msg.arg1), (Bitmap) msg.obj);
			}
		}
	};

	public static List<JSONObject> getPayAdvertisers() {
		return payAdvertisers;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void setShowInterval(int seconds) {
		// Multiplying by 1000L does the math in long, so a large number of seconds cannot overflow
		// int.
		showIntervalMillis = seconds * 1000L;
	}

	/**
	 * Shows nothing within the interval after the last dialog, or while no image has loaded.
	 */
	public static void showAd(final Activity activity) {
		long now = SystemClock.elapsedRealtime();
		// With a 600 s interval and a show at 1,000,000 ms, a call at 1,599,999 ms returns, since
		// the gap of 599,999 is less than 600,000. A call at 1,600,000 ms goes on to show.
		if (lastShowTime != 0 && now - lastShowTime < showIntervalMillis)
			return;
		for (int i = 0; i < payAdvertisers.size(); i++) {
			// This is a round-robin search. With 3 advertisers and next at 2, it tries indices 2,
			// 0, 1 and skips those without an image. If no advertiser has an image, it returns
			// without changing any state.
			final int index = (next + i) % payAdvertisers.size();
			Bitmap image = images.get(payAdvertisers.get(index));
			if (image == null)
				continue;
			// The rotation point and the timestamp move only when a dialog is actually shown, so
			// calls made before any image has loaded do not start the interval.
			next = index + 1;
			lastShowTime = now;
			final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.interstitial);
			ImageView imageView = dialog.findViewById(R.id.interstitialDefaultImageView);
			imageView.setImageBitmap(image);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// The advertiser is looked up by the captured index when the image is tapped,
					// and it opens that advertiser's store page.
					Util.openMarket(activity, payAdvertisers.get(index).optString("package"));
				}
			});
			dialog.findViewById(R.id.defaultCloseButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return;
		}
	}
}
