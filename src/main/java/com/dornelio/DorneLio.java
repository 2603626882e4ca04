/*
 * Static entry point for an ad library. register and register2 store the application context and
 * read a key and secret from the app's manifest meta-data. When the network is ready, they also
 * ping the server, request interstitial ads and post an install report while a stored flag says
 * none succeeded yet. That work runs once per process because of hasCalledRegister, but
 * notification ads are initialised on every register call. showCatalog and showInterstitial record
 * the paid flag that hasPaid returns. hasNew uses a preferences timestamp to answer true at most
 * once per 24 hours.
 */
package com.dornelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dornelio.activity.AppCatalog;
import com.dornelio.command.Command;
import com.dornelio.dialog.InterstitialAd;
import com.dornelio.notification.NotificationAd;
import com.dornelio.util.DeviceInformation;
import com.dornelio.util.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class DorneLio {
	public final static String PREFS_TIME_KEY = "lastNewTimeStamp";
	/**
	 * Set only by register2, and replaced there even when registration already ran.
	 */
	private static CallbackInterface m_CallBack;
	/**
	 * Static, so the guarded setup in wrapRegister happens once per process no matter how many
	 * register calls follow.
	 */
	private static boolean hasCalledRegister = false;
	/**
	 * Last value passed to showCatalog or showInterstitial; false until one of them runs.
	 */
	private static boolean hasPaid = false;
	/**
	 * Filled from manifest meta-data by the first registration; null before then.
	 */
	private static String Key;
	private static String Secret;
	private static Context dorneLioContext;
	 /**
	  * Meta-data names in the host app's manifest that hold the key and secret.
	  */
	 private static final String KEY = "MORE_EXCHANGE_KEY";  
	 private static final String SECRET = "MORE_EXCHANGE_SECRET";
	 
	public static CallbackInterface getCallBack(){
		return m_CallBack;
	}
	
	public static Context getContext() {
		return dorneLioContext;
	}
	
	public static void setDorneLioContext(Context context) {
		dorneLioContext = context;
	}
	
	private static final long HOUR = 1000 * 60 * 60;
	
	public static String getKey(){
		 return Key;
	}
	
	public static String getSecret(){
		return Secret;
	}
	
	public static boolean hasPaid() {
		return hasPaid;
	}

	/**
	 * Any Throwable from registration is caught and printed, so the host app keeps running even if
	 * setup fails.
	 */
	public static void register(Context context) {
    	try {
    		wrapRegister(context);
    		NotificationAd.initNotificationAd();
    	}catch (Throwable t) {
    		t.printStackTrace();
    	}
	}
	public static void register2(Context context,CallbackInterface callBack) {
		try {
			m_CallBack = callBack;
			wrapRegister(context);
    		NotificationAd.initNotificationAd();
		}catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void showCatalog(Activity activity, boolean paid) {
		hasPaid = paid;
		Intent intent = new Intent(activity, AppCatalog.class);
		activity.startActivity(intent);
	}

	/**
	 * The paid flag is stored on the calling thread, while showAd runs on the activity's UI thread
	 * with its own catch.
	 */
	public static void showInterstitial(Activity activity, boolean paid) {
		hasPaid = paid;
		activity.runOnUiThread(new Runnable(){
			public void run() {
				try{
					InterstitialAd.showAd(activity);
				}catch(Throwable t){
					t.printStackTrace();
				}
		    }
		});
	}
	
	public static void setInterval(int seconds) {
		InterstitialAd.setShowInterval(seconds);
	}

	/**
	 * Normal sets 600 seconds (10 minutes) and Purchased sets 3600 (one hour); a mode not listed
	 * leaves the interval unchanged.
	 */
	public static void setIntervalMode(IntervalMode mode) {
		switch(mode) {
			case Normal:
				InterstitialAd.setShowInterval(600);
				break;
			case Purchased:
				InterstitialAd.setShowInterval(60 * 60);
				break;
		}
	}
	
	/**
	 * The first call only stores the current time and returns false. Later calls return true and
	 * move the stamp forward only when more than 86,400,000 ms have passed. For example, with a
	 * stamp t and a call at t plus 25 hours, 90,000,000 > 86,400,000 gives true.
	 */
	public static boolean hasNew(Context context) {
		boolean ret = false;
		SharedPreferences prefs = context.getSharedPreferences("dornelio", Context.MODE_PRIVATE);
		long lastNewTime = prefs.getLong(PREFS_TIME_KEY, 0);
		long curMillis = System.currentTimeMillis();
		if(lastNewTime == 0) 
			setTimeStamp(prefs, curMillis);
		else if(curMillis - lastNewTime > HOUR * 24) {
			setTimeStamp(prefs, curMillis);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * commit writes synchronously, so the new stamp is stored before hasNew returns.
	 */
	private static void setTimeStamp(SharedPreferences prefs, long time) {
		SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(PREFS_TIME_KEY, time);
			editor.commit();
	}
	
	private static void wrapRegister(Context context) {
		if (hasCalledRegister)
			return;

		hasCalledRegister = true;
		// The application context is kept instead of the passed one, so the static field does not
		// hold an activity.
		dorneLioContext = context.getApplicationContext();
		DeviceInformation.getDeviceInformation(context);
		try {  
		    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);  
		    Bundle bundle = ai.metaData;  
		    Key = bundle.getString(KEY); 
		    Secret = bundle.getString(SECRET);
		} catch (PackageManager.NameNotFoundException e) {  
		    e.printStackTrace();  
		}
			
		// When offline, the network steps are skipped, and because the guard is already set, later
		// register calls do not retry them.
		if(Util.isNetworkReady(context)) { 
			try {
				Command.Ping(context);
				Command.getInterstitialAd(InterstitialAd.getPayAdvertisers(), InterstitialAd.getHandler());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

            SharedPreferences advertiserPref = context.getSharedPreferences("DorneLioAdvertiserState", Context.MODE_PRIVATE); 
            //send installed post
			int post_successful = advertiserPref.getInt("install_post_successful", 0);
			if (0 == post_successful) {
				String fromPackage = advertiserPref.getString("fromPackage", "");
				String adType = advertiserPref.getString("adv_type", "direct");
				try {
					Command.InstalledFromAd(fromPackage, context.getPackageName(),adType);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
