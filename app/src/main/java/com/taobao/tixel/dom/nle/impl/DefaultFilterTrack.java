/*
 * Filter track that stores a color palette path, a blend weight and a material format.
 * setContentDir parses a filter directory with StickerDocuments and derives the palette path from
 * the format it detects. isEmpty reports whether a palette path is set.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.logging.Log;

import java.io.File;

@JSONType(
        serialzeFeatures= {
                SerializerFeature.WriteClassName
        },
        typeName= DefaultFilterTrack.TYPE_NAME
)
public class DefaultFilterTrack extends
        AbstractTrack implements FilterTrack {
    private static final String TAG = "FilterTrack";
    static final String TYPE_NAME = "filter";

    private String colorPalettePath;
    // The weight starts at 1 and the format at 0 until setContentDir reads a material.
    private float weight = 1f;
    private int mMaterialFormat = 0;

    @Override
    public void setColorPalettePath(final String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public void setWeight(final float weight) {
        this.weight = weight;
    }

    @Override
    public void setContentDir(final File file) {
        try {
            BaseMaterial baseMaterial = StickerDocuments.parseFilter(file);
            if (null == baseMaterial) {
                setColorPalettePath( (null != file) ? file.getAbsolutePath() : null );
                Log.e(TAG, "parse Filter fail");
                return;
            }
            mMaterialFormat = baseMaterial.getMaterialFormat();
            switch (baseMaterial.getMaterialFormat()) {
                case 1: // zip format
                    setZipFormatFilePath(file, (FilterObject) baseMaterial);
                    break;
                case 2: // mai format
                    setMaiFormatFilePath(file);
                    break;
            }
        }catch (Exception e) {
            Log.e(TAG, "invalid filter dir ", e);
            setColorPalettePath(null);
        }
    }

    private void setMaiFormatFilePath(final File file) {
        if (null != file) {
            setColorPalettePath(file.getAbsolutePath());
        }
    }

    private void setZipFormatFilePath(final File file, FilterObject baseMaterial) {
        // For example, a directory /a with table x.png gives the palette path /a/x.png.
        final String table = baseMaterial.table;
         setColorPalettePath(new File(file, table).getAbsolutePath());
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(colorPalettePath);
    }

    @Override
    public int getMaterialFormat() {
        return mMaterialFormat;
    }
}
