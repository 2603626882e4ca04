/*
 * Static helpers for checking the network and opening an app's store page, shared by the catalog,
 * the interstitial and the notification ad.
 */
package com.dornelio.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.dornelio.R;

public class Util {
	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkReady(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// not ready.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens the app's store page, or toasts no_android_market where no store app answers.
	 */
	public static void openMarket(Context context, String packageName) {
		try {
			context.startActivity(marketIntent(packageName));
		} catch (ActivityNotFoundException e) {
			// The toast is shown only when no activity handles the market intent. Other
			// startActivity failures are not caught.
			Toast.makeText(context, R.string.no_android_market, Toast.LENGTH_SHORT).show();
		}
	}

	public static Intent marketIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}
}
