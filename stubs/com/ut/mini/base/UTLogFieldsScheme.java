// Stand-in for the UT user-tracking SDK class UTLogFieldsScheme: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.base;

public class UTLogFieldsScheme {
    public static final Object EVENTID = null;
    public static final Object ARGS = null;
    public static final Object USERNICK = null;
    public static final Object USERID = null;
    public static final Object ACCESS = null;
    public static final Object ACCESS_SUBTYPE = null;
}
