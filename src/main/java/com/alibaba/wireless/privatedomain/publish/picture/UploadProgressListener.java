package com.alibaba.wireless.privatedomain.publish.picture;

import com.alibaba.wireless.privatedomain.publish.utils.FileUploader;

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
      ChoosePicRecyclerView.notifyUploadStep(this.picItem, progress, this.recyclerView);
   }
}
