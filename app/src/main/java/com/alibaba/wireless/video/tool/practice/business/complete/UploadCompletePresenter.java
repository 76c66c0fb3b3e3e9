/*
 * Drives the screen shown after a video upload: it builds an UploadCompleteView from the video
 * info map and acts on its confirm, record and cover callbacks. A cover path is uploaded as an
 * image through DataService, and the returned file URL is kept in coverUrl and pushed to the view.
 * Confirming posts a publish request with that cover, the current OfferStore offer, and the
 * video's file id and duration. On success it calls ActivityManager.finishAllActivity. The
 * upload's disposable is disposed on destroy.
 */
package com.alibaba.wireless.video.tool.practice.business.complete;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.utils.ActivityManager;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.ToastUtil;
import com.uploader.export.ITaskResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

class UploadCompletePresenter extends BasePresenter implements UploadCompleteView.UploadCompleteViewCallBack {

    private UploadCompleteView mUploadCompleteView;
    /**
     * Map from the launching intent; it may be null, and its "fileId", "duration" and "coverUrl"
     * entries are read.
     */
    private HashMap<String, Object> videoInfo;
    /**
     * Remote URL of the uploaded cover, or the raw path when the uploader reports the file
     * missing; when empty, no cover is sent.
     */
    private String coverUrl;
    private Disposable disposable;

    public UploadCompletePresenter(final Context context, HashMap<String, Object> videoInfo) {
        super(context);
        this.videoInfo = videoInfo;
        // A cover already present in the video info is uploaded straight away.
        if(videoInfo!=null&&videoInfo.containsKey("coverUrl")){
            setCoverPath((String) videoInfo.get("coverUrl"));
        }
        mUploadCompleteView = new UploadCompleteView(mContext, videoInfo,this);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        DataTrack.getInstance().viewExpose("ShortVideoTool","videotemplate_Video_Confirmation_show");
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public View getView() {
        return mUploadCompleteView;
    }
    public void onClose(){
        mUploadCompleteView.setCloseLayoutVisibility(View.VISIBLE);
    }

    @Override
    public boolean performBack(int type) {
        // Type 100 shows the close layout; false is returned for every type.
        if(type==100){
            onClose();
        }
        return false;
    }

    @Override
    public void onConfirm() {
        MtopApi api = apiDefine("mtop.alibaba.wireless.origin.shortvideo.tbpublish", "1.0", true, true);
        if(!TextUtils.isEmpty(coverUrl)){
            api.put("coverImage", coverUrl);
        }
        if(OfferStore.getInstance()!=null&&OfferStore.getInstance().getOfferInfo()!=null){
            api.put("videoTitle", OfferStore.getInstance().getOfferInfo().title);
            // The offer id is sent as a one-element bracketed string, e.g. offer 123 becomes
            // "[123]".
            api.put("offerIdList", "["+OfferStore.getInstance().getOfferInfo().offerId+"]");
        }
        if(videoInfo!=null){
            api.put("videoFileId", videoInfo.get("fileId"));
            // The stored duration is parsed from its string form and integer-divided by 1000, so
            // 15300 is sent as 15.
            api.put("duration", Long.parseLong(videoInfo.get("duration").toString())/1000L);
        }
        api.put("bizScene", "demand_video");
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService service = ServiceManager.get(NetService.class);
        request.setMethodPost(true);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Success needs data plus both the transport and the API success flags; otherwise
                // a failure toast appends the result description.
                if(netResult.getData()!=null&&netResult.isSuccess()&&netResult.isApiSuccess()){
                    ToastUtil.toastShow(mContext,"发布成功审核通过后公域投放");
                    ActivityManager.getInstance().finishAllActivity();
                }else{
                    ToastUtil.toastShow(mContext,"发布失败"+netResult.description);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Finishes the hosting Activity; mContext must be an Activity for the cast to hold.
     */
    @Override
    public void onRecord() {
        ((Activity)mContext).finish();
    }

    /**
     * Only records a tracking click; coverUrl is left unchanged.
     */
    @Override
    public void onChangeCover(String coverUrl) {
        DataTrack.getInstance().viewClick("ShortVideoTool","videotemplate_Video_Confirmation_Video_coverEditing");
    }

    /**
     * Builds a bare MtopApi with a name, a version and the two flags; callers add parameters with
     * put.
     */
    public static MtopApi apiDefine(String apiName, String apiVer, boolean NEED_ECODE, boolean NEED_SESSION) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = apiVer;
        api.NEED_ECODE = NEED_ECODE;
        api.NEED_SESSION = NEED_SESSION;
        return api;
    }
    public void setCoverPath(final String path){
        Log.d("!!!!","setCoverPath:"+path);
        // Each call replaces disposable, so performDestroy disposes only the latest upload.
        disposable =  DataService.newInstance()
                .sendImage(path, "m_tb_svideo_preimg", new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("!!!!","onSubscribe");
                    }

                    @Override
                    public void onNext(Integer integer) {
                        Log.d("!!!!","onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("!!!!","onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("!!!!","onComplete");
                    }
                }).subscribe(new Consumer<ITaskResult>() {
                    @Override
                    public void accept(ITaskResult result) {
                        // On success the uploaded file's URL becomes the cover that onConfirm
                        // sends.
                        coverUrl = result.getFileUrl();
                        mUploadCompleteView.setCoverPath( coverUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("!!!!","onError:"+throwable.toString());
                        // When the uploader's error info is exactly "!file.exists()", the given
                        // path itself becomes the cover; any other error shows a failure toast and
                        // keeps the previous coverUrl.
                        if(throwable instanceof UploaderTaskException&&"!file.exists()".equals(((UploaderTaskException) throwable).error.info)){
                            coverUrl = path;
                            mUploadCompleteView.setCoverPath(coverUrl);
                        }else{
                            ToastUtil.toastShow(mContext,"封面上传失败");
                        }

                    }
                });
    }

}
