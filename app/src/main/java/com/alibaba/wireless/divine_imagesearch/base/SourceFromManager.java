/*
 * Defines the "sourceFrom" key and the string values allowed for it, grouped in SourceFromMapping.
 * That annotation is a StringDef with source retention: lint checks that Strings annotated with it
 * receive one of the twelve listed constants, and the annotation is not kept in compiled classes.
 */
package com.alibaba.wireless.divine_imagesearch.base;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SourceFromManager {

    public static final String SOURCE_FROM_KEY = "sourceFrom";

    /**
     * A constant added to the interface but not to this list is rejected by lint wherever the
     * annotation is applied, so both must change together.
     */
    @StringDef(
            {
                    SourceFromMapping.FLOAT_SCREE_SHOT,
                    SourceFromMapping.AUTO_SCREE_SHOT,
                    SourceFromMapping.UN_KNOWN,
                    SourceFromMapping.TAKE,
                    SourceFromMapping.ALBUM,
                    SourceFromMapping.HISTORY,
                    SourceFromMapping.AUTO_TAKE,
                    SourceFromMapping.SHARE_EXTENSION,
                    SourceFromMapping.INPUT_HISTORY,
                    SourceFromMapping.ZSJ,
                    SourceFromMapping.RECENT_GUIDE,
                    SourceFromMapping.FLOAT_SCREE_SHOT_OUTSIDE
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceFromMapping {

        /**片中搜索扫码按钮悬浮窗*/
        String FLOAT_SCREE_SHOT = "float_screenShot";

        /**外部截屏进入*/
        String FLOAT_SCREE_SHOT_OUTSIDE = "float_screenShot_outside";

        /** 系统截屏*/
        String AUTO_SCREE_SHOT = "auto_screenShot";

        /** 未知来源*/
        String UN_KNOWN = "unKnown";

        /**自动拍照*/
        String AUTO_TAKE = "auto_take";

        /**拍照页*/
        String TAKE = "take";

        /**相册*/
        String ALBUM = "album";

        /**历史记录*/
        String HISTORY = "history";

        /**外部Share分享进入*/
        String SHARE_EXTENSION = "shareExtension";

        /**文本历史记录*/
        String INPUT_HISTORY = "input_history";

        /**最近引导*/
        String RECENT_GUIDE = "recent_guide";

        /**左上角进入*/
        String ZSJ = "zsj";
    }

}
