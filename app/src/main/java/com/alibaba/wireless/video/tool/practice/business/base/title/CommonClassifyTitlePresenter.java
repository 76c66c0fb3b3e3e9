/*
 * Wires the title row together: it owns the title list, hands that same list to
 * CommonClassifyTitleAdapter and wraps the adapter in the CommonClassifyTitleView that getView
 * returns. Title and selection changes update the shared list or the adapter's current title, then
 * notify the adapter.
 */
package com.alibaba.wireless.video.tool.practice.business.base.title;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最顶部分类标题栏  对应CommonClassifyTitleAdapter CommonClassifyTitleItemView
 */

public class CommonClassifyTitlePresenter extends BasePresenter {
    private CommonClassifyTitleView mView;
    private CommonClassifyTitleAdapter mAdapter;
    private List<String> mList = new ArrayList<>();

    public CommonClassifyTitlePresenter(Context context, int alignment, CommonClassifyTitleAdapter.OnClassifyTitleCallback callback) {
        super(context);
        mAdapter = new CommonClassifyTitleAdapter(mList, alignment, callback);
        mView = new CommonClassifyTitleView(context, mAdapter);
    }

    public CommonClassifyTitlePresenter(Context context, CommonClassifyTitleAdapter.OnClassifyTitleCallback callback) {
        this(context, CommonClassifyTitleAdapter.ALIGNMENT_LEFT, callback);
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setTitleData(List<String> list) {
        // A null or empty list is ignored and the old titles and selection remain; otherwise the
        // contents are replaced in place and the first title becomes current.
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            mAdapter.setCurTitle(list.get(0));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the current title text, not the list.
     */
    public String getTitleData() {
        return mAdapter.getCurTitle();
    }

    public void setCurPosition(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < mList.size()) {
            mAdapter.setCurTitle(mList.get(position));
            mAdapter.notifyDataSetChanged();
        }
    }
}
