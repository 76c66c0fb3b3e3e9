/*
 * Renders one source bitmap through a compositor, applying whichever of filter, sticker, skin
 * beauty, face shape and watermark were supplied, and returns the rendered image as a bitmap. The
 * constructor records which effects are active and then calls initCompositor. That method creates
 * the compositor sized to the bitmap and loads the bitmap through initBitmap. It then writes each
 * active effect into a fresh project, notifies the composition, and wires the bitmap output
 * extension to the callback. Callers then call setCallback, start to capture, and release to
 * recycle the bitmap and close the compositor.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class ImageExporter {
    /**
     * Name of the track group that holds the watermark track; initCompositor looks the group up by
     * this name and creates it only when absent.
     */
    public static final String WATER_TRACK_GROUP_NAME= "water-exporter-group";

    private Compositor imageCompositor;
    private Context context;
    private SessionBootstrap bootstrap;
    private SessionClient session;

    /**
     * 授权码，为空时不带授权码创建导出器
     */
    private String authCode;
    /**
     * Passed unchanged to the compositor's setShardMask before it is resumed.
     */
    private int shardMask;

    //美颜
    private boolean beautyEnable = false;
    private BeautyData beautyData;
    //美型
    private boolean beautyShapeEnable = false;
    private ShapeData shapeData;
    //贴纸
    private boolean stickerEnable = false;
    private StickerTrack stickerTrack;
    //滤镜
    private boolean filterEnable = false;
    private FilterRes1 filterRes1;
    //水印
    private boolean watermarkEnable = false;
    private DrawingTrack waterMark;

    /**
     * The capture lambda reads this field when output arrives, so setCallback may be called after
     * construction as long as it precedes start.
     */
    private Callback callback;

    //位图信息
    private Bitmap bitmap;
    private int orientation;
    private Rect cropRect;

    /**
     * Handed to BitmapExtension.setBitmap together with the bitmap, orientation and crop
     * rectangle.
     */
    private float renderTimestamp = 0.f;

    /**
     * 输入、输出尺寸，均为0时取位图尺寸
     */
    int inputWidth, inputHeight;
    int outputWidth, outputHeight;

    public interface Callback {
        void call(Bitmap bitmap);
    }

    public ImageExporter(Context context, SessionBootstrap bootstrap, SessionClient client,
                          FilterRes1 filterRes1,
                          StickerTrack stickerTrack,
                          BeautyData beautyData,
                          ShapeData shapeData,
                          DrawingTrack waterMark,
                          Bitmap bitmap, int orientation, Rect cropRect,
                          int inputWidth, int inputHeight, int width, int height,
                          String authCode, int shardMask, float timestamp) {
        this.context = context;
        this.bootstrap = bootstrap;
        this.session = client;
        this.authCode = authCode;
        this.shardMask = shardMask;
        // A filter without a dir counts as absent, and filterRes1 then stays null.
        if ((filterRes1 != null) && (filterRes1.dir != null)) {
            this.filterEnable = true;
            this.filterRes1 = filterRes1;
        }
        if (stickerTrack != null) {
            this.stickerEnable = true;
            this.stickerTrack = stickerTrack;
        }
        // Beauty is applied only if it is enabled and at least one strength is positive; for
        // example skinBeauty 0, skinType 0, whitenTeeth 0.3 enables it, while all three at 0 leave
        // it off even with isEnabled set.
        if ((beautyData != null) && beautyData.isEnabled &&
                ((beautyData.skinBeauty > 0.f)
                        || (beautyData.skinType > 0.f)
                        || (beautyData.whitenTeeth > 0.f)
                )) {
            this.beautyEnable = true;
            this.beautyData = beautyData;
        }
        if ((shapeData != null) && shapeData.isEnabled) {
            this.beautyShapeEnable = true;
            this.shapeData = shapeData;
        }
        if (waterMark != null) {
            this.watermarkEnable = true;
            this.waterMark = waterMark;
        }
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropRect = cropRect;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.outputWidth = width;
        this.outputHeight = height;
        this.renderTimestamp = timestamp;

        // All setup happens during construction; if the bitmap is null or already recycled, no
        // compositor or output extension is created and start does nothing.
        initCompositor();
    }

    public void initCompositor() {
        if ((bitmap != null) && !bitmap.isRecycled()) {
            // When neither is supplied they are located from the context, which must implement
            // ObjectLocator or the cast throws ClassCastException.
            if ((bootstrap == null) && (session == null)) {
                bootstrap = (SessionBootstrap) ((ObjectLocator) context).locate(null, SessionBootstrap.class);
                session = (SessionClient) ((ObjectLocator) context).locate(null, SessionClient.class);
            }

            // A null or empty auth code selects the overload without an auth code.
            if ((authCode != null) && !TextUtils.equals("", authCode)) {
                // The compositor is sized from the bitmap's own dimensions, independent of the
                // requested input and output sizes.
                imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight(), authCode);
            } else {
                imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight());
            }

            imageCompositor.setShardMask(shardMask);
            imageCompositor.onResume();

            // Must run after the compositor exists, because initBitmap sets its frame size and
            // bitmap extension.
            initBitmap();

            Project project = bootstrap.createProject();

            //编排滤镜
            if (filterEnable && (filterRes1 != null)) {
                ProjectCompat.setFilter(project, filterRes1);
                // After each effect edits the project, the composition is notified with a distinct
                // flag so it picks up that change.
                imageCompositor.getComposition().notifyContentChanged(project, 1);
            }

            //编排贴纸
            if (stickerEnable) {
                final TrackGroup root = project.getDocument().getDocumentElement();
                // An existing group of this name is reused; otherwise a new one is created, given
                // an infinite value for property 15 and appended to the root before the sticker
                // track is added.
                TrackGroup group = (TrackGroup) ProjectCompat.getChildTrackByName(root, "sticker-group");
                if (group == null) {
                    group = project.getDocument().createNode(TrackGroup.class);
                    group.setName("sticker-group");
                    group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                    root.appendChild(group);
                }
                group.appendChild(stickerTrack);
                imageCompositor.getComposition().notifyContentChanged(project, 8);
            }

            //编排磨皮、美白、美白牙齿
            if (beautyEnable && (beautyData != null)) {
                ProjectCompat.setBeautyData(project, beautyData);
                ProjectCompat.setSkinBeautifierEnable(project, true);
                imageCompositor.getComposition().notifyContentChanged(project, 2);
            }

            //编排美型
            if (beautyShapeEnable && (shapeData != null)) {
                ProjectCompat.setFaceShaperEnable(project, true);
                ProjectCompat.setShapeData(project, shapeData);
                imageCompositor.getComposition().notifyContentChanged(project, 4);
            }

            //编排水印
            if (watermarkEnable && waterMark != null) {
                final TrackGroup root = project.getDocument().getDocumentElement();
                TrackGroup group = (TrackGroup) ProjectCompat.getChildTrackByName(root, WATER_TRACK_GROUP_NAME);
                if (group == null) {
                    group = project.getDocument().createNode(TrackGroup.class);
                    group.setName(WATER_TRACK_GROUP_NAME);
                    group.setFloatProperty(15, Float.POSITIVE_INFINITY);
                    root.appendChild(group);
                }
                group.appendChild(waterMark);
                imageCompositor.getComposition().notifyContentChanged(project, 1024);
            }

            bitmapOut = imageCompositor.getExtension(BitmapOutputExtension2.class);
            // Forwards each captured bitmap to the callback set at that moment; if none is set,
            // the result is dropped.
            bitmapOut.setCaptureCallback((srcBitmap -> {
                if (callback != null) {
                    callback.call(srcBitmap);
                }
            }));
        }
    }

    /**
     * Fills in default sizes and loads the bitmap into the compositor; an IllegalArgumentException
     * from either step is recorded rather than thrown.
     */
    private void initBitmap() {
        try {
            if ((bitmap != null) && !bitmap.isRecycled()) {
                // Defaults apply only when both dimensions are zero: with input 0x0 and a
                // 1080x1920 bitmap, input becomes 1080x1920, and output 0x0 then becomes the same;
                // a pair such as 720x0 is kept as given.
                if ((inputWidth == 0) && (inputHeight == 0)) {
                    inputWidth = bitmap.getWidth();
                    inputHeight = bitmap.getHeight();
                }
                if ((outputWidth == 0) && (outputHeight == 0)) {
                    outputWidth = inputWidth;
                    outputHeight = inputHeight;
                }
                imageCompositor.setVideoFrame(inputWidth, inputHeight);
                BitmapExtension extension = imageCompositor.getExtension(BitmapExtension.class);
                extension.setBitmap(bitmap, orientation, cropRect, renderTimestamp);
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            sourceRejected = true;
        }
    }

    private BitmapOutputExtension2 bitmapOut;
    // Set when the compositor rejects the frame size or bitmap; start() then reports a null
    // result instead of capturing.
    private boolean sourceRejected;

    /**
     * Requests output at outputWidth by outputHeight and triggers a capture, with the result
     * delivered through the callback.
     */
    public void start() {
        if (sourceRejected) {
            if (callback != null) {
                callback.call(null);
            }
            return;
        }
        // If the bitmap is null or was recycled by release, nothing is captured and the callback
        // is not invoked.
        if ((bitmap != null) && !bitmap.isRecycled()) {
            bitmapOut.setDesiredPicSize(outputWidth, outputHeight);
            bitmapOut.capture();
        }
    }

    /**
     * Returns true only when the remote switch string parses as true, a memory level string is
     * present, and the device level is nonzero and at most that level.
     */
    private boolean checkIfUseHDSticker() {
        boolean bUseHDStickerPatch = false;

        try {
            String strEnableHDSticker = OrangeUtil.getEnableHDStickerStr();
            String HDStickerMemLevel = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(strEnableHDSticker) && Boolean.valueOf(strEnableHDSticker).booleanValue()) {
                if (!TextUtils.isEmpty(HDStickerMemLevel)) {
                    AliHAHardware haInstance = AliHAHardware.getInstance();
                    AliHAHardware.MemoryInfo memInfo = haInstance.getMemoryInfo();

                    int memLevel = Integer.parseInt(HDStickerMemLevel);
                    // For example, with a configured level of 2, device level 1 yields true, 3
                    // yields false, and 0 always yields false.
                    if ((memInfo.deviceLevel <= memLevel) && (memInfo.deviceLevel != 0)) {
                        bUseHDStickerPatch = true;
                    } else {
                        bUseHDStickerPatch = false;
                    }
                }
            } else {
                bUseHDStickerPatch = false;
            }

        } catch (Throwable e) {
            bUseHDStickerPatch = false;
        } finally {
            return bUseHDStickerPatch;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The exporter owns the bitmap it was given and recycles it here, so callers must not use that
     * bitmap afterwards; onPause before close mirrors the onResume in initCompositor.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (imageCompositor != null) {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    /**
     * Collects export parameters; effects left unset stay null and are skipped, and sizes left at
     * 0x0 fall back to the bitmap's size.
     */
    public static class Builder {
        FilterRes1 filterRes1;
        StickerTrack stickerTrack;
        BeautyData beautyData;
        ShapeData shapeData;
        DrawingTrack waterMark;
        Bitmap bitmap;

        int orientation = 1;
        Rect cropRect;
        String authCode;
        int shardMask = -131073;

        int inputWidth, inputHeight;
        int outputWidth, outputHeight;

        float renderTimestamp = 0.f;

        public Builder bindFilter(FilterRes1 filterRes1) {
            this.filterRes1 = filterRes1;
            return this;
        }

        public Builder bindSticker(StickerTrack stickerTrack) {
            this.stickerTrack = stickerTrack;
            return this;
        }

        public Builder bindRenderTimestamp(float timestamp) {
            this.renderTimestamp = timestamp;
            return this;
        }

        public Builder bindBeauty(BeautyData data) {
            this.beautyData = data;
            return this;
        }

        public Builder bindBeautyShape(ShapeData data) {
            this.shapeData = data;
            return this;
        }

        public Builder bindWaterMark(DrawingTrack track) {
            this.waterMark = track;
            return this;
        }

        public Builder bindBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder bindOrientatio(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder bindCropRect(Rect cropRect) {
            this.cropRect = cropRect;
            return this;
        }

        public Builder bindAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder bindShardMask(int shardMask) {
            this.shardMask = shardMask;
            return this;
        }

        public Builder bindInputSize(int width, int height) {
            this.inputWidth = width;
            this.inputHeight = height;
            return this;
        }

        public Builder bindOutputSize(int width, int height) {
            this.outputWidth = width;
            this.outputHeight = height;
            return this;
        }

        /**
         * Passes null for the session pair, so initCompositor locates both from this context.
         */
        public ImageExporter build(Context context) {
            return new ImageExporter(context, null, null,
                    filterRes1, stickerTrack, beautyData, shapeData, waterMark, bitmap,
                    orientation, cropRect,
                    inputWidth, inputHeight,
                    outputWidth, outputHeight,
                    authCode, shardMask, renderTimestamp);
        }

        /**
         * Passes a null context, so both arguments should be non-null; the context lookup runs
         * only when both are null, and with a null context that lookup cannot succeed.
         */
        public ImageExporter build(SessionBootstrap bootstrap, SessionClient client) {
            return new ImageExporter(null, bootstrap, client,
                    filterRes1, stickerTrack, beautyData, shapeData, waterMark, bitmap,
                    orientation, cropRect,
                    inputWidth, inputHeight,
                    outputWidth, outputHeight,
                    authCode, shardMask, renderTimestamp);
        }
    }
}
