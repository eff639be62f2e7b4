/*
 * Maps Android API levels to readable release names through a SparseArray filled once in the
 * constructor with levels 1 to 27. Callers normally take the shared instance from getInstance, and
 * both get overloads send any level of 28 or more to the running device's release string instead
 * of the table.
 */
package com.calbedor.ta.proguard.util;

import android.os.Build;
import android.util.SparseArray;

public class AndroidVersions extends SparseArray<String>
{
	private static volatile AndroidVersions instance;

	public static AndroidVersions getInstance()
	{
		// Double-checked locking: the volatile field lets the fast path skip the lock once the
		// instance is set, and the second check inside the lock stops two racing threads from each
		// building a table.
		if (instance != null)
		{
			return instance;
		}
		synchronized (AndroidVersions.class)
		{
			if (instance == null)
			{
				instance = new AndroidVersions();
			}
		}
		return instance;
	}

	public AndroidVersions()
	{
		this.put(1, "Android 1.0");
		this.put(2, "Android 1.1");
		this.put(3, "Android 1.5");
		this.put(4, "Android 1.6");
		this.put(5, "Android 2.0");
		this.put(6, "Android 2.0.1");
		this.put(7, "Android 2.1");
		this.put(8, "Android 2.2");
		this.put(9, "Android 2.3");
		this.put(10, "Android 2.3.3");
		this.put(11, "Android 3.0");
		this.put(12, "Android 3.1");
		this.put(13, "Android 3.2");
		this.put(14, "Android 4.0");
		this.put(15, "Android 4.0.3");
		this.put(16, "Android 4.1");
		this.put(17, "Android 4.2");
		this.put(18, "Android 4.3");
		this.put(19, "Android 4.4");
		this.put(20, "Android 4.4W");
		this.put(21, "Android 5.0");
		this.put(22, "Android 5.1.1");
		this.put(23, "Android 6.0");
		this.put(24, "Android 7.0");
		this.put(25, "Android 7.1.2");
		this.put(26, "Android 8.0");
		this.put(27, "Android 8.1");
	}

	// API levels from 28 on are not in the table; the running release is reported instead
	@Override
	public String get(int key)
	{
		if (key >= 28)
		{
			return "Android " + Build.VERSION.RELEASE;
		}

		return super.get(key);
	}

	@Override
	public String get(int key, String valueIfKeyNotFound)
	{
		if (key >= 28)
		{
			return "Android " + Build.VERSION.RELEASE;
		}

		return super.get(key, valueIfKeyNotFound);
	}

}
