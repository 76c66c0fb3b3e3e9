/*
 * Renders every edited page into a final bitmap, stores it in the disk cache and reports the
 * stored images to a listener. For each editable page, handle queues work on the serial AsyncTask
 * executor. captureBitmapV2 loads the page's source at the loaded size and optionally saves an
 * untouched copy. It applies a filter through ImageExporter when one is set, and mergeImage draws
 * mosaic, graffiti and stickers on top. Under one lock, each page ends as either a handled image
 * or an error. When the two counts together reach the page total, the list is sorted and posted to
 * the Handler.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EffectManager {
    /**
     * One sticker as read from a label view: its bitmap, its top-left position in view coordinates
     * and the matrix used to draw it there.
     */
    public static class StickerEntity {
        public Bitmap bitmap;
        public android.graphics.Point leftTopPoint;
        public Matrix matrix;
    }

    private Context mContext;

    public interface OnCompleteListener {
        void onComplete(List<Image> compressed);
    }

    private Object mLockObj = new Object();
    /**
     * Created with the constructing thread's Looper, so the completion listener runs on the thread
     * that built this manager.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, each decoded source is also written to the disk cache, and the item's
     * originalPath is replaced before merging.
     */
    private boolean saveOriginal=false;
    /**
     * Counts pages that produced no image. Only together with the handled-list size does it decide
     * when handle is finished.
     */
    private volatile int errorNum=0;
    synchronized  void addErrorNum(){
        errorNum++;
    }
    synchronized int getErrorNum(){
        return errorNum;
    }

    public EffectManager(Context context) {
        mContext = context;
    }

    /**
     * The listener is called once, after every page is either handled or counted as an error. It
     * gets only the successful images, so it may hold fewer entries than pages. An empty page list
     * never calls it.
     */
    public void handle(final List<ImageMultipleEditFragment.PageItem> originalFeatureViews, final TaopaiParams taopaiParams, final OnCompleteListener onCompleteListener){
        final List<Image> mHandledList = new ArrayList<>();
        // Reset for this run; the count carries over from earlier calls otherwise.
        errorNum=0;
        for (int i=0;i<originalFeatureViews.size();i++){
            final ImageMultipleEditFragment.PageItem item=originalFeatureViews.get(i);
            // A non-editable page is not rendered and counts as an error right away. If every page
            // is non-editable, the listener receives an empty list.
            if (!item.isEditable){
                synchronized (mLockObj){
                    addErrorNum();
                    // Example: with 3 pages, one non-editable and two rendered, the error count 1
                    // plus the 2 handled images reaches 3, and the listener gets 2 images.
                    if (mHandledList.size() == originalFeatureViews.size()
                            || getErrorNum() + mHandledList.size()
                            == originalFeatureViews.size()) {
                        Collections.sort(mHandledList);
                        runOnMainThread(mHandledList, onCompleteListener);
                    }
                }
            }else {
                final Image image=new Image();
                image.setSequence(i);
                final int finalI = i;
                // The serial executor starts the captures one after another rather than all at
                // once.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        captureBitmapV2(item, finalI, new EffectManagerCallback() {
                            @Override
                            public void onCaptured(Bitmap bitmap) {
                                if (null != bitmap) {
                                    // The cache key mixes time and this manager's hash, with the
                                    // page index appended so it differs between pages.
                                    String str = String.valueOf(System.currentTimeMillis() + hashCode()) + "_" + finalI;
                                    image.setPath(DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, str));
                                    image.setOriginalPath(item.originalPath);
                                    // The merged bitmap is recycled once stored; from here on,
                                    // only the cached path refers to the result.
                                    bitmap.recycle();
                                }
                                // A tracking event is sent for every attempted page, with success
                                // set from whether a bitmap came back.
                                Map<String, String> properties = new TPUTUtil.CommonMap<>();
                                properties.put("biz_type", taopaiParams.bizType);
                                properties.put("biz_scene", taopaiParams.bizScene);
                                properties.put("umiPubSession", taopaiParams.umiMissionId);
                                properties.put("missionID", taopaiParams.missionId);
                                properties.put("success", (bitmap != null) + "");
                                TPUTUtil.utExposure("Page_Taopai", "edit_image_synthesis", properties);
                                // the result list and error count are shared between worker threads
                                synchronized (mLockObj) {
                                    if (bitmap != null) {
                                        mHandledList.add(image);
                                    } else {
                                        addErrorNum();
                                    }
                                    if (mHandledList.size() == originalFeatureViews.size()
                                            || getErrorNum() + mHandledList.size()
                                            == originalFeatureViews.size()) {
                                        Collections.sort(mHandledList);
                                        runOnMainThread(mHandledList, onCompleteListener);
                                    }
                                }
                            }
                        });
                    }
                });
            }

        }
    }

    public void setSaveOriginal(boolean saveOriginal) {
        this.saveOriginal = saveOriginal;
    }

    public interface EffectManagerCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Always ends in one callback.onCaptured call, with the merged bitmap or with null on decode,
     * filter or load failure.
     */
    public void captureBitmapV2(final ImageMultipleEditFragment.PageItem item,final int i, final EffectManagerCallback callback) {
        String path = item.data.getRegularPath();

        // The decode is capped to the size from BitmapSizeUtil, so the image loader can downscale
        // large sources.
        BitmapSize bitmap = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(path, new ImageOptions.Builder().override(bitmap.getWidth(), bitmap.getHeight()).build())
                .subscribe(drawable -> {
                    final Bitmap decodedBitmap = drawable.getBitmap();

                    if(null==decodedBitmap){//解码失败
                        callback.onCaptured(null);
                        return;
                    }

                    if (saveOriginal){
                        // The key is the numeric sum of time, page index and hash code, turned
                        // into a string.
                        String str = String.valueOf(System.currentTimeMillis() + i + hashCode());
                        item.originalPath =  DiskLruCacheHelper.syncStoreBitmap(mContext, decodedBitmap, str);
                    }

                    // A filter is applied only when the filter resource has a directory; otherwise
                    // the decoded bitmap is merged directly.
                    if (item.data.getFilterRes() != null && item.data.getFilterRes().dir != null) {
                        final ImageExporter imageExporter = new ImageExporter.Builder()
                                .bindFilter(item.data.getFilterRes())
                                .bindBitmap(decodedBitmap)
                                .build(mContext);
                        imageExporter.setCallback(new ImageExporter.Callback() {
                            @Override
                            public void call(Bitmap exportedBitmap) {
                                if (null == exportedBitmap) {
                                    imageExporter.release();
                                    callback.onCaptured(null);
                                    return;
                                }
                                // needRelease is true because the exported bitmap belongs to this
                                // code and can be recycled after copying.
                                mergeImage(item, callback, exportedBitmap, true);
                                imageExporter.release();
                            }
                        });
                        imageExporter.start();
                    } else {
                        // needRelease is false, so the decoded bitmap from the image loader is not
                        // recycled here.
                        mergeImage(item, callback, decodedBitmap, false);
                    }
                }, e -> {
                    // A load error reports null, which handle counts as an error.
                    callback.onCaptured(null);
            });
    }

    /**
     * The overlays are stored in view coordinates, so the canvas is scaled from view size to
     * bitmap size before anything is drawn.
     */
    private void mergeImage(ImageMultipleEditFragment.PageItem item, EffectManagerCallback callback, Bitmap bitmap, boolean needRelease) {
        try {
            LabelGroup labelGroup = item.getLabelGroup();
            FeatureGPUImageView gpuImageView = item.getGPUImageView();
            // Copying gives a mutable ARGB_8888 bitmap that a Canvas can draw on, whatever the
            // source's config.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // Example: a 2000x1500 bitmap shown in a 1000x750 view gives a scale of 2 on both
            // axes, so a stroke at view point (100, 50) lands at (200, 100).
            canvas.scale((float) bitmap.getWidth() / gpuImageView.getWidth(), (float) bitmap.getHeight() / gpuImageView.getHeight());


            // Once copied, the source is no longer needed, so an owned input is freed early to
            // lower memory pressure during the overlay drawing.
            if (null != bitmap && needRelease) {
                bitmap.recycle();
            }

            MosaicFeature mosaicFeature = gpuImageView.getMosaicFeature();
            if (mosaicFeature != null) {
                Bitmap mosaicSrc = mosaicFeature.getCompositeBitmap();
                if (mosaicSrc != null) {
                    // The mosaic composite is drawn at the view origin and covers the whole view
                    // area.
                    canvas.drawBitmap(mosaicSrc, 0, 0, null);
                }
            }

            GraffitiFeature graffitiFeature = gpuImageView.getGraffitiFeature();
            if (graffitiFeature != null) {
                List<GraffitiFeature.Segment> segments = graffitiFeature.getSegments();
                if (!com.taobao.taopai.business.image.util.Collections.isEmpty(segments)) {
                    for (GraffitiFeature.Segment segment : segments) {
                        // Each graffiti segment keeps its own paint, so strokes are replayed with
                        // their recorded color and width.
                        canvas.drawPath(segment.getPath(), segment.getPaint());
                    }
                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            List<StickerEntity> labelView = getStickerEntities(labelGroup);
            // With no stickers, the result is delivered without the sticker usage flag and without
            // creating a Paint.
            if (labelView.isEmpty()) {
                callback.onCaptured(result);
                gpuImageView.capture(null);
                return;
            }
            Constants.Statictis.setIsUsageSticker(true);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (StickerEntity entity : labelView) {
                // save and restore keep each sticker's translate from adding up with the next one.
                canvas.save();
                canvas.translate(entity.leftTopPoint.x, entity.leftTopPoint.y);
                canvas.drawBitmap(entity.bitmap, entity.matrix, paint);
                canvas.restore();
            }
            callback.onCaptured(result);
            gpuImageView.capture(null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCaptured(bitmap);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            callback.onCaptured(null);
        }
    }

    /**
     * Hands the list to the listener on the Handler's thread, since completion is reached on
     * worker threads.
     */
    private void runOnMainThread(final List<Image> mImgList, final OnCompleteListener onCompleteListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onCompleteListener.onComplete(mImgList);
            }
        });
    }

    /**
     * Only SinglePointTouchView children are taken as stickers; other children of the group are
     * skipped, in child order.
     */
    private static List<StickerEntity> getStickerEntities(LabelGroup labelGroup) {
        List<StickerEntity> entities = new ArrayList<>();
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = labelGroup.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView v = (SinglePointTouchView) view;
                StickerEntity entity = new StickerEntity();
                entity.matrix = v.getImageMatrix();
                entity.bitmap = v.getImageBitmap();
                entity.leftTopPoint = v.getLeftTopCoordinate();
                entities.add(entity);
            }
        }
        return entities;
    }
}
