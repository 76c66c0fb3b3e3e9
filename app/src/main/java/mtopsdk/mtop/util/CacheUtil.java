package mtopsdk.mtop.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * This class provide util method for cache(cache-control/expires)
 */
public class CacheUtil {
	private static final String TAG = "mtopsdk.CacheUtil";

	/**
	 * convert GMT format timestamp string to unix timestamp(long type)
	 * 
	 * @param gmt GMT formatted date string
	 * @return unix timestamp in seconds, or -1 if blank or not parseable
	 */
	public static long convertTimeFormatGMT2Long(String gmt) {
		// Returns -1 for blank input and for text that does not match the pattern; it does not
		// throw.
		long cookieExpires = -1;
		if (!StringUtils.isBlank(gmt)) {
			// A new formatter is made per call because SimpleDateFormat is not thread-safe.
			// Locale.US keeps day and month names in English whatever the device locale is.
			SimpleDateFormat cookieExpiresFormat = new SimpleDateFormat(
					"EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			cookieExpiresFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date = null;
			try {
				date = cookieExpiresFormat.parse(gmt);
			} catch (Exception e) {
				TBSdkLog.e(TAG,
						"[convertTimeFormatGMT2Long]parse gmt timeformat error");
			}
			if (date != null) {
				// Converts milliseconds to whole seconds. For example, "Thu, 1 Jan 1970 00:01:00
				// GMT" gives 60.
				cookieExpires = date.getTime() / 1000;
			}
		}
		return cookieExpires;
	}

	public static final String MAX_AGE = "max-age=";
	public static final String OFFLINE_FLAG_ON = "of=on";
	public static final String OFFLINE_FLAG_OFF = "of=off";
}
