/*
 * Holds one picture's path, name, time and selection flag. Equality and hash both use the path
 * alone, so the same file listed twice compares equal whatever its selection state. isFullItem is
 * true only when the name is exactly "FULL_ITEM".
 */
package com.alibaba.wireless.photopicker.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class Image {
    /**
     * Each method first asks this hook whether it handles that method's index; if so, the hook's
     * result is returned and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public String mPath;
    public String mName;
    public long mTtime;
    /**
     * Mutable and left out of equals and hashCode, so toggling it does not change where an image
     * sits in a hash set.
     */
    public boolean isSelected = false;

    public Image(String path, String name, long time){
        this.mPath = path;
        this.mName = name;
        this.mTtime = time;
    }

    public boolean isFullItem() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        // The constant is on the left, so a null mName yields false instead of throwing.
        if("FULL_ITEM".equals(mName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this,o});
        }

        if (o == null) {
            return false;
        }
        try {
            // A non-Image argument throws ClassCastException, which is printed before falling back
            // to identity comparison.
            Image other = (Image) o;
            return mPath.equals(other.mPath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        return mPath.hashCode();
    }

}
