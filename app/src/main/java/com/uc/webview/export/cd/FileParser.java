/*
 * Pass-through stage whose data is a file path: it reads the file through CDUtils.readFile and
 * hands the text to the next stage, never adding items of its own. Without a next stage, or when
 * the read yields null or empty text, parse does nothing.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

public class FileParser extends CDParser {

    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = FileParser.class.getSimpleName();

    public FileParser() {
    }

    public FileParser(String filename) {
        super(filename);
    }

    @Override
    public final void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "data: " + this.data + " parser: " + this.next);
        }
        if (next != null) {
            String json_content = CDUtils.readFile(this.data);
            if (null == json_content || json_content.isEmpty()) {
                return;
            }
            this.next.setData(json_content);
            this.next.parse();
        }
    }
}
