/*
 * Plain holder for a recognized region, a picture quality value and a hint flag.
 */
package com.alibaba.wireless.divine_imagesearch.result.event.recognition;

public class ImageRecognition {
    public String checkedRegion;
    public int pictureQuality;
    public boolean showHint;
}
