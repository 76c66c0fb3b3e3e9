/*
 * Loads shader source text, either from a raw resource through the SDK's shared context or from an
 * asset through a given context, and joins the lines with '\n'. Both methods return null if
 * reading fails.
 */
package com.taobao.android.alimedia.util;

import com.taobao.android.alimedia.AliMediaSdkHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CaptureFileUtil {

    /**
     * A missing resource id raises Resources.NotFoundException from openRawResource, which runs
     * outside the try, so that case is not turned into null.
     */
    public static String readShaderFromRawResource(final int resourceId) {
        final InputStream inputStream = AliMediaSdkHandle.instance().getContext().getResources()
                .openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String nextLine;
        final StringBuilder body = new StringBuilder();
        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                // Every line, the last included, gets a '\n', so a final line without one gains
                // it, and an empty resource gives an empty string.
                body.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the outer reader also closes the wrapped stream, and a failure here is
            // ignored so it cannot replace the result.
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }
        return body.toString();
    }

    /**
     * Returns the text of the asset fileName with every line ending in '\n', or null on a read
     * error.
     */
    public static String readShader(final android.content.Context context, final String fileName) {
        final StringBuilder body = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName)))) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return body.toString();
    }
}
