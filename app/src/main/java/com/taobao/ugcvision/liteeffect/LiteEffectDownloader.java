/*
 * Fetches template packages, audio files and typefaces through UmiResProvider, each call creating
 * a new provider with the application context and a fixed category name. Template downloads are
 * then searched for the folder holding data.json before the caller hears of them.
 */
package com.taobao.ugcvision.liteeffect;

import android.content.Context;
import android.net.Uri;

import com.taobao.ugcvision.liteeffect.provider.OnGetResultCallback;
import com.taobao.ugcvision.liteeffect.provider.UmiResProvider;

import java.io.File;

public class LiteEffectDownloader {

    private static final String TEMPLATE_FILE = "data.json";

    /**
     * Looks in temp itself, then in each direct subdirectory in listFiles order, and returns the
     * first folder with a readable data.json; deeper folders are not searched, and a miss returns
     * null.
     */
    private File findTemplateDir(File temp) {
        File template = new File(temp, TEMPLATE_FILE);
        if(template.exists() && template.canRead()) {
            return temp;
        }
        File[] files = temp.listFiles();
        if(files == null || files.length <= 0) {
            return null;
        }
        for(File file : files) {
            if(file.isDirectory()) {
                template = new File(file, TEMPLATE_FILE);
                if(template.exists() && template.canRead()) {
                    return file;
                }
            }
        }
        return null;
    }

    public void downloadResource(Context context, String fileUrl, final OnGetResultCallback<File> callback) {
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(context.getApplicationContext(),
                "liteeffect_resource",
                fileUrl, true, new OnGetResultCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if(callback != null) {
                    // The caller receives the template folder rather than the downloaded file, and
                    // receives null through onSuccess when no data.json was found.
                    callback.onSuccess(findTemplateDir(file));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if(callback != null) {
                    callback.onFail(errorMsg);
                }
            }
        });
    }

    public void downloadAudio(Context context, String url, OnGetResultCallback<File> callback) {
        String name = null;
        // The saved name is the URL's last path segment, e.g. beat.mp3 for a path ending in
        // /music/beat.mp3; if parsing throws, name stays null and the download still goes ahead.
        try {
            Uri uri = Uri.parse(url);
            name = uri.getLastPathSegment();
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(context.getApplicationContext(),
                "liteeffect_audio",
                null, name, url, false, false, callback);
    }

    public void downloadAudio(Context context, String url, String name, OnGetResultCallback<File> callback) {
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(context.getApplicationContext(),
                "liteeffect_audio",
                null, name, url, false, false, callback);
    }

    public void downloadTypeface(Context context, String fontName, String url, OnGetResultCallback<File> callback) {
        UmiResProvider umiResProvider = new UmiResProvider();
        // The file is named after fontName with .ttf appended, so "title" is saved as title.ttf.
        umiResProvider.get(context.getApplicationContext(),
                "liteeffect_typeface",
                null, (fontName + ".ttf"), url, false, false, callback);
    }
}
