/*
 * Looks up the ImageService once, when the class is first initialized, and keeps it in a private
 * static field.
 */
package com.alibaba.wireless.image.phenix;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;

public class PhenixImageServiceUtil {
    private static ImageService imageService;
    static {
        Dog.watch(73, "com.alibaba.wireless:divine");
        imageService = ServiceManager.get(ImageService.class);
    }
}
