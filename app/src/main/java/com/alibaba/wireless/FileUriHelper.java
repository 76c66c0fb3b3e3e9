/*
 * Builds content URIs for files through the AndroidX FileProvider and sends a tracking event
 * whenever the URI falls under the provider's root-path mapping. getFileUri makes the URI and, on
 * a root-path match, passes the file and the current call stack to reportRootPathAccess, which
 * sends them as a DataTrack custom event.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.io.File;
import java.util.HashMap;

public final class FileUriHelper {
    private static transient ISurgeon $surgeonFlag;

    public static Uri getFileUri(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI supports id "1" on $surgeonFlag, the arguments go to surgeon$dispatch
        // and its cast result is returned in place of this body.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Uri) iSurgeon.surgeon$dispatch("1", new Object[]{context, authority, file});
        }
        Uri uriForFile = FileProvider.getUriForFile(context, authority, file);
        try {
            // Report files that are shared through the provider's root-path entry
            if (uriForFile.toString().startsWith("content://" + authority + "/root-path/")) {
                // The Throwable is never thrown; it only captures the current call stack, which
                // reportRootPathAccess turns into text.
                reportRootPathAccess(file, new Throwable());
            }
        } catch (Throwable th) {
        }
        return uriForFile;
    }

    public static void reportRootPathAccess(@NonNull File file, Throwable th) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{file, th});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("file_path", file.getAbsolutePath());
        hashMap.put("stack", Log.getStackTraceString(th));
        DataTrack.getInstance().customEvent(null, "fileprovider_rootpath_sh_", hashMap);
    }
}
