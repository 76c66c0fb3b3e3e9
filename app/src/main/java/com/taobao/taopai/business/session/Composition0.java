/*
 * Defines bit flags that callers OR together to tell notifyContentChanged which parts of a
 * Project's composition changed. Each CONTENT_BIT_ constant takes its own bit, from 0 through 15.
 * The Content annotation is a flag IntDef, so combinations such as CONTENT_BIT_FILTER |
 * CONTENT_BIT_STICKER (1 + 8 = 9) pass the lint check.
 */
package com.taobao.taopai.business.session;

import androidx.annotation.IntDef;

import com.taobao.taopai.business.project.Project;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Composition0 {
    int CONTENT_BIT_FILTER = (1<<0);
    int CONTENT_BIT_SKIN_BEAUTIFIER = (1<<1);
    int CONTENT_BIT_FACE_SHAPER = (1<<2);
    int CONTENT_BIT_STICKER = (1<<3);
    int CONTENT_BIT_AUDIO = (1<<4);
    int CONTENT_BIT_PRIMARY_AUDIO = (1<<5);
    int CONTENT_BIT_TEXT = (1<<6);
    int CONTENT_BIT_EFFECT = (1<<7);
    int CONTENT_BIT_IMAGE = (1<<8);
    int CONTENT_BIT_TIMELINE = (1<<9);
    int CONTENT_BIT_DRAWING = (1<<10);
    int CONTENT_BIT_CAMERA = (1<<11);
    int CONTENT_BIT_STAGE_SIZE = (1<<12);
    int CONTENT_BIT_VIDEO_LAYOUT = (1<<13);
    int CONTENT_BIT_EDITABLEMATERIAL = (1<<14);
    int CONTENT_BIT_CAMERA_STATE = (1<<15);
    /**
     * In two's complement -1 has every bit set, so masking it with any flag, including bits above
     * 15, gives a nonzero result.
     */
    int CONTENT_ALL = -1;

    void notifyContentChanged(Project project, @Content int content);

    /**
     * With source-only retention, the annotation is checked at build time and is absent at
     * runtime.
     */
    @IntDef(value = {
            CONTENT_BIT_FILTER,
            CONTENT_BIT_SKIN_BEAUTIFIER,
            CONTENT_BIT_FACE_SHAPER,
            CONTENT_BIT_STICKER,
            CONTENT_BIT_AUDIO ,
            CONTENT_BIT_PRIMARY_AUDIO ,
            CONTENT_BIT_TEXT,
            CONTENT_BIT_EFFECT ,
            CONTENT_BIT_IMAGE,
            CONTENT_BIT_TIMELINE,
            CONTENT_BIT_DRAWING,
            CONTENT_BIT_CAMERA,
            CONTENT_BIT_STAGE_SIZE,
            CONTENT_BIT_VIDEO_LAYOUT,
            CONTENT_BIT_EDITABLEMATERIAL,
            CONTENT_BIT_CAMERA_STATE,
            CONTENT_ALL,
    }, flag = true)
    @Retention(RetentionPolicy.SOURCE)
    @interface Content {}
}
