/*
 * Declares an empty final subclass of HttpExtras that adds nothing to it.
 */
package photopicker.extra;

import http.HttpExtras;

public final class LoggerBase extends HttpExtras {}
