/*
 * Shows a share card filled from a serialized ShareModel taken from the launching intent, and
 * saves a snapshot of that card as a JPEG file in external storage. onCreate finds the views and
 * registers the listeners before reading the model, which works because the listeners read
 * shareModel only when they fire. The save button hides the card's close button, renders the card
 * into a bitmap, writes the file, schedules a media-scan broadcast, logs the source and closes the
 * screen. If anything throws, it shows the close button again and toasts a failure. A press that
 * starts outside both the card and the save button closes the screen.
 */
package com.alibaba.wireless.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.view.ShareOfferView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片类的分享
 */
public class SharePictureAndTextActivity extends AlibabaBaseLibActivity {

	private ShareOfferView shareOfferView;
	private LinearLayout container;
	private Button btn_save;
	/**
	 * Stays null when the intent has no extras or no "shareModel" entry; initData then leaves the
	 * card unfilled.
	 */
	private ShareModel shareModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_offer_layout);
		initViews();
		initIntent();
		initData();
	}
	
	/**
	 * 获取Intent数据
	 */
	private void initIntent(){
		Intent intent = getIntent();
		if(intent.getExtras() != null){
			shareModel = (ShareModel)intent.getSerializableExtra("shareModel");
		}
	}
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		shareOfferView = (ShareOfferView) findViewById(R.id.share_offer_view);
		container = (LinearLayout) findViewById(R.id.share_offer_container);
		btn_save = (Button) findViewById(R.id.btn_offer_save);

		btn_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					if(shareOfferView != null){
						// Hidden before the snapshot so the close button is left out of the saved
						// image; INVISIBLE keeps its layout space, so the card does not shift.
						shareOfferView.setBtnCloseVisible(View.INVISIBLE);
					}
					save(shareOfferView);
					ToastUtil.showToast("已保存至相册");
					if(shareModel != null){
						String from_where = shareModel.getFromWhere();
						if(from_where != null){
							// The event name is the fixed save code with the source string
							// appended.
							UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_QR_CODE_SAVE_NEW + from_where);
						}
					}
					// Reached only when save returned without throwing.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					if(shareOfferView != null){
						// Restored on failure so the card can still be dismissed.
						shareOfferView.setBtnCloseVisible(View.VISIBLE);
					}
					ToastUtil.showToast("保存失败");
				}
			}

		});

		shareOfferView.setShareExit(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		shareOfferView.setShareReoload(new View.OnClickListener() {

			public void onClick(View v) {
				// Reload asks the card to load the QR image for the share URL again.
				shareOfferView.setOfferQrImage(shareModel.getShareUrl());
			}
		});

	}
	
	/**
	 * Each model field is applied only when non-null: picture URL to the image, title to the
	 * title, content to the address line, and share URL to the QR image.
	 */
	private void initData(){
		if(shareModel != null){
			if(shareModel.getSharePicUrl() != null){
				shareOfferView.setOfferImage(shareModel.getSharePicUrl());
			}
			if(shareModel.getShareTitle() != null){
				shareOfferView.setOfferTitle(shareModel.getShareTitle());
			}
			if(shareModel.getShareContent() != null){
				shareOfferView.setOfferAddress(shareModel.getShareContent());
			}
			if(shareModel.getShareUrl() != null){
				shareOfferView.setOfferQrImage(shareModel.getShareUrl());
			}
		}
	}

	/**
	 * Compares the raw screen point with each view's global visible rectangle. Example: card
	 * (0,200)-(1080,1400), button (100,1500)-(980,1650); a touch at (540,1800) is in neither, so
	 * it returns true, while (540,300) is inside the card and returns false.
	 */
	private boolean isFinish(MotionEvent motionEvent) {
		boolean isTouchImg = false;
		if (motionEvent == null) {
			return false;
		}
		int x = (int) motionEvent.getRawX(); // 获取touch事件发生位置
		int y = (int) motionEvent.getRawY();

		// If either view is missing, the result stays false, so a touch never closes the screen.
		if ((shareOfferView != null) && (btn_save != null)) {
			Rect re = new Rect();
			shareOfferView.getGlobalVisibleRect(re);

			boolean isRefreshContain = re.contains(x, y);

			Rect re1 = new Rect();
			btn_save.getGlobalVisibleRect(re1);
			boolean isSaveContain = re1.contains(x, y);

			isTouchImg = !isSaveContain && !isRefreshContain;
		}

		return isTouchImg;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down outside both views closes the screen and is consumed without reaching super;
			// only downs inside the card or the button reach the normal dispatch.
			boolean res = isFinish(ev);
			if (res) {
				finish();
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside both views that the children leave unhandled closes the screen;
		// touches on blank areas inside the card do not.
		if (isFinish(event)) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	private void save(ShareOfferView shareOfferView) {
		shareOfferView.setDrawingCacheEnabled(true);
		// Enabling and building the drawing cache renders the view as currently laid out, with the
		// close button already hidden.
		shareOfferView.buildDrawingCache();
		Bitmap bitmap = shareOfferView.getDrawingCache();
		// The file is written on the calling UI thread before the broadcast is scheduled.
		final Uri url = saveToSDCard(bitmap);
		// The one-thread pool's task only posts the broadcast to Handler_.getInstance(), so the
		// broadcast is sent after this method returns.
		ExecutorService es =  Executors.newFixedThreadPool(1);
		es.submit(new Runnable(){
			@Override
			public void run(){
				Handler_.getInstance().post(new Runnable(){
					@Override
					public void run(){
						// A scan-file broadcast with the file's Uri asks the media scanner to
						// index the new image.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(url);
						sendBroadcast(intent);
					}
				});
			}
		});
		// shutdown lets the submitted task run, then releases the thread.
		es.shutdown();
		
	}

	private Uri saveToSDCard(Bitmap btImage) {
		// The name is the current time in milliseconds, so saves made in different milliseconds
		// never share a name.
		String imgName = System.currentTimeMillis() + ".jpg";
		// The file goes in the root of external storage.
		File saveImgFile = new File(Environment.getExternalStorageDirectory(),
				imgName);
		FileOutputStream imgFOS = null;
		try {
			try {
				imgFOS = new FileOutputStream(saveImgFile);
				// JPEG quality 90 on the 0–100 scale.
				btImage.compress(Bitmap.CompressFormat.JPEG, 90, imgFOS);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			imgFOS.flush();
			imgFOS.close();
		} catch (IOException e) {
			// An IOException from flush or close is rethrown unchecked, so it reaches the save
			// button's catch and shows the failure toast.
			throw new RuntimeException(e);
		} finally {
			if (imgFOS != null) {
				try {
					imgFOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return Uri.fromFile(saveImgFile);
	}
	
	

}
