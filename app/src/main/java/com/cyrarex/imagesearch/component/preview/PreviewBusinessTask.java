/*
 * Loads a preview image off the main thread via PreviewManager.getImage. Back on the main thread
 * it records the image id in PreviewManager.lastPreviewImageId and hands the image to the
 * listener, which sees onPreShow before loading and onShow after.
 */
package com.cyrarex.imagesearch.component.preview;

import android.content.Context;
import android.os.AsyncTask;

public class PreviewBusinessTask extends AsyncTask {
	private final Context mContext;
	private PreviewManager.PreviewListener mPreviewListener;

	PreviewBusinessTask(Context ctx) {
		mContext = ctx;
	}// end method.

	/**
	 * 设置事件监听
	 */
	public void setPreviewListener(PreviewManager.PreviewListener previewListener) {
		// Must be set before execute, since onPreExecute reads it once at the start.
		this.mPreviewListener = previewListener;
	}// end method.

	@Override
	protected void onPreExecute() {
		if (mPreviewListener != null) {
			mPreviewListener.onPreShow();
		} // end if.
	}// end method.

	@Override
	protected Object doInBackground(Object[] params) {
		return PreviewManager.getImage(mContext);
	}// end method.

	@Override
	protected void onPostExecute(Object result) {
		if (mPreviewListener == null) {
			return;
		} // end if.

		// A null result still reaches onShow as null and leaves lastPreviewImageId unchanged.
		if (result == null) {
			mPreviewListener.onShow(null);
			return;
		} // end if.

		AlbumImageVO image = (AlbumImageVO) result;
		PreviewManager.lastPreviewImageId = image.id;
		mPreviewListener.onShow(image);
	}// end method.

}
