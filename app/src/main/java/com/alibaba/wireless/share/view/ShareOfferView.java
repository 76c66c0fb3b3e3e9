/*
 * Shows a share card with a product image, a title, an address and a QR code fetched from a remote
 * generator. setOfferQrImage shows an animated placeholder, builds a doubly encoded generator URL
 * and arms a 30-second timer that switches to a reload panel. It then downloads the image, and a
 * decoded response cancels the timer and shows the QR. The three set…Visible methods leave exactly
 * one of QR image, placeholder and reload panel visible. Views are looked up in
 * onFinishChildInflate, so setters must be called after inflation.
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

public class ShareOfferView extends AlibabaInflateView {

	private AlibabaImageView offerImage;
	private AlibabaImageView offerQrImage;
	private ImageView shareExit;
	private TextView offerTitle;
	private TextView offerAddress;
	private AlibabaImageView offerQrNoImage;
	private LinearLayout share_relaod_ll;
	/**
	 * Fetched once per instance; it both binds the product image and downloads the raw QR bytes.
	 */
	private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
	
	
	public final static String QR_MA_PREFIX = "http://ma.wap.example/wap.html?entry_url=";
	/**
	 * The finished request is this string plus the encoded QR_MA_PREFIX link; w and h ask for a
	 * 420 by 420 image.
	 */
	public  final static String QR_HTTP_IMG = "http://qrcode.example/img?type=ali&w=420&h=420&el=m&text=";
	
	
	
	public ShareOfferView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int onCreateView() {
		return R.layout.share_offer_view;
	}

	@Override
	public void onFinishChildInflate() {
		// Fields stay null until this runs; only the title, address and close-button setters check
		// for null.
		super.onFinishChildInflate();
		offerImage = (AlibabaImageView) findViewById(R.id.share_offer_image);
		offerQrNoImage=(AlibabaImageView)findViewById(R.id.share_no_image);
		offerQrImage=(AlibabaImageView)findViewById(R.id.share_offer_qr);
		offerTitle = (TextView) findViewById(R.id.share_offer_title);
		offerAddress = (TextView) findViewById(R.id.share_offer_address);
		shareExit = (ImageView) findViewById(R.id.share_exit);
		share_relaod_ll=(LinearLayout)findViewById(R.id.share_reload_ll);
	}

	/**
	 * 设置产品图片
	 * @param imgUrl
	 */
	public void setOfferImage(String imgUrl) {
		// A null URL is ignored, so any image already bound stays.
		if (imgUrl != null) {
			imageService.bindImage(offerImage, imgUrl);
		}
	}

	/**   
	 * @param Url:生成二维码的地址 
	 */
	public void setOfferQrImage(final String Url) {
		if (Url != null) {
			
			// The placeholder switch goes through Handler_, like every view change in this method,
			// including those made from the download callback.
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					setQrNoImageVisiable();
					startAnim();
				}
			});
			

			String qrUrl = null;

			try {
				// Encoding runs twice: "a b&c" becomes "a+b%26c", and the second pass turns that
				// tail into "a%2Bb%2526c" so it survives as one text parameter.
				String encodeUrl = URLEncoder.encode(Url, "UTF-8");
				qrUrl = QR_HTTP_IMG + URLEncoder.encode(QR_MA_PREFIX + encodeUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// If encoding threw, qrUrl stays null, so neither the timer nor the download starts
			// and the placeholder keeps animating.
			if (!TextUtils.isEmpty(qrUrl)) {
				/**
				 * 30s若不能显示图片，显示重新加载
				 */
				final Runnable runnable=new Runnable() {
					
					@Override
					public void run() {
						stopAnim();
						setQrReloadVisible();
					}
				};
				
				// Timeout of 30*1000 = 30000 ms.
				Handler_.getInstance().postDelayed(runnable, 30*1000);
				
				imageService.asynDownloadImageData(qrUrl, new ImageDataListener() {

					@Override
					public void onResponse(byte[] imageData, boolean isImmediate) {
						// Only immediate responses that decode to a bitmap are used; any other
						// response leaves the timer armed, so the reload panel still appears.
						if (isImmediate) {
							Bitmap image = ImageUtil.convertBytesToBitmap(imageData);
							if (image != null) {
								final BitmapDrawable imgDrawable = new BitmapDrawable(image);
								imgDrawable.setBounds(0, 0, image.getWidth(), image.getHeight());
							
								// The timer is removed before the display is posted, so the
								// timeout cannot hide a QR that has loaded.
								Handler_.getInstance().removeCallbacks(runnable);
								
								Handler_.getInstance().post(new Runnable() {

									@Override
									public void run() {
										// A failure here is only printed; the QR view is still
										// made visible and the animation stopped.
										try {
											offerQrImage.setBackgroundDrawable(imgDrawable);
										} catch (Exception e) {
											e.printStackTrace();
										}
										setQrVisible();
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

	/**
	 * 设置可以显示二维码
	 */
	public void setQrVisible(){
		// INVISIBLE, not GONE, keeps each view's layout space, so switching states does not shift
		// the card.
		offerQrImage.setVisibility(View.VISIBLE);
		share_relaod_ll.setVisibility(View.INVISIBLE);
		offerQrNoImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置无二维码显示
	 */
	public void setQrNoImageVisiable(){
		offerQrImage.setVisibility(View.INVISIBLE);
		share_relaod_ll.setVisibility(View.INVISIBLE);
		offerQrNoImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置二维码重新加载
	 */
	public void setQrReloadVisible(){
		share_relaod_ll.setVisibility(View.VISIBLE);
		offerQrImage.setVisibility(View.INVISIBLE);
		offerQrNoImage.setVisibility(View.INVISIBLE);
	}
	

	public void setOfferTitle(String title) {
		if (offerTitle != null) {
			offerTitle.setText(title);
		}
	}

	public void setOfferAddress(String address) {
		if (offerAddress != null) {
			offerAddress.setText(address);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 设置退出按钮监听
	 * @param listener
	 */
	public void setShareExit(View.OnClickListener listener){
		if(listener!=null){
			shareExit.setOnClickListener(listener);
		}
	}
	
	/**
	 * 点击更换二维码
	 * @param listener
	 */
	public void setShareReoload(View.OnClickListener listener){
		if(listener!=null){
			// The whole reload panel is the click target; it is shown only by the timeout.
			share_relaod_ll.setOnClickListener(listener);
		}
	}
	
	private void startAnim(){
		if(offerQrNoImage!=null){
			// Assumes the placeholder's background is an AnimationDrawable; any other background
			// makes this cast throw.
			AnimationDrawable animationDrawable=(AnimationDrawable) offerQrNoImage.getBackground();
			animationDrawable.start();
		}
	}
	
	private void stopAnim(){
		if(offerQrNoImage!=null){
			AnimationDrawable animationDrawable=(AnimationDrawable) offerQrNoImage.getBackground();
			animationDrawable.stop();
		}
	}
	
	/**
	 * 设置关闭按钮是否可见
	 * @param visibe
	 */
	public void setBtnCloseVisible(int visibe){
		if(shareExit!=null){
			// The value goes straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or
			// GONE.
			shareExit.setVisibility(visibe);
		}
	}
}
