/*
 * Holds shared settings for the media picker: image-loading options that pass each decoded bitmap
 * through RotateBitmapProcessor, export directory paths, string keys and values for pick
 * parameters, and grid styles for the media and bucket lists. The static blocks run in textual
 * order when the class is first used. So sPhenixOptions is configured before any caller can read
 * it, and the DCIM export directory is created if it is absent.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.constant;

import android.graphics.Color;
import android.os.Environment;

import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.ugcvision.template.modules.mediapick.util.RotateBitmapProcessor;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.io.File;

public final class UGCMediaPickConstant {

    public static PhenixOptions sPhenixOptions=new PhenixOptions();

    static {
        sPhenixOptions.bitmapProcessors(new RotateBitmapProcessor());
    }

    /**
     * Both paths are computed once at class load from external storage roots. The block below
     * creates only EXPORT_PATH, not EXPORT_PATH_CLIP.
     */
    public static String EXPORT_PATH=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/QianNiuUGC";
    public static String EXPORT_PATH_CLIP=Environment.getExternalStorageDirectory()+"/QianNiuUGCTemp";

    static {
        if (!FileUtil.isFileExist(EXPORT_PATH)) {
            File file = new File(EXPORT_PATH + File.separator);
            file.mkdirs();
        }
    }
    /**
     * Start返回结果key
     */
    public interface ResultValueKey {
        String KEY_VIDEO_TEMPLATE_ID = "videoTemplateID";
    }

    /**
     * base info
     */
    public interface QureyKV {
        // 模板id
        String K_TID = "tid";
        // 本地草稿封面
        String K_COVER = "le_temp_cover";
        // 模板总时长
        String K_TOTAL_DURATION = "le_total_duration";
        // 模板草稿路径
        String K_TEMP_PATH = "le_temp_path";
        //音乐路径
        String K_MUSIC_PATH = "le_music_path";

        //模板资源类型
        String K_RESTRICT = "restrict";

        /**
         * The V_MODE_ constants at the end of this interface are the two values defined for this
         * key.
         */
        String K_MODE = "mode";
        //录制素材所有片段描述
        String K_SEGMENT_DEC="segment_desc";
        //是否是多tab
        String K_IS_MULTI_TAB="is_mutli_tab";
        //发布picInfo
        String K_PICK_INFO = "pick_info";

        //单选模式
        String V_MODE_SINGLE = "0";
        //多选模式
        String V_MODE_MUTIP = "1";
    }

    /**
     * Media cells form a three-column grid with black gaps of width 15. Bucket rows form a single
     * column with a gap of width 1 in dark grey.
     */
    public static class CellStyle {
        public static IMediaPickClient.UISytle sMedia = new IMediaPickClient.UISytle();

        static {
            sMedia.columnCount = 3;
            sMedia.gapWidth = 15;
            sMedia.gapColor = Color.BLACK;
        }

        public static IMediaPickClient.UISytle sBucket = new IMediaPickClient.UISytle();

        static {
            sBucket.columnCount = 1;
            sBucket.gapWidth = 1;
            sBucket.gapColor = Color.parseColor("#262626");
        }
    }
}
