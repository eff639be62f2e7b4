/*
 * Reads the host app's package name, label and version name, plus the default time zone's short
 * name; each method catches any exception, logs it as a warning through Logger and returns an
 * empty string instead.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class AppInfo
{
	public static String getAppPackageName(Context context)
	{
		String packageName = "";
		try
		{
			packageName = context.getPackageName();
		}
		catch (Exception e)
		{
			Logger.logWarnWithException("an exception threw when get app package name.", e);
		}
		return packageName;
	}

	public static String getAppName(Context context)
	{
		String appName = "";
		try
		{
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			// The cast throws if the label is a CharSequence that is not a String; the catch below
			// then leaves appName empty.
			appName = (String) packageManager.getApplicationLabel(applicationInfo);
		}
		catch (Exception e)
		{
			Logger.logWarnWithException("an exception threw when get application name.", e);
		}
		return appName;
	}

	public static String getTimeZoneName()
	{
		String timeZoneName = "";
		try
		{
			TimeZone tz = TimeZone.getDefault();
			// false asks for the standard-time name even while daylight saving is in effect, and
			// SHORT gives the abbreviated form.
			timeZoneName = tz.getDisplayName(false, TimeZone.SHORT);
		}
		catch (Exception e)
		{
			Logger.logWarnWithException("an exception threw when get tine zone.", e);
		}
		return timeZoneName;
	}

	public static String getVersionName(Context context)
	{
		String versionName = "";
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// versionName can be null when the manifest sets none, so callers may get null rather
			// than the empty default.
			versionName = packageInfo.versionName;
		}
		catch (Exception e)
		{
			Logger.logWarnWithException("an exception threw when get version name.", e);
		}
		return versionName;
	}
}
