/*
 * Thin wrappers over the app's default SharedPreferences; getters return the caller's default
 * (null for strings) when a key is missing, and writers use commit so the change is on disk before
 * the boolean result is returned.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class Prefs
{
	public static boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPref != null)
		{
			return sharedPref.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public static int getInt(Context context, String key, int defaultValue)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPref != null)
		{
			return sharedPref.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public static String getString(Context context, String key)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPref != null)
		{
			// Null marks an absent key; DeviceId relies on this to decide whether to generate a
			// new ID.
			return sharedPref.getString(key, null);
		}
		return null;
	}

	public static boolean putInt(Context context, String key, int value)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPref != null)
		{
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(key, value);
			// commit blocks the calling thread on disk I/O.
			return editor.commit();
		}
		return false;
	}

	public static boolean putString(Context context, String key, String value)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty or null key is refused and reported as false; a null value removes the key.
		if (sharedPref != null && !TextUtils.isEmpty(key))
		{
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(key, value);
			return editor.commit();
		}
		return false;
	}
}
