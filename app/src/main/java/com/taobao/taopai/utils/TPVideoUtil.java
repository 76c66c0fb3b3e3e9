/*
 * Static helpers for local videos and content uris: reading a video track's duration with
 * MediaExtractor, testing whether a path or uri can be opened, and renaming a generated file found
 * by its name prefix. The methods are independent and keep no state.
 */
package com.taobao.taopai.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class TPVideoUtil {

    public static long getVideoDuration(String videoFilePath){
        // The result is in microseconds, taken from the first track whose mime starts with
        // "video/" and that carries a duration; 5000000 means 5 s. An unopenable path, or no such
        // track, gives 0.
        long timeInMicro = 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoFilePath);
        }catch(IOException e){
            e.printStackTrace();
            // The extractor is released on both the failure path and the normal path, so its
            // native resources are freed either way.
            mediaExtractor.release();
            return 0;
        }
        for (int i=0; i<mediaExtractor.getTrackCount(); i++){
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if(mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_DURATION)){
                timeInMicro = format.getLong(MediaFormat.KEY_DURATION);
                break;
            }
        }
        mediaExtractor.release();
        return timeInMicro;
    }

    public static boolean videoIsReadable(String videoPath){
        if (TextUtils.isEmpty(videoPath)){
            return false;
        }
        File file = new File(videoPath);
        // True for any existing readable path, directories included.
        return file.exists()&&file.canRead();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether the content resolver can open the item at uri (a media item that is still there). */
    public static boolean isContentUriExists(android.content.Context context, android.net.Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        try (android.os.ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            // The descriptor is closed at once by try-with-resources. Any exception, such as one
            // for a removed item, gives false.
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 把生成的文件名称改正确
     * @param path
     * @param fileName
     */
    @Deprecated
    public static boolean renameVideoFile(String path, final String fileName){
        if (fileName == null){
            return false;
        }

        boolean result = false;

        File filePath = new File(path);
        final File file = new File(fileName);

        File[] list = filePath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The prefix is the target's name minus its last four characters, so
                // "/d/clip_1.mp4" matches every name in path that starts with "clip_1".
                return name.startsWith(file.getName().substring(0, file.getName().length()-4));
            }
        });

        // Renames only when exactly one file matches; no match, several matches or a null listing
        // all give false.
        if (list != null && list.length == 1){
            result = list[0].renameTo(file);
        }

        return result;
    }

}
