/*
 * Encodes raw pixels to a base64 image string by handing them to CanvasUtil, passing the given
 * width and height for both of its size argument pairs.
 */
package com.alipay.antgraphic.host;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasUtil;

public class DefaultImageEncoder extends BaseImageEncoder {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    @Override
    public String imagePixelsToBase64(byte[] imagebuffer, int width, int height, String format, float quality) {

        return CanvasUtil.encodeToBase64Image(imagebuffer, width, height, width, height, format, quality);
    }
}
