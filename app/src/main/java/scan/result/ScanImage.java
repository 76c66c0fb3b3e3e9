/*
 * Carries one camera frame for scanning, either as raw bytes with width, height and format or as a
 * ready YuvImage, plus a bitmap, an array of MaType values and a text value. Every accessor first
 * asks InstrumentAPI whether $surgeonFlag supports its id and, if so, hands the call to
 * surgeon$dispatch and skips its own body. getYuvImage is the one method with logic: it builds a
 * YuvImage from the raw bytes once and keeps it in yuvCache.
 */
package scan.result;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.MaType;

/**
 * 条码数据实体类
 */
public final class ScanImage {
    private static transient ISurgeon $surgeonFlag;

	/**
	 * Set by the (width, data, height, format) constructor, and the only source getYuvImage builds
	 * from.
	 */
	public byte[] data = null;
	/**
	 * Set only by the YuvImage constructor and returned by getYuv; getYuvImage never returns it,
	 * so an object built from a YuvImage alone yields null there.
	 */
	public YuvImage yuv = null;
	public int width;
	public int height;
	public int format;

	public Bitmap bitmap;
    public MaType[] types;
    // Lazily built from data in getYuvImage()
    public YuvImage yuvCache;
    public String text;

    public final Bitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Bitmap) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return bitmap;
    }

    public final String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return text;
    }

    public final MaType[] getTypes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MaType[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return types;
    }

    /**
     * Width and height start at 0 and format stays 0, so getYuvImage returns null until data and
     * format are set and both sizes are made positive.
     */
    public ScanImage() {
        this.width = 0;
        this.height = 0;
    }

    public ScanImage(int ignored) {
        this.width = 0;
        this.height = 0;
    }

    public ScanImage(YuvImage yuvImage, int width, int height, int format) {
        this.yuv = yuvImage;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /**
     * Argument order is width, then data, then height and format, unlike the YuvImage constructor,
     * which takes the image first.
     */
    public ScanImage(int width, byte[] data, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public final byte[] getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (byte[]) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return data;
    }

    public final YuvImage getYuv() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (YuvImage) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return yuv;
    }

    public final YuvImage getYuvImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (YuvImage) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // All four checks must pass: with data present, a positive format, width 640 and height
        // 480 the image is built on the first call; a width of 0 or a null array leaves yuvCache
        // null, and the checks run again on the next call.
        if (this.yuvCache == null && this.data != null && this.format > 0 && this.width > 0 && this.height > 0) {
            // Null strides are passed to YuvImage, and once yuvCache is set, later changes to
            // data, width, height or format do not rebuild it.
            this.yuvCache = new YuvImage(this.data, this.format, this.width, this.height, null);
        }
        return this.yuvCache;
    }

    public final void setBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, bitmap});
            return;
        }
        this.bitmap = bitmap;
    }

    public final void setDebugMode(boolean debugMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, debugMode});
        }
    }

    public final void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    public final void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public final void setTypes(MaType[] types) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, types});
            return;
        }
        this.types = types;
    }

    /**
     * Changing width here, or height in setHeight, does not alter an image that getYuvImage has
     * already cached.
     */
    public final void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, width});
            return;
        }
        this.width = width;
    }
}
