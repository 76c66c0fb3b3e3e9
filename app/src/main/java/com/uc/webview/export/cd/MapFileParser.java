/*
 * Pass-through stage whose data is the path of a map file. It reads that file, Base64-decodes it,
 * parses the result as JSON and takes the string under a fixed key, which it gives the next stage
 * as its data. CDController chains a file stage here, so that string is used as a file path.
 */
package com.uc.webview.export.cd;

import android.util.Log;

import com.pnf.dex2jar3;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFileParser extends CDParser {

    private static final boolean printLog = CDController.enablePrintLog();
    private static final String logTag = MapFileParser.class.getSimpleName();

    public MapFileParser() {
        super();
    }

    public MapFileParser(String data) {
        super(data);
    }

    /**
     * Returns null when the file cannot be read, the text is not valid Base64
     * (IllegalArgumentException), the JSON is malformed or lacks the key (JSONException), or the
     * value is not a string (ClassCastException).
     */
    private static String decodeMapValue(final String value) {
        String base64Data = CDUtils.readFile(value);
        if (base64Data == null) {
            return null;
        }
        try {
            // base64 decode
            byte[] decodeBytes = android.util.Base64.decode(base64Data,
                    android.util.Base64.NO_WRAP);
            // Bytes become text in the platform's default charset.
            JSONObject decodeObj = new JSONObject(new String(decodeBytes));
            String realName = (String) decodeObj.get("cms_webviewsdk");
            return realName;
        } catch (JSONException e) {
            if (CDController.enablePrintLog()) {
                e.printStackTrace();
            }
        } catch (ClassCastException e) {
            if (CDController.enablePrintLog()) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (CDController.enablePrintLog()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void parse() {
        dex2jar3.mark(dex2jar3.isEnabled() ? 1 : 0);
        if (CDController.enablePrintLog()) {
            Log.v(logTag, "data: " + this.data + " parser: " + this.next);
        }
        if (next != null) {
            String json_content = decodeMapValue(this.data);
            // A null or empty decoded path stops the chain, leaving every stage without items.
            if (json_content == null || json_content.isEmpty()) {
                return;
            }
            this.next.setData(json_content);
            this.next.parse();
        }
    }
}
