/*
 * Collects image-processing settings through the nested Builder, which clamps each value into its
 * documented range, and turns them into one suffix string in builderStr. The suffix starts with @
 * and is made of _<value><letter> segments in a fixed order, then an optional advanced-cut
 * segment, the target format extension, and an optional watermark part introduced by a URL-encoded
 * pipe. Unset ints (0) and false booleans are left out, so a default Builder yields only @ plus
 * the format. A WaterMark is set up separately in image or text mode and attached to the Builder
 * before build.
 */
package com.alibaba.sdk.android.media.imageloader;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.core.Constants;
import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

/**
 * 为存储在OSS上的图片提供处理功能，包括缩放、裁剪、旋转、质量变换、内切、自适应方向、亮度、对比度、格式转换与水印
 */
public class ImageOptions {
    private static final String TAG = "ImageOptions";
    /**
     * The Builder is held by reference, not copied, so changes made to it after build still show
     * up in later builderStr calls.
     */
    private final Builder builder;

    private ImageOptions(Builder builder) {
        this.builder = builder;
    }

    /**
     * @return @开头的图片处理后缀
     */
    public String builderStr() {
        if (builder == null) {
            return null;
        }
        StringBuilder builder1 = new StringBuilder("@");
        // The order of these calls fixes the segment order, whatever order the Builder methods
        // were called in: width(100).quality(80).rotate(90) gives @_100w_80Q_90r before the format
        // extension.
        appendPrm(builder1, "w", builder.width);
        appendPrm(builder1, "h", builder.height);
        appendPrm(builder1, "Q", builder.quality);
        appendPrm(builder1, "x", builder.multiple);
        appendPrm(builder1, "r", builder.rotate);
        appendPrm(builder1, "b", builder.brightness);
        appendPrm(builder1, "d", builder.contrast);
        appendPrm(builder1, "i", builder.immobilize);
        appendPrm(builder1, "c", builder.cut);
        appendPrm(builder1, "e", builder.edge);
        appendPrm(builder1, "o", builder.orientation);
        appendPrm(builder1, "l", builder.limit);
        // Emitted when any of the four values is nonzero, as _x-y-w-ha; for example advanceCut(20,
        // 20, 100, 100) gives _20-20-100-100a.
        if (builder.cutX != 0 || builder.cutY != 0 || builder.cutWidth != 0 || builder.cutHeight != 0) {
            builder1.append("_" + builder.cutX + "-" + builder.cutY + "-" + builder.cutWidth + "-" + builder.cutHeight + "a");
        }
        // True for every Builder-made instance, because format starts non-null and format(null)
        // leaves it unchanged.
        if (builder.format != null) {
            builder1.append("." + builder.format.getFileTypeEnum().getFormat());
        }
        if (builder.waterMark != null) {
            WaterMark waterMark = builder.waterMark;
            // Only the pipe that opens the watermark part is URL-encoded; the watermark parameters
            // themselves are joined with plain & and =.
            builder1.append(EncodeUtil.encodeURL("|"));
            // mode is written as its number: 1 for an image watermark, 2 for a text one.
            builder1.append("watermark=" + waterMark.mode);
            appendMark(builder1, "p", waterMark.position.getFormat());
            // Distances, transparency and fontSize start at 0 and are omitted until their setters
            // run, which clamp them to at least 1.
            appendMark(builder1, "x", waterMark.distanceX);
            appendMark(builder1, "y", waterMark.distanceY);
            appendMark(builder1, "t", waterMark.transparency);
            if (WaterMark.MODE_IMAGE == waterMark.mode) {
                // The logo path and the text-related strings go through Base64 via EncodeUtil,
                // while numeric values are appended as they are.
                appendMark(builder1, "object", EncodeUtil.encodeBase64(waterMark.logoPath));
            } else if (WaterMark.MODE_FONT == waterMark.mode) {
                appendMark(builder1, "text", EncodeUtil.encodeBase64(waterMark.fontText));
                appendMark(builder1, "type", EncodeUtil.encodeBase64(waterMark.fontType.getFormat()));
                appendMark(builder1, "size", waterMark.fontSize);
                // A blank colour is skipped entirely rather than sent empty.
                if (!StringUtils.isBlank(waterMark.fontColor)) {
                    appendMark(builder1, "color", EncodeUtil.encodeBase64(waterMark.fontColor));
                }
            }
        }
        String builderprm = builder1.toString();
        MediaLog.i(TAG, "builderStr:" + builderprm);
        return builderprm;
    }


    /**
     * Appends _<value><prm> for a nonzero Integer or _1<prm> for a true Boolean; zero, false, null
     * and any other type add nothing. Negative values are kept, so brightness -50 gives _-50b.
     */
    private void appendPrm(StringBuilder builder2, String prm, Object object) {
        if (object != null) {
            if ((object instanceof Integer) && (int) object != 0) {
                builder2.append("_" + object + prm);
            } else if ((object instanceof Boolean) && (boolean) object) {
                builder2.append("_" + 1 + prm);
            }
        }

    }

    /**
     * Appends &prm=value only for a non-empty String or a nonzero Integer; every other value or
     * type is dropped.
     */
    private void appendMark(StringBuilder builder2, String prm, Object object) {
        if (object != null && (object instanceof String && !TextUtils.isEmpty((String) object) || object instanceof Integer && (int) object != 0)) {
            builder2.append("&" + prm + "=" + object);
        }
    }

    /**
     * With all defaults, only the format extension follows the @.
     */
    public static ImageOptions createSimple() {
        return new Builder().build();
    }


    public static class Builder {
        private int width, height, quality, multiple, rotate, contrast, brightness;
        //immobilize内切,cut居中裁切,edge边缘裁切,orientation自适应方向,limit限制
        private boolean immobilize, cut, edge, orientation, limit;
        //cutX, cutY, cutWidth, cutHeight 裁切坐标及宽高
        private int cutX, cutY, cutWidth, cutHeight;
        /**
         * The default target format depends on the running Android version: WEBP at API level 14
         * (Ice Cream Sandwich) and above, JPG below it.
         */
        private Constants.ImageLoader.ImageFormat format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Constants.ImageLoader.ImageFormat.WEBP : Constants.ImageLoader.ImageFormat.JPG;
        private WaterMark waterMark;

        public Builder() {
        }

        /**
         * 指定目标缩放图的宽度
         *
         * @param width 取值范围:大于0的整数
         */
        public Builder width(int width) {
            // Values below 1 become 1, so width(0) or width(-5) gives 1 and a width, once set, is
            // always emitted.
            this.width = Math.max(1, width);
            return this;
        }

        /**
         * 指定目标缩放图的高度
         *
         * @param height 取值范围:大于0的整数
         */
        public Builder height(int height) {
            this.height = Math.max(1, height);
            return this;
        }

        public Builder edge(boolean edge) {
            this.edge = edge;
            return this;
        }

        /**
         * 图片压缩，指定图片质量
         *
         * @param quality 取值范围:[1,100]
         */
        public Builder quality(int quality) {
            // Clamped into [1,100]: quality(150) gives 100 and quality(0) gives 1.
            this.quality = Math.min(Math.max(1, quality), 100);
            return this;
        }

        /**
         * 以原图作为基准缩放
         *
         * @param multiple 取值范围:大于0的整数
         */
        public Builder multiple(int multiple) {
            this.multiple = Math.max(1, multiple);
            return this;
        }

        /**
         * 内切
         *
         * @param immobilize 默认false
         */
        public Builder immobilize(boolean immobilize) {
            this.immobilize = immobilize;
            return this;
        }

        /**
         * 居中裁剪
         *
         * @param cut 默认false,true表示居中裁剪
         */
        public Builder cut(boolean cut) {
            this.cut = cut;
            return this;
        }

        /**
         * 自适应方向
         *
         * @param orientation true表示根据原图EXIF中orientation信息自动旋转
         */
        public Builder orientation(boolean orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 缩放时限制缩放比例
         *
         * @param limit true会限制缩放比例数小于或等于原图
         */
        public Builder limit(boolean limit) {
            this.limit = limit;
            return this;
        }

        /**
         * 亮度变换
         *
         * @param count 取值范围:[-100,100]
         */
        public Builder brightness(int count) {
            // Clamped into [-100,100]; a result of 0 is omitted from the suffix.
            this.brightness = Math.max(-100, Math.min(100, count));
            return this;
        }

        /**
         * 对比度
         *
         * @param degree 取值范围:[-100,100]
         */
        public Builder contrast(int degree) {
            this.contrast = Math.max(-100, Math.min(100, degree));
            return this;
        }

        /**
         * 图片格式转换
         *
         * @param format 指定目标图片的格式
         */
        public Builder format(Constants.ImageLoader.ImageFormat format) {
            if (format != null)
                this.format = format;
            return this;
        }

        /**
         * 高级裁切
         * <p>cutX, cutY为裁剪图片左上角起点坐标，cutWidth, cutHeight裁剪坐标从(cutX,cutY)坐标算起，裁剪图片的宽和高；如cutX=20&cutY=20&cutWidth=100&cutHeight=100表示从(20，20)为起点，裁剪100*100的图片</p>
         *
         * @param cutX      裁切起点的X坐标
         * @param cutY      裁切起点的Y坐标
         * @param cutWidth  裁切宽度
         * @param cutHeight 裁切高度
         */
        public Builder advanceCut(int cutX, int cutY, int cutWidth, int cutHeight) {
            // Only the start point is clamped at 0; width and height are stored as given, so
            // negative values pass through to the suffix.
            this.cutX = Math.max(0, cutX);
            this.cutY = Math.max(0, cutY);
            this.cutWidth = cutWidth;
            this.cutHeight = cutHeight;
            return this;
        }


        /**
         * Passing null removes a watermark set earlier, since builderStr checks for null.
         */
        public Builder waterMark(WaterMark mark) {
            waterMark = mark;
            return this;
        }

        /**
         * 图片旋转
         *
         * @param rotate 旋转角度，取绝对值后对360取模
         */
        public Builder rotate(int rotate) {
            // The sign is dropped before the modulo, so rotate(-90) gives 90 rather than 270 and
            // rotate(450) gives 90; a result of 0, for example from 360, is omitted from the
            // suffix.
            this.rotate = Math.abs(rotate) % 360;
            return this;
        }


        public ImageOptions build() {
            return new ImageOptions(this);
        }

    }

    /**
     * Watermark settings are written after the format extension; the constructor that is used
     * fixes mode, which decides whether logoPath or the text fields are emitted.
     */
    public static class WaterMark {


        private String fontColor;
        private int fontSize;

        private int distanceX;
        private int distanceY;
        private int transparency;
        /**
         * The mode values 2 (text) and 1 (image) are written directly into the watermark=
         * parameter.
         */
        private static final int MODE_FONT = 0b0010;
        private String logoPath;
        private static final int MODE_IMAGE = 0b0001;
        private int mode;
        private String fontText;
        /**
         * Kept when the text constructor receives a null type.
         */
        private Constants.ImageLoader.FontType fontType = Constants.ImageLoader.FontType.ZHENHEI;

        /**
         * setPosition ignores null, so this default stays unless a real position is given.
         */
        private Constants.ImageLoader.WatermarkPosition position = Constants.ImageLoader.WatermarkPosition.RIGHT_BOTTOM;

        /**
         * @param url 水印图片url
         */
        public WaterMark(String url) {
            mode = MODE_IMAGE;
            this.logoPath = url;
        }

        /**
         * @param text 文字内容
         * @param type 字体类型
         */
        public WaterMark(String text, Constants.ImageLoader.FontType type) {
            mode = MODE_FONT;
            this.fontText = text;
            if (type != null) {
                fontType = type;
            }
        }

        /**
         * Stored without validation; it is Base64-encoded when emitted and skipped if blank.
         */
        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        /**
         * 设置字体大小
         *
         * @param fontSize 取值范围：[1,1000]
         */
        public void setFontSize(int fontSize) {
            // Clamped into [1,1000], so a size, once set, is always emitted.
            this.fontSize = Math.max(1, Math.min(fontSize, 1000));
        }



        /**
         * 设置距离水印的位置距离图片纵坐标的距离
         *
         * @param distanceY 取值范围（0,4096]
         */
        public void setDistanceY(int distanceY) {
            // Values of 0 or below become 1 and values above 4096 become 4096, so a distance, once
            // set, is always emitted.
            this.distanceY = Math.min(4096, Math.max(distanceY, 1));
        }

        /**
         * 设置距离水印的位置距离图片横坐标的距离
         *
         * @param distanceX 取值范围（0,4096]
         */
        public void setDistanceX(int distanceX) {
            // Clamped the same way as distanceY: setDistanceX(0) gives 1 and setDistanceX(5000)
            // gives 4096.
            this.distanceX = Math.min(4096, Math.max(distanceX, 1));
        }

        /**
         * 设置透明度
         *
         * @param transparency [1, 100]
         */
        public void setTransparency(int transparency) {
            // Clamped into [1,100], so a transparency, once set, is always emitted.
            this.transparency = Math.min(100, Math.max(transparency, 1));
        }

        /**
         * @param position 设置水印的位置
         */
        public void setPosition(Constants.ImageLoader.WatermarkPosition position) {
            if (position != null) {
                this.position = position;
            }
        }



    }


}
