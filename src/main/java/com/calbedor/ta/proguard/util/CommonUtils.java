/*
 * Small static helpers: locale-fixed formatting, base-36 rendering, a null-tolerant map lookup,
 * and a process-name read from /proc that isMainProcess compares with the package name.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class CommonUtils
{
	public static String format(String format, Object... args)
	{
		// Locale.US keeps digits and decimal separators ASCII whatever the device locale.
		return String.format(Locale.US, format, args);
	}

	public static String toBase36(long time)
	{
		// For example 35 gives "z" and 36 gives "10".
		return Long.toString(time, 36);
	}

	public static String readProcessName(int pid)
	{
		String processName = null;
		BufferedReader cmdlineReader = null;
		try{
			cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			processName = cmdlineReader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				// cmdline ends in NUL bytes; trim drops them because it strips every char at or
				// below U+0020.
				processName = processName.trim();
			}
		}catch (Throwable throwable){
			throwable.printStackTrace();
			processName = null;
		}finally {
			if (cmdlineReader != null) {
				try {
					cmdlineReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return processName;
	}

	public static String getMapValue(Map<String, Object> map, String valueKey)
	{
		String result = null;
		if (map != null)
		{
			if (valueKey != null)
			{
				Object value = map.get(valueKey);
				if (value != null)
				{
					result = value.toString();
				}
			}
		}
		return result;
	}

	public static boolean isMainProcess(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		String processName = readProcessName(android.os.Process.myPid());
		if (processName != null) {
			return processName.equals(packageName);
		}
		// When the name cannot be read, the process is assumed to be the main one.
		return true;
	}
}
