// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.DocumentData: the text
// document of an AE text layer keyframe (text, font, size, colours, stroke, text box); it keeps what it is given. It sits
// beside the tree's lite-effect script classes because its justification is the tree's TextModel.Justification.
package com.taobao.ugcvision.liteeffect.script.ae;

import android.graphics.PointF;

import com.taobao.ugcvision.core.script.models.TextModel;

public class DocumentData {
    public int color;
    public boolean fauxItalic;
    public String fontName;
    public TextModel.Justification justification;
    public float lineHeight;
    public PointF ps;
    public float size;
    public int strokeColor;
    public boolean strokeOverFill;
    public float strokeWidth;
    public PointF sz;
    public String text;
    public float tracking;
    public int baselineShift;

    public DocumentData() { }

    public DocumentData(String text, String fontName, float size, TextModel.Justification justification, int tracking,
                        float lineHeight, int baselineShift, int color, int strokeColor, int strokeWidth,
                        boolean strokeOverFill, boolean fauxItalic, PointF ps, PointF sz) {
        this.text = text;
        this.fontName = fontName;
        this.size = size;
        this.justification = justification;
        this.tracking = tracking;
        this.lineHeight = lineHeight;
        this.baselineShift = baselineShift;
        this.color = color;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeOverFill = strokeOverFill;
        this.fauxItalic = fauxItalic;
        this.ps = ps;
        this.sz = sz;
    }
}
