/*
 * Builds a horizontal row of tabs from this component's data binding and, when a tab is chosen,
 * writes that tab's id into a target list component and refreshes it. bindingData applies margins
 * and background from styleBinding, reads font, width and margin settings from its extStyleBinding
 * JSON, and fills mParams. It then feeds the tabs through a TabAdapter into a TabLayout, with this
 * object as the click listener. TabLayout clicks the first tab as it builds the row, which
 * normally calls onClick(0) from within bindingData. onClick sets isListRefresh, and the next
 * bindingData call only clears that flag instead of rebuilding the tabs. show and dismiss toggle a
 * loading view and stretch the bar's height down to the screen bottom, then restore it.
 */
package com.alibaba.wireless.common.modules.ui.weapp.sticky;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.ActivityStateListener;
import com.taobao.weapp.RefreshLoadingListener;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StickBar extends WeAppContainer implements ClickListener, ActivityStateListener, RefreshLoadingListener {

	// 标识信息
	private static final String TAG = "StickBar";
	// 标签
	private TabLayout mtabLayout;
	// UI适配器
	private TabAdapter mTabAdapter;

	/**
	 * Engine's root component, fetched only in bindingData; onClick does nothing while it is null.
	 */
	private WeAppContainer mRootComponent;
	// UI类型
	private com.taobao.weapp.component.WeAppComponent mWeAppList;
	/**
	 * Together with mWeAppList just above, holds the list component named by targetViewId and its
	 * config. Both are looked up lazily in bindingData or onClick, and onClick writes into this
	 * config's dataBinding.
	 */
	private WeAppComponentDO mWeAppListDo;
	/**
	 * Value of targetViewId from dataBinding, read only when styleBinding is non-null.
	 */
	private String mListViewId;
	// 最终数据
	private ArrayList<StickBarWeAppParam> mParams;
	// 样式数据
	private StickBarStyleParam mStyleParams;
	// Loading页面
	private View mLoadingView;
	/**
	 * Raised by onClick right before refreshing the target list; the next bindingData call clears
	 * it and leaves the existing tabs alone.
	 */
	private boolean isListRefresh = false;
	/**
	 * Bar height recorded by the first show and restored by dismiss; 0 means nothing has been
	 * recorded yet.
	 */
	private int initHeight = 0;

	public StickBar(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);

		Log.d(TAG, "constructor");
	}

	@Override
	protected void initView() {
		
		Log.d(TAG, "initView");

		super.initView();

		// 载入子组件
		view = LayoutInflater.from(context).inflate(R.layout.season_refined_stickbar, null);
		
		// find loading view
		mLoadingView = view.findViewById(R.id.v5_loading_for_stickbar);
		
		// Registers with the engine as an activity state listener, so the lifecycle callbacks
		// below can be delivered.
		setActivityStateListener();

	}

	@Override
	protected void bindingData() {

		super.bindingData();
		// Runs on every bind, before the refresh check, so this bar stays registered as the
		// loading controller of the root_list_view component.
		setWeAppListViewLoadingCallback();
		
		Log.d(TAG, "bindingData");
		
		if (isListRefresh) {
			isListRefresh = false;
		} else {
			// Collaborators are created once and reused across binds.
			if (mParams == null)
				mParams = new ArrayList<StickBarWeAppParam>();
			if (mtabLayout == null)
				mtabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
			if (mTabAdapter == null)
				mTabAdapter = new TabAdapter(context);
			if (mRootComponent == null)
				mRootComponent = (WeAppContainer) engine.getRootComponent();
			// The target list is looked up until it is found; if targetViewId is absent or matches
			// nothing, onClick tries again.
			if (mWeAppListDo == null && mRootComponent != null) {

				if (configurableViewDO != null && configurableViewDO.styleBinding != null) {
					mListViewId = configurableViewDO.dataBinding.getString("targetViewId");

				}
				mWeAppList = engine.findViewById(mListViewId);
				if (mWeAppList != null)
					mWeAppListDo = mWeAppList.getConfigurableViewDO();

			}
			// 清空数据，释放视图，否则会刷新出两个视图
			mParams.clear();
			mtabLayout.removeAllViews();
			mTabAdapter.removeAll();

			// 获得样式数据
			if (configurableViewDO != null && configurableViewDO.styleBinding != null) {

				// height, marginTop and marginBottom come straight from styleBinding; the values
				// below default to 0 or null unless extStyleBinding supplies them.
				int tabWidth = 0;
				int fontSize = 0;
				String fontColor = null, highLightFontColor = null;
				int stickHeight = configurableViewDO.styleBinding.getInt("height");
				int marginLeft = 0, marginRight = 0;
				Object objVal = configurableViewDO.styleBinding.get("extStyleBinding");
				String bkgColor = configurableViewDO.styleBinding.getBackgroundColor();
				
				int topMargin = configurableViewDO.styleBinding.getInt("marginTop");
				int bottomMargin = configurableViewDO.styleBinding.getInt("marginBottom");
				int bgColor = ResourceUtils.getColor(bkgColor);
				View rootView = view.findViewById(R.id.scroll_root);
				// The margins are written into the view's existing params, so the cast requires
				// scroll_root to sit inside a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
				lp.topMargin = topMargin;
				lp.bottomMargin = bottomMargin;
				rootView.setBackgroundColor(bgColor);

				// Returning here, on an empty extStyleBinding, or on a JSON error leaves the bar
				// with no tabs for this bind, because tabs are only added further down and the row
				// was already cleared above.
				if (null == objVal) {
					return;
				}

				String strVal = objVal.toString();
				if (null != strVal && strVal.length() > 0) {

					JSONTokener jsoupParser = new JSONTokener(strVal);
					JSONObject jsnode;
					try {
						jsnode = (JSONObject) jsoupParser.nextValue();
						if (null == jsnode) {
							return;
						}

						// Each key is optional; a missing key keeps its default.
						if (jsnode.has("highlightedFontColor")) {
							highLightFontColor = jsnode.getString("highlightedFontColor");
						}
						if (jsnode.has("fontColor")) {
							fontColor = jsnode.getString("fontColor");
						}

						if (jsnode.has("fontSize")) {
							fontSize = jsnode.getInt("fontSize");
						}

						if (jsnode.has("width")) {
							tabWidth = jsnode.getInt("width");
						}

						if (jsnode.has("leftMargin")) {
							marginLeft = jsnode.getInt("leftMargin");
						}

						if (jsnode.has("rightMargin")) {
							marginRight = jsnode.getInt("rightMargin");
						}

					} catch (JSONException e) {
						Log.e(TAG, "jsonParser failed");
						return;
					}

				} else {
					return;
				}
				// fontSize is halved here, so an extStyleBinding fontSize of 28 is stored as 14.
				// When styleBinding is null, mStyleParams keeps its previous value.
				mStyleParams = new StickBarStyleParam(stickHeight, tabWidth, fontSize / 2, fontColor, highLightFontColor, marginLeft, marginRight);
			}

			// setStyleParams and setListener must come before setAdapter, because setAdapter reads
			// the style for every tab and clicks the first one.
			if (getDataFromJson()) {

				for (int i = 0; i < mParams.size(); i++) {

					HashMap<String, String> mHashmap = new HashMap<String, String>();
					mHashmap.put("title", mParams.get(i).getTitle());
					mHashmap.put("tabid", mParams.get(i).getTabID());
					mTabAdapter.addObject(mHashmap);
				}
				mtabLayout.setStyleParams(mStyleParams);
				mtabLayout.setListener(this);
				mtabLayout.setAdapter(mTabAdapter);
			}
		}

	}

	/**
	 * Appends one StickBarWeAppParam per entry of the data binding's "data" value, which is either
	 * a list of maps or a string key looked up in the data pool; each map supplies title and
	 * param. It returns true only when mParams ends up non-empty, so a missing binding, any other
	 * value type, a null pool entry or an empty list all give false. bindingData clears mParams
	 * first, so the list holds only this bind's entries.
	 */
	private boolean getDataFromJson() {
		boolean bRet = false;
		List<Map> ms = null;
		if (configurableViewDO.dataBinding != null && mDataManager.getObjectFormDataBinding("data") != null) {
			Object tableObj = mDataManager.getObjectFormDataBinding("data");

			if (tableObj instanceof List) {
				ms = (List) tableObj;
			} else if (tableObj instanceof String) {
				ms = (List) mDataManager.getObjectFromDataPool((String) tableObj);
			}

			if (null != ms) {
				for (int i = 0; i < ms.size(); i++) {
					Map<String, String> m = ms.get(i);
					String title = m.get("title");
					String param = m.get("param");
					
					mParams.add(new StickBarWeAppParam(title, param));
				}

				if (mParams != null && mParams.size() != 0) {
					bRet = true;
				} else {
					Log.e(TAG, "input data invalid");
					bRet = false;
				}
			}
		}
		
		return bRet;

	}

	@Override
	protected void setViewId() {

		Log.d(TAG, "setViewId");
		super.setViewId();

	}

	@Override
	public void destroy() {

		Log.d(TAG, "destroy");
		super.destroy();

	}

	private void setActivityStateListener() {
		engine.addActivityStateListener(this);
	}

	@Override
	public void onActivityCreate() {

		Log.d(TAG, "onActivityCreate");
	}

	@Override
	public void onActivityStart() {

		Log.d(TAG, "onActivityStart");

	}

	@Override
	public void onActivityPause() {

		Log.d(TAG, "onActivityPause");
	}

	@Override
	public void onActivityResume() {

		Log.d(TAG, "onActivityResume");

	}

	@Override
	public void onActivityStop() {

		Log.d(TAG, "onActivityStop");

	}

	@Override
	public void onActivityDestroy() {

		Log.d(TAG, "onActivityDestroy");
	}

	@Override
	public boolean onActivityBack() {
		// Only logs and returns false.
		Log.d(TAG, "onActivityBack");
		return false;
	}

	@Override
	public void onClick(int position) {

		// Ignores negative positions and calls made before mParams exists.
		if (position < 0 || null == mParams || position > mParams.size())
			return;
		
		// Tries again to resolve the target list if bindingData could not find it.
		if (mRootComponent == null || mWeAppListDo == null) {

			if (configurableViewDO != null && configurableViewDO.styleBinding != null) {

				mListViewId = configurableViewDO.dataBinding.getString("targetViewId");

			}
			mWeAppList = engine.findViewById(mListViewId);
			if (mWeAppList != null)
				mWeAppListDo = mWeAppList.getConfigurableViewDO();

		}
		// The tab id is stored as moduleInsId only when the list's param is a fastjson JSONObject;
		// otherwise the list is still refreshed with its old param. For example, tab id "a" gives
		// param.moduleInsId = "a".
		if (mRootComponent != null && mWeAppListDo != null) {
			String param = mParams.get(position).getTabID();
			
			Object dataBindingParam = mWeAppListDo.dataBinding.get("param");
			if (null != dataBindingParam && dataBindingParam instanceof com.alibaba.fastjson.JSONObject) {
				((com.alibaba.fastjson.JSONObject)dataBindingParam).put("moduleInsId", param);
			}
			// The flag is raised before the refresh, so the next bindingData call keeps the
			// current tabs and selection.
			isListRefresh = true;
			mWeAppList.refresh();
		}
		
	}

	/**
	 * Null until initView has run.
	 */
	public View getLoadingView() {
		
		return mLoadingView;
	}
	
	private void setWeAppListViewLoadingCallback() {
		
		if (engine != null) {
			// Looks the list up by the fixed key root_list_view rather than by targetViewId; a
			// component of any other type is left untouched.
			WeAppComponent wac = engine.getSoftRenderManager().getComponentStack().get("root_list_view");
			if (wac instanceof WeAppListView) {
				((WeAppListView)wac).setLoadingViewController(this);
			}
		}
	}
	
	@Override
	public void show() {
		
		mLoadingView.setVisibility(View.VISIBLE);
		//suppress click event
		mLoadingView.setOnClickListener(null);
		
		// Stretches the bar from its on-screen top to the bottom of the display: with heightPixels
		// 1920 and a top at y 600, the height becomes 1320.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		// Only the first show records the original height, so a second show without a dismiss does
		// not overwrite it with the stretched value.
		if (initHeight == 0) {
			initHeight = view.getHeight();
		}
		configurableViewDO.styleBinding.put("height", dm.heightPixels - location[1]);
		setLayout();
		
	}

	@Override
	public void dismiss() {
		
		mLoadingView.setVisibility(View.GONE);
		// Puts back the height recorded by the first show.
		configurableViewDO.styleBinding.put("height", initHeight);
		setLayout();
	}
}
