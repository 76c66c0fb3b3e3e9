/*
 * Displays a vertical list of small images inside a lazily inflated stub. When the stub inflates,
 * its recycler gets a linear layout, 3dp item spacing and an adapter sized from getItemWidth and
 * getItemHeight. setImgs then hands image lists to that adapter, and subclasses change the item
 * size by overriding the two size methods.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchMultiImgRecyclerAdapter;
import com.alibaba.wireless.search.v6search.decoration.ListSpacingItemDecoration;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.List;

public class MultiImgView extends AlibabaViewStub {
	protected V6SearchMultiImgRecyclerAdapter adapter;
	private RecyclerView recyclerView;
	private RecyclerView.ItemDecoration decoration;

	public MultiImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		// Runs after the base class has inflated the layout, so the recycler view that initViews
		// looks up exists.
		initViews();
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_multi_img_layout;
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewByID(R.id.search_multi_img_recyler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		decoration = new ListSpacingItemDecoration(DisplayUtil
				.dipToPixel(3));
		recyclerView.addItemDecoration(decoration);
		adapter = new V6SearchMultiImgRecyclerAdapter(getContext());
		// The sizes are read only once, here, so overrides must already return their final values
		// when the stub inflates.
		adapter.setItemSize(getItemWidth(), getItemHeight());
		recyclerView.setAdapter(adapter);
	}

	public void setImgs(List<String> imgList) {
		// A null or empty list is ignored and the previous images stay. Calls made before
		// inflation are dropped because the adapter does not exist yet.
		if (adapter != null && !CollectionUtil.isEmpty(imgList)) {
			adapter.setList(imgList);

		}
	}

	protected int getItemWidth() {
		return DisplayUtil.dipToPixel(20);
	}

	protected int getItemHeight() {
		return DisplayUtil.dipToPixel(20);
	}
}
