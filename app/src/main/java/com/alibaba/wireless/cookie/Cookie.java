/*
 * Holds one cookie's fields and renders them as a Set-Cookie style string of name, value, domain,
 * expiry and path. The secure flag is stored but toString never writes it, and expires is
 * formatted as epoch milliseconds.
 */
package com.alibaba.wireless.cookie;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Cookie {

    public String domain;
    public String path;
    public String name;
    public String value;
    public long expires;
    public boolean secure;

    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        String cookie = "";
        cookie = name + "=" + value + "; Domain=" + domain;
        // A new formatter is built on each call so no formatter state is shared between calls.
        // Locale.ENGLISH keeps day and month names in English on any device, and the GMT zone set
        // next makes the clock match the literal GMT suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'",
                Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookie += "; Expires=" + sdf.format(Long.valueOf(expires));
        cookie += "; Path=" + path;
        return cookie;
    }

    private static transient ISurgeon $surgeonFlag;
}
