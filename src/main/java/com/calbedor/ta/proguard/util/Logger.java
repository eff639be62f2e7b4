/*
 * Routes log messages to android.util.Log and to an optional LogListener. The public methods pick
 * a priority and tag, swallow any exception so logging cannot break callers, and call log, which
 * checks Log.isLoggable before writing and then passes every message to the listener whether or
 * not it was written.
 */
package com.calbedor.ta.proguard.util;

import android.util.Log;

public final class Logger
{
	/**
	 * Gates only the IfEnabled methods, which use the "MJLog" tag without the prefix; the "ta-log"
	 * methods ignore it.
	 */
	public static boolean enabled = true;
	
    private static LogListener printer;
    
    public interface LogListener
    {
        void onLog(int priority, String tag, String message, Throwable t);
    }
	
	private static String wrapMessage(String message)
	{
		// Prefix added to every "ta-log" message.
		return "() ] _____ " + message;
	}
	
	public static void logError(String message)
	{
		try
		{
			log(Log.ERROR, "ta-log", wrapMessage(message), null);
		}
		catch (Exception ignored)
		{

		}
	}

	public static void logErrorWithException(String message, Exception exception)
	{
		try
		{
			if (exception == null)
			{
				log(Log.ERROR, "ta-log", wrapMessage(message), null);
			}
			else
			{
				log(Log.ERROR, "ta-log", wrapMessage(message), exception);
			}
		}
		catch (Exception ignored)
		{

		}
	}
	
	public static void logErrorIfEnabled(String message, Exception exception)
	{
		try
		{
			if (enabled)
			{
				log(Log.ERROR, "MJLog", message, exception);
			}
		}
		catch (Exception ignored)
		{

		}
	}

	public static void logInfo(String message)
	{
		try
		{
			log(Log.INFO, "ta-log", wrapMessage(message), null);
		}
		catch (Exception ignored)
		{

		}
	}
	
	public static void logInfoIfEnabled(String message)
	{
		try
		{
			if (enabled)
			{
				log(Log.INFO, "MJLog", message, null);
			}
		}
		catch (Exception ignored)
		{

		}
	}

	private static boolean isLoggable(int level, String tag)
	{
		switch (level)
		{
		case Log.VERBOSE:
			return Log.isLoggable(tag, Log.VERBOSE);
		case Log.DEBUG:
			return Log.isLoggable(tag, Log.DEBUG);
		case Log.INFO:
			return Log.isLoggable(tag, Log.INFO);
		case Log.WARN:
			return Log.isLoggable(tag, Log.WARN);
		case Log.ERROR:
			return Log.isLoggable(tag, Log.ERROR);
		default:
			// Unknown priorities count as loggable, but log's switch has no case for them, so only
			// the listener sees them.
			return true;
		}
	}

	private static void log(int type, String tag, String message, Throwable tr)
	{
		// isLoggable is checked per tag, so Log settings for "ta-log" and "MJLog" control output
		// separately.
		boolean loggable = isLoggable(type, tag);
		if (loggable)
		{
			switch (type)
			{
			case Log.VERBOSE:
				if (tr != null)
				{
					Log.v(tag, message, tr);
				}
				else
				{
					Log.v(tag, message);
				}
				break;
			case Log.DEBUG:

				if (tr != null)
				{
					Log.d(tag, message, tr);
				}
				else
				{
					Log.d(tag, message);
				}
				break;
			case Log.INFO:
				if (tr != null)
				{
					Log.i(tag, message, tr);
				}
				else
				{
					Log.i(tag, message);
				}
				break;
			case Log.WARN:
				if (tr != null)
				{
					Log.w(tag, message, tr);
				}
				else
				{
					Log.w(tag, message);
				}
				break;
			case Log.ERROR:
				if (tr != null)
				{
					Log.e(tag, message, tr);
				}
				else
				{
					Log.e(tag, message);
				}
				break;
			}
		}
		
		// Read into a local so the null check and the call use the same value.
		LogListener listener = printer;
		if (listener != null)
		{
			listener.onLog(type, tag, message, tr);
		}
	}
	
	public static void logWarn(String message)
	{
		try
		{
			log(Log.WARN, "ta-log", wrapMessage(message), null);
		}
		catch (Exception ignored)
		{

		}
	}
	
	/**
	 * Used by the other utility classes for recoverable failures; the exception's stack trace goes
	 * to Log.w.
	 */
	public static void logWarnWithException(String message, Exception exception)
	{
		try
		{
			log(Log.WARN, "ta-log", wrapMessage(message), exception);
		}
		catch (Exception ignored)
		{

		}
	}
	
	
}
