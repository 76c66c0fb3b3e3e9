/*
 * Logging helpers for error and verbose output that format messages with Locale.US. A trailing
 * Throwable argument is attached to the log call as well as being passed to the formatter. Verbose
 * output is skipped unless the tag is loggable at VERBOSE; otherwise it is prefixed with the
 * calling file and line, found by walking the stack past this class's frames.
 */
package logging2;

import android.util.Log;

import java.util.Locale;

public final class AppLog {

	public static void error(String tag, String msg, Object... args) {
		// Formatting runs only when args are given, so a message containing '%' with no args is
		// logged unchanged.
		if (args.length != 0)
			msg = String.format(Locale.US, msg, args);

		Throwable throwable = extractThrowable(args);
		if (throwable != null) {
			Log.e(tag, msg, throwable);
		} else {
			Log.e(tag, msg);
		}
	}

	/**
	 * Only the last argument is checked, so a Throwable in any earlier position is not attached.
	 */
	public static Throwable extractThrowable(Object[] args) {
		if (args.length == 0) {
			return null;
		}
		Object lastArg = args[args.length - 1];
		if (!(lastArg instanceof Throwable)) {
			return null;
		}
		return (Throwable) lastArg;
	}

	/**
	 * The two objects come before the tag and format here, unlike the other helpers.
	 */
	public static void verboseFrom(Object o1, Object o2, String tag, String format) {
		logVerbose(tag, format, o1, o2);
	}

	public static void verboseOne(Object o1, String tag, String format) {
		logVerbose(tag, format, o1);
	}

	public static void verboseThree(String tag, String format, Object o1, Object o2, Object o3) {
		logVerbose(tag, format, o1, o2, o3);
	}

	/**
	 * Prefixes "[File:line] " of the caller and writes at verbose level once verbose logging is
	 * enabled for the tag.
	 */
	public static void logVerbose(String tag, String format, Object... args) {
		// Returning early avoids the stack walk and formatting when the output would be dropped
		// anyway.
		if (!Log.isLoggable(tag, Log.VERBOSE)) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("[");

		// For a call through verboseOne the frames run getStackTrace, logVerbose, verboseOne, then
		// the caller; the loop stops at the first frame that is not AppLog, which is the caller.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String className = AppLog.class.getName();
		int i;
		for (i = 0; i < elements.length; i++) {
			if (elements[i].getClassName().equals(className)) {
				// Skips AppLog's own frames to reach the caller's frame; if no
				// frame matches, i equals elements.length and the access below throws.
				while (i < elements.length && elements[i].getClassName().equals(className)) {
					i++;
				}
				break;
			}
		}
		builder.append(elements[i].getFileName()).append(":").append(elements[i].getLineNumber()).append("] ");

		if (args.length != 0) {
			format = String.format(Locale.US, format, args);
		}
		builder.append(format);

		Throwable throwable = extractThrowable(args);
		if (throwable != null) {
			Log.v(tag, builder.toString(), throwable);
		} else {
			Log.v(tag, builder.toString());
		}
	}
}
