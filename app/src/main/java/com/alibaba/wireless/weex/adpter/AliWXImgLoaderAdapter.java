/*
 * Image-loader adapter for Weex that hands work to the app's ImageService, which is fetched lazily
 * from ServiceManager on first use and cached in a field.
 */
package com.alibaba.wireless.weex.adpter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

public class AliWXImgLoaderAdapter implements IWXImgLoaderAdapter {
	private WXSDKInstance mInstance;

	public AliWXImgLoaderAdapter(WXSDKInstance instance){
		mInstance = instance;
	}
	public AliWXImgLoaderAdapter(){}

	@Override
	public void setImage(final String url, final ImageView view,
						 final WXImageQuality quality, final WXImageStrategy strategy) {
		initImageService();
		// A null or empty url returns before binding, so the view keeps whatever it showed.
		if(TextUtils.isEmpty(url))return;
		if (WXEnvironment.isApkDebugable()) {
			WXLogUtils.w("TBWAImgLoaderAdapter",url);
		}
		imageService.bindImage(view,url);
		
	}
	
	public boolean setBackgroundDrawable( String url , View view , WXImageQuality quality  ){
		initImageService();
		// Downloads synchronously, so this returns only after the fetch. It reports true even when
		// the bytes do not decode to a bitmap.
		byte[] data = imageService.syncDownloadImageData(url);
		Bitmap btm = ImageUtil.convertBytesToBitmap(data);
		if(btm != null) {
			view.setBackgroundDrawable(new BitmapDrawable(btm));
		}
		return true;
	}
	
	private ImageService imageService;
	private void initImageService(){
		// Called at the top of both entry points so neither touches a null service.
		if( imageService == null ) {
			imageService = (ImageService) ServiceManager.get( ImageService.class );
		}
	}
}
