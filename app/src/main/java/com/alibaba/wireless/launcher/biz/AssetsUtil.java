/*
 * Reads text from an InputStream or from a file in the app's assets. readFromAssets opens the
 * named asset, passes the stream to readFromStream, and then closes it. readFromStream joins the
 * lines into one string.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Line breaks are dropped when lines are joined, so "a\nb\n" becomes "ab"; a null stream gives
     * "".
     */
    public static String readFromStream(InputStream stream) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String)surgeon.surgeon$dispatch("2", new Object[]{stream});
        } else if (stream == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = null;

            try {
                // With no charset given, InputStreamReader decodes with the platform default
                // charset.
                reader = new BufferedReader(new InputStreamReader(stream));

                while(true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    builder.append(line);
                }
            } catch (IOException readError) {
                // A read error ends reading; the lines read so far are returned.
            } finally {
                if (reader != null) {
                    try {
                        // Closing the reader also closes the stream it wraps, so the caller's
                        // stream is closed once this returns.
                        reader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return builder.toString();
        }
    }

    public static String readFromAssets(Context context, String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{context, fileName});
        } else {
            Context source = context;
            // A null context falls back to AppUtil.getApplication() to reach the asset manager.
            if (context == null) {
                source = AppUtil.getApplication();
            }

            AssetManager assets = source.getAssets();
            // Stays null if the asset cannot be opened, so a missing file gives null, not the ""
            // that readFromStream returns for a null stream.
            String content = null;
            InputStream stream = null;

            try {
                // The name is resolved as a path inside the app's assets folder.
                stream = assets.open(fileName);
                content = readFromStream(stream);
            } catch (IOException openError) {
                openError.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        // After readFromStream the stream is already closed through its reader, so
                        // this close follows that one.
                        stream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }

            return content;
        }
    }
}
