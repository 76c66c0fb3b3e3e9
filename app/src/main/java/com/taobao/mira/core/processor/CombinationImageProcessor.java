/*
 * Produces two composite images for an item while the time-moving payload in MiraContext
 * qualifies. Each frame re-checks needMergeImg until it passes, then snapshots the item id,
 * content id and picture and starts counting frames. On the triggering frame and again 60 frames
 * later, it converts the NV21 frame to a rotated ARGB bitmap, merges it with up to two item
 * pictures, and saves both the merged and the plain frame as JPEG files, collecting their paths.
 * After the second capture the list is reported through TimemovingSendPicsBusiness and the state
 * returns to waiting.
 */
package com.taobao.mira.core.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.business.pics.TimemovingSendPicsBusiness;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.ConfigUtils;
import com.taobao.mira.core.utils.FileUtils;
import com.taobao.mira.core.utils.ImgUtils;
import com.taobao.mira.core.utils.TrackUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinationImageProcessor extends Processor {

    /**
     * Counts frames since the merge was triggered; it is reset to 0 so the first capture falls on
     * the triggering frame itself.
     */
    private long mVideoFrameIndex = 0;
    private boolean mNeedMergeImg;
    /**
     * Number of captures done in the current merge; reaching 2 ends the merge.
     */
    private int mMergeImgIndex = 0;
    private String mItemId;
    private List<ItemRecognizerProcessor.CombinationImage> mCombinationImagePathList;
    private String mContentId;
    private String mItemPic;
    private volatile boolean mRunning;

    public CombinationImageProcessor(MiraContext miraContext) {
        super(miraContext);
    }

    @Override
    protected MediaIO processInner(MediaIO input) {
        // Cleared on every call, so isRunning is true only for frames that actually capture.
        this.mRunning = false;

        if (!mNeedMergeImg) {
            mNeedMergeImg = needMergeImg();
            if (mNeedMergeImg) {
                this.mCombinationImagePathList = new ArrayList<>();
                this.mItemId = getItemId();
                this.mContentId = getContentId();
                this.mItemPic = getItemPic();
                this.mMergeImgIndex = 0;
                this.mVideoFrameIndex = 0L;
            }
        }

        // With the counter reset to 0 on trigger, captures fall on counter values 0 and 60; frames
        // in between only advance the counter.
        if ((mVideoFrameIndex % 60) == 0 && mNeedMergeImg) {
            this.mRunning = true;
            long start = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mItemId)) {
                // Clearing the payload makes needMergeImg return false afterwards, so a finished
                // merge does not restart until the payload is set again.
                mMiraContext.setTimemovingPM(null);
                // process YUV -> RGBA
                try {
                    final byte[] data = ItemRecognizerForNative.yuv2rgba(input.videoData.nv21ImageBuffer.array(), input.videoData.previewImgW, input.videoData.previewImgH);
                    if (data == null) {
                        // Thrown so that a failed conversion skips this capture through the catch
                        // below; the capture count still advances.
                        throw new IllegalStateException("yuv2rgba returned null");
                    }
                    Matrix mMatrix = new Matrix();
                    mMatrix.postRotate(input.videoData.cameraOrientation);
                    Bitmap bitmap = Bitmap.createBitmap(
                            input.videoData.previewImgW, input.videoData.previewImgH, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);

                    // createBitmap can return the source itself when the matrix changes nothing,
                    // such as a 0 degree rotation, so the source is recycled only when a new
                    // bitmap was made.
                    if (tempBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    final String combinatonImgPath = saveCombinationImage(ImgUtils.mergeBitmap(tempBitmap, getCombinationImageList(mItemId)));
                    final String orangeImgPath = saveOrangeImage(tempBitmap);
                    // Only a successful save adds an entry, so the reported list can hold fewer
                    // than two images.
                    if (combinatonImgPath != null) {
                        ItemRecognizerProcessor.CombinationImage combinationImage = new ItemRecognizerProcessor.CombinationImage();
                        combinationImage.mCombinationImgPath = combinatonImgPath;
                        combinationImage.mOrangeImgPath = orangeImgPath;
                        this.mCombinationImagePathList.add(combinationImage);
                    }
                } catch (Exception e) {
                }
            }


            // Advances even when the item id is empty or the capture failed, so the merge ends
            // after two attempts either way.
            mMergeImgIndex++;
            if (mMergeImgIndex == 2) {
                mMergeImgIndex = 0;
                mNeedMergeImg = false;
                mItemPic = null;
                TimemovingSendPicsBusiness business = new TimemovingSendPicsBusiness();
                // Reports with the ids snapshotted at trigger time, because the payload itself was
                // cleared on the first capture.
                business.report(mItemId, mContentId, mCombinationImagePathList, mMiraContext, 1);
            }

            long time = System.currentTimeMillis() - start;
            track(time);
            Log.e("CombinationImage", "CombinationImageProcessor time:" + time);
        }

        mVideoFrameIndex++;
        return input;
    }


    private void track(long spendTime) {
        Map<String, String> properties = new HashMap<>();
        properties.put("algorithmName", "CombinationImage");
        properties.put("alwaysRun", "false");
        properties.put("inferenceTime", Long.toString(spendTime));
        TrackUtils.trackForPerformance("CombinationImage_Normal", properties, mMiraContext);
    }


    /**
     * Saves the rotated camera frame on its own at JPEG quality 60 under a timestamped name,
     * returning the path that FileUtils gives back.
     */
    private String saveOrangeImage(Bitmap bitmap) {
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), bitmap, "mira-orange-" + System.currentTimeMillis(), 60);
    }


    @Override
    public boolean isRunning() {
        return mRunning;
    }


    /**
     * Picks the pictures to merge: the first two entries of the item's picture list, else its
     * single picture, else the picture taken from the payload at trigger time.
     */
    private List<String> getCombinationImageList(String itemId) {
        ItemInfo itemInfo = mMiraContext.getItemInfo(itemId);
        List<String> imgPathList = new ArrayList<>();
        if (itemInfo != null) {
            if (itemInfo.itemPicList != null && itemInfo.itemPicList.size() > 0) {
                for (int i = 0; i < itemInfo.itemPicList.size() && i < 2; i++) {
                    imgPathList.add(itemInfo.itemPicList.get(i));
                }
            } else {
                if (!TextUtils.isEmpty(itemInfo.itemPic)) {
                    imgPathList.add(itemInfo.itemPic);
                }
            }
        }

        if (imgPathList.isEmpty() && !TextUtils.isEmpty(mItemPic)) {
            // mItemPic is added only when it is not empty, so an empty list is tracked below.
            imgPathList.add(mItemPic);
        }

        // An empty list is still returned and passed to mergeBitmap; the click event records that
        // no item image was found.
        if (imgPathList.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("items", "0");
            TrackUtils.track4Click("CombinationItemImageEmpty", params, mMiraContext);
        }
        return imgPathList;
    }

    private String saveCombinationImage(Bitmap bitmap) {
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), bitmap, "mira-combination-" + System.currentTimeMillis(), 60);
    }


    /**
     * Each getter returns "" when no payload is set; otherwise getItemId and getItemPic return the
     * raw field, which may be null.
     */
    private String getItemId() {
        if (mMiraContext.getTimemovingPM() == null) {
            return "";
        }
        return mMiraContext.getTimemovingPM().getString("itemId");
    }

    private String getItemPic() {
        if (mMiraContext.getTimemovingPM() == null) {
            return "";
        }
        return mMiraContext.getTimemovingPM().getString("itemPic");
    }

    /**
     * Resolves payload.extendVal.timeMovingContentId[itemId], returning "" as soon as the item id
     * or any level of that path is missing.
     */
    private String getContentId() {

        if (mMiraContext.getTimemovingPM() == null) {
            return "";
        }

        JSONObject tmp = mMiraContext.getTimemovingPM();
        String itemId = tmp.getString("itemId");
        if (TextUtils.isEmpty(itemId)) {
            return "";
        }

        JSONObject extend = tmp.getJSONObject("extendVal");
        if (extend == null) {
            return "";
        }

        JSONObject contentId = extend.getJSONObject("timeMovingContentId");
        if (contentId == null) {
            return "";
        }

        return contentId.getString(itemId);
    }

    /**
     * Every condition must hold: an item id, an extendVal object with a playUrl and a
     * timeMovingTypeInfo map, a content id for the item, and a type for the item that appears in
     * the configured array.
     */
    private boolean needMergeImg() {
        if (mMiraContext.getTimemovingPM() == null) {
            return false;
        }
        JSONObject tmp = mMiraContext.getTimemovingPM();
        String itemId = tmp.getString("itemId");
        if (TextUtils.isEmpty(itemId)) {
            return false;
        }

        JSONObject extendValue = tmp.getJSONObject("extendVal");
        if (extendValue == null) {
            return false;
        }

        String playUrl = tmp.getJSONObject("extendVal").getString("playUrl");
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }

        JSONObject object = extendValue.getJSONObject("timeMovingTypeInfo");
        if (object == null) {
            return false;
        }

        String contentId = getContentId();
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }

        // No merging if the map has no entry for the item id.
        Integer typeValue = object.getInteger(itemId);
        if (typeValue == null) {
            return false;
        }
        int type = typeValue;
        // The config is a JSON array of type numbers, e.g. "[1,3]" with a type of 3 enables
        // merging. If parsing throws, the empty array keeps the result false.
        String type4CombinationImage = ConfigUtils.getType4CombinationImage();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = JSONArray.parseArray(type4CombinationImage);
        } catch (Exception e) {
        }

        int length = jsonArray.size();
        for (int i = 0; i < length; i++) {
            if (jsonArray.getInteger(i) == type) { // 需要合成图
                return true;
            }
        }

        return false;
    }
}
