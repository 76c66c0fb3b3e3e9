/*
 * Pairs a text track with a single-touch view in two public fields, both initially null.
 */
package com.taobao.taopai.business.edit.font.model;

import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.tixel.dom.v1.TextTrack;

/**
 * 描述:字体编辑实体
 */

public class FontViewModel {
    public TextTrack fontModel;
    public TPSingleTouchView touchView;
}
