/*
 * Parses an int, returning 0 for blank text or anything parseInt rejects, such as " 12" or an
 * out-of-range value.
 */
package ui.dimen;

@Deprecated
public final class StringParser {

	public static int parseIntSafe(String intStr) {
		int result = 0;
		if (!StringUtils2.isBlank(intStr)) {
			try {
				result = Integer.parseInt(intStr);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}}
