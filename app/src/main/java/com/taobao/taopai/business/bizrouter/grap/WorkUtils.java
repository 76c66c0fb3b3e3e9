/*
 * Helpers for the workflow router: listing bundled DSL asset names, checking whether a page URL
 * resolves to a given activity, and reading assets or streams into strings.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class WorkUtils {

    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";
    public static final String WORKFLOW_DSL_PREFIX = "workflow_graph";

    /**
     * Returns names under assets/dsl starting with workflow_graph; a listing failure or missing
     * listing yields an empty list, never null.
     */
    public static ArrayList<String> scanWorkflowJson(Context ctx) {
        ArrayList<String> match = new ArrayList<>(8);
        String[] paths = null;
        try {
            paths = ctx.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (paths == null) {
            return match;
        }
        for (String single : paths) {
            if(!TextUtils.isEmpty(single) && single.startsWith(WORKFLOW_DSL_PREFIX)){
                match.add(single);
            }
        }
        return match;
    }

    /**
     * Resolves the URL as a VIEW intent limited to the app's own package and matches when the
     * resolved activity class name equals the activity's runtime class name; no resolution gives
     * false.
     */
    public static boolean isActivityMatchName(String activityName, Activity activity) {
        Uri uri = Uri.parse(activityName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        }
        String providerName = activity.getClass().getName();
        String providerName2 = resolveInfo.activityInfo.name;
        if (providerName.equals(providerName2)) {
            return true;
        }
        return false;
    }


    /**
     * The stream is closed in finally even when reading fails.
     */
    public static String getString(AssetManager assetManager, String input) throws IOException {
        InputStream in = assetManager.open(input);
        try {
            return toString(in);
        } finally {
            in.close();
        }
    }

    public static String toString(InputStream in) throws IOException {
        // Decodes as UTF-8 regardless of the platform default charset.
        return toString(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static String toString(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        // Reads 4096-char chunks until read returns -1; the reader itself is not closed here.
        char[] buffer = new char[1024 * 4];
        while (true) {
            int count = reader.read(buffer);
            if (count < 0) {
                return writer.toString();
            }
            writer.write(buffer, 0, count);
        }
    }

}
