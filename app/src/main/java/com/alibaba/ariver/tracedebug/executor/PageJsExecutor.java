/*
 * Reads a raw Android resource as text, line by line, and ends every line, the last one included,
 * with a "\n".
 */
package com.alibaba.ariver.tracedebug.executor;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageJsExecutor {

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public static String collectFromRaw(Context context, int rawId) {
        InputStream is = context.getResources().openRawResource(rawId);
        // InputStreamReader without a charset decodes using the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            // On a read error any partial text is thrown away and an empty string is returned; an
            // error while closing is ignored.
            result = new StringBuilder();
        } finally {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }
        return result.toString();
    }

}
