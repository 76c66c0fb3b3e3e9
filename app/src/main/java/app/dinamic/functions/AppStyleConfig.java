/*
 * Loads the dinamic/dx_appstyle.json asset into a fastjson JSONObject and keeps it in
 * mOriginTemplateConfig for later getConfig calls. The Context comes from a static field of
 * another class. When that Context is null, no asset is read and null text goes to the parser.
 */
package app.dinamic.functions;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AppStyleConfig {

    public static volatile AppStyleConfig sInstance;
    public JSONObject mOriginTemplateConfig;
    public boolean parsed = false;

    // Reads the app style JSON from the assets once and caches the parsed result.
    public final JSONObject getConfig() {
        // The cache is used only when a non-null object was parsed, so a null parse result causes
        // another read on the next call.
        if (mOriginTemplateConfig != null && parsed) {
            return mOriginTemplateConfig;
        }
        String config = null;
        Context mContext = com.taobao.android.dinamic.d.d;
        if (mContext != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            InputStream is = null;
            try {
                is = mContext.getAssets().open("dinamic/dx_appstyle.json");
                reader = new BufferedReader(new InputStreamReader(is));
                String data = null;
                // readLine drops line breaks, so the JSON is joined into one line. An IOException
                // part way through leaves whatever was read so far to be parsed.
                while ((data = reader.readLine()) != null) {
                    sb.append(data);
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {

                }
            }
            config = sb.toString();
        }
        mOriginTemplateConfig = JSON.parseObject(config);
        parsed = true;
        return mOriginTemplateConfig;
    }

}
