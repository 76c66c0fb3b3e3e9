/*
 * Shows two category levels under one root Category passed in the intent: a left list of its
 * children, and a right list of the selected child's own children. A tap on the right list opens
 * the search page. Selecting a left item calls showCacheDate, which reads stored subcategories on
 * the thread pool and shows them through the handler. It then calls remoteCategories to fetch
 * fresh ones through CategoryBO. mOnCategoryLoadListener receives that reply and hands it to
 * refreshSubcategoryData. mCurrentPCategory records the last selected parent so late replies can
 * be matched against it.
 */
package com.alibaba.wireless.v5.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.common.modules.category.store.SubCategoryStoreService;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.category.pull.CategoryBO;
import com.alibaba.wireless.v5.category.pull.MtopAliWdcQueryResponse;
import com.alibaba.wireless.v5.category.view.SubCategoryAdapter;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SubCategoryActivity extends V5BaseActivity {

	// 二级分类Tab页面
	public final static String KEY_ROOT_CATEGORY = "key_root_category";
	private Handler_ handler = Handler_.getInstance();// 默认为主线程

	/**
	 * Set only from the intent extra. The left list shows its children directly, with no request
	 * for that level.
	 */
	private Category mRootCategory;// 本页面所有数据皆源自此
	/**
	 * Updated on each left-list selection and read when a remote reply arrives, to decide whether
	 * the reply still belongs to the parent on screen.
	 */
	private Category mCurrentPCategory;

	private ListView mSubCategory1ListView;
	private SubCategoryAdapter mSubCategory1Adapter;
	private ListView mSubCategory2ListView;
	private SubCategoryAdapter mSubCategory2Adapter;

	private RelativeLayout mLayoutLoading;
	private LinearLayout mLayoutNoData;
	private Button mBtnGo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_subcategory);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		handleIntent();
		initUI();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		Serializable serObj = intent.getSerializableExtra(KEY_ROOT_CATEGORY);

		// An extra that is missing or of another type ends the activity.
		if (serObj != null && serObj instanceof Category) {
			mRootCategory = (Category) serObj;
		} else {
			finish();
		}

	}

	private void initUI() {
		AlibabaTitleBarView mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.v6_common_title);
		mAlibabaTitleBarView.setVisibility(View.VISIBLE);
		mAlibabaTitleBarView.setTitleType(1);
		mAlibabaTitleBarView.setTitle(mRootCategory.getName());

		mLayoutLoading = (RelativeLayout) findViewById(R.id.v5_subvategory_layout_loading);
		mLayoutNoData = (LinearLayout) findViewById(R.id.v5_subcategory_layout_nodata);
		mBtnGo = (Button) findViewById(R.id.v5_subcategory_btn_go_nodata);
		
		mSubCategory1ListView = (ListView) findViewById(R.id.v5_subcategory1_listview);
		mSubCategory1Adapter = new SubCategoryAdapter(this, false);
		mSubCategory1Adapter.setList(mRootCategory.getChilds());
		mSubCategory1ListView.setAdapter(mSubCategory1Adapter);
		mSubCategory1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				Category category = (Category) adapterView.getAdapter().getItem(position);
				mSubCategory1ListView.setSelection(position);
				mSubCategory1Adapter.setSelectedPosition(position);
				showCacheDate(category);
			}
		});

		mSubCategory2ListView = (ListView) findViewById(R.id.v5_subcategory2_listview);
		mSubCategory2Adapter = new SubCategoryAdapter(this, true);
		mSubCategory2ListView.setAdapter(mSubCategory2Adapter);
		mSubCategory2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				Category category = (Category) adapterView.getAdapter().getItem(position);
				mSubCategory2ListView.setSelection(position);
				mSubCategory2Adapter.setSelectedPosition(position);
				goToSearch(category);
			}
		});

		// 默认展现根分类下的第一项
		if (mRootCategory.getChilds() != null && mRootCategory.getChilds().size() > 0) {
			showCacheDate(mRootCategory.getChilds().get(0));
		}
	}

	private void showCacheDate(final Category category) {
		mCurrentPCategory = category;
		// The store lookup runs on the thread pool, while all view changes go through the handler.
		// remoteCategories is started from the posted step, after the cached list is in place.
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				final List<Category> categories = SubCategoryStoreService.instance().getSubCategoriesById(category.getId());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 此处虽然要展示缓存数据，但是先不要隐藏加载中
						mLayoutNoData.setVisibility(View.GONE);

						// The right list is cleared before the cache result is applied, so with no
						// cached entries it stays empty until the remote reply. Selected position
						// -1 leaves no row highlighted.
						mSubCategory2Adapter.clearDatas();
						if (categories != null && categories.size() > 0) {
							// 有缓存数据，展示之
							mSubCategory2Adapter.setList(categories);
							mSubCategory2Adapter.setSelectedPosition(-1);// 之不展示选中
							mSubCategory2Adapter.notifyDataSetInvalidated();
						}
						remoteCategories(category);
					}
				});
			}
		});
	}

	/**
	 * 进入Search页面
	 * @param category
	 */
	protected void goToSearch(Category category) {
		// The history entry for the user is written on the thread pool, and the navigation below
		// does not wait for it.
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				String userId = LoginStorage.getInstance().getUserId();
				CategoryBO.instance().addCategoryHistory(userId, category.getId());
			}
		});

		// The search page gets the category name as key and its id as category. For example, a
		// category named Shoes with id 123 yields key=Shoes and category=123.
		HashMap<String,String> para = new HashMap<String,String>();
		para.put("key",category.getName());
		para.put("category",category.getId());
		UTLog.pageButtonClickExt("type", "pinlei_name="+category.getName());
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Nav.from(this).to(Tools.buildUri("http://search.m.market.example/index.htm", para),intent);
	}
	
	private void remoteCategories(final Category pCategory) {
		// A parent with no id gets no request.
		if (pCategory == null || TextUtils.isEmpty(pCategory.getId())) {
			return;
		}
		
		// Without a network, the right list is cleared, including any cached entries just shown,
		// and the no-data layout appears without its go button.
		if(!PhoneInfo.checkNetWork(this)){
			mLayoutNoData.setVisibility(View.VISIBLE);
			mBtnGo.setVisibility(View.GONE);
			mSubCategory2Adapter.clearDatas();
			return;
		}

		// The request is posted to the handler and from there started on the thread pool, so
		// CategoryBO is called off the handler thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				AliThreadPool.runNow(new Runnable() {

					@Override
					public void run() {
						CategoryBO.instance().getChildCategoryByParent(pCategory, mOnCategoryLoadListener);
					}
				});
			}
		});
	}
	
	
	
	private OnCategoryLoadListener mOnCategoryLoadListener = new OnCategoryLoadListener(){
		@Override
		public void onRootLoad(NetResult apiResult) {
		}

		@Override
		public void onChildLoad(final NetResult apiResult, final Category pCategory) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The loading layout is hidden for every reply, even one for a parent that is
					// no longer selected.
					mLayoutLoading.setVisibility(View.GONE);
					// Replies whose parent id fails this check against mCurrentPCategory are
					// dropped, so a slow reply for an earlier selection does not replace the list
					// now shown.
					if (pCategory.getId() == mCurrentPCategory.getId()) {
						if (apiResult.isSuccess()) {
							MtopAliWdcQueryResponse response = (MtopAliWdcQueryResponse) apiResult.getData();
							if (response == null || response.getResultData() == null) {
								refreshSubcategoryData(pCategory,null);
							} else {
								refreshSubcategoryData(pCategory,response.getResultData().content);
							}
						} else {
							Log.e("load subcategory error", apiResult.getErrCode() + "," + apiResult.getErrDescription());
							// Failures only show a toast and leave any cached list on screen. A
							// timeout gets a different message than other errors.
							if(apiResult.isTimeout()){
								Toast.makeText(mActivity, "亲，您的网络不给力啊！", Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(mActivity, "亲，网络貌似出问题啦！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}
	};
	
	
	/**
	 * 远程更新二级分类时调用
	 * 
	 * @param pCategory
	 *            远程二级分类的父级一级分类
	 * @param remoteCategories
	 *            远程加载的二级分类
	 */
	protected void refreshSubcategoryData(Category pCategory, List<Category> remoteCategories) {
		if (remoteCategories != null && remoteCategories.size() > 0) {
			mSubCategory2Adapter.setList(remoteCategories);
			mSubCategory2Adapter.setSelectedPosition(-1);// 之不展示选中
			mSubCategory2Adapter.notifyDataSetInvalidated();
			mLayoutNoData.setVisibility(View.GONE);
		} else {
			mLayoutNoData.setVisibility(View.VISIBLE);
			// The go button's visibility is read from the adapter count before clearDatas runs. It
			// shows only when cached entries were on screen and the remote list came back empty,
			// and tapping it searches the parent category itself.
			mBtnGo.setVisibility(mSubCategory2Adapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
			if(mBtnGo.getVisibility() == View.VISIBLE){
				mBtnGo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToSearch(pCategory);
					}
				});
			}
			mSubCategory2Adapter.clearDatas();
		}
	}

	/**
	 * Callers here implement onRootLoad for getRootCategories and onChildLoad for
	 * getChildCategoryByParent, leaving the other method empty.
	 */
	public interface OnCategoryLoadListener {
		public void onRootLoad(NetResult apiResult);

		public void onChildLoad(NetResult apiResult, Category category);
	}
}
