/*
 * Samples every 30th camera frame, converts its NV21 preview buffer to RGBA through native code,
 * rotates it by the camera orientation and runs the native item recognizer on the rotated pixels.
 * The highest-scoring result is attached to the MediaIO only the first time its positive item id
 * is seen, because ids are remembered in a set for the life of the processor. When merge mode is
 * on and remote config allows it, the third sampled frame is merged with item pictures, saved next
 * to the plain frame and reported with the content id from the gen response. mRunning is true only
 * while a sampled frame is being worked on.
 */
package com.taobao.mira.core.processor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.UploaderManager;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraTaskResult;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.uploader.MiraTaskError;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerResult;
import com.taobao.mira.core.business.MtopMediaplatformLiveTimemovingGenResponseData;
import com.taobao.mira.core.business.TimemovingGenBusiness;
import com.taobao.mira.core.business.pics.TimemovingSendPicsBusiness;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.FileUtils;
import com.taobao.mira.core.utils.ImgUtils;
import com.taobao.mira.core.utils.MiraLog;
import com.taobao.mira.core.utils.TrackUtils;
import com.taobao.mira.core.utils.Utils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * ItemRecognizer
 */

public class ItemRecognizerProcessor extends Processor {

    /**
     * Volatile so that isRunning, called from another thread, sees the latest value written by
     * processInner.
     */
    private volatile boolean mRunning;
    /**
     * Counts every frame passed in, sampled or not; only multiples of 30 are processed, for
     * example frames 30, 60 and 90.
     */
    private long mVideoFrameIndex = 0;

    private UploaderManager mUploaderManager;
    /**
     * Item ids already attached to a frame; it is never cleared, so each id is delivered at most
     * once per processor.
     */
    private HashSet<Long> mItems = new HashSet<>();
    /**
     * Item whose pictures are merged into the combination image and whose id is sent with the
     * report.
     */
    private long mCurrentItemId;
    private boolean mMergeImg;
    /**
     * Counts sampled frames while merge mode is on; it returns to 0 only after both images are
     * saved.
     */
    private int mMergeImgIndex = 0;
    private MtopMediaplatformLiveTimemovingGenResponseData mTimemovingGenResponseData;
    /**
     * Grows by one pair per successful merge, and the whole list is sent with each report.
     */
    private List<CombinationImage> mCombinationImagePathList;
    private TimemovingGenBusiness mTimemovingGenBusiness;

    public ItemRecognizerProcessor(MiraContext miraContext) {
        super(miraContext);

        mTimemovingGenBusiness = new TimemovingGenBusiness();
    }

    @Override
    protected MediaIO processInner(MediaIO in) {
        mVideoFrameIndex++;
        // Cleared first so that skipped frames leave the processor reported as idle.
        mRunning = false;
        if (mVideoFrameIndex % 30 != 0) {
            return in;
        }
        mRunning = true;

        long start = System.currentTimeMillis();

        Bitmap itemRecognizerBitmap = null;
        Bitmap rotationBitmap = null;
        try {

            // Native NV21-to-RGBA conversion at preview size; null means it failed, and the frame
            // passes on unchanged.
            byte[] rgb = ItemRecognizerForNative.yuv2rgba(in.videoData.nv21ImageBuffer.array(), in.videoData.previewImgW, in.videoData.previewImgH);

            if (rgb == null) {
                return in;
            }

            Matrix matrix = new Matrix();
            // Rotating by the camera orientation gives the recognizer an upright image.
            matrix.postRotate(in.videoData.cameraOrientation);

            itemRecognizerBitmap = Bitmap.createBitmap(in.videoData.previewImgW, in.videoData.previewImgH, Bitmap.Config.ARGB_8888);
            // For ARGB_8888 the buffer must hold at least width × height × 4 bytes, which the
            // native conversion is expected to supply.
            itemRecognizerBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
            rotationBitmap = Bitmap.createBitmap(itemRecognizerBitmap, 0, 0, itemRecognizerBitmap.getWidth(), itemRecognizerBitmap.getHeight(), matrix, true);
            // The source is recycled only when a separate rotated bitmap was produced, so the
            // bitmap still in use is never freed.
            if (rotationBitmap != itemRecognizerBitmap && !itemRecognizerBitmap.isRecycled()) {
                itemRecognizerBitmap.recycle();
                itemRecognizerBitmap = null;
            }

            // needCombinationImage reads the remote switch on every sampled frame, so it can be
            // turned off while merging.
            if (mMergeImg && needCombinationImage()) {
                mMergeImgIndex++;
                // With one sample per 30 frames, the merge happens about 90 camera frames after
                // merge mode starts counting from 0.
                if (mMergeImgIndex == 3) {
                    // Combines the rotated frame with at most two pictures of the current item,
                    // taken from getCombinationImageList.
                    String combinationImgPath = saveCombinationImage(ImgUtils.mergeBitmap(rotationBitmap, getCombinationImageList(mCurrentItemId)));
                    String orangeImgPath = saveOrangeImage(rotationBitmap);
                    // If either save fails, nothing is reported and the flags stay as they are.
                    if (combinationImgPath != null && orangeImgPath != null) {
                        CombinationImage combinationImage = new CombinationImage();
                        combinationImage.mCombinationImgPath = combinationImgPath;
                        combinationImage.mOrangeImgPath = orangeImgPath;
                        mCombinationImagePathList.add(combinationImage);
                        new TimemovingSendPicsBusiness().report(mCurrentItemId + "", mTimemovingGenResponseData.contentId, mCombinationImagePathList, mMiraContext, 2);

                        mMergeImg = false;
                        mMergeImgIndex = 0;
                    }
                }
            }

            // Pixels are read back from the rotated bitmap because its size can differ from the
            // preview, for example 720×1280 becomes 1280×720.
            byte[] rgba = Utils.getPixelsRGBA(rotationBitmap);
            // The length must equal width × height × 4; for 1280×720 that is 3,686,400 bytes, and
            // otherwise the frame is skipped.
            if (rgba == null || rgba.length != (rotationBitmap.getWidth() * rotationBitmap.getHeight() * 4)) {
                return in;
            }

            ItemRecognizerResult itemRecognizerResult = null;
            ItemRecognizerResult[] results = ItemRecognizerForNative.run(rgba, rotationBitmap.getWidth(),
                    rotationBitmap.getHeight(), 4);
            if (results != null) {
                int resultNum = results.length;
                if (resultNum > 0) {
                    // Picks the highest score; because the test is a strict less-than, the earlier
                    // result wins a tie.
                    itemRecognizerResult = results[0];
                    for (int i = 1; i < resultNum; i++) {
                        ItemRecognizerResult item = results[i];
                        if (itemRecognizerResult.score < item.score) {
                            itemRecognizerResult = item;
                        }
                    }

                    if (!mItems.contains(itemRecognizerResult.itemId)) {
                        // An id of zero or below is neither stored nor attached, so it can come up
                        // again later.
                        if (itemRecognizerResult.itemId > 0) {
                            mItems.add(itemRecognizerResult.itemId);
                            MiraLog.logd("ItemRecognizerForNative", "result=" + resultNum + "; itemRecognizerResult.itemId=" + itemRecognizerResult.itemId + "; itemRecognizerResult.score=" + itemRecognizerResult.score);

                            in.itemRecognizerResult = itemRecognizerResult;
                        }
                    }
                }
            }

            // Recycling is safe here because the native call received a copied byte array, not the
            // bitmap itself.
            if (!rotationBitmap.isRecycled()) {
                rotationBitmap.recycle();
            }

            // Set for every fully processed sampled frame, even when no new item was attached, so
            // consumers must check itemRecognizerResult.
            in.type = IMiraCallback.Type.ITEM_RECOGNIZER;
        } catch (Throwable throwable) {
            Log.e("ItemRecognizerProcessor", "ItemRecognizerProcessor failed", throwable);
        }

        // Elapsed time covers conversion, rotation, any merge and recognition; the early returns
        // above skip this tracking.
        long inferenceTime = System.currentTimeMillis() - start;
        track(inferenceTime);
        Log.e("ItemRecognizerProcessor", "ItemRecognizerProcessor time:" + inferenceTime);
        mRunning = false;

        return in;
    }

    private void showToast(final String toast) {
        // The toast is shown only when the context is an Activity, and it is posted to the UI
        // thread; otherwise nothing happens.
        if (mMiraContext.getContext() instanceof Activity) {
            ((Activity) mMiraContext.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mMiraContext.getContext(), toast, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private boolean needCombinationImage() {
        // Returns false when no config adapter exists; when the key is missing, the default "true"
        // turns merging on.
        if (TMiraAdapter.getInstance().getConfigAdapter() != null &&
                "true".equals(TMiraAdapter.getInstance().getConfigAdapter().getString("mira", "endable_combination_img1", "true"))) {
            return true;
        }
        return false;
    }

    private void track(long inferenceTime) {
        Map<String, String> arg = new HashMap<>();
        arg.put("algorithmName", "ItemRecognizer");
        arg.put("alwaysRun", "true");
        arg.put("inferenceTime", Long.toString(inferenceTime));
        TrackUtils.trackForPerformance("ItemRecognizer_Normal", arg, mMiraContext);
    }

    /**
     * Skips an empty path or a non-positive id. The uploader is created on first use. On success
     * it sends a monitoring event and deletes the local file.
     */
    private void upload(final String path, final long itemId, final float score) {
        if (TextUtils.isEmpty(path) || itemId <= 0) {
            return;
        }
        if (mUploaderManager == null) {
            mUploaderManager = new UploaderManager();
        }
        IMiraUploaderTask task = new IMiraUploaderTask() {
            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public String getBizType() {
                return "tblive";
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        mUploaderManager.uploadAsync(task, new IMiraTaskListener() {
            @Override
            public void onWait(IMiraUploaderTask miraUploaderTask) {

            }

            @Override
            public void onStart(IMiraUploaderTask miraUploaderTask) {

            }

            @Override
            public void onProgress(IMiraUploaderTask miraUploaderTask, int i) {

            }

            @Override
            public void onSuccess(IMiraUploaderTask miraUploaderTask, IMiraTaskResult miraTaskResult) {
                if (miraTaskResult != null && miraTaskResult.getFileUrl() != null) {
                    Map<String, String> arg = new HashMap<>();
                    arg.put("imgUrl", miraTaskResult.getFileUrl());
                    arg.put("itemId", itemId + "");
                    arg.put("score", score + "");

                    // Uses the item's full picture list when present, falls back to the single
                    // picture, and otherwise sends an empty JSON array.
                    com.alibaba.fastjson.JSONArray itemPicList = new com.alibaba.fastjson.JSONArray();
                    ItemInfo itemInfo = mMiraContext.getItemInfo(Long.toString(itemId));
                    if (itemInfo != null) {
                        if (itemInfo.itemPicList != null && itemInfo.itemPicList.size() > 0) {
                            itemPicList.addAll(itemInfo.itemPicList);
                        } else if (!TextUtils.isEmpty(itemInfo.itemPic)){
                            itemPicList.add(itemInfo.itemPic);
                        }
                    }
                    arg.put("itemPicList", itemPicList.toJSONString());

                    // The event is stamped with server time from the timestamp synchronizer, not
                    // device time.
                    TrackUtils.algorithmMonitor("smartPoint", TMiraAdapter.getInstance().getTimestampSynchronizer().getServerTime() + "", mMiraContext, arg);
                    // The file is deleted only after a successful upload that returned a URL;
                    // failed uploads leave it on disk.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onFailure(IMiraUploaderTask miraUploaderTask, MiraTaskError miraTaskError) {

            }

            @Override
            public void onPause(IMiraUploaderTask miraUploaderTask) {

            }

            @Override
            public void onResume(IMiraUploaderTask miraUploaderTask) {

            }

            @Override
            public void onCancel(IMiraUploaderTask miraUploaderTask) {

            }
        }, null);
    }

    private String saveFile(Bitmap rotationBitmap) {
        // Saves at JPEG quality 100, while the combination and plain frames below use 60; the
        // timestamp in the name keeps file names distinct.
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), rotationBitmap, "mira-item-recognizer-" + System.currentTimeMillis(), 100);
    }

    private String saveCombinationImage(Bitmap rotationBitmap) {
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), rotationBitmap, "mira-combination-" + System.currentTimeMillis(), 60);
    }

    private String saveOrangeImage(Bitmap rotationBitmap) {
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), rotationBitmap, "mira-orange-" + System.currentTimeMillis(), 60);
    }

    /**
     * Returns the first two entries of the item's picture list, or else its single picture, or
     * else an empty list when the item is unknown.
     */
    private List<String> getCombinationImageList(long itemId) {
        ItemInfo itemInfo = mMiraContext.getItemInfo(Long.toString(itemId));
        List<String> combinationImageList = new ArrayList<>();
        if (itemInfo != null) {
            if (itemInfo.itemPicList != null && itemInfo.itemPicList.size() > 0) {
                for (int i = 0; i < itemInfo.itemPicList.size() && i < 2; i++) {
                    combinationImageList.add(itemInfo.itemPicList.get(i));
                }
            } else if (!TextUtils.isEmpty(itemInfo.itemPic)) {
                combinationImageList.add(itemInfo.itemPic);
            }
        }
        return combinationImageList;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Resets the native recognizer after the base cleanup.
        ItemRecognizerForNative.reset();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Pairs a saved combination image with the plain rotated frame it was made from.
     */
    public static class CombinationImage {
        public String mCombinationImgPath;
        public String mOrangeImgPath;
    }
}
