/*
 * Gathers static entry points around the Taopai SDK. They launch the video picker with a URL built
 * from remote config and fixed business codes, and upload a picked video and its cover in
 * parallel. They also check server-side whether automatic video may be used before choosing an
 * offer, and open the publish screen. startVideoPick calls init first, which sets the SDK logger,
 * navigation adapter and uploader context once per process; upload does not call init, so it
 * depends on a pick having started earlier in the process. Results come back as Activity results
 * (caller request codes, 200 and 500) or through the VideoUplpadLister given to upload.
 */
package com.alibaba.wireless.video.publish.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.PublishVideoActivity;
import com.alibaba.wireless.video.publish.config.OrangeUtil;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.video.publish.mtop.AutoVideoCheckData;
import com.alibaba.wireless.video.publish.mtop.AutoVideoCheckResponse;
import com.alibaba.wireless.video.publish.mtop.VideoApi;
import com.alibaba.wireless.video.publish.view.VideoPromotionDialog;
import com.taobao.taopai.adapter.TPNavAdapter;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivity;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.logging.TLogLogger;
import com.taobao.taopai.utils.TPFileUtils;
import com.uploader.export.UploaderGlobal;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TaopaiCenter {
    
    public static String APP_KEY_VIDEO = "800000017";
    /**
     * Used both as the picker URL's bizcode and as the upload biz code, so picking and uploading
     * go under the same code.
     */
    public static String BIZE_CODE = "wantu_1688";
    public static String BIZE_SCENE = "1688";
    
    /**
     * Guards init so its setup runs once per process; it is set to true before the setup calls
     * run.
     */
    public static boolean inited = false;
    
    /**
     * Builds a ShareVideoInfo from the model and runs the video and cover upload Singles together
     * with Single.zip. The listener gets onComplete only when both succeed and onError if either
     * fails. The zip result is ignored: the videoInfo instance built here is what the listener
     * receives, so callers read fileId, fileUrl and coverUrl from it. Only video progress is
     * forwarded, and onStart is never called from here.
     */
    public static void upload(VideoModel videoModel,final VideoUplpadLister lister){
        final ShareVideoInfo videoInfo = new ShareVideoInfo();
        //需要上传封面，传true，否则传false
        videoInfo.uploadCover = true;
        videoInfo.mDuration = videoModel.duration;
        videoInfo.mLocalVideoPath = videoModel.localFilePath;
        videoInfo.mUploadVideoBizCode = BIZE_CODE;
        videoInfo.mLocalVideoCoverPath = videoModel.localCoverImageUrl;
        // A null or empty cover path sets uploadCover to false; otherwise it stays true from the
        // assignment above.
        if(TextUtils.isEmpty(videoInfo.mLocalVideoCoverPath)){
            videoInfo.uploadCover = false;
        }
        
        // Of the SDK callbacks only onVideoProgress does anything; success and failure are taken
        // from the zipped Singles instead.
        UploadObservables.UploadCallback callback = new UploadObservables.UploadCallback(){

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onCoverStart() {
            }

            @Override
            public void onCoverProgress(int progress) {
            }

            @Override
            public void onCoverError(Throwable e) {
            }

            @Override
            public void onCoverUploadCompleted(String string) {
            }

            @Override
            public void onVideoUploadCompleted(String string, String string2) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoProgress(int progress) {
                lister.onProgress(progress);
            }

            @Override
            public void onVideoError(Throwable e) {
            }
            
            @Override
            public void onProgress(int progress) {
            }
        };
        
        Single<ShareVideoInfo> video = TaopaiCenter.videoObservable(videoInfo, callback);
        Single<ShareVideoInfo> cover = TaopaiCenter.coverObservable(videoInfo, callback);
        // zip subscribes to both Singles and emits once both have succeeded; the first error from
        // either one reaches the BiConsumer with err set.
        Single.zip(video, cover, new BiFunction<ShareVideoInfo, ShareVideoInfo, ShareVideoInfo>() {

            @Override
            public ShareVideoInfo apply(
                                        ShareVideoInfo videoResult,
                                        ShareVideoInfo coverResult)
                                                                   throws Exception {
                return videoInfo;
            }

        }).subscribe(new BiConsumer<ShareVideoInfo, Throwable>() {
            @Override
            public void accept(ShareVideoInfo info, Throwable err) throws Exception {
                // In this form of subscribe exactly one of info and err is non-null, so each
                // upload ends in a single onComplete or onError.
                if(err == null){
                    if(lister != null){
                        lister.onComplete(videoInfo);
                    }
                }else{
                    if(lister != null){
                        lister.onError();
                    }
                }
            }
        });
    }
    
    private static Single<ShareVideoInfo> videoObservable(ShareVideoInfo shareVideoInfo, final UploadObservables.UploadCallback tpCallback){
        return UploadObservables.videoObservable(shareVideoInfo, tpCallback);
    }
    
    private static Single<ShareVideoInfo> coverObservable(ShareVideoInfo shareVideoInfo, final UploadObservables.UploadCallback uploadCallback){
        // Looks up coverObservable by name with setAccessible(true), so it is called even if it is
        // not public; if the lookup or the call fails, this returns null.
        return invokeStaticMethod(UploadObservables.class, "coverObservable", new Object[]{shareVideoInfo,uploadCallback}, new Class[]{ShareVideoInfo.class,UploadObservables.UploadCallback.class});
    }

    /**
     * Calls a static method by name and exact parameter types. Every listed reflection failure,
     * including an exception thrown by the target (InvocationTargetException), is printed and
     * becomes null. The cast to T is unchecked, so a wrong type fails only where the result is
     * used.
     */
    private static <T> T invokeStaticMethod(Class clazz, String methodName,
                                            Object[] params, Class[] paramTypes) {
        try {
            Method setScalingModeMethod = clazz.getDeclaredMethod(methodName,
                paramTypes);
            setScalingModeMethod.setAccessible(true);
            return  (T) setScalingModeMethod.invoke(null, params);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static void startVideoPick(Activity activity,int requestCode,boolean syncUpload){
        // Defaults backCamera to false.
        startVideoPick(activity, requestCode, syncUpload, false);
    }

    public static void startVideoPick(Activity activity,int requestCode,boolean syncUpload,boolean backCamera){
        // Passes -1, the value that leaves max_duration out of the URL.
        startVideoPick(activity, requestCode, syncUpload, backCamera, -1);
    }

    /**
     * Ensures SDK setup and the module cache directory exist, then starts VideoPickerActivity for
     * a result with the picker page URL as Intent data. Parameters are appended with "&", so the
     * configured URL must already contain a query string, as the default does. Example: syncUpload
     * false, backCamera true and maxDuration 300 append
     * "&return_page=edit&bizcode=wantu_1688&biz_scene=1688&sync_upload=0&sync_publish=0&user_entry_off=1&back_camera=1&max_duration=300".
     */
    public static void startVideoPick(Activity activity, int requestCode, boolean syncUpload, boolean backCamera, int maxDuration){
        init();
        // The cache directory is created before the picker starts, if it is missing.
        File innerDir = TPFileUtils.getModuleCacheDir(activity);
        if(!innerDir.exists()){
            innerDir.mkdirs();
        }

        Intent intent = new Intent(activity, VideoPickerActivity.class);
        String taopaiUrl = OrangeUtil.getInstance().getTaopaiUrl();
        String url;
        url = taopaiUrl+"&return_page=edit&bizcode="+BIZE_CODE+"&biz_scene="+BIZE_SCENE+"&sync_upload="+(syncUpload?1:0)+"&sync_publish="+0+"&user_entry_off=1";
        if (backCamera) {
            url +="&back_camera=1";
        }
        if (maxDuration != -1) {
            url += "&max_duration=" + maxDuration;
        }
        intent.setData(Uri.parse(url));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the publish screen with type 1 (startAutoVideoPublish uses 2) and does not wait for a
     * result; null models are simply left out of the Intent.
     */
    public static void startVideoPublish(Context context,OfferModel offerModel,VideoModel videoModel){
        Intent intent = new Intent(context,PublishVideoActivity.class);
        if(offerModel != null){
            intent.putExtra("offer", offerModel);
        }
        if(videoModel != null){
            intent.putExtra("video", videoModel);
        }
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }
    
    
    /**
     * The default action after a passing check opens the offer chooser through an implicit action
     * limited to this app's package. It uses request code 200, so the result arrives in the given
     * activity's onActivityResult.
     */
    public static void chooseOfferWithCheck(final Activity context){
        chooseOfferWithCheck(context, new Runnable() {
            @Override
            public void run() {
                Intent chooseOfferIntent = new Intent();
                chooseOfferIntent.setAction("com.alibaba.wireless.video.ChooseOfferActivity");
                chooseOfferIntent.setPackage(context.getPackageName());
                context.startActivityForResult(chooseOfferIntent, 200);
            }
        });
    }
    
    /**
     * Asks the server whether automatic video may be used, then posts the decision to Handler_.
     * The cases are checked in order: show the promotion dialog, open the purchase link, or run
     * the given action. Only the first matching case runs, and if none match nothing happens.
     */
    public static void chooseOfferWithCheck(final Activity context,final Runnable runnable){
        VideoApi.checkAutoVideo(new NetDataListener() {
            
            @Override
            public void onDataArrive(NetResult data) {
                // Both the network call and the API must report success before the payload is cast
                // to AutoVideoCheckResponse.
                if (data.isSuccess() && data.isApiSuccess()) {
                             AutoVideoCheckResponse response = (AutoVideoCheckResponse)data.getData();
                             if (response != null && response.getData() != null && response.getData().success) {
                                 // Checked before posting, so if the activity is already finishing
                                 // when the response arrives, nothing is shown and no toast
                                 // appears.
                                 if (!context.isFinishing()) {

                                     final AutoVideoCheckData autoVideoCheckData = response.getData();
                                     Handler_.getInstance().post(new Runnable() {
                                         
                                         @Override
                                         public void run() {

                                             if(autoVideoCheckData.shouldShowDialog()){
                                                 VideoPromotionDialog dialog = new VideoPromotionDialog(context);
                                                 dialog.setContent(autoVideoCheckData);
                                                 dialog.show();
                                             }else if(autoVideoCheckData.shouldGoBuy()){
                                                 Nav.from(null).to(Uri.parse(autoVideoCheckData.buyServiceLink));
                                             }else if (autoVideoCheckData.shouldGoOffer()) {
                                                 runnable.run();
                                             }
                                         }
                                         
                                     });
                                     
                                    
                                 }
                             } else if (response != null && response.getData() != null) {
                                 ToastUtil.showToast(response.getData().errorMsg);
                                 return;
                             }else{
                                 ToastUtil.showToast("使用失败");
                             }
                         }else{
                            ToastUtil.showToast("使用失败");
                         }
            }
            
            @Override
            public void onProgress(String info, int from, int total) {
                
            }
        });
    }
    
    /**
     * Puts the template model under "videoAuto" with type 2 and, unlike startVideoPublish, starts
     * for a result with request code 500.
     */
    public static void startAutoVideoPublish(Activity context,OfferModel offerModel,VideoTemplateModel model1){
        Intent intent = new Intent(context,PublishVideoActivity.class);
        if(offerModel != null){
            intent.putExtra("offer", offerModel);
        }
        if(model1 != null){
            intent.putExtra("videoAuto", model1);
        }
        intent.putExtra("type", 2);
        context.startActivityForResult(intent,500);
    }

    /**
     * Called from startVideoPick. It sets the Taopai logger, a navigation adapter bound to this
     * app's package name, and the uploader's application context.
     */
    public static void init(){
        if(inited){
            return;
        }
        inited = true;

        Log.setLogger(new TLogLogger());
        TPAdapterInstance.mNavAdapter = new TPNavAdapter(AppUtil.getPackageName());
        UploaderGlobal.setContext(AppUtil.getApplication());
    }
    
}
