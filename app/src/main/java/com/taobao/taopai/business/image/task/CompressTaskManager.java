/*
 * Turns a list of picked images into a list of Image results and hands that list to a listener. In
 * artwork mode only the paths are copied over. Otherwise a progress dialog is shown and one
 * CompressTask per image is started on the shared AsyncTask thread pool. Each result is added to a
 * shared list, and once every task has reported, the list is sorted and delivered.
 */
package com.taobao.taopai.business.image.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class CompressTaskManager {
    private Context                 mContext;
    private ProgressDialog          mProgressDialog;
    private Object mLockObj = new Object();

    public CompressTaskManager(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
    }

    public interface OnCompressListener {
        void onComplete(List<Image> mImgList);
    }

    /**
     * An empty list returns at once, so the listener is never called and no dialog appears.
     */
    public void startCompress(List<MediaImage> imageList, OnCompressListener onCompressListener) {
        if (Collections.isEmpty(imageList)) {
            return;
        }

        final List<Image> compressed = new ArrayList<>();

        // Artwork mode skips compression: each path is wrapped in a new Image, and the listener is
        // called synchronously on the caller's thread without a dialog.
        if (Pissarro.instance().isArtwork()) {
            for (MediaImage img : imageList) {
                Image image = new Image();
                image.setPath(img.getPath());
                compressed.add(image);
            }
            onCompressListener.onComplete(compressed);
            Log.i(Pissarro.TAG, "artwork mode = " + compressed);
            return;
        }

        mProgressDialog.show();
        final int sourceCount=imageList.size();
        for (int i=0;i<imageList.size();i++) {
            final MediaImage image=imageList.get(i);
            // Each source gets its index as sequence before its task starts; the final sort then
            // uses Image's own ordering.
            image.setSequence(i);
            new CompressTask(mContext) {
                @Override
                protected void onPostExecute(Image image) {
                    super.onPostExecute(image);
                    // mLockObj guards the shared result list. Every finished task counts toward
                    // sourceCount, so completion fires exactly once, when the last of the N
                    // results arrives.
                    synchronized (mLockObj) {
                        compressed.add(image);
                        if (compressed.size() == sourceCount) {
                            java.util.Collections.sort(compressed);
                            onCompressListener.onComplete(compressed);
                            // The dialog is only dismissed when the context is an Activity that is
                            // not finishing.
                            if (mContext instanceof Activity) {
                                Activity act = (Activity) mContext;
                                if (!act.isFinishing()) {
                                    dismissProgressDialog();
                                }
                            }
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
