/*
 * Posts one notification advertising an app. initNotificationAd asks Command for the ad. A MSG_AD
 * reply that has "package" is stored in the static ad field and triggers an icon load. The
 * MSG_ICON reply then builds the notification from that stored ad. Both steps run on the
 * main-looper handler, in that order.
 */
package com.dornelio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.dornelio.DorneLio;
import com.dornelio.R;
import com.dornelio.command.Command;
import com.dornelio.util.Util;

import org.json.JSONObject;

/**
 * Asks the exchange for its notification ad, loads its icon and posts a notification on layout
 * r_statusbar that opens the advertised app's store page. No ad, no notification.
 */
public class NotificationAd {
	private static final int MSG_AD = 0;
	private static final int MSG_ICON = 1;
	/**
	 * Every post uses the same id, so a later ad replaces the earlier notification rather than
	 * adding a second one.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "dornelio";
	/**
	 * This field is set before the icon is requested, and postNotification reads it when the icon
	 * reply arrives.
	 */
	private static JSONObject ad;

	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AD) {
				// A failed request, a reply that is not an object, or an object without "package"
				// ends the flow here, and nothing is posted.
				if (msg.obj instanceof JSONObject && ((JSONObject) msg.obj).has("package")) {
					ad = (JSONObject) msg.obj;
					Command.getImage(ad.optString("icon"), obtainMessage(MSG_ICON));
				}
			} else {
				// The notification is posted even when the icon load failed and obj is null. In
				// that case the icon view is simply left unset.
				postNotification(DorneLio.getContext(), (Bitmap) msg.obj);
			}
		}
	};

	public static void initNotificationAd() {
		// When there is no network, no request is made at all.
		if (!Util.isNetworkReady(DorneLio.getContext()))
			return;
		try {
			Command.getNotificationAd(handler.obtainMessage(MSG_AD));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void postNotification(Context context, Bitmap icon) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.r_statusbar);
		if (icon != null)
			views.setImageViewBitmap(R.id.icon, icon);
		views.setTextViewText(R.id.title, ad.optString("name"));
		views.setTextViewText(R.id.description, ad.optString("description"));
		// All ad notifications share request code 0, and FLAG_UPDATE_CURRENT makes a new ad
		// overwrite the intent stored under it. FLAG_IMMUTABLE is required for PendingIntents on
		// newer Android versions.
		PendingIntent intent = PendingIntent.getActivity(context, 0, Util.marketIntent(ad.optString("package")),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Notification channels exist only from Android O. Creating the same channel id again on
		// every post leaves the existing channel in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Ads", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.r_icon).setContent(views)
				.setContentIntent(intent).setAutoCancel(true).build());
	}
}
