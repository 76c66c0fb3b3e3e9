/*
 * Represents one photo folder as a name, a path, a cover image and its image list. Two folders are
 * equal when their paths are equal, and the hash comes from the path, so hash collections and list
 * lookups match folders by path alone.
 */
package com.alibaba.wireless.photopicker.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class Folder {
    /**
     * When set and reporting support for a method's index, this hook takes the call and its result
     * is returned in place of the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 文件夹名称
     */
    public String mName = "";
    /**
     * 文件夹路径
     */
    public String mPath = "";
    /**
     * 封面照片，用于显示
     */
    public Image mCover = new Image("", "" , 0);
    public List<Image> mImages = new ArrayList<Image>();

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this,o});
        }

        if (o == null) {
            return false;
        }
        try {
            // A non-Folder argument throws here; the exception is printed and the check falls back
            // to identity comparison.
            Folder other = (Folder) o;
            return mPath.equals(other.mPath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return mPath.hashCode();
    }
}
