package com.alibaba.wireless.mediabrowser.page.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mediabrowser.bean.MediaBean;
import com.alibaba.wireless.mediabrowser.page.gallery.fragment.BaseFragment;
import com.alibaba.wireless.mediabrowser.page.preview.adapter.BottomPreviewAdapter;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;

import java.util.List;

/**
 * Bottom strip of the checked media of MediaPreviewFragment, as the taopai preview's
 * CheckedBottomFragment is for its images; state set before the view exists is kept and applied
 * in onViewCreated.
 */
public class CheckedBottomFragment extends BaseFragment {

    private BottomPreviewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private List<MediaBean> mCheckedBeans;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach so setters called before the view exists can already use it.
        mAdapter = new BottomPreviewAdapter(getActivity());
        mAdapter.setItems(mCheckedBeans);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_album_preview_bottom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        // The layout gives the list no layout manager; the strip runs horizontally.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_vertical_spacing)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Applies the list and position stored while the view did not exist yet.
        mAdapter.setItems(mCheckedBeans);
        mAdapter.setSelectedPosition(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The range check filters NO_POSITION and clicks on rows removed since binding.
                if (mOnCheckedChangeListener != null && mCheckedBeans != null
                        && position >= 0 && position < mCheckedBeans.size()) {
                    mOnCheckedChangeListener.onCheckedChange(mCheckedBeans.get(position));
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is shared with the adapter, so both see the same items.
     */
    public void setCheckedList(List<MediaBean> checkedList) {
        mCheckedBeans = checkedList;
        if (mAdapter != null) {
            mAdapter.setItems(checkedList);
        }
    }

    /**
     * Stored for a later view creation, and scrolled into view now if the list exists.
     */
    public void setCheckedPosition(int pos) {
        mCheckedPos = pos;
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(pos);
        }
        if (mRecyclerView != null && pos >= 0) {
            mRecyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Adds to the shared list through the adapter; calls before attach are dropped.
     */
    public void addItem(MediaBean bean) {
        if (mAdapter != null) {
            mAdapter.add(bean);
        }
    }

    public void removeItem(MediaBean bean) {
        if (mAdapter != null) {
            mAdapter.removeItem(bean);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaBean mediaBean);
    }
}
