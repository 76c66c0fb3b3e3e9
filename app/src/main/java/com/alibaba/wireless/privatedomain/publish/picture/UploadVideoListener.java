package com.alibaba.wireless.privatedomain.publish.picture;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.upload.IVideoUploadListener;
import com.alibaba.wireless.video.upload.VideoInfo;

/**
 * Follows the upload of one picked video for ChoosePicRecyclerView: progress, failure and the
 * uploaded video (its id and cover) go into the item, on the main thread, and its cell is
 * refreshed. As for pictures, progress 100 with no error means the item is ready to publish.
 */
public final class UploadVideoListener implements IVideoUploadListener {
   public final String bizGroupName;
   public final PicItemBean picItem;
   public final ChoosePicRecyclerView recyclerView;

   public UploadVideoListener(String bizGroupName, PicItemBean picItem, ChoosePicRecyclerView recyclerView) {
      this.bizGroupName = bizGroupName;
      this.picItem = picItem;
      this.recyclerView = recyclerView;
   }

   @Override
   public void onStart() {
      Handler_.getInstance().post(new Runnable() {
         @Override
         public void run() {
            picItem.uploadError = false;
            picItem.uploadProgress = 0;
            recyclerView.notifyItemRefresh(picItem);
         }
      });
   }

   @Override
   public void onProgress(final int percent) {
      Handler_.getInstance().post(new Runnable() {
         @Override
         public void run() {
            // 100 is kept for the finished upload (onComplete).
            picItem.uploadProgress = Math.min(percent, 99);
            recyclerView.notifyItemRefresh(picItem);
         }
      });
   }

   @Override
   public void onError() {
      Handler_.getInstance().post(new Runnable() {
         @Override
         public void run() {
            picItem.uploadError = true;
            recyclerView.notifyItemRefresh(picItem);
         }
      });
   }

   @Override
   public void onComplete(final VideoInfo videoInfo) {
      Handler_.getInstance().post(new Runnable() {
         @Override
         public void run() {
            if (videoInfo == null) {
               picItem.uploadError = true;
            } else {
               picItem.itemId = videoInfo.fileId;
               picItem.imageUrl = videoInfo.coverUrl;
               picItem.width = videoInfo.width;
               picItem.height = videoInfo.height;
               picItem.uploadProgress = 100;
               picItem.uploadError = false;
            }
            recyclerView.notifyItemRefresh(picItem);
         }
      });
   }
}
