package com.taobao.tixel.dom.v1;

import java.io.File;

/**
 *  filter track
 *
 */

public interface FilterTrack extends Track {

    /**
     *  set the weight of filter
     *
     * @param weight
     *
     */
    public void setWeight(float weight);

    /**
     *  get the weight of filter
     *
     * @return weight
     *
     */
    public float getWeight();

    /**
     *  set the color palette path of filter
     *
     * @param path
     *
     */
    public void setColorPalettePath(String path);

    /**
     *  get the color palette path of filter
     *
     * @return
     *
     */
    public String getColorPalettePath();

    /**
     * set the content directory where this node currently resides
     *
     * @param rootDir
     *
     */
    public void setContentDir(File rootDir);

    /**
     * Format of the filter material the track was set from.
     */
    public int getMaterialFormat();
}
