/*
 * Lazily inflated stub that shows a list of image URLs in a vertical RecyclerView. The layout
 * comes from onCreateView, and onCreateInflateView builds the list, its spacing and the adapter
 * only after inflation, so setImgs has no effect before then. Item size comes from getters that
 * subclasses can override.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchMultiImgRecyclerAdapter;
import com.alibaba.wireless.search.v6search.decoration.ListSpacingItemDecoration;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MultiImgView extends AlibabaViewStub {
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration decoration;
    protected V6SearchMultiImgRecyclerAdapter adapter;

    static {
        ReportUtil.addClassCallTime(821601577);
    }

    public MultiImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // initViews must run after super so that the inflated children can be found by id.
        initViews();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_multi_img_layout;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewByID(R.id.search_multi_img_recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        decoration = new ListSpacingItemDecoration(DisplayUtil.dipToPixel(3));
        recyclerView.addItemDecoration(decoration);//添加item之间的间距
        adapter = new V6SearchMultiImgRecyclerAdapter(getContext());
        // Item size is read once, at inflation. Subclasses change it by overriding the getters,
        // which default to a 20dp square.
        adapter.setItemSize(getItemWidth(),getItemHeight());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ignored when the stub is not yet inflated or the list is null or empty, so an empty result
     * keeps the previous images on screen.
     */
    public void setImgs(List<String> images) {
        if(adapter != null &&!CollectionUtil.isEmpty(images)) {
            adapter.setList(images);
        }
    }

    protected int getItemWidth(){
        return DisplayUtil.dipToPixel(20);
    }
    protected int getItemHeight(){
        return DisplayUtil.dipToPixel(20);
    }

}
