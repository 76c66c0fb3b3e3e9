/*
 * Runs the step between capturing an image and searching with it. It reads the picture parameters
 * from the launching intent, prepares the image through an ImageUploader that reports back through
 * msgHandler, uploads it, and passes the returned URL and key to a dispatcher chosen by capture
 * type. Upload results, timeouts and error dialogs are all handled on msgHandler. The isSearching
 * and isEndSearch flags are shared by uploadImage, the timeout runnable and the result handlers:
 * startSearch sets them and endSearch clears them, and both success and error handling call
 * endSearch first. Error dialogs offer either a retry of uploadImage or a return to the capture
 * screen.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.CaptureTypeStore;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;

import java.io.File;
import java.util.HashMap;

import com.alibaba.wireless.divine_imagesearch.capture.util.SearchDailogUtil;

/**
 * 图片分析Activity
 */
public class ImageAnalyseActivity extends SearchCaptureActivity {

    /**
     * Delay in milliseconds, so a search still unfinished 30 seconds after the last timeOutCheck
     * ends with the network error dialog.
     */
    private static final int MAX_TIME_OUT = 30000;
    private ImageView mQueryImage;
    private SearchParamModel searchParam = new SearchParamModel();
    private ImageUploader mImageAnalyser;
    //正在搜索
    private boolean isSearching=false;
    //结束搜索
    private boolean isEndSearch = false;
    private ImageSearchDispatcher mSearchDispatcher;
    private SearchDispatcherFactory mDispatcherFactory=new SearchDispatcherFactory();
    /**
     * Read from the "capture_type" extra, default 0; it picks the dispatcher, gates the base64
     * branch in setupSearchTask and is sent back when returning to the capture screen.
     */
    private int mCaptureType = 0;
    /**
     * Kept so the next timeOutCheck can remove the previous pending runnable instead of stacking
     * several timeouts.
     */
    private Runnable mTimeOutRunnable;

    /**
     * Created as an activity field, so messages and posted dialog runnables run on the main
     * thread; setupSearchTask hands this handler to ImageUploader.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20000:
                    // 上传图片
                    uploadImage();
                    break;

                case 20001:
                    //解析失败
                    showErrorInfo(-2);
                    break;
                // For both upload results the loading dialog closes before the result is
                // inspected.
                case 30000:
                    closeLoadingDialog();
                    uploadSuccess(msg);
                    break;
                case 30001:
                    closeLoadingDialog();
                    uploadFailed(msg);
                    break;

                case 20002:
                    // 加载图片
                    mQueryImage.setImageBitmap(mImageAnalyser.getSourceImageBitmap());
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_editor_image);

        initViews();

        searchParam = getParameterModel(getIntent());
        if(getIntent() != null) {
            mCaptureType = getIntent().getIntExtra("capture_type", 0);
        }
        //根据CaptureType区分
        mSearchDispatcher = mDispatcherFactory.genDispatcher(mCaptureType);

        setupSearchTask();
    }

    /**
     * Posted at setup and again for each upload, replacing any pending one. It only acts if
     * endSearch has not run by then, because endSearch sets isEndSearch to true.
     */
    private void timeOutCheck() {
        if (msgHandler == null) {
            return;
        }
        if (mTimeOutRunnable != null) {
            msgHandler.removeCallbacks(mTimeOutRunnable);
        }
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isEndSearch) {
                    // Drops every pending message and posted runnable, so a late upload result
                    // cannot be handled after the timeout error.
                    msgHandler.removeCallbacksAndMessages(null);
                    closeLoadingDialog();
                    showErrorInfo(-8);
                }
            }
        };
        msgHandler.postDelayed(mTimeOutRunnable, MAX_TIME_OUT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageAnalyser != null) {
            mImageAnalyser.cancelTask();
        }
        //删除该Activity又收到消息，按理应该不会的，防止出错在删除所有消息
        msgHandler.removeCallbacksAndMessages(null);
        // After this, timeOutCheck sees null and does nothing.
        msgHandler = null;
        // The application context is passed so the background thread does not hold this activity.
        removeTmpFiles(getApplicationContext());
    }

    private void setupSearchTask() {
        // The "upload" strategy only prepares the image and arms the timeout here; the upload
        // itself starts when uploadImage runs, for example on message 20000.
        if (ImageHandleStrategy.INSTANCE.getStrategy().equals("upload")) {
            mImageAnalyser = new ImageUploader(getApplicationContext(), msgHandler);
            mImageAnalyser.analyse(searchParam.picUri, searchParam.orientation, searchParam.from);
            //超时监听
            timeOutCheck();
        } else if (ImageHandleStrategy.INSTANCE.getStrategy().equals("base64") &&
                mCaptureType == 1) {
            // restore runs before the analyser is built, and save(1) runs after the timeout is
            // armed.
            CaptureTypeStore.restore();
            mImageAnalyser = new ImageUploader(getApplicationContext(), msgHandler);
            mImageAnalyser.analyse(searchParam.picUri, searchParam.orientation, searchParam.from);
            //超时监听
            timeOutCheck();
            CaptureTypeStore.save(1);
        } else {
            uploadImage();
        }
    }

    /**
     * 解析参数
     */
    private SearchParamModel getParameterModel(Intent intent) {
        // Without the bundle the model keeps its defaults; with it, missing keys give from = -1
        // and empty strings, and orientation is not set here.
        SearchParamModel parameterModel = new SearchParamModel();
        Bundle bundle = intent.getBundleExtra("imageEditor.KEY_BUNDLE_PARAM");
        if (bundle != null) {
            parameterModel.from = bundle.getInt("from", -1);
            parameterModel.TFSkey = bundle.getString("tfskey", "");
            parameterModel.picUri = bundle.getString("capture.KEY_IMAGE_URI", "");
            parameterModel.needYolocrop = bundle.getBoolean("needYolocrop");
        }
        return parameterModel;
    }

    private void initViews() {
        mQueryImage = (ImageView) findViewById(R.id.query_image);
    }



    @SuppressWarnings("unchecked")
    private void uploadSuccess(Message msg) {
        // Taken before endSearch and dispatch, and passed to the dispatcher as the result time.
        long endTime = System.currentTimeMillis();
        // Only a HashMap result is handled; any other obj leaves the screen with its loading
        // dialog already closed.
        if (msg.obj != null && msg.obj instanceof HashMap) {
            HashMap<String, String> map = (HashMap<String, String>) msg.obj;
            String tfsKey = map.get("tfsKey");
            String url = map.get("url");
            // An empty or missing URL counts as a failure even when a key is present.
            if (!TextUtils.isEmpty(url)) {
                searchParam.TFSkey = tfsKey;
                searchParam.httpUrl = url;
                // Runs before dispatching so the pending timeout finds isEndSearch set and does
                // nothing.
                endSearch();
                mSearchDispatcher.onImageUploaded(ImageAnalyseActivity.this, searchParam, endTime);
            } else {
                // 上传失败
                uploadFailed(msg);
            }
        }

    }

    /**
     * The message content is ignored; every failure shows the -6 dialog with its retry button.
     */
    private void uploadFailed(Message msg) {
        // 通知用户上传失败
        showErrorInfo(-6);
    }

    /**
     * 解析解析的错误信息,有些要提示给用户
     */
    private void showErrorInfo(int errorCode) {
        // Runs before the finishing check, so the timeout is disarmed and the uploader told to end
        // in every case.
        endSearch();
        if (isFinishing()) {
            return;
        }
        // Codes -1, -2, -3 and -9 offer only a return to the capture screen, -6 and -8 also offer
        // a retry, and any other code shows no dialog.
        if (errorCode == -2 || errorCode == -3 ||
                errorCode == -1) {
            //解析失败，用户重新拍照或者选择图片一次
            showQuDailog("\u56fe\u7247\u89e3\u6790\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167\u6216\u9009\u62e9\u56fe\u7247\u518d\u8bd5\u8bd5");
        } else if (errorCode == -6) {
            //上传失败了
            showDailog("\u641c\u7d22\u5931\u8d25\u4e86,\u53d6\u6d88\u6216\u518d\u8bd5\u4e00\u6b21");
        } else if (errorCode == -8) {
            //网络异常了
            showDailog("\u4eb2,\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff01");
        } else if (errorCode == -9) {
            //图片尺寸太小
            showQuDailog("\u56fe\u7247\u5c3a\u5bf8\u8fc7\u5c0f\uff0c\u8bf7\u66f4\u6362\u6210\u6e05\u6670\u56fe\u7247\u540e\u518d\u8bd5\u54e6");
        }

    }

    public void showDailog(final String message) {
        // Posted through msgHandler so the dialog is built on the main thread after the current
        // message finishes.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                // The retry button can restart uploadImage because showErrorInfo already cleared
                // isSearching.
                SearchDailogUtil.createDailog(ImageAnalyseActivity.this, message,
                        "\u518d\u8bd5\u4e00\u6b21", new SearchImageDailog.
                        DialogClickListener() {
                    @Override
                    public void onClick(SearchImageDailog dialog) {
                        dialog.dismiss();
                        uploadImage();
                    }
                }, "\u91cd\u65b0\u62cd\u56fe", new SearchImageDailog.
                        DialogClickListener() {
                    @Override
                    public void onClick(SearchImageDailog dialog) {
                        dialog.dismiss();
                        toActivityIntent();
                    }
                }).show();
            }
        });
    }


    private void toActivityIntent() {
        Intent intent = new Intent(ImageAnalyseActivity.this,
                SearchImageCaptureActivity.class);
        intent.putExtra("capture_type", mCaptureType);
        IntentPackageAdapter.startActivity(this, intent);
        // finish removes this screen, so going back from the capture screen does not return here.
        finish();
    }

    public void showQuDailog(final String message) {
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                // A single-button dialog: the second label and listener are passed as null.
                SearchDailogUtil.createDailog(ImageAnalyseActivity.this, message,
                        "\u8bf7\u91cd\u65b0\u62cd\u7167",
                        new SearchImageDailog.DialogClickListener() {
                            @Override
                            public void onClick(SearchImageDailog dialog) {
                                dialog.dismiss();
                                //失败直接重拍
                                toActivityIntent();
                            }
                        }, null, null).show();

            }
        });
    }

    private void showLoadingDail() {
        showLoadingDialog("\u52aa\u529b\u641c\u7d22\u4e2d");
    }

    private void endSearch() {
        isSearching=false;
        isEndSearch = true;
        if (null != mImageAnalyser) {
            mImageAnalyser.endSearch();
        }
    }

    private void startSearch() {
        isSearching=true;
        isEndSearch = false;
        // Guarded so a retry does not open a second loading dialog.
        if (!isShowLoading()) {
            showLoadingDail();
        }
        if (null != mImageAnalyser) {
            mImageAnalyser.startSearch();
        }
    }

    /**
     * 删除 存留在cache的临时文件
     *
     * @param context
     */
    private static void removeTmpFiles(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                // listFiles returns null when the cache directory cannot be listed, so the thread
                // ends early.
                File[] files = context.getCacheDir().listFiles();
                if (files == null) {
                    return;
                }
                for (File af : files) {
                    // An exception on one file is skipped so the remaining files are still tried.
                    try {
                        if (af != null && af.getName().startsWith("tmp_img")) {// 如果以tmp_img为开头的
                            file = af;
                            file.delete();
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }).start();

    }

    private void uploadImage() {
        // Ignores calls while an upload is running, such as a repeated 20000 message.
        if (isSearching) {
            return;
        }
        if (mImageAnalyser == null) {
            showErrorInfo(-1);
            return;
        }

        //检测网络
        boolean isWifi = false;
        // isWifi becomes true only when an active network exists and reports itself available;
        // otherwise error -8 is shown and nothing is uploaded.
        Context context = getApplication();
        if (null != context) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info) {
                isWifi = info.isAvailable();
            }
        }

        if (!isWifi) {
            showErrorInfo(-8);
            return;
        }

        //对图片进行Size检测
        if (searchParam.from != 20 && mImageAnalyser.getMinSize() <= SearchModel.getImageRule(getApplication()).minSize) {
            //图片影响上传
            showErrorInfo(-9);
            return;
        }
        // startSearch sets the flags and shows the loading dialog, then timeOutCheck restarts the
        // 30 second limit for this attempt, and only then does the upload start.
        startSearch();
        timeOutCheck();
        mImageAnalyser.startUpload();
    }
}
