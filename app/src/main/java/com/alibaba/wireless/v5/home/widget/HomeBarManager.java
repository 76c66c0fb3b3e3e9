/*
 * Chooses which button set the home bar shows and loads that set's images in the background.
 * Remote config arrives from mSpacex under BIZ_GROUP and DATA_KEY, either when a listener is set
 * or through the data-change callback. It is parsed into mHomeBarConfig and announced to the
 * ConfigChangeListener. changeHomeBarUIStyle then picks the in-time promotion config, else the
 * in-time online config, else the built-in default. It either reports that set at once or runs a
 * DownloadTask that fetches images, builds drawables and reports through BtnResDownloadCallback
 * via Handler_. mDownloadConfig ties a finished task to the latest request, and mChange forces
 * every image to be fetched again after new config.
 */
package com.alibaba.wireless.v5.home.widget;

import com.alibaba.wireless.launch.home.widget.ButtonRes;
import com.alibaba.wireless.launch.home.widget.BarConfig;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.home.anim.AnimDrawable;

import java.util.ArrayList;
import java.util.List;

public class HomeBarManager {
	private static final String TAG = HomeBarManager.class.getSimpleName();
	
	/**
	 * Set as a side effect of getCurrentConfigInternal: LOCAL for the built-in default, NORMAL for
	 * an online config, PROMOTION for a promotion config.
	 */
	public static final int STYLE_LOCAL = 0;
	public static final int STYLE_NORMAL = 1;
	public static final int STYLE_PROMOTION = 2;
	
	private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.1216marketing";
	private static final String DATA_KEY = "tabbar";
	
	/**
	 * Attempts per URL in downloadDrawable; if all three return no bitmap, the drawable stays
	 * null.
	 */
	private static final int MAX_RETRY_COUNT = 3;
	
	private static volatile HomeBarManager sInstance;
	
	private SpacexServiceSupport mSpacex;
	/**
	 * Null until a parse succeeds, and reset to null at the start of every parse.
	 */
	private HomeBarConfig mHomeBarConfig;
	
	/**
	 * Returned directly by getCurrentConfig while its time window still contains server time.
	 */
	private BarConfig mCurrentConfig;
	private BarConfig mDefaultConfig;
	private BarConfig mDefaultPromotionConfig;
	private ConfigChangeListener mConfigChangeListener;
	private BtnResDownloadCallback mCallback;
	private int mCurrentStyle;
	/**
	 * Compared by identity, so repeated calls with the same config do nothing; cleared on failure
	 * so the next call tries again.
	 */
	private BarConfig mLastConfig;
	/**
	 * Read by the background DownloadTask; when true, every image is fetched again even if
	 * drawables are already cached.
	 */
	private volatile boolean mChange = false;
	/**
	 * DownloadTask copies this at construction and reports only if it still matches when the task
	 * finishes.
	 */
	private BarConfig mDownloadConfig;
	
	/**
	 * Both methods are posted through Handler_; onSuccess receives the button set once every
	 * required drawable exists.
	 */
	public static interface BtnResDownloadCallback {
		public void onSuccess(int style, HomeBarButton button);
		public void onFail(int style);
	}
	
	public static interface ConfigChangeListener {
		public void onConfigChange();
	}
	
	private HomeBarManager() {
		init();
	}
	
	/**
	 * Double-checked lazy creation; sInstance is volatile, so the manager is published only after
	 * construction.
	 */
	public static HomeBarManager instance() {
		if (sInstance == null) {
			synchronized (HomeBarManager.class) {
				if (sInstance == null) {
					sInstance = new HomeBarManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * With a non-null listener, reads the current data at once through AliThreadPool, so config
	 * that is already present is reported; getConfig calls the listener on that pool thread.
	 */
	public void setConfigChangeListener(ConfigChangeListener listener) {
		mConfigChangeListener = listener;
		if (listener != null) {
			AliThreadPool.runNow(new Runnable() {
				@Override
				public void run() {
					// A null result makes parseConfig clear the config and return false, so the
					// listener is not called.
					Object obj = mSpacex.getData(BIZ_GROUP, DATA_KEY);
					getConfig((JSON)obj);
				}
			});
		}
	}
	
	public void setBtnResDownloadCallback(BtnResDownloadCallback callback) {
		mCallback = callback;
	}

	
	public void changeHomeBarUIStyle() {
		if (Global.isDebug()) {
			Log.e(TAG, "changeHomeBarUIStyle");
		}
		
		// Order matters: getCurrentConfig may recompute mCurrentStyle, so the style is read after
		// it.
		final BarConfig config = getCurrentConfig();
		int style = getCurrentStyle();
		if (mLastConfig == config) {
			return;
		}
		if (Global.isDebug()) {
			Log.e(TAG, "changeHomeBarUIStyle config change");
		}
		
		// Recorded before any download starts, so a second call for the same config returns early
		// while the download is still running.
		mLastConfig = config;
		if (checkButtonData(config, style)) {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.onSuccess(getCurrentStyle(), config.getBar());
					}
				}
			});			
		} else {
			downloadBtnRes(config);
		}
	}
	
	private void downloadBtnRes(BarConfig config) {
		if (Global.isDebug()) {
			Log.e(TAG, "downloadBtnRes");
		}
		// Must be set before the task is built, because the DownloadTask constructor copies it.
		mDownloadConfig = config;
		executeDownload(generateTaskQueue(config.getBar()));
	}
	
	private void executeDownload(List<ButtonRes> queue) {
		AliThreadPool.runInBackground(new DownloadTask(queue));
	}
	
	/**
	 * Runs on the download thread at the end of a task. If the current config has changed by
	 * identity, it starts over through changeHomeBarUIStyle. If the downloaded set still lacks a
	 * required drawable, which includes a null config, it posts onFail and clears mLastConfig so a
	 * later call retries. Otherwise it clears mChange and posts onSuccess with the style read
	 * here.
	 */
	private void onDownloadComplete() {
		final BarConfig downloadConfig = mDownloadConfig;
		BarConfig config = getCurrentConfig();
		final int style = getCurrentStyle();
		
		if (downloadConfig != null && downloadConfig != config) {
			changeHomeBarUIStyle();
		} else if (!checkButtonData(downloadConfig, style)){
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					mLastConfig = null;
					if (mCallback != null) {
						mCallback.onFail(getCurrentStyle());
					}	
				}
			});
		} else {
			mChange = false;
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.onSuccess(style, downloadConfig.getBar());
					}
				}
			});
		}
	}
	
	/**
	 * Returns true only when homepage, WangWang, StockGoods and Profile each have a drawable,
	 * plus, for STYLE_PROMOTION, a promotion-bar animation, and otherwise a TiaoHuo drawable. For
	 * example, promotion style with every static drawable but no animation returns false, which
	 * sends changeHomeBarUIStyle into downloadBtnRes.
	 */
	private static boolean checkButtonData(BarConfig config, int style) {
		if (config != null && config.getBar() != null) {
			HomeBarButton button = config.getBar();
			if (button.getHomepage() != null && button.getHomepage().getDrawable() != null) {
				if (STYLE_PROMOTION == style) {
					if (button.getPromotionBar() != null && button.getPromotionBar().getAnimation() != null) {
						;
					} else {
						return false;
					}
				} else {
					if (button.getTiaoHuo() != null && button.getTiaoHuo().getDrawable() != null) {
						;
					} else {
						return false;
					}
				}
				if (button.getWangWang() != null && button.getWangWang().getDrawable() != null) {
					;
				} else {
					return false;
				}
				if (button.getStockGoods() != null && button.getStockGoods().getDrawable() != null) {
					;
				} else {
					return false;
				}
				if (button.getProfile() != null && button.getProfile().getDrawable() != null) {
					;
				} else {
					return false;
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	private void init() {
		mSpacex = SpacexServiceSupport.instance();
		// Data changes are posted through Handler_ before getConfig parses them.
		mSpacex.registBizGroupListener(BIZ_GROUP, DATA_KEY, new SpacexBizGroupListener() {
			@Override
			public void onDataChange(final JSON data) {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if (Global.isDebug()) {
							Log.e(TAG, "onDataChange");
						}
						getConfig(data);
					}
				});
			}
		});
	}
	
	/**
	 * Queues all six slots in a fixed order whatever the style; DownloadTask skips null slots.
	 */
	private List<ButtonRes> generateTaskQueue(HomeBarButton buttons) {
		List<ButtonRes> queue = new ArrayList<ButtonRes>();
		queue.add(buttons.getHomepage());
		queue.add(buttons.getProfile());
		queue.add(buttons.getPromotionBar());
		queue.add(buttons.getStockGoods());
		queue.add(buttons.getTiaoHuo());
		queue.add(buttons.getWangWang());
		return queue;
	}
	
	/**
	 * The fast path leaves mCurrentStyle as it was; only the slow path recomputes it.
	 */
	public BarConfig getCurrentConfig() {
		if (isInTime(mCurrentConfig)) {
			return mCurrentConfig;
		} else {
			return getCurrentConfigInternal();
		}
	}
	
	public int getCurrentStyle() {
		return mCurrentStyle;
	}
	
	/**
	 * Priority is promotion, then online, then default. For example, if no promotion config covers
	 * the current time but an online one does, the style becomes STYLE_NORMAL and that config is
	 * cached. The default is never cached in mCurrentConfig, so each call recomputes it while no
	 * remote config is in time.
	 */
	private BarConfig getCurrentConfigInternal() {
		HomeBarConfig homeBarConfig = mHomeBarConfig;
		if (homeBarConfig == null) {
			mCurrentStyle = STYLE_LOCAL;
			return getDefaultConfig();
		} else {
			BarConfig config;
			config = getCurrentConfig(homeBarConfig.getPromotionConfig());
			if (config != null) {
				mCurrentStyle = STYLE_PROMOTION;
			} else {
				config = getCurrentConfig(homeBarConfig.getOnlineConfig());
				if (config != null) {
					mCurrentStyle = STYLE_NORMAL;
				}
			}
			if (config != null) {
				mCurrentConfig = config;
				return config;
			} else {
				mCurrentStyle = STYLE_LOCAL;
				return getDefaultConfig();
			}
		}
	}
	
	/**
	 * Builds the built-in set from local selectors once and caches it; it fills TiaoHuo and has no
	 * promotion slot.
	 */
	public BarConfig getDefaultConfig() {
		if (mDefaultConfig != null) {
			return mDefaultConfig;
		} else {
			BarConfig barConfig = new BarConfig();
			HomeBarButton button = new HomeBarButton();
			
			ButtonRes home = new ButtonRes();
			home.setDrawableResId(R.drawable.v5_bar_home_selector);
			button.setHomepage(home);
			
			ButtonRes discover = new ButtonRes();
			discover.setDrawableResId(R.drawable.v5_bar_discover_selector);
			button.setTiaoHuo(discover);

			ButtonRes ww = new ButtonRes();
			ww.setDrawableResId(R.drawable.v5_bar_ww_selector);
			button.setWangWang(ww);
			
			ButtonRes cart = new ButtonRes();
			cart.setDrawableResId(R.drawable.v5_bar_product_list_selector);
			button.setStockGoods(cart);
			
			ButtonRes profile = new ButtonRes();
			profile.setDrawableResId(R.drawable.v5_bar_myali_selector);
			button.setProfile(profile);
			
			barConfig.setBar(button);
			mDefaultConfig = barConfig;
			return mDefaultConfig;
		}
	}
	
	/**
	 * Same as getDefaultConfig, but the promotion selector takes the place of the TiaoHuo slot.
	 */
	public BarConfig getDefaultPromotionConfig() {
		if (mDefaultPromotionConfig != null) {
			return mDefaultPromotionConfig;
		} else {
			BarConfig barConfig = new BarConfig();
			HomeBarButton button = new HomeBarButton();
			
			ButtonRes home = new ButtonRes();
			home.setDrawableResId(R.drawable.v5_bar_home_selector);
			button.setHomepage(home);
			
			ButtonRes ww = new ButtonRes();
			ww.setDrawableResId(R.drawable.v5_bar_ww_selector);
			button.setWangWang(ww);
			
			ButtonRes promotion = new ButtonRes();
			promotion.setDrawableResId(R.drawable.v5_bar_promotion_selector);
			button.setPromotionBar(promotion);
			
			ButtonRes cart = new ButtonRes();
			cart.setDrawableResId(R.drawable.v5_bar_product_list_selector);
			button.setStockGoods(cart);
			
			ButtonRes profile = new ButtonRes();
			profile.setDrawableResId(R.drawable.v5_bar_myali_selector);
			button.setProfile(profile);
			
			barConfig.setBar(button);
			mDefaultPromotionConfig = barConfig;
			return mDefaultPromotionConfig;
		}
	}
	
	/**
	 * Returns the first config in list order whose window covers the current time; returns null
	 * for a null list, an empty list or no match.
	 */
	private BarConfig getCurrentConfig(List<BarConfig> configs) {
		if (configs != null) {
			for (BarConfig config : configs) {
				if (isInTime(config)) {
					return config;
				}
			}
		}
		return null;
	}
	
	/**
	 * StateListDrawable uses the first matching entry, so the empty catch-all state set must come
	 * last; pressed and selected both show the pressed image.
	 */
	private static Drawable makeStateDrawable(ButtonRes barRes, int width, int height) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, barRes.getPressedDrawable());
		drawable.addState(new int[]{android.R.attr.state_selected}, barRes.getPressedDrawable());
		drawable.addState(new int[]{}, barRes.getNormalDrawable());
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
	
	private static AnimDrawable makeAnimationDrawable(ButtonRes barRes, int width, int height) {
		AnimDrawable drawable = new AnimDrawable(makeFrameAnimation(barRes.getAnimDrawable()), barRes.getPressedDrawable());
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}
	
	/**
	 * The first frame lasts 500 ms and each later frame 200 ms; four images give a 1100 ms cycle,
	 * and an empty list adds no frames.
	 */
	private static AnimationDrawable makeFrameAnimation(List<Drawable> drawables) {
		AnimationDrawable drawable = new AnimationDrawable();
		Drawable d;
		int count = drawables.size();
		for (int i = 0; i < count; i++) {
			d = drawables.get(i);
			if (i == 0) {
				drawable.addFrame(d, 500);
			} else {
				drawable.addFrame(d, 200);
			}
		}
		return drawable;
	}
	
	/**
	 * Uses a half-open window on server time: with start 100 and end 200, a time of 100 is in and
	 * a time of 200 is out.
	 */
	private boolean isInTime(BarConfig config) {
		long now = TimeStampManager.getServerTime();
		return config != null && config.getTime() != null && config.getTime().getStartTime() <= now && config.getTime().getEndTime() > now;
	}
	
	/**
	 * The listener is notified, and mChange set, only when parsing succeeds.
	 */
	private void getConfig(final JSON json) {
		if (parseConfig(json)) {
			mChange = true;
			if (mConfigChangeListener != null) {
				mConfigChangeListener.onConfigChange();
			}
		}
	}
	
	/**
	 * Clears both the parsed config and the cached current config first, so a null or malformed
	 * payload leaves only the built-in default. The JSON is serialized and then bound to
	 * HomeBarConfig.
	 */
	private boolean parseConfig(JSON json) {
		mHomeBarConfig = null;
		mCurrentConfig = null;
		if (json != null) {
			try {
				mHomeBarConfig = JSON.parseObject(json.toJSONString(), HomeBarConfig.class);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			if (Global.isDebug()) {
				Log.e(TAG, "Get HomeBar Config Error");
			}
			return false;
		}
		return true;
	}

	
	/**
	 * Drains the queue front to back and fills drawables into the shared ButtonRes objects in
	 * place.
	 */
	private class DownloadTask implements Runnable {
		private List<ButtonRes> mQueue;
		private Resources mResources;
		private ImageService mImgService;
		private BarConfig mConfig;
		
		DownloadTask(List<ButtonRes> queue) {
			mQueue = queue;
			mConfig = mDownloadConfig;
			mResources = AppUtil.getApplication().getResources();
			mImgService = (ImageService) ServiceManager.get(ImageService.class);
		}

		@Override
		public void run() {
			ButtonRes br;
			List<String> imgs;
			while (mQueue.size() != 0) {
				br = mQueue.remove(0);
				if (br != null) {
					// The state drawable is built only when both the normal and pressed images
					// loaded; one failed image leaves it null, so checkButtonData fails.
					if (mChange || br.getDrawable() == null) {
						if (mChange || br.getNormalDrawable() == null) {
							br.setNormalDrawable(downloadDrawable(br.getNormalImage()));
						}
						
						if (mChange || br.getPressedDrawable() == null) {
							br.setPressedDrawable(downloadDrawable(br.getPressImage()));
						}
						if (br.getNormalDrawable() != null && br.getPressedDrawable() != null) {
							br.setDrawable(makeStateDrawable(br, DisplayUtil.dipToPixel(24f), DisplayUtil.dipToPixel(24f)));
						}
					}
					
					// Frames are fetched again when the count differs from the URL count, and
					// failed URLs are dropped. For example, five URLs with one failure give four
					// frames, and the next run sees 4 != 5 and retries.
					imgs = br.getImages();
					if (imgs != null && imgs.size() > 0 
							&& (mChange || br.getAnimDrawable() == null 
								|| br.getAnimDrawable().size() != imgs.size())) {
						List<Drawable> drawables = new ArrayList<Drawable>(imgs.size());
						Drawable drawable;
						for (String url : imgs) {
							drawable = downloadDrawable(url);
							if (drawable != null) {
								drawables.add(drawable);
							}
						}
						br.setAnimDrawable(drawables);
						br.setAnimation(makeAnimationDrawable(br, DisplayUtil.dipToPixel(55f), DisplayUtil.dipToPixel(48f)));
					}
				}
			}
			// A newer download for another config reports the result itself.
			if (mConfig == mDownloadConfig) {
				onDownloadComplete();
			}
		}
		
		/**
		 * A blocking download with up to MAX_RETRY_COUNT attempts; an empty URL returns null
		 * without trying, and the bounds take the bitmap's pixel size.
		 */
		private Drawable downloadDrawable(String url) {
			Drawable drawable = null;
			Bitmap bitmap;
			if (!TextUtils.isEmpty(url)) {
				for (int i = 0; i < MAX_RETRY_COUNT; i++) {
					bitmap = mImgService.syncDownloadBitmap(url);
					if (bitmap != null) {
						drawable = new BitmapDrawable(mResources, bitmap);
						drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
						break;
					}
				}
			}
			return drawable;
		}
	}
	
	/**
	 * Unregisters the data listener, clears the listener and callback, and drops the singleton so
	 * that the next instance() registers again.
	 */
	public void destory() {
		if (mSpacex != null) {
			mSpacex.unRegistBizGroupListener(BIZ_GROUP, DATA_KEY);
		}
		if (sInstance != null) {
			sInstance.setConfigChangeListener(null);
			sInstance.setBtnResDownloadCallback(null);
		}
		sInstance = null;
	}
}
