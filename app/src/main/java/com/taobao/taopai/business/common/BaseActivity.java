/*
 * Base screen for the capture and edit flow that reads launch parameters, sets up the session and
 * mission, and handles how a page finishes or uploads. onCreate resolves TaopaiParams and builds
 * the session client and mission before calling super. It then checks device support and parameter
 * validity, copies launch-URI query parameters into the session's biz info and applies the theme.
 * Lifecycle callbacks are forwarded to the session client. goNext chooses between returning a
 * result, uploading first, or the subclass's normal next step. An upload outcome becomes a
 * SessionResult bundle, which is handed to the controller or returned as this activity's result.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TaoPaiUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPLogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends ShareBaseActivity implements ICheckParamsAvailable {
    private static final String TAG = "taopai-BaseActivity";
    /**
     * startActivityWithTPParam uses this by default; onActivityResult also relays successful
     * results for request code 2001.
     */
    public static final int ACTIVITY_RESUT_FORWRAD_RQ_CODE = 110;//向前跳转的请求码
    protected Context mContext;
    public TaopaiParams mTaopaiParams;
    private UploadManagerClient uploadClient; //新工作流上传
    /**
     * Only goNext sets this to true, and finishPage(true) attaches a result only when it is set.
     */
    protected boolean returnValid;

    protected SessionBootstrap bootstrap;
    protected SessionClient session;
    protected TixelMission mTixelMission;

    public TixelMission getTixelMission() {
        return mTixelMission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 优先设置参数
        Intent intent = getIntent();
        // Parameters must be resolved first because the tracker factory below receives
        // mTaopaiParams.
        initTaopaiParams(intent);
        uploadClient = new UploadManagerClient(this);
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        session = bootstrap.createSessionClient();
        mTixelMission = bootstrap.createMission(session);

        // 子类在super.onCreate之前的处理
        beforeSuperCreate(savedInstanceState);

        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Example: with no serialized extra and no data URI, initTaopaiParams takes its else
        // branch and sets params to null and supported to true, so the page shows a toast and
        // closes.
        if (mTaopaiParams == null && supported) {
            // 参数为null，直接关闭页面
            ToastUtil.toastShow(this, getString(R.string.taopai_not_support_phone));
            finish();
            return;
        }
        // When the support check failed, it has already shown the unsupported layout, so returning
        // leaves that screen visible.
        if ((!supported)) {
            // 不支持，不执行其他逻辑
            return;
        }
        CustomManager.getInstance().setTaopaiParameters(mTaopaiParams);
        mTaopaiParams.fixReturnPage();
        // Invalid parameters finish the page through finishPage(false), so no result is set.
        if (!isParamsAvailable(intent)) {
            // 参数异常提示，finish当前页面
            ToastUtil.toastShow(this, "参数异常！");
            finishPage(false);
            return;
        }

        // Each query key becomes one biz-info entry. For example, the query a=1&b=2 gives {a=1,
        // b=2}, and for a repeated key getQueryParameter keeps only the first value.
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            // bizInfo，新增uri传参
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> bizInfoParams = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                bizInfoParams.put(key, value);
            }
            session.setBizInfo(bizInfoParams);
        }
        setTheme(mTaopaiParams.theme);
        init();
        // 监听jsFinished关闭当前页面
        jsCallback = new JsFinishedCallback() {
            @Override
            public void jsFinished(Map<String, String> props) {
            }

            @Override
            public void jsBack() {
                goNext();
            }
        };

    }

    /**
     * Hook that runs after the session and mission exist but before super.onCreate.
     */
    protected void beforeSuperCreate(Bundle savedState){
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        return true;
    }

    /**
     * Parameters come from the launch URI only when the serialized extra is missing and data is
     * present, and only after the support check passes. Otherwise the extra is used and support is
     * assumed without running the check.
     */
    private void initTaopaiParams(Intent intent) {
        if (intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null) {
            if (!taoPaiSupported()) {
                return;
            }
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            supported = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no controller scene is driving the flow, a successful result with data from a
        // forward page is passed up unchanged and this page closes, so the result travels back
        // through the page chain.
        if (TPControllerInstance.isDestroyed() || !TPControllerInstance.getInstance(this).hasScene()) {
            if (resultCode == Activity.RESULT_OK && (requestCode == ACTIVITY_RESUT_FORWRAD_RQ_CODE || requestCode == 2001) && data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) {
            session.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (session != null) {
            session.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (session != null) {
            session.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (session != null) {
            session.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The session is closed only after the superclass has finished its own teardown.
        super.onDestroy();
        if (session != null) {
            session.close();
        }
    }

    @Deprecated
    protected void init() {
    }

    /**
     * 处理当前页面的返回
     */
    protected final void finishPage() {
        finishPage(false);
    }

    /**
     * 处理当前页面的返回
     *
     * @param isAddVideoAction 是否设置返回结果
     */
    protected void finishPage(boolean isAddVideoAction) {
        if (isAddVideoAction && isReturnPage() && returnValid) {
            Bundle bundle = createResult();
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * The default null gives a result intent without extras.
     */
    protected Bundle createResult() {
        return null;
    }

    /**
     * Always reports RESULT_OK, including for bundles that carry an upload error.
     */
    protected void finishSession(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    protected void goToNormalNext() {
    }

    /**
     * The return value only says whether this is a return page. Example: on a return page with
     * syncUpload false, it sets returnValid, finishes with a result and returns true; on a
     * non-return page it calls goToNormalNext and returns false.
     */
    public boolean goNext() {
        if (isReturnPage() && !mTaopaiParams.syncUpload) {
            returnValid = true;
            finishPage(true);
        } else if (isReturnPage() && mTaopaiParams.syncUpload) {
            returnValid = true;
            syncUpload();
        } else {
            goToNormalNext();
        }
        return isReturnPage();
    }

    /**
     * 当前是否return页面
     */
    protected final boolean isReturnPage() {
        if (mTaopaiParams == null) {
            return false;
        } else {
            return mTaopaiParams.isReturnPage(this);
        }
    }

    /**
     * 当前是否return页面
     */
    protected final boolean isReturnPage(Activity activity) {
        if (mTaopaiParams == null) {
            return false;
        } else {
            return mTaopaiParams.isReturnPage(activity);
        }
    }

    /**
     * 获取上传管理类
     */
    protected UploadManagerClient getUploadClient() {
        return uploadClient;
    }

    protected void startActivityWithTPParam(Intent intent) {
        startActivityWithTPParam(intent, ACTIVITY_RESUT_FORWRAD_RQ_CODE);
    }

    /**
     * The parameters go under the same extra key initTaopaiParams reads, so the next page takes
     * the serialized-extra path and skips the support check.
     */
    protected void startActivityWithTPParam(Intent intent, int requestCode) {
        intent.putExtra("taopai_enter_param", mTaopaiParams);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Any non-zero result replaces the content with the unsupported layout and a message chosen by
     * the code. Code 3 gets its own message only when the app's package name matches the one
     * checked; other codes fall to the generic message. SDK levels below 21 are reported whatever
     * the result.
     */
    protected boolean taoPaiSupported() {

        int result = TaoPaiUtil.isSupported();
        supported = (result == 0);
        if (!supported) {
            setContentView(R.layout.taopai_activity_share_result);
            initToolbar(R.id.toolbar_taopai_share_result, R.id.toolbar_taopai_share_result_title, "视频录制");
            findViewById(R.id.btn_taopai_share_result_confirm_share_result).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against finishing twice when the button is tapped while the page is
                    // already closing.
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });

            String msg = "";
            if (result == 1) {
                msg = getResources().getString(R.string.taopai_qn_recorder_low_sdk);
            } else if (result == 2) {
                msg = getResources().getString(R.string.taopai_qn_recorder_not_support_phone);
            } else if (result == 3 && TextUtils.equals(getApplication().getPackageName(), "com.taobao.qianniu")) {
                msg = getResources().getString(R.string.taopai_qn_recorder_update_qn);
            } else {
                msg = getResources().getString(R.string.taopai_recorder_open_fail);
            }
            TextView tipView = findViewById(R.id.taopai_share_result_review_tip);
            tipView.setText(msg);
        }

        if (Build.VERSION.SDK_INT < 21) {
            TPUTUtil.onUnsupportedSystemVersion(Build.VERSION.SDK_INT);
        }

        return supported;
    }

    /**
     * Uses the same text, which includes the bizType, as both title and description, and takes the
     * cover flag from the parameters.
     */
    protected void syncUpload(){
        String description = "from sync_publish,bizType=" + mTaopaiParams.bizType;
        ShareVideoInfo shareInfo = new PublishInfoBuilder()
                .initialize(mTaopaiParams)
                .setTitle(description)
                .setDescription(description)
                .get();
        syncUpload(shareInfo,mTaopaiParams.syncUploadVideoCover);
    }
    /**
     * 发布逻辑
     */
    protected void syncUpload(ShareVideoInfo shareVideoInfo)
    {
        syncUpload(shareVideoInfo,false);
    }

    protected void syncUpload(ShareVideoInfo shareVideoInfo,boolean uploadCover)
    {
        syncUpload(shareVideoInfo,uploadCover,null);
    }

    /**
     * With syncPublish, the upload client's publish task runs and TaskSubscriber handles the
     * outcome. Otherwise a progress indicator is shown, the video, and the cover if requested, are
     * uploaded directly, and onSyncUploadResponse handles the outcome.
     */
    protected void syncUpload(ShareVideoInfo shareVideoInfo,boolean uploadCover,PublishTracker tracker){
        shareVideoInfo.uploadCover = uploadCover;
        if(mTaopaiParams.syncPublish){
            uploadClient.newWeitaoUpload(shareVideoInfo,tracker).subscribe(new TaskSubscriber(this));
        }else{
            showProgress();
            // These callbacks only report to the tracker, so with a null tracker they do nothing.
            // The overall progress, success and error hooks stay empty because the outcome arrives
            // through the Single.
            UploadObservables.UploadCallback callback = new UploadObservables.UploadCallback() {
                @Override
                public void onVideoStart() {
                    if (tracker != null) {
                        tracker.uploadVideoBegin(shareVideoInfo.mLocalVideoPath);
                    }
                }

                @Override
                public void onVideoProgress(int percent) {
                }
                @Override
                public void onVideoUploadCompleted(String localFilePath, String fileKey) {
                    if (tracker != null) {
                        tracker.uploadVideoSuccess(shareVideoInfo.mLocalVideoPath,
                            fileKey, localFilePath);
                    }
                }
                @Override
                public void onVideoError(Throwable e) {
                    if (tracker != null) {
                        tracker.uploadVideoFailed(e);
                    }
                }
                @Override
                public void onCoverStart() {
                    if (tracker != null) {
                        tracker.uploadImageBegin(shareVideoInfo.mLocalVideoCoverPath);
                    }
                }
                @Override
                public void onCoverProgress(int percent) {
                }
                @Override
                public void onCoverUploadCompleted(String fileKey) {
                    if (tracker != null) {
                        tracker.uploadImageSuccess(shareVideoInfo.mLocalVideoCoverPath,
                            fileKey);
                    }
                }
                @Override
                public void onCoverError(Throwable e) {
                    if (tracker != null) {
                        tracker.uploadImageFailed(e);
                    }
                }
                @Override
                public void onError() {

                }
                @Override
                public void onProgress(int progress) {

                }
                @Override
                public void onSuccess() {

                }
            };
            if(uploadCover){
                // zip waits for both uploads and keeps the cover Single's ShareVideoInfo. If
                // either upload fails, the consumer gets a null result and the error.
                Single.zip(UploadObservables.videoObservable(shareVideoInfo,callback),UploadObservables.coverObservable(shareVideoInfo,callback),
                    (left,right)-> right)
                    .subscribe((resultVideo,throwable)->onSyncUploadResponse(resultVideo,throwable));
            }else{
                UploadObservables.videoObservable(shareVideoInfo,callback)
                    .subscribe((resultVideo,throwable)->onSyncUploadResponse(resultVideo,throwable));
            }

        }

    }

    /**
     * Runs for both success and failure; the builder receives whichever of the result and the
     * throwable is non-null.
     */
    private void onSyncUploadResponse(ShareVideoInfo resultVideo, Throwable throwable){
        dismissProgress();
        Bundle bundle = new SessionResult.Builder()
            .setProject(mTaopaiParams)
            .setSession(session)
            .setUploadInfo(resultVideo)
            .setError(throwable)
            .get();
        // If the controller does not take the bundle to a next step, this page returns it as its
        // own result.
        if(!TPControllerInstance.getInstance(this).next(bundle)){
            finishSession(bundle);
        }
    }

    /**
     * Uses the outer activity's params and session; the activity passed in is used only to look up
     * the controller.
     */
    public class TaskSubscriber implements SingleObserver<ShareVideoInfo> {
        Activity mActivity;

        TaskSubscriber(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            TPLogUtils.d("onNext: ");
            Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setUploadInfo(shareVideoInfo)
                .get();
            // For a non-empty bizScene that the remote switch routes to the old flow, the
            // controller is bypassed and the page finishes at once. Otherwise the controller is
            // tried first.
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                finishSession(bundle);
            }
            TPLogUtils.d("onCompleted: ");
        }

        @Override
        public void onError(Throwable throwable) {
            // A fixed error text is reported instead of the throwable's details.
            Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setError("publish error")
                .get();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                finishSession(bundle);
            }
            TPLogUtils.d("onError: ");
        }
    }

}
