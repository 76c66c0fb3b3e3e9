/*
 * Mutable data holder pairing a merged video path and thumbnail with its clip list.
 */
package com.taobao.taopai.social.bean;

import android.graphics.Bitmap;

import com.taobao.taopai.clip.TPVideoBean;

import java.util.List;

public class TemplateSegment {

    public String videoMergePath;
    public Bitmap thumbnail;
    public List<TPVideoBean> segments;
}
