/*
 * Shows a shop share card with a QR code image that is downloaded asynchronously from a URL built
 * by encoding the given link twice. The view fields stay null until onFinishChildInflate looks
 * them up, and most setters skip a null view. While the image loads, an animated placeholder is
 * shown. A 30-second timer swaps it for a tappable reload panel unless a decoded image arrives
 * first. The three setQr...Visible methods each leave exactly one of placeholder, image and reload
 * panel visible.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareStoreView extends AlibabaInflateView{

	private AlibabaImageView qrImage;

	private TextView titleTextView;

	private TextView positionTextView;

	public static final String QR_MA_PREFIX = "http://m.example/wap.html?entry_url=";
	public static final String QR_HTTP_IMG = "http://qrcode.example/img?type=ali&w=420&h=420&el=m&text=";

	private ImageView exitImage;

	private LinearLayout qrReloadLl;

	/**
	 * Placeholder whose background must be an AnimationDrawable, since startAnim and stopAnim cast
	 * it without checking.
	 */
	private AlibabaImageView qrNoImage;

	private ImageService imageService = ServiceManager.get(ImageService.class);

	/**
	 * In milliseconds, so the reload panel appears 30 seconds after a load starts.
	 */
	private static final long DELAY_TIME = 30000;

	public ShareStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int onCreateView() {
		return R.layout.share_store_layout;
	}

	@Override
	public void onFinishChildInflate() {
		super.onFinishChildInflate();
		qrImage = (AlibabaImageView) (findViewById(R.id.aliv_qr));
		qrNoImage = (AlibabaImageView) (findViewById(R.id.store_no_image));
		qrReloadLl = (LinearLayout) (findViewById(R.id.aliv_reload));
		titleTextView = (TextView) (findViewById(R.id.tv_title));
		positionTextView = (TextView) (findViewById(R.id.tv_position));
		exitImage = (ImageView) (findViewById(R.id.iv_exit));
	}

	/**
	 * A null imgUrl does nothing, leaving whichever of the three states is already visible.
	 */
	public void setQrImage(String imgUrl){
		if(imgUrl != null){
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					setQrNoImageVisiable();
					startAnim();
				}
			});
			String qrUrl = null;
			try {
				// The link is encoded, appended to the entry prefix, and the whole string is
				// encoded again for the text parameter. For example, "a b" becomes "a+b" in the
				// inner pass, and that plus sign becomes "%2B" in the outer pass.
				String realUrl = URLEncoder.encode(imgUrl, "UTF-8");
				qrUrl = QR_HTTP_IMG + URLEncoder.encode(QR_MA_PREFIX + realUrl, "UTF-8"); 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// qrUrl stays null only if UTF-8 encoding throws, and then the placeholder keeps
			// animating with no timeout set.
			if(!TextUtils.isEmpty(qrUrl)){
				// 超时后停止加载并显示重新加载
				final Runnable outTimeRunn = new Runnable() {

					@Override
					public void run() {
						stopAnim();
						setQrReloadVisible();
					}
				};
				// Held in a final local so the download callback can cancel this exact runnable.
				Handler_.getInstance().postDelayed(outTimeRunn,DELAY_TIME);

				imageService.asynDownloadImageData(qrUrl, new ImageDataListener() {
					@Override
					public void onResponse(byte[] result,boolean ismemcache) {
						// Only a response flagged ismemcache whose bytes decode to a bitmap
						// cancels the timeout and shows the image. Any other response leaves the
						// timer to show the reload panel.
						if(ismemcache){
							Bitmap bitmap = ImageUtil.convertBytesToBitmap(result);
							if (bitmap != null) {
								final BitmapDrawable imgDrawable = new BitmapDrawable(bitmap);
								imgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
								
								// Cancelled before posting so the timer cannot hide the image once
								// it is shown. If the timer has already fired, the image still
								// replaces the reload panel.
								Handler_.getInstance().removeCallbacks(outTimeRunn);
								
								Handler_.getInstance().post(new Runnable() {
									@Override
									public void run() {
										qrImage.setBackgroundDrawable(imgDrawable);
										setQrVisiable();
										stopAnim();
									}
								});
							}
						}
					}
				});
			}
		}
	}

	public void setTitleTextView(String title){
		if(titleTextView != null){
			titleTextView.setText(title);
		}
	}

	public void setPositionTextView(String position){
		if(positionTextView != null){
			positionTextView.setText(position);
		}
	}

	/**
	 * A null listener is ignored, so this cannot clear a listener that was set earlier.
	 */
	public void setExitOnclickListener(OnClickListener listener){
		if(listener != null){
			exitImage.setOnClickListener(listener);
		}
	}

	private void startAnim(){
		if(qrNoImage != null){
			AnimationDrawable drawable = (AnimationDrawable) qrNoImage.getBackground();
			drawable.start();
		}
	}

	private void stopAnim(){
		if(qrNoImage != null){
			AnimationDrawable drawable = (AnimationDrawable) qrNoImage.getBackground();
			drawable.stop();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps each view's space, so the card's layout does not shift
	 * between states.
	 */
	public void setQrNoImageVisiable(){
		if(qrReloadLl != null){
			qrReloadLl.setVisibility(View.INVISIBLE);
		}
		if(qrImage != null){
			qrImage.setVisibility(View.INVISIBLE);
		}
		if(qrNoImage != null){
			qrNoImage.setVisibility(View.VISIBLE);
		}
	}

	public void setQrVisiable(){
		if(qrReloadLl != null){
			qrReloadLl.setVisibility(View.INVISIBLE);
		}
		if(qrNoImage != null){
			qrNoImage.setVisibility(View.INVISIBLE);
		}
		if(qrImage != null){
			qrImage.setVisibility(View.VISIBLE);
		}
	}

	public void setQrReloadVisible(){
		if(qrImage != null){
			qrImage.setVisibility(View.INVISIBLE);
		}
		if(qrReloadLl != null){
			qrReloadLl.setVisibility(View.VISIBLE);
		}
		if(qrNoImage != null){
			qrNoImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike setExitOnclickListener, this passes null through, which clears the reload panel's
	 * listener.
	 */
	public void setQrReloadListener(OnClickListener onClickListener){
		if(qrReloadLl != null){
			qrReloadLl.setOnClickListener(onClickListener);
		}
	}

	public void setExitImageVisible(int visible){
		if(exitImage != null){
			exitImage.setVisibility(visible);
		}
	}

}
