/*
 * A Runnable that sends one picked image through TalkingPresenter. The constructor prepares the
 * image on the thread that builds the task: it reads the dimensions, makes a thumbnail, writes it
 * as a PNG cache file and keeps that file as the display path, falling back to the original path.
 * run, normally on SendImageManager's pool, marks the task running, calls
 * presenter.sendImageMessage, and from the send result records the finish status and notifies the
 * TaskRuningCallBack; only a success also refreshes the view.
 */
package com.alibaba.wireless.wangwang.ui2.sendimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.io.FileOutputStream;

public class SendImageTask implements Runnable {

    /**
     * Values of mRunStatus: Ready after construction, Running once run starts, then one of the two
     * finish values.
     */
    public static int Ready = 0;
    public static int Running = 1;
    public static int Finish_SUCESS = 2;
    public static int Finish_FAIL = 3;

    private SendImageAction mAction;

    private SendImageManager.TaskRuningCallBack mTaskRuningCallBack;

    private int mRunStatus;

    private SendImageTask mCurrentTask;

    private TalkingViewInterface mView;

    /**
     * Both stay 0 when reading the dimensions throws, and are sent as they are.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    private String mOriginalPath;
    /**
     * Path shown in the chat: the thumbnail file, or the original path when no thumbnail was made
     * or writing it threw; it stays null when compress returns false.
     */
    private String mShowPath;
    private String mUploadPath;

    private TalkingPresenter presenter ;

    /**
     * Must be called before run when the image path is non-empty, because run uses presenter
     * without a null check.
     */
    public void setPresenter(TalkingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 初始化图片发送.
     *
     * @param action
     */


    public SendImageTask(SendImageAction action) {
        mAction = action;
        mRunStatus = Ready;
        mCurrentTask = this;
        mOriginalPath = mAction.getImage();
        try {
            BitmapFactory.Options outDims = ImageUtils.getBitmapDims(mOriginalPath);
            mBitmapWidth = outDims.outWidth;
            mBitmapHeight = outDims.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("SendImageTask","start");
        // This decode and the file write below run in the constructor on the caller's thread, not
        // on the send pool.
        Bitmap temp = LocalPhotoLoader.getImageThumbnail(AppUtil.getApplication(),AppUtil.getApplication().getContentResolver(),mOriginalPath);
        Log.i("SendImageTask","get");
        try {
            if(temp!= null) {
                File f = WWAliUtil.getCacheFile("hh" + String.valueOf(System.currentTimeMillis()), AppUtil.getApplication());
                FileOutputStream fos = new FileOutputStream(f);
                // When compress fails, mShowPath stays null; the stream is closed either way and the
                // thumbnail is still recycled.
                try {
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    if(temp.compress(Bitmap.CompressFormat.PNG,100,fos)) {
                        mShowPath = f.getAbsolutePath();
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
                temp.recycle();
            }else {
                mShowPath = mOriginalPath;
            }
        }catch (Exception e) {
            e.printStackTrace();
            mShowPath = mOriginalPath;
        }
        Log.i("SendImageTask","end");
        Log.i("checkFile","SendImageTask  " + mShowPath);

    }


    /**
     * A null view is allowed; the refresh after a successful send is then skipped.
     */
    public SendImageTask setTaskViewInterface(TalkingViewInterface iviewnterface) {
        mView = iviewnterface;
        if(mView!=null) {

        }
        Log.i("SendImageTask","setTaskViewInterface");
        return this;
    }

    /**
     * Ignores its argument and only returns this for chaining.
     */
    public SendImageTask setTalkingBussnessInterface(TalkingBussnessInterface iviewnterface) {
        return this;
    }

    /**
     * 回调接口
     *
     * @param iviewnterface
     * @return
     */
    public SendImageTask setTaskRuningCallBack(
            SendImageManager.TaskRuningCallBack iviewnterface) {
        // Holds a single callback; a later call replaces the earlier one, as
        // SendImageManager.sendTask does.
        mTaskRuningCallBack = iviewnterface;
        return this;
    }

    /**
     * 是否在运行.
     *
     * @return
     */
    public boolean isRunning() {
        // True from the start of run until the send result sets a finish status.
        return mRunStatus == Running;
    }


    @Override
    public void run() {
        Log.i("SendImageTask","run");
        mRunStatus = Running;
        if (mTaskRuningCallBack != null) {
            mTaskRuningCallBack.onRunning(this);
        }

        // A null or empty original path fails at once without calling the presenter.
        if(!TextUtils.isEmpty(mOriginalPath)) {
            Log.i("SendImageTask","run begin");
            // The outcome arrives through this callback, so the finish status and notifications
            // are set on whatever thread the presenter calls it from.
            presenter.sendImageMessage(mOriginalPath, mShowPath, mBitmapWidth, mBitmapHeight, new IWxCallback() {
                @Override
                public void onSuccess(Object... args) {
                    Log.i("SendImageTask","run sucess");
                    doSendSucess();
                }

                @Override
                public void onError(int code, String info) {

                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("图片解析出错");
                        }
                    });
                    // Any error code is reported as failure after the toast is posted.
                    doSendFail();
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("图片解析出错");
                }
            });
            doSendFail();
        }


    }

    /**
     * Status is set first, then the callback (which lets SendImageManager drop the task), then the
     * view refresh.
     */
    private void doSendSucess() {
        mRunStatus = Finish_SUCESS;
        if (mTaskRuningCallBack != null) {
            mTaskRuningCallBack.onFinishSucess(this);
        }
        if(mView!= null){
            mView.refreshRecyclerView();
        }
    }

    /**
     * Failure sets status and notifies the callback but does not refresh the view.
     */
    private void doSendFail() {
        mRunStatus = Finish_FAIL;
        if (mTaskRuningCallBack != null) {
            mTaskRuningCallBack.onFinishFail(this);
        }
    }
}
