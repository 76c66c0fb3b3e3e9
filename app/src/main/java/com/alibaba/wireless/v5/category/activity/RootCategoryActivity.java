/*
 * Shows the list of top-level categories and opens SubCategoryActivity for the one tapped.
 * onCreate sets the layout and calls initUI, which wires the title bar, the favorites view and the
 * list adapter and then calls reload. reload asks CategoryBO for the root categories. On the
 * handler it either fills and binds the list or shows a no-data or no-network state.
 */
package com.alibaba.wireless.v5.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.category.pull.CategoryBO;
import com.alibaba.wireless.v5.category.pull.MtopAliWdcQueryResponse;
import com.alibaba.wireless.v5.category.view.FavoriteCategoryBaseView;
import com.alibaba.wireless.v5.category.view.LinearLayoutForListView;
import com.alibaba.wireless.v5.category.view.RootCategoryAdapter;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

public class RootCategoryActivity extends V5BaseActivity {
	
	private Handler_ handler = Handler_.getInstance();
	private FavoriteCategoryBaseView mFavoriteCategoryBaseView;
	private LinearLayoutForListView mRootCategoryListView;
	private RootCategoryAdapter mRootCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createCommonContentView(LayoutInflater.from(this).inflate(
				R.layout.v5_activity_category_root, null)));
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The favorites view is looked up in initUI and is told of each resume of the activity.
		if(mFavoriteCategoryBaseView != null){
			mFavoriteCategoryBaseView.onResume();
		}
	}
	
	private void initUI() {
		AlibabaTitleBarView mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.v6_common_title);
		mAlibabaTitleBarView.setVisibility(View.VISIBLE);
		mAlibabaTitleBarView.setTitleType(1);
		mAlibabaTitleBarView.setTitle(getString(R.string.v5_category_all));

		mFavoriteCategoryBaseView = (FavoriteCategoryBaseView) findViewById(R.id.v5_favorite_category);
		
		mRootCategoryListView = (LinearLayoutForListView) findViewById(R.id.v5_category_root_listview);
		mRootCategoryAdapter = new RootCategoryAdapter(this);
		// Each tap passes the tapped Category object itself as the KEY_ROOT_CATEGORY extra, not
		// just its id, because SubCategoryActivity builds its lists from that object's children.
		mRootCategoryAdapter.setCustomerListItemClickListener(new LinearLayoutListView.OnListItemClickListener(){

			@Override
			public void onListItemClick(BaseAdapter adapter, View view,
					int position) {
				
				Category category = (Category)adapter.getItem(position);
				//RootCategoryActivity直接到二级分类
				Intent intent = new Intent(RootCategoryActivity.this, SubCategoryActivity.class);
				intent.putExtra(SubCategoryActivity.KEY_ROOT_CATEGORY, category);
				startActivity(intent);
			}});
		
		reload();
	}
	
	
		
	@Override
	protected void reload() {
		// The loading view shown here is dismissed by dismissCommon when the reply arrives,
		// whatever the outcome.
		showLoading();
		CategoryBO.instance().getRootCategories(new SubCategoryActivity.OnCategoryLoadListener() {
			@Override
			public void onRootLoad(final NetResult apiResult) {
				// The reply is posted to the handler so the views below are changed from its
				// thread rather than the callback's.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissCommon();
						if (apiResult.isSuccess()) {
							MtopAliWdcQueryResponse response = (MtopAliWdcQueryResponse) apiResult
									.getData();
							if (null == response
									|| null == response.getResultData()) {
								showNoData();
							} else {
								// The list is set before the adapter is attached and bound. A
								// successful reply with no result data goes to showNoData instead.
								mRootCategoryAdapter.setList(response.getResultData().content);
								mRootCategoryListView.setAdapter(mRootCategoryAdapter);
								mRootCategoryListView.bindLinearLayout(0);
							}

						} else {
							Log.e("load rootcategory error", apiResult.getErrCode() + "," + apiResult.getErrDescription());
							// After the error code and description are logged, a timeout is shown
							// as no data and any other failure as no network.
							if(apiResult.isTimeout()){
								showNoData();
							}
							else{
								showNoNet();
							}
						}
					}
				});
				
			}

			// Only root categories are requested here, so child results are not handled.
			@Override
			public void onChildLoad(NetResult apiResult, Category pCategory) {
			}
		});
	}

}
