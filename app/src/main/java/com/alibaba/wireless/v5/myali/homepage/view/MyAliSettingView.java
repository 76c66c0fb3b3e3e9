/*
 * Builds the settings panel of the "my" page. It binds each setting row and four recommended-app
 * slots to views and sends every row tap through one onClick dispatcher. Row descriptions are kept
 * in step with login, account-binding, cache-size, image-mode, first-screen and exit-mode state.
 * onCreate registers a broadcast receiver and starts the binding check, the app-recommendation
 * request and the cache-size read, while onResume re-reads the locally stored choices. Network and
 * cache work runs off the UI thread and posts back through the shared Handler_ instance before
 * touching views. bindAccount and checkLAipayAccountSuccess, written by checkAlipayBind, decide in
 * checkStatus whether a warning comes before the binding screen.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileCache;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.alibaba.wireless.v5.myali.AlipayBindActivity;
import com.alibaba.wireless.v5.myali.AppcloseSettingActivity;
import com.alibaba.wireless.v5.myali.FeedbackActivity;
import com.alibaba.wireless.workbench.myali.FirstscreenSettingActivity;
import com.alibaba.wireless.v5.myali.MyAliAboutActivity;
import com.alibaba.wireless.v5.myali.MyAliImageSettingActivity;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.myali.V5MyAliAppreferralResponseData;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.taobao.login4android.membercenter.account.AccountListComponent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Relies on the inherited mContext, mActivity, findViewByID, show and dismiss from BaseView.
 * findView must have run before any method that reads the row fields.
 */
public class MyAliSettingView extends BaseView implements View.OnClickListener{
    /**
     * Pool-thread tasks in getCachedSize, clearCached and checkAlipayBind post their view updates
     * through this handler.
     */
    private Handler_ handler = Handler_.getInstance();
    /**
     * The three arrays are parallel, each with four slots: index i in mImageArray, mImageTextArray
     * and mLinearLayout describes the same recommended app.
     */
    private ImageView[] mImageArray;
    private TextView[] mImageTextArray;
    private LinearLayout[] mLinearLayout;
	private LinearLayout mLL_App;//APP推荐布局
    private MyAliSettingItemView mSettingAlipay, mSettingSecurity, mSettingMultiAccount, mSettingWangwang, mSettingImage, mSettingFirstscreen, mSettingAppclose, mSettingCache, mSettingUpdate, mSettingFeedback,mSettingAbout;
    private MyAliSettingItemView yf_maij;
    private TextView mLogout;
    /**
     * Holds the total cache bytes as a decimal string. It is written on a pool thread and parsed
     * back with Long.parseLong in the posted UI task.
     */
    private String cachedSize = "0";
    /**
     * Equals 1,048,576 bytes and is the threshold above which size2string switches from K to M.
     */
    private final static int MEMORY_UNIT_M = 1 * 1024 * 1024;
    /**
     * null means no binding result has been received yet, "" means not bound, and any other value
     * is the bound account. goToBindActivity passes this value on as the "account" extra.
     */
    private String bindAccount = null;
    /**
     * Set to true once checkAlipayBind receives any non-null response. checkStatus reads it
     * together with bindAccount to tell "no data yet" apart from a known result.
     */
    private boolean checkLAipayAccountSuccess;
    /**
     * Re-runs the binding check whenever the bind-status broadcast arrives. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver bindStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkAlipayBind();
        }
    };

    /**
     * Registered by both logout buttons in showExitDialog. When weedout fires, it hides the logout
     * button, removes the loading view and finishes the host activity.
     */
    private LoginListener logoutListner = new DefaultLoginListener() {
        @Override
        public void weedout()
        {
            Log.i("myalilog", "退出登录成功");
            // 提示用户已退出
            ToastUtil.showToast("退出登录成功");
            mLogout.setVisibility(View.GONE);
            // Hides the loading view shown by showExitDialog(), then closes the host activity.
            dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
            mActivity.finish();
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };

    private BindAlipayManager bindAlipayManager;
    private LoginListener loginListener = new DefaultLoginListener() {
        @Override
        public void success() {
            mLogout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };


    /**
     * Added only when the binding row is tapped while logged out. On a successful login it
     * refreshes the binding state and removes itself, so later logins do not trigger it again.
     */
    private LoginListener alipayLoginListener = new DefaultLoginListener() {
        @Override
        public void success() {
            checkAlipayBind();
            AliMemberHelper.getService().removeLoginListener(this);
            mLogout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };
    
    /**
     * Both constructors call showCommonView right after super, before onCreate runs findView.
     */
    public MyAliSettingView(Activity context) {
        super(context);
        showCommonView();
	}
    
    public MyAliSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showCommonView();
	}

    @Override
	protected int onCreateView() {
		return R.layout.v5_myali_setting_view_layout;
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(bindStatusReceiver);
		AliMemberHelper.getService().removeLoginListener(logoutListner);
	}
	
    /**
     * Order matters here. findView must fill the row fields before the branch below writes to
     * mSettingAlipay, and bindAlipayManager must exist before checkAlipayBind dereferences it.
     */
    @Override
    public void onCreate() {
		super.onCreate();
		// The action string must match the one the binding flow broadcasts. Otherwise
		// bindStatusReceiver never fires.
		mContext.registerReceiver(bindStatusReceiver, new IntentFilter("android.alibaba.wireless.action.alipay.bind_status_changed"));
        findView();
        bindAlipayManager = new BindAlipayManager(mActivity);
        if(AliMemberHelper.getService().isLogin()) {
            checkAlipayBind();
        }else {
            mSettingAlipay.setDescription("未绑定");
            mSettingAlipay.setDescriptionColor(mContext.getResources().getColor(R.color.color_ff7161));
            bindAccount = "";
        }
        loadAppRecommend();
        getCachedSize();
	}

	/**
	 * 绑定事件等
	 */
	public void findView(){
		// Each findSettingItemView call also registers this view as the row's click listener, so
		// every row found here is routed to onClick.
		mSettingSecurity = findSettingItemView(R.id.myali_setting_secruity);
		mSettingMultiAccount = findSettingItemView(R.id.myali_setting_multiaccount);
		mSettingWangwang = findSettingItemView(R.id.myali_setting_wangwang);
        mSettingAlipay = findSettingItemView(R.id.myali_setting_alipay);
        yf_maij = findSettingItemView(R.id.yf_maij);
        mSettingImage = findSettingItemView(R.id.myali_setting_image);
        mSettingFirstscreen = findSettingItemView(R.id.myali_setting_firstscreen);
        // The first-screen and exit-mode rows are made visible only for sellers. For others they
        // keep the layout's visibility until setFirstscreen and onResume change them.
        if(MyAliTools.isSeller()){
        	mSettingFirstscreen.setVisibility(View.VISIBLE);
        }
        mSettingAppclose = findSettingItemView(R.id.myali_setting_appclose);
        if(MyAliTools.isSeller()){
        	mSettingAppclose.setVisibility(View.VISIBLE);
        }
        mSettingCache = findSettingItemView(R.id.myali_setting_cache);
        mSettingFeedback = findSettingItemView(R.id.myali_setting_feedback);
        mSettingAbout = findSettingItemView(R.id.myali_setting_about);
        mSettingUpdate = findSettingItemView(R.id.myali_setting_update);
        mLL_App = (LinearLayout)findViewByID(R.id.myali_app);
        // The arrays are sized to four because the layout has exactly four app slots, img1–img4,
        // and handleGetAppSuccess never fills more than four.
        mImageArray = new ImageView[4];
        mImageTextArray = new TextView[4];
        mLinearLayout = new LinearLayout[4];
        mImageArray[0] = (ImageView)findViewByID(R.id.img1);
        mImageArray[1] = (ImageView)findViewByID(R.id.img2);
        mImageArray[2] = (ImageView)findViewByID(R.id.img3);
        mImageArray[3] = (ImageView)findViewByID(R.id.img4);
        
        mImageTextArray[0] =  (TextView)findViewByID(R.id.img_text1);
        mImageTextArray[1] =  (TextView)findViewByID(R.id.img_text2);
        mImageTextArray[2] =  (TextView)findViewByID(R.id.img_text3);
        mImageTextArray[3] =  (TextView)findViewByID(R.id.img_text4);
        
        mLinearLayout[0] = (LinearLayout)findViewByID(R.id.v5_myali_appcontain1);
        mLinearLayout[1] = (LinearLayout)findViewByID(R.id.v5_myali_appcontain2);
        mLinearLayout[2] = (LinearLayout)findViewByID(R.id.v5_myali_appcontain3);
        mLinearLayout[3] = (LinearLayout)findViewByID(R.id.v5_myali_appcontain4);
        
        // 版本号后附加当前环境标识
        int env = AliConfig.getENV_KEY();
        // The suffix comes from the environment key: 0 gives none, 1 gives " PRE", and any other
        // value gives " TEST". For example, with version name x and key 1, the row reads "当前x版
        // PRE".
        String envStr;
        if(env != 0){
            if(env == 1){
                envStr = " PRE";
            }else{
                envStr = " TEST";
            }
        }else{
            envStr = "";
        }
        mSettingUpdate.setDescription("当前" + AppUtil.getVersionName() + "版" + envStr);
        // findTextView registers the click listener, and the button is hidden only when no user is
        // logged in.
        mLogout = findTextView(R.id.myali_logout);
        if(!AppUtils.hasLogin(mContext)) {
            mLogout.setVisibility(View.GONE);
        }
        // Must run after mSettingAlipay and yf_maij are assigned above, because setVisible reads
        // both fields.
        setVisible(MyAliTools.isBuyer());

		// The tip flag defaults to 1, so the tip shows until the multi-account row is tapped,
		// which stores 0.
		if(getInt("multiaccount_tip", 1) == 1) {
			findViewByID(R.id.img_multiaccount_tip).setVisibility(View.VISIBLE);
		} else {
			findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
		}
	}

    /**
     * Reads from the "alibaba_settings" preferences file. Any Throwable, including a missing
     * application object, is logged, and the caller's default is returned.
     */
    private static int getInt(String key, int def){
        try{
            SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE);
            def = preferences.getInt(key, def);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return def;
    }

    /**
     * apply() queues the write asynchronously. Failures are only printed, so a lost write leaves
     * the tip visible next time.
     */
    private static void putInt(String key, int value){
        try{
            SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
	
	/**
	 * Buyers get the freight row hidden and the binding row shown only when the config allows it.
	 * Everyone else gets the freight row shown and the binding row hidden.
	 */
	public void setVisible(boolean isVisible){
		if(isVisible){
			yf_maij.setVisibility(View.GONE);
            mSettingAlipay.setVisibility(isShowAlipayBind() ? View.VISIBLE : View.GONE);
		}else{
			yf_maij.setVisibility(View.VISIBLE);
			mSettingAlipay.setVisibility(View.GONE);
		}
	}

    /**
     * 是否显示支付宝绑定入口
     */
    private boolean isShowAlipayBind() {
        // Returns true only when the settings config holds a non-empty "bind_alipay" value that
        // Boolean.parseBoolean reads as true, which means "true" in any letter case. A missing
        // config, missing key or any other text gives false.
        JSON json = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", "_default_");
        if (json != null) {
            String jsonStr = json.toString();
            if (!TextUtils.isEmpty(jsonStr)) {
                // The config JSON is turned back into text and re-parsed by fastjson into a plain
                // map, so that the key can be looked up by name.
                HashMap<String, String> hastPojo = JSON.parseObject(jsonStr, HashMap.class);
                if (hastPojo != null && hastPojo.containsKey("bind_alipay")) {
                    String bindAlipay = hastPojo.get("bind_alipay");
                    if (!TextUtils.isEmpty(bindAlipay)) {
                        return Boolean.parseBoolean(bindAlipay);
                    }
                }
            }
        }
        return false;
    }
	/**
	 * APP推荐接口连接
	 */
	public void loadAppRecommend(){
        // Sends the platform name "android" and the app's channel code. Only onUIDataArrive acts
        // on the reply, and progress callbacks are ignored.
        V5RequestApi.requestAppRecommendData("android", AppUtils.getChannelCode(mContext), new V5RequestListener<V5MyAliAppreferralResponseData>() {
            @Override
            public void onUIDataArrive(Object apicontext, V5MyAliAppreferralResponseData res) {
                handleGetAppSuccess(res);
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }
        });
	}
	
	/**
	 * 注册textview点击事件
	 */
    public TextView findTextView(int id) {
        // The cast assumes the id names a TextView in this layout. The returned view already
        // routes taps to onClick.
        TextView tv = (TextView)findViewByID(id);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Same as findTextView, but for setting rows. A missing id or a view of another type fails at
     * this cast.
     */
    public MyAliSettingItemView findSettingItemView(int id){
        MyAliSettingItemView tv = (MyAliSettingItemView)findViewByID(id);
        tv.setOnClickListener(this);
        return tv;
    }

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. An id with no branch here does nothing.
		if(v.getId() == R.id.myali_setting_wangwang){
            UTLog.pageButtonClick("setting_btn_wangwang_click");
            IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if (ww != null) {
                ww.startWWPage(mContext, null, 3);
            }
		}else if(v.getId() == R.id.myali_setting_alipay){
            // Logged-in users go straight to checkStatus. Otherwise the listener is removed before
            // it is added again, so repeated taps register it only once before the login screen
            // opens.
            if(AppUtils.hasLogin(mContext)) {
                checkStatus();
            } else {
                AliMemberHelper.getService().removeLoginListener(alipayLoginListener);
                AliMemberHelper.getService().addLoginListener(alipayLoginListener);
                AliMemberHelper.getService().login(true);
            }
        }else if(v.getId() == R.id.myali_setting_image){
            UTLog.pageButtonClick("setting_btn_image");
			Intent intent = new Intent(mContext, MyAliImageSettingActivity.class);
			mContext.startActivity(intent);
		}else if(v.getId() == R.id.myali_setting_firstscreen){
            UTLog.pageButtonClick("setting_btn_firstscreen");
			Intent intent = new Intent(mContext, FirstscreenSettingActivity.class);
			mContext.startActivity(intent);
		}else if(v.getId() == R.id.myali_setting_appclose){
            UTLog.pageButtonClick("setting_btn_appclose");
			Intent intent = new Intent(mContext, AppcloseSettingActivity.class);
			mContext.startActivity(intent);
		}else if(v.getId() == R.id.yf_maij){
            // The freight row opens a fixed web page through Nav rather than an activity.
            Nav.from(null).to(Uri.parse("http://freight.portal.example/page/freightTemplateList.html"));
		}else if(v.getId() == R.id.myali_setting_cache){
            UTLog.pageButtonClick("setting_btn_clearcache_click");
			showClearCachedDialog();
		}else if(v.getId() == R.id.myali_setting_feedback){
			Intent intent = new Intent(mContext, FeedbackActivity.class);
			mContext.startActivity(intent);
		}else if(v.getId() == R.id.myali_setting_about){
            UTLog.pageButtonClick("setting_btn_about_click");
			Intent intent = new Intent(mContext, MyAliAboutActivity.class);
			mContext.startActivity(intent);
		}else if(v.getId() == R.id.myali_setting_update){
            UTLog.pageButtonClick("setting_btn_update_click");
            // The update service is looked up on each tap. initSilent runs before initExecute,
            // which receives the context and three flags.
            UpdateService updateService = (UpdateService) ServiceManager.get(UpdateService.class);
            updateService.initSilent();
            updateService.initExecute(mContext,true, false, false);
        } else if (v.getId() == R.id.myali_logout) {
            UTLog.pageButtonClick("setting_btn_exit_click");
            showExitDialog();
        } else if (v.getId() == R.id.myali_setting_secruity) {
            // The account manager page opens only when the view's context is an Activity, and
            // other contexts ignore the tap.
            if(mContext instanceof Activity)
                AccountListComponent.openAccountManagerPage((Activity) mContext);
        } else if (v.getId() == R.id.myali_setting_multiaccount) {
            // The tip is cleared both in preferences and on screen before multi-login opens, so it
            // stays hidden on later visits. This branch casts mContext to Activity without
            // checking.
            putInt("multiaccount_tip", 0);
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
            AliMemberHelper.getService().openMultiLogin((Activity) mContext);
        }
	}
    
    /**
     * On a pool thread, sums three byte counts: the cache service's deletable cache, FileCache and
     * Fresco's file cache. The posted task then formats the total into the cache row.
     */
    public void getCachedSize(){
    	AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				long fileCachedSize = FileCache.instance().size();
				long frescoFileCachedSize = AlibabaFresco.getCacheManager().getFileCacheSize();
                CacheService cacheService = (CacheService) ServiceManager.get(CacheService.class);
				cachedSize = String.valueOf(cacheService.getDeletableCache().getCacheSize()+ fileCachedSize+ frescoFileCachedSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						mSettingCache.setDescription(size2string(Long.parseLong(cachedSize)));
					}
                });
			}
		});
    }

    /**
     * Both comparisons are strict. 2,621,440 bytes gives "2.50M", 204,800 gives "200.00K", and
     * exactly 102,400 gives "小于100K". Exactly 1,048,576 is not above MEMORY_UNIT_M, so it shows as
     * "1024.00K".
     */
    private String size2string(long size){
        String mysize = "0";
        DecimalFormat df = new DecimalFormat("0.00");
        if(size > MEMORY_UNIT_M)
            mysize =  df.format(size/1024.0f/1024.0f) + "M";
        else if(size > 100 * 1024)
            mysize = df.format(size/1024.0f) + "K";
        else
            mysize  = "小于100K";
        return mysize;
    }
    
    /**
     * Clears the same three caches that getCachedSize measures, on a pool thread. It then posts
     * getCachedSize, which starts another pool task, so the row shows the size after clearing.
     */
    public void clearCached() {
    	AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
                CacheService cacheService = (CacheService) ServiceManager.get(CacheService.class);
				cacheService.getDeletableCache().clean();
				FileCache.instance().clear();
                AlibabaFresco.getCacheManager().clearFileCache();
				handler.post(new Runnable() {
					@Override
					public void run() {
						getCachedSize();
					}
				});
			}
		});
    }
    
    /**
     * 获取到推荐app成功后要做的事情
     */
    private void handleGetAppSuccess(V5MyAliAppreferralResponseData result){
    	// A null or empty list returns early and leaves the recommendation section as the layout
    	// set it.
    	if(result == null || result.getAppList() == null || result.getAppList().size() == 0)
    		return;

    	if(result.getAppList().size() > 0)
    	{
    		mLL_App.setVisibility(View.VISIBLE);
    	}
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    	// At most four entries are shown, because only four slots exist. An entry that is null or
    	// has no icon URL is skipped, and its slot keeps its layout visibility.
    	for(int i = 0; i < result.getAppList().size() && i < 4; i++){
            // A final copy of the loop index is needed for the anonymous listener. It is reported
            // to UTLog as a 1-based position, so slot 0 logs "1".
            final int index =  i;
            if(result.getAppList().get(i) ==null || result.getAppList().get(i).getIconUrl() ==null || result.getAppList().get(i).getIconUrl().length()<=0){
	                continue;
	         }
        	mLinearLayout[i].setVisibility(View.VISIBLE);
        	mImageTextArray[i].setText(result.getAppList().get(i).getAppName());
            String url = result.getAppList().get(i).getIconUrl();
            imageService.bindImage(mImageArray[i], url,100,100);
			// The image view carries its default drawable, the download URL and the app id as
			// tags. The click handler reads the URL back from the tag.
			mImageArray[i].setTag(R.id.tag_default, R.drawable.v5_myali_setting_icon_selrovel);
			mImageArray[i].setTag(R.id.v5_myali_setting_tag_first, result.getAppList().get(i).getDownloadUrl());
			mImageArray[i].setTag(R.id.v5_myali_setting_tag_second, result.getAppList().get(i).getId());
			mImageArray[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    HashMap<String,String> args = new HashMap<String, String>();
                    args.put("index",String.valueOf(index + 1));
                    UTLog.pageButtonClickExt("setting_btn_moreH5_click", args);
		            // The download URL is read from the view's tag when clicked, not captured at
		            // bind time. A missing download URL leaves the click without effect.
		            Object downloadUrl = v.getTag(R.id.v5_myali_setting_tag_first);
		            if (downloadUrl == null) {
		            	return;
		            }
		            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadUrl.toString()));
		            // The URL opens only if some activity can handle ACTION_VIEW for it. Otherwise
		            // a toast says that no browser is installed.
		            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
		            	mContext.startActivity(intent);
		            	if(v.getId() == R.id.img1){
		            		UTLog.pageButtonClick("setting_btn_introduce1_click");
		            	}else if(v.getId() == R.id.img2){
		            		UTLog.pageButtonClick("setting_btn_introduce2_click");
		            	}else if(v.getId() == R.id.img3){
		            		UTLog.pageButtonClick("setting_btn_introduce3_click");
		            	}else if(v.getId() == R.id.img4){
		            		UTLog.pageButtonClick("setting_btn_introduce4_click");
		            	}
		            }else{
		            	Toast.makeText(mContext, "亲,没有安装浏览器,无法下载应用", Toast.LENGTH_LONG).show();
		            }
				}
			});			
        }
    }

    /**
     * Uses an in-page panel inside the host activity rather than a dialog, and re-wires its three
     * buttons on every call. Both logout buttons hide the panel, show the loading view and
     * register logoutListner before logging out, so the weedout callback is not missed.
     */
    public void showExitDialog() {
        mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.btn_all_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
                show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
                // Logs out every account, while the next handler logs out only the current one.
                // Both end in the same listener.
                AliMemberHelper.getService().addLoginListener(logoutListner);
                AliMemberHelper.getService().logoutAll();
            }
        });

        mActivity.findViewById(R.id.btn_current_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
                show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
                AliMemberHelper.getService().addLoginListener(logoutListner);
                AliMemberHelper.getService().logout();
            }
        });

        mActivity.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
            }
        });
    }

    /**
     * The dialog has only a confirm button and ignores outside touches. Confirming records the
     * clear time in milliseconds, then starts the pool-thread clear and deletes the httpCache
     * directories.
     */
    public void showClearCachedDialog(){
        new AlibabaAlertDialog(mActivity).setOutsideTouchable(false)
            .setTitle(R.string.dialog_title)
            .setMessage(R.string.v5_myali_clearcacheinfo)
            .setPositiveButton(R.string.v5_myali_clearchachebutton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 记录清除缓存时间(单位毫秒)
                    MyAliTools.writeClearCacheTime(System.currentTimeMillis());
                    //深度清除
                    clearCached();
                    clearuccache();
                }
            })
            .show();
    }

    /**
     * clear cached on uc
     * */
    private void clearuccache(){
        //清除UC内核的httpCache
        String path = "/data/data/"+mActivity.getPackageName()+"/UCMobile/httpCache";
        // Deletes three fixed locations in turn: two under the app's data directory, built from
        // the package name, and one on external storage. Each is removed only if it exists, and
        // the work runs on the calling thread.
        File f = new File(path);
        if(f.exists()){
            // The path is removed right away, directories together with their contents.
            deleteRecursively(f);
        }
        //clear app cache httpCache
        String path2 = "/data/data/"+mActivity.getPackageName()+"/cache/httpCache";
        File f2 = new File(path2);
        if(f2.exists()){
            deleteRecursively(f2);
        }
        //clear uc sdcard data
        String path3 = Environment.getExternalStorageDirectory().getPath()+"/cache/com.UCMobile";
        File f3 = new File(path3);
        if(f3.exists()){
            deleteRecursively(f3);
        }
    }

    /**
     * Deletes depth-first, children before their parent. listFiles returns null for a plain file,
     * so a file is deleted directly, and the results of delete() are not checked.
     */
    private static void deleteRecursively(File f){
        File[] children = f.listFiles();
        if(children != null){
            for(File child : children){
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    public void setImageLoadModel(){
        // The first matching mode sets the description. If none of the four checks is true, the
        // row keeps its previous text.
        if(MyAliTools.isAuto())
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_auto));
        else if(MyAliTools.isLow())
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_low));
        else if(MyAliTools.isMedium())
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_medium));
        else if(MyAliTools.isHigh())
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_high));
    }
    
    public void setFirstscreen(){
		try{
	        // Asks the workbench service for "readFirstScreen". If the service is absent, the row
	        // is left as it is. A null answer hides the row, and answers 0, 2 and 4 map to labels,
	        // with any other integer shown as "未设置".
	        IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
			if(workbench != null)
			{
		    	Object indexO = workbench.requestData("readFirstScreen", null);
		    	if(indexO != null){
		            mSettingFirstscreen.setVisibility(View.VISIBLE);
		    		// A non-numeric answer throws NumberFormatException here. The catch below
		    		// swallows it, so the row stays visible with its old description.
		    		int index = Integer.parseInt(indexO.toString());
		    		if(index == 0)
		        		mSettingFirstscreen.setDescription("首页");
		    		else if(index == 2)
		        		mSettingFirstscreen.setDescription("消息");
		    		else if(index == 4)
		        		mSettingFirstscreen.setDescription("工作台");
		    		else
		        		mSettingFirstscreen.setDescription("未设置");
		    	}else{
		    		mSettingFirstscreen.setVisibility(View.GONE);
		    	}
			}
		}catch(Throwable e){
			
		}

    }

	/**
	 * 刷新图片模式、首屏及退出方式设置
	 */
	@Override
	public void onResume() {
		// Refreshes the image mode, first-screen row and exit-mode row each time the page returns.
		// The exit-mode value can override the seller-based visibility set in findView.
		super.onResume();
        setImageLoadModel();
        setFirstscreen();
        int ret = HomeUtils.get(AppUtil.getApplication());
        // -1 hides the row, while 0 and 1 show it with "退出应用" or "后台运行". Any other value leaves
        // the row unchanged.
        if(ret == -1){
	        mSettingAppclose.setVisibility(View.GONE);
        }else if(ret == 0){
	        mSettingAppclose.setVisibility(View.VISIBLE);
	        mSettingAppclose.setDescription("退出应用");
        }else if(ret == 1){
	        mSettingAppclose.setVisibility(View.VISIBLE);
	        mSettingAppclose.setDescription("后台运行");
        }
	}

    /**
     * Sends the query through bindAlipayManager and handles the reply on the UI thread via
     * handler.post. A null response changes nothing, so bindAccount can stay null and checkStatus
     * keeps warning.
     */
    public void checkAlipayBind() {
        bindAlipayManager.findMemberByUserId(new NetDataListener() {

            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) data.getData();
                        if (response != null) {
                            checkLAipayAccountSuccess = true;
                            FindMemberByUserIdResponseData responseData = response.getData();
                            // If an account is bound, the description is cleared and the account
                            // is stored. If not, or if the response holds no data, the row shows
                            // "未绑定" in the highlight colour and bindAccount becomes "".
                            if (responseData != null && responseData.hasBindAlipayAccount()) {
                                mSettingAlipay.setDescription("");
                                bindAccount = responseData.getAlipayAccount();
                            } else {
                                mSettingAlipay.setDescription("未绑定");
                                mSettingAlipay.setDescriptionColor(mContext.getResources().getColor(R.color.color_ff7161));
                                bindAccount = "";
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The warning appears only before any result is known. Its positive button retries the query,
     * and its negative button opens the binding screen anyway with a null account.
     */
    public void checkStatus() {
        if (bindAccount == null && !checkLAipayAccountSuccess) {// 数据没有准备好

            new AlibabaAlertDialog(mActivity)
                    .setTitle(R.string.dialog_title)
                    .setMessage("亲，没有获取到您的支付宝绑定信息!")
                    .setPositiveButton("重新获取", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAlipayBind();
                        }
                    }).setNegativeButton("进入绑定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToBindActivity();
                        }
                    }).show();
        } else {
            goToBindActivity();
        }
    }

    /**
     * Passes bindAccount as the "account" extra. It may be null, "" or the bound account,
     * depending on what checkAlipayBind or onCreate last stored.
     */
    private void goToBindActivity() {
        Intent intent = new Intent(mContext, AlipayBindActivity.class);
        intent.putExtra("account", bindAccount);
        mContext.startActivity(intent);
    }
}
