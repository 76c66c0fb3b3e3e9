package com.alibaba.wireless.privatedomain.publish.picture;

import com.alibaba.wireless.privatedomain.publish.utils.FileUploader;
import com.alibaba.wireless.util.Handler_;

/**
 * Passes each upload progress value for one item on to ChoosePicRecyclerView.notifyUploadStep.
 */
public final class UploadProgressListener implements FileUploader.ProgressListener {
   public final PicItemBean picItem;
   public final ChoosePicRecyclerView recyclerView;

   public UploadProgressListener(PicItemBean picItem, ChoosePicRecyclerView recyclerView) {
      this.picItem = picItem;
      this.recyclerView = recyclerView;
   }

   @Override
   public final void onProgress(int progress) {
      // The upload step of ChoosePicRecyclerView.upload: on the main handler, the progress (capped
      // at 100) goes on the item and its cell is refreshed.
      Handler_.getInstance().post(() -> {
         this.picItem.uploadProgress = progress > 100 ? 100 : progress;
         this.recyclerView.notifyItemRefresh(this.picItem);
      });
   }
}
