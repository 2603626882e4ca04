/*
 * Static device and app fields that Command.params() sends with every request. They stay null
 * until getDeviceInformation is called with a Context.
 */
package com.dornelio.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * What Command sends about the device and the app, collected by getDeviceInformation.
 */
public class DeviceInformation {
	public static String packageName;
	public static String model;
	public static String osVersion;
	public static String language;

	public static void getDeviceInformation(Context context) {
		packageName = context.getPackageName();
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		// The language is the bare code from the default Locale, for example "en", without a
		// country.
		language = Locale.getDefault().getLanguage();
	}
}
