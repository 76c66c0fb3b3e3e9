/*
 * Converts picked media items into Image objects, one for each input and in the same order; an
 * empty list gives an empty list.
 */
package com.taobao.taopai.business.image.edit.fragment;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaImage 数据转化
 *
 */
class ImageDataHelper {

    public static List<Image> convert(List<MediaImage> images) {

        List<Image> results = new ArrayList<Image>();
        for (MediaImage mediaImage : images) {
            Image image = new Image();
            // The numeric id becomes its decimal string, so 42 becomes "42"; both the original
            // path and the working path start as the regular path.
            image.id = String.valueOf(mediaImage.getId());
            image.setOriginalPath(mediaImage.getRegularPath());
            image.setPath(mediaImage.getRegularPath());
            results.add(image);
        }
        return results;

    }
}
