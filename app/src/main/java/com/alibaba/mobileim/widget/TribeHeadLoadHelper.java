/*
 * Resolves a group's head image and puts it into an image view. Each lookup goes from a tribe id,
 * through the tribe manager taken from the user's IM kit, to a YWTribe and its icon URL. The view
 * then gets a cached bitmap, a network load or the shared default bitmap. headCache is shared with
 * the AvatarImageHandler, which fills it after lazy loads. Lazily loaded views are queued on
 * mImageLoader, and loadLazyImage flushes that queue. recycle frees the default bitmap, so it
 * belongs at the end of the helper's use.
 */
package com.alibaba.mobileim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.alibaba.mobileim.fundamental.widget.image.load.RoundedCornersImageEffect;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.widget.imagehandler.AvatarImageHandler;
import com.alibaba.mobileim.widget.imageload.ImageLazyLoader;
import com.alibaba.mobileim.widget.imageload.ImageLoaderOption;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TribeHeadLoadHelper {
	static {
		ReportUtil.addClassCallTime(-1151343041);
	}

	/**
	 * Stays null when no IM kit is found for the user id; every lookup then falls through to the
	 * default image or a null URL.
	 */
	private IXTribeManager mTribeManager;
	private UserContext mUserContext;
	private IMBitmapCache headCache;
	@SuppressWarnings("unused")
	private static Pattern pattern= Pattern.compile(".*(&wxasynTag=1)");
	private ImageLazyLoader mImageLoader;

	/**
	 * Decoded once per helper and shared as the fallback by every view it fills, until recycle
	 * frees it.
	 */
	private Bitmap defaultBitmapHead;
	/**
	 * Passed to AvatarImageHandler for lazy loads; it stays 0 unless the three-argument
	 * constructor sets it.
	 */
	private int mShapeType;

	private YWIMKit mIMKit;

	/**
	 * Uses shape 0 and cache 4, and loads the default tribe bitmap.
	 */
	public TribeHeadLoadHelper(Context ctx, UserContext userContext) {
		this.mUserContext = userContext;
		// 头像缓存
		headCache = IMBitmapCache.getInstance(4);
		mImageLoader = new ImageLazyLoader(ctx, this.mUserContext);

		mIMKit = YWAPI
				.getIMKitInstance(userContext.getLongUserId());
		if (mIMKit != null) {
			this.mTribeManager = mIMKit.getIMCore().getWXTribeManager();
		}

		defaultBitmapHead = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.aliwx_tribe_head_default);
	}


	/**
	 * @param shapeType
	 *            0 : 圆形 ; 1 : 圆角
	 */
	public TribeHeadLoadHelper(Context ctx, UserContext userContext,
			int shapeType) {
		defaultBitmapHead = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.aliwx_tribe_head_default);
		this.mUserContext = userContext;
		mIMKit = YWAPI
				.getIMKitInstance(userContext.getLongUserId());
		this.mShapeType = shapeType;
		// Shape 1 uses cache 1, and every other value uses cache 4, which is also the cache the
		// two-argument constructor picks. So rounded-corner and circular bitmaps for the same URL
		// are kept apart. For example, shapeType 2 gives cache 4.
		if (shapeType == 1) {
			// 圆角头像缓存
			headCache = IMBitmapCache.getInstance(1);
		} else {
			headCache = IMBitmapCache.getInstance(4);
		}
		mImageLoader = new ImageLazyLoader(ctx, this.mUserContext);
		
		if (mIMKit != null) {
			this.mTribeManager = mIMKit.getIMCore().getWXTribeManager();
		}
	}

	private boolean isQianNiuEnterprise(){
		return mIMKit.getUserContext().getAppid() == 164738;

	}

	/**
	 * Shows the default bitmap when there is no tribe manager, when the tribe is not found, or
	 * when its id is 0; otherwise it delegates to the YWTribe overload.
	 */
	public void setHeadView(ImageView headView, long tribeId) {
		if (mTribeManager != null) {
			YWTribe tribe = mTribeManager.getSingleTribe(tribeId);
			// A tribe id of 0 is treated like a missing tribe and gets the default image.
			if (tribe != null && tribe.getTribeId() != 0) {
				setHeadView(headView, tribe);
				return;
			}
		}
		headView.setImageBitmap(defaultBitmapHead);
	}

	public void setHeadView(ImageView headView, final YWTribe tribe) {
		String tribeIconUrl = null;
		if (tribe != null) {
			tribeIconUrl = tribe.getTribeIcon();
		}
		// An empty or missing icon URL shows the default image. Otherwise the bitmap cache, keyed
		// by URL, is checked before any network load.
		if (!TextUtils.isEmpty(tribeIconUrl)) {
			Bitmap resultBitmap = headCache.get(tribeIconUrl);
			if (resultBitmap != null) {
				headView.setImageBitmap(resultBitmap);
			} else {
				// Network image views load by themselves. Other views go through the lazy loader,
				// which stores its result in headCache with the configured shape.
				if(headView instanceof WXNetworkImageView){
					// Both the pending and the error image are the default tribe head, so a slow
					// or failed load shows the same placeholder. Animation is turned off for the
					// URL config.
					WXNetworkImageView wxNetworkImageView = (WXNetworkImageView)headView;
					wxNetworkImageView.setDefaultImageResId(R.drawable.aliwx_tribe_head_default);
					wxNetworkImageView.setIMErrorImageResId(R.drawable.aliwx_tribe_head_default);
					IMImageViewConfig config = new IMImageViewConfig(tribeIconUrl);
					wxNetworkImageView.setImageUrl(config.setAnimated(false));
				}else {
					// The tribe is passed along with the URL. The handler gets the shared cache
					// and the current shape, so the next call for this URL can be served from
					// headCache.
					mImageLoader.bindTribeIcon(headView, tribeIconUrl,
							new ImageLoaderOption.Builder()
									.setImageHandler(
											new AvatarImageHandler(headCache,
													mShapeType, 0))
									.setDefaultBitmap(defaultBitmapHead)
									.build(), tribe);
				}
			}
		} else {
			headView.setImageBitmap(defaultBitmapHead);
		}
	}

	/**
	 * The default resource is set on the helper before the lookup. When the tribe is not found, no
	 * URL is given and that default is what remains; when it is found, its icon URL is handed to
	 * the helper.
	 */
	public void setHeadView(Context context, CeHeadImageView headImage, Long tribeId, int headRadius) {

		Log.e("hj", "--radius-" + headRadius);

		YWTribe superTribe = null;
		if (mTribeManager != null) {
			superTribe = mTribeManager.getSingleTribe(tribeId);
		}

		YWImageLoadHelper helper = new YWImageLoadHelper(context, headImage);
		//网络请求失败默认图
		helper.setDefaultImageResource(R.drawable.aliwx_tribe_head_default);

		if (superTribe != null) {
			IImageLoader.LoadParmas parmasIMCC = new IImageLoader.LoadParmas();
			parmasIMCC.errorId = R.drawable.aliwx_tribe_head_default;
			//网络加载前默认图
			parmasIMCC.defaultId = R.drawable.aliwx_tribe_head_default;
			ArrayList<RoundedCornersImageEffect> arrayList = new ArrayList<RoundedCornersImageEffect>();
			//用于设置圆角
			arrayList.add(new RoundedCornersImageEffect(0,0, headRadius));

			helper.setImageUrl(superTribe.getTribeIcon());

		}
	}


	/**
	 * Returns null when tribe is null or has no icon.
	 */
	public String parseYWTribeToUrl(YWTribe tribe) {
		String tribeIconUrl = null;
		if (tribe != null) {
			tribeIconUrl = tribe.getTribeIcon();
		}
		return tribeIconUrl;
	}

	/**
	 * A missing manager or an unknown id yields a null tribe, which the other overload turns into
	 * a null URL.
	 */
	public String parseYWTribeToUrl(long tribeId) {
		YWTribe tribe = null;
		if (mTribeManager != null) {
			tribe = mTribeManager.getSingleTribe(tribeId);
		}
		return parseYWTribeToUrl(tribe);
	}

	@SuppressWarnings("deprecation")
	public void loadAyncHead() {
	}

	public void loadLazyImage() {
		// Starts any requests the lazy loader has queued.
		mImageLoader.flushRequests();
	}

	/**
	 * The default bitmap cannot be drawn after this, so the helper should not be used afterwards.
	 */
	public void recycle() {
		// decodeResource can return null when decoding fails, so recycle checks for null before
		// freeing the bitmap.
		if (defaultBitmapHead != null) {
			defaultBitmapHead.recycle();
		}
	}

	public void setMaxVisible(int visible) {
	}
}
