package com.cyrarex.imagesearch.component.preview;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.wireless.R;
import com.cyrarex.imagesearch.ui.BasePopWindow;
import com.cyrarex.imagesearch.ui.PopWindow;

/**
 * Loads the preview image and shows it in a popup anchored to mAnchor. The popup is dismissed
 * after PreviewManager.duration.
 */
public class PreviewTask extends AsyncTask {
	private final Activity mContext;
	private final View mAnchor;
	private final int mOffX;
	private final int mOffY;
	private PopWindow mPopWin;
	private final PreviewManager.Direction mDirection;
	private AlbumImageVO mImageVO;
	private PreviewManager.PreviewListener mPreviewListener;
	private final Handler mHandler;

	PreviewTask(Activity ctx, View anchor, int offX, int offY,
			PreviewManager.Direction direction) {
		mContext = ctx;
		mDirection = direction;
		mAnchor = anchor;
		mOffX = offX;
		mOffY = offY;
		// A Handler created with no Looper binds to the constructing thread's looper. The delayed
		// dismiss runs on that thread.
		mHandler = new Handler();
	}// end method.

	/**
	 * 设置事件监听
	 */
	public void setPreviewListener(PreviewManager.PreviewListener listener) {
		this.mPreviewListener = listener;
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
		// Unlike PreviewBusinessTask, a null result or a missing bitmap triggers no listener
		// callback.
		if (result != null && result instanceof AlbumImageVO) {
			super.onPostExecute(result);
			AlbumImageVO imageVO = (AlbumImageVO) result;
			if (imageVO == null || imageVO.bitmap == null) {
				return;
			} // end if.
			showPreview(imageVO);
		} // end if.
	}// end method.

	/**
	 * 开始显示
	 */
	private void showPreview(AlbumImageVO imageVO) {
		mImageVO = imageVO;
		// Checked after the background load. When cancelled, nothing is shown and
		// lastPreviewImageId keeps its old value. The same holds when the activity is finishing.
		if (PreviewManager.isCancelShow() || mContext.isFinishing()) {
			return;
		} // end if.

		if (mImageVO == null || mImageVO.bitmap == null) {
			return;
		} // end if.

		PreviewManager.lastPreviewImageId = mImageVO.id;
		mPopWin = new PopWindow(mContext, R.drawable.feis_capture_bg_up,
				R.layout.feis_capture_preview, mImageVO.bitmap,
				new BasePopWindow.EventListener() {
					@Override
					public void onClick() {
						if (mPreviewListener != null) {
							mPreviewListener.onClick(mImageVO);
						} // end if.
					}// end method.
				});

		// onShow fires before the popup is placed on screen.
		if (mPreviewListener != null) {
			mPreviewListener.onShow(mImageVO);
		} // end if.

		// Any other direction leaves setBackgroundDrawable uncalled.
		if (mDirection == PreviewManager.Direction.up) {
			mPopWin.setBackgroundDrawable(R.drawable.feis_capture_bg_up);
		} else if (mDirection == PreviewManager.Direction.down) {
			mPopWin.setBackgroundDrawable(R.drawable.feis_capture_bg_down);
		}// end if.

		mPopWin.showAsDropDown(mAnchor, mOffX, mOffY);
		// The timed dismiss is scheduled every time a popup is shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}// end method.
		}, PreviewManager.duration);
	}// end method.

	/**
	 * 关闭
	 */
	public void dismiss() {
		// Also called by the timer. The check skips a finishing activity, and any exception from
		// dismissing is ignored.
		try {
			if (mContext != null && !mContext.isFinishing()) {
				if (mPopWin != null) {
					mPopWin.dismiss();
				} // end if.
			} // end if.
		} catch (Exception e) {
		}
	}// end method.

}
