/*
 * Terminal stage for plain text made of key=value pairs separated by commas or semicolons; each
 * well-formed pair becomes a CDStruct with no conditions.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

public class KeyValueParser extends CDParser {

    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = KeyValueParser.class.getSimpleName();

    public KeyValueParser() {
    }

    public KeyValueParser(String data) {
        super(data);
    }

    @Override
    public final void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (printLog) {
            Log.v(logTag, data);
        }
        String[] split = data.split(",");
        // Semicolons are tried only when commas give at most one piece, and are used only if they
        // give more pieces. Example: "a=1;b=2" has one comma piece but two semicolon pieces. In
        // "a=1,b=2;c=3" the commas win, and "b=2;c=3" is dropped below.
        if (split.length <= 1) {
            String[] split2 = data.split(";");
            if (split2.length > split.length) {
                split = split2;
            }
        }
        for (String item : split) {
            String[] pair = item.split("=");
            // Pieces with no '=' or more than one are skipped; "a=" is skipped too, since split
            // drops the trailing empty string.
            if (pair.length == 2) {
                CDStruct CDStruction = new CDStruct();
                CDStruction.setKey(pair[0].trim());
                CDStruction.setValue(pair[1].trim());
                addItem(CDStruction);
            }
        }
    }
}
