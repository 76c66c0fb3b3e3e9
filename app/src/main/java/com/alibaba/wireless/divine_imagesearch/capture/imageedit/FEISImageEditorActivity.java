/*
 * Shows the query image and drives an image-search upload whose progress comes back as messages on
 * msgHandler, which SearchResultImage is given at construction. Init success runs doSearch, init
 * finish shows the source bitmap, and the 30000/30001 upload codes lead to the result screen or an
 * error dialog. doSearch checks re-entry, network and image size, then shows loading, arms a 30 s
 * timeout and starts the upload. Errors end the search and show dialogs that retry via doSearch or
 * return to the capture screen. onDestroy cancels the task, clears the handler and deletes tmp_img
 * files from the cache.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.util.SearchDailogUtil;
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity;
import com.alibaba.wireless.divine_imagesearch.result.event.FinishEvent;
import com.cyrarex.imagesearch.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

public class FEISImageEditorActivity extends SearchCaptureActivity {

    /**
     * Codes for the image-preparation stage handled by msgHandler; upload results use the literal
     * codes 30000 and 30001 there.
     */
    public static final int MSG_INIT_SUCCESS = 20000;
    public static final int MSG_INIT_FAILED = 20001;
    public static final int MSG_INIT_FINISH = 20002;

    private static final int MAX_TIME_OUT = 30000;//超时时间

    private ImageView mQueryImage;

    private SearchParamModel searchParam = new SearchParamModel();

    /**
     * isSearching blocks doSearch from starting a second search; isEndSearch tells the timeout
     * runnable the search already ended.
     */
    private boolean isSearching = false;
    private boolean isEndSearch = false;
    private Runnable mTimeOutRunnable;

    private SearchResultImage mSearchResultImage;
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_SUCCESS:
                    doSearch();
                    break;
                case MSG_INIT_FINISH:
                    // Shows the source bitmap held by SearchResultImage once its preparation
                    // finishes.
                    mQueryImage.setImageBitmap(mSearchResultImage.getSourceImageBitmap());//设置图片源
                    break;
                case MSG_INIT_FAILED:
                    showErrorInfo(-2);
                    break;
                case 30001://上传失败
                    closeLoadingDialog();
                    showErrorInfo(-6);
                    break;
                case 30000://上传成功
                    closeLoadingDialog();
                    uploadSuccess(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("unchecked")
    private void uploadSuccess(Message msg) {
        Object obj = msg.obj;
        if (null != obj) {
            if (obj instanceof HashMap<?, ?>) {
                HashMap<String, String> map = (HashMap<String, String>) obj;
                String key = map.get("tfsKey");
                String httpUrl = map.get("url");
                // An empty or missing URL counts as an upload failure even when a key is present.
                if (!TextUtils.isEmpty(httpUrl)) {
                    searchParam.TFSkey = key;
                    searchParam.httpUrl = httpUrl;
                    toResultImageActivity();
                } else {
                    uploadFailed(msg);
                }

            }
        }
    }

    private void toResultImageActivity() {
        // FinishEvent goes to EventBus subscribers first; endSearch then sets isEndSearch so a
        // pending timeout stays silent, and the intent carries the upload key and URL.
        EventBus.getDefault().post(new FinishEvent());
        endSearch();
        Intent intent = new Intent(this, ImageSearchResultActivity.class);
        intent.putExtra("searchparam", searchParam);
        startActivity(intent);
        finish();
    }

    private void uploadFailed(Message msg) {
        showErrorInfo(-6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_editor_image);
        initViews();
        // Replaces the default model with one read from the intent before SearchResultImage is
        // built, because that constructor takes it.
        searchParam = SearchModel.getParameterModel(getIntent());
        setupSearchTask();
    }

    private void setupSearchTask() {
        mSearchResultImage = new SearchResultImage(getApplicationContext(), searchParam, msgHandler);
        // Timeout starts here and again for each upload, so a retry after a dialog gets a fresh
        // 30 s.
        timeOutCheck();
    }

    private void permissionGrantedDenied() {
        final StringBuilder builder = new StringBuilder();
        builder.append("您拒绝了系统授权获取图片权限,将不能正常使用相册功能。");
        builder.append("您可以通过以下操作开启权限以恢复相册功能：\n");
        builder.append("设置/应用/淘宝/权限/存储空间");
    }

    /**
     * 超时检测
     */
    private void timeOutCheck() {
        // msgHandler is null after onDestroy, so no timeout is armed then.
        if (null != msgHandler) {
            // Only one timeout may be pending; without this an earlier 30 s timer could fire in
            // the middle of a retry.
            if (mTimeOutRunnable != null) {
                msgHandler.removeCallbacks(mTimeOutRunnable);
            }
            msgHandler.postDelayed(mTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the search already ended the runnable does nothing; otherwise it drops
                    // all pending messages and callbacks, including a late upload result, before
                    // showing the network error.
                    if (!isEndSearch) {
                        msgHandler.removeCallbacksAndMessages(null);
                        closeLoadingDialog();
                        showErrorInfo(-8);
                    }
                }
            }, MAX_TIME_OUT);
        }
    }

    private void initViews() {
        mQueryImage = (ImageView) findViewById(R.id.query_image);
    }

    private void showLoadingDail() {
        showLoadingDialog("努力搜索中");
    }

    private void startSearch() {
        isSearching = true;
        isEndSearch = false;
        // Avoids stacking a second loading dialog on a retry.
        if (!isShowLoading()) {
            showLoadingDail();
        }

        if (null != mSearchResultImage) {
            mSearchResultImage.startSearch();
        }

    }

    private void endSearch() {
        isSearching = false;
        isEndSearch = true;

        if (null != mSearchResultImage) {
            mSearchResultImage.endSearch();
        }
    }

    private void doSearch() {
        if (isSearching) {
            return;
        }
        if (null == mSearchResultImage) {
            showErrorInfo(-1);
            return;
        }
        // Checks run in order: already searching, no task object, no network, then image size;
        // each failure shows its own error.
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            showErrorInfo(-8);
            return;
        }

        //来源为20时不检测图片尺寸
        if (searchParam.from != 20) {
            // The smaller image side must exceed the rule's minSize; e.g. with minSize 100, an
            // image whose smaller side is 100 is rejected with -9.
            if (mSearchResultImage.getMinSize() <= SearchModel.getImageRule(getApplication()).minSize) {
                showErrorInfo(-9);
                return;
            }
        }
        // Flags are reset before the timer is armed, so the new timeout sees isEndSearch false.
        startSearch();
        timeOutCheck();
        mSearchResultImage.startUpload();
    }

    private void showErrorInfo(int errorType) {
        // Ending the search first silences the timeout; a finishing activity gets no dialog.
        endSearch();
        if (isFinishing()) {
            return;
        }
        // Codes not listed here end the search without showing anything.
        switch (errorType) {
            case -8:
                showDailog("亲,您的网络不给力哦！");
                break;
            case -9:
                showQuDailog("图片尺寸过小，请更换成清晰图片后再试哦");
                break;
            case -6:
                showDailog("搜索失败了,取消或再试一次");
                break;
            case -1:
            case -2:
            case -3:
                showQuDailog("图片解析失败了，请重新拍照或选择图片再试试");
                break;
        }
    }

    public void showQuDailog(final String errInfo) {
        // Posting to the handler shows the dialog after the current message is handled, on the
        // handler's thread.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchDailogUtil.createDailog(FEISImageEditorActivity.this, errInfo, "请重新拍照", new SearchImageDailog.DialogClickListener() {
                    @Override
                    public void onClick(SearchImageDailog dailog) {
                        dailog.dismiss();
                        toActivityIntent();
                    }
                }, null, null).show();
            }
        });
    }

    public void showDailog(final String errInfo) {
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchDailogUtil.createDailog(FEISImageEditorActivity.this, errInfo, "再试一次", new SearchImageDailog.DialogClickListener() {
                    @Override
                    public void onClick(SearchImageDailog dailog) {
                        dailog.dismiss();
                        // endSearch already cleared isSearching, so the retry passes the guard and
                        // rearms the timeout.
                        doSearch();
                    }
                }, "重新拍图", new SearchImageDailog.DialogClickListener() {

                    @Override
                    public void onClick(SearchImageDailog dailog) {
                        dailog.dismiss();
                        toActivityIntent();
                    }
                }).show();
            }
        });
    }

    private void toActivityIntent() {
        // Returns to the capture screen and closes this one.
        startActivity(new Intent(this, SearchImageCaptureActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSearchResultImage != null) {
            // Cancelling first stops further results from the task.
            mSearchResultImage.cancelTask();
        }

        // Drops the timeout and any queued dialog posts; nulling the handler makes timeOutCheck a
        // no-op afterwards.
        msgHandler.removeCallbacksAndMessages(null);
        msgHandler = null;

        removeTmpFiles(getApplicationContext());
    }

    /**
     * Static and given the application context, so the thread holds no reference to the activity.
     * listFiles returns null when the cache directory can't be read; only names starting with
     * tmp_img are deleted, and failed deletes are ignored.
     */
    private static void removeTmpFiles(final Context context) {
        Thread tmpFileRemover = new Thread(new Runnable() {
            @Override
            public void run() {
                File[] fileList = context.getCacheDir().listFiles();
                if (null == fileList) {
                    return;
                }

                for (File file : fileList) {
                    if (null != file) {
                        try {
                            if (file.getName().startsWith("tmp_img")) {
                                file.delete();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        tmpFileRemover.start();
    }
}
