/*
 * Uploads the two image pairs of one recognition result and then reports their URLs in a single
 * send-pics request. report records the ids and type, creates four UploadObj entries and starts an
 * asynchronous upload for each. Every completion path (success, failure, cancel or an empty local
 * path) marks its entry finished and calls sendPics. sendPics does nothing until all four entries
 * in mUploadObjList exist and are finished, so the request is built only from the call that sees
 * the last one finish. The entry list and the uploader manager are instance state shared by all
 * four callbacks.
 */
package com.taobao.mira.core.business.pics;

import android.text.TextUtils;

import com.taobao.mira.core.UploaderManager;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraTaskResult;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.uploader.MiraTaskError;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.processor.ItemRecognizerProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimemovingSendPicsBusiness {

    private String mItemId;
    private String mContentId;
    /**
     * report uploads only when this holds exactly two images.
     */
    private List<ItemRecognizerProcessor.CombinationImage> mImgs;
    private int mType;

    /**
     * Entries in fixed order: image 0 combined, image 0 origin, image 1 combined, image 1 origin;
     * sendPics reads URLs by these positions.
     */
    private List<UploadObj> mUploadObjList;

    public TimemovingSendPicsBusiness() {
    }

    public void report(String itemId, String contentId, List<ItemRecognizerProcessor.CombinationImage> imgs, final MiraContext miraContext, int type) {
        this.mItemId = itemId;
        this.mContentId = contentId;
        this.mImgs = imgs;
        this.mType = type;

        // A null list or any size other than 2 returns before anything is uploaded, so no request
        // is sent, though the fields above are already overwritten.
        if(imgs == null || imgs.size() != 2) {
            return;
        }

        mUploadObjList = new ArrayList<UploadObj>();

        for (int i = 0 ; i < 2; i ++) {
            // Each entry is added before its upload starts, because an empty path completes at
            // once and sendPics must then see a list shorter than four and return.
            UploadObj uploadObj = new UploadObj();
            uploadObj.localPath = mImgs.get(i).mCombinationImgPath;
            uploadObj.index = i;
            uploadObj.finish = false;
            mUploadObjList.add(uploadObj);
            upload(uploadObj, miraContext);
            UploadObj uploadObjOrigin = new UploadObj();
            uploadObjOrigin.localPath = mImgs.get(i).mOrangeImgPath;
            uploadObjOrigin.index = i;
            uploadObjOrigin.finish = false;
            mUploadObjList.add(uploadObjOrigin);
            upload(uploadObjOrigin, miraContext);
        }
    }

    private void sendPics(final MiraContext miraContext) {
        // The empty branch means: continue only when four entries exist and all are finished; any
        // earlier call returns here.
        if(mUploadObjList!= null && mUploadObjList.size() == 4
                && mUploadObjList.get(0).finish
                && mUploadObjList.get(1).finish
                && mUploadObjList.get(2).finish
                && mUploadObjList.get(3).finish) {

        } else {
            return ;
        }

        MtopMediaplatformLiveTimemovingSendPicsRequest request = new MtopMediaplatformLiveTimemovingSendPicsRequest();
        request.setAccountId(miraContext.getBroadCasterInfo().accountId);
        request.setContentId(mContentId);
        request.setContentType("item");
        request.setGenFrom(""+mType);
        request.setItemId(mItemId);
        request.setLiveId(miraContext.getLiveRoomInfo().liveId);
        // Positions 0 and 2 are the combined images and 1 and 3 the origin images, matching the
        // order in which report added them.
        request.setPic1(mUploadObjList.get(0).imgUrl);
        request.setPic2(mUploadObjList.get(2).imgUrl);
        request.setOriginPic1(mUploadObjList.get(1).imgUrl);
        request.setOriginPic2(mUploadObjList.get(3).imgUrl);

        TMiraAdapter.getInstance().getNetworkAdapter().request(request, null, false);
    }

    private UploaderManager mUploaderManager;
    /**
     * An empty localPath returns without uploading; that entry is marked finished and leaves
     * imgUrl null for its slot.
     */
    private void upload(final UploadObj uploadObj, final MiraContext miraContext) {
        if(TextUtils.isEmpty(uploadObj.localPath)) {
            uploadObj.finish = true;
            sendPics(miraContext);
            return;
        }
        // Created on the first real upload and reused by later uploads of this instance.
        if(mUploaderManager == null) {
            mUploaderManager = new UploaderManager();
        }
        // Describes the local file to the uploader: its path, biz type "tblive", file type ".jpg"
        // and no meta info.
        IMiraUploaderTask task = new IMiraUploaderTask() {
            @Override
            public String getFilePath() {
                return uploadObj.localPath;
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }

            @Override
            public String getBizType() {
                return "tblive";
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }
        };

        mUploaderManager.uploadAsync(task, new IMiraTaskListener() {
            @Override
            public void onStart(IMiraUploaderTask task) {

            }

            @Override
            public void onProgress(IMiraUploaderTask task, int current) {

            }

            @Override
            public void onCancel(IMiraUploaderTask task) {
                // Cancel and failure still count as finished; without this the four-finished check
                // could never pass, so the request goes out with a null URL in that slot.
                uploadObj.finish = true;
                sendPics(miraContext);
            }

            @Override
            public void onSuccess(IMiraUploaderTask task, IMiraTaskResult result) {
                uploadObj.finish = true;
                // The local file is deleted only after a non-null URL comes back; a success
                // without a URL keeps the file and leaves imgUrl null.
                if(result != null && result.getFileUrl() != null) {
                    uploadObj.imgUrl = result.getFileUrl();
                    File localFile = new File(uploadObj.localPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    sendPics(miraContext);
                } else {
                    sendPics(miraContext);
                }
            }

            @Override
            public void onFailure(IMiraUploaderTask task, MiraTaskError error) {
                uploadObj.finish = true;
                sendPics(miraContext);
            }

            @Override
            public void onPause(IMiraUploaderTask task) {

            }

            @Override
            public void onWait(IMiraUploaderTask task) {

            }

            @Override
            public void onResume(IMiraUploaderTask task) {

            }
        }, null);
    }

    /**
     * Per-file upload state: finish becomes true on any outcome, while imgUrl is set only by a
     * success that returned a URL.
     */
    static class UploadObj {
        String localPath;
        String imgUrl;
        int index;
        boolean finish;
    }
}
