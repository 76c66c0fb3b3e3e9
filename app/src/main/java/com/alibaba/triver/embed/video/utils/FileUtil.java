/*
 * Builds paths for recorded media on external storage. getSDPath returns the storage root plus the
 * media folder constant, trying to create that folder when storage is mounted; otherwise it shows
 * a toast and returns null. getRandomFileName gives a time-stamped name that callers append to
 * that folder path.
 */
package com.alibaba.triver.embed.video.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    public static String MP4_FILE_SUFFIX = ".mp4";

    public static String AUDIO_FILE_SUFFIX = ".aac";

    /**
     * 返回SD卡下的媒体目录，SD卡不可用时提示并返回null
     */
    public static String getSDPath(Context context) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在

        if (sdCardExist) {
            File sdDir=Environment.getExternalStorageDirectory();  //获取根目录
            File albumPath = new File(sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
            if (!albumPath.exists()){
                albumPath.mkdir();
            }
            // The returned path ends in a slash, so a name from getRandomFileName can be appended
            // without a separator.
            return  sdDir.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
        } else {
            TriverToastUtils.showToast(context, InternationalUtil.getString(context, R.string.triver_video_sdcard_check_tip));
            return null;
        }
    }
	
    public static String getRandomFileName(String suffix) {
        // The pattern is at one-second resolution, so two calls in the same second with the same
        // suffix return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "TB_" + dateFormat.format(new Date()) + suffix;
    }

}
