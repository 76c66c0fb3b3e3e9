/*
 * Shows a row of text titles as tabs, one CommonClassifyTitleItemView per entry in the list it was
 * given. An item is highlighted when its text matches the shared current title. A click stores the
 * clicked text, reports the position through OnClassifyTitleCallback and rebinds every item, which
 * moves the highlight. The list is held by reference, so callers change it in place and then
 * notify the adapter.
 */
package com.alibaba.wireless.video.tool.practice.business.base.title;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

import java.util.List;

public class CommonClassifyTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ALIGNMENT_LEFT = 1; // 左对齐
    public static final int ALIGNMENT_CENTER = 2; // 居中对齐
    private OnClassifyTitleCallback mCallback;
    private List<String> mList;
    private String mCurTitle; // 当前的标题
    private int mAlignment; // 对齐方式 默认左对齐

    CommonClassifyTitleAdapter(List<String> list, int alignment, OnClassifyTitleCallback callback) {
        mList = list;
        mCallback = callback;
        mAlignment = alignment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CommonClassifyTitleItemView itemView = new CommonClassifyTitleItemView(viewGroup.getContext());
        int width = UIConst.dp50;
        // In centered mode the screen width is split evenly, e.g. 1080 px across 4 titles gives
        // 270 px each; otherwise every item is 50 dp wide. The width is set only when a holder is
        // created.
        if (mAlignment == ALIGNMENT_CENTER && !mList.isEmpty()) {
            width = UIConst.SCREEN_WIDTH / mList.size();
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(lp);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            CommonClassifyTitleItemView itemView = (CommonClassifyTitleItemView) ((MyViewHolder) holder).itemView;
            itemView.bindData(mList.get(position), mCurTitle);
            itemView.setOnClickListener(v -> {
                mCurTitle = mList.get(position);
                mCallback.onTitleClick(position);
                // Rebinding all items is what clears the old highlight.
                notifyDataSetChanged();
            });
        }
    }

    void setCurTitle(String title) {
        mCurTitle = title;
    }

    String getCurTitle() {
        return mCurTitle;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnClassifyTitleCallback {
        void onTitleClick(final int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
