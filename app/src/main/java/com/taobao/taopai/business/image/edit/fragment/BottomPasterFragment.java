/*
 * Shows a sticker panel: a pager of sticker pages plus a strip of group tabs, both filled from the
 * one list that PasterGroupLoader returns, so page index n and group index n refer to the same
 * group. Swiping pages moves the strip's selection, and tapping a group moves the pager, which
 * keeps the two in step. The host's close and sticker-click listeners must be set before the view
 * is created, because they are read during view setup and when loading finishes.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.StickerGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import com.taobao.taopai.business.util.ToastUtil;

import java.util.List;

/**
 * 贴纸组
 *
 */

public class BottomPasterFragment extends BaseFragment implements ViewPager.OnPageChangeListener, StickerGroupAdapter.OnGroupSelectedListener {

    /**
     * The fully qualified class name, which gives a tag string unique to this class.
     */
    public static final String TAG_ADD_NAME = BottomPasterFragment.class.getName();

    private ViewPager mViewPager;
    private PasterPagerAdapter mAdapter;
    private TaopaiParams params;

    private PasterPagerAdapter.OnPasterClickListener mOnPasterClickListener;
    private View.OnClickListener mOnCloseClickListener;

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener onPasterClickListener) {
        this.mOnPasterClickListener = onPasterClickListener;
    }

    private RecyclerView mRecyclerView;

    private StickerGroupAdapter mGroupAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_paster_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry the parameters under this key; they are handed to the loader
        // below.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        View mCloseView = view.findViewById(R.id.close);
        // The listener is read only once, here, so calling setOnCloseClickListener after the view
        // exists never reaches the close button.
        mCloseView.setOnClickListener(mOnCloseClickListener);

        mViewPager = view.findViewById(R.id.paster_viewpager);
        mViewPager.addOnPageChangeListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_group);

        mRecyclerView.setHasFixedSize(true);
        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(this);
        mRecyclerView.setAdapter(mGroupAdapter);

        PasterGroupLoader loader = new PasterGroupLoader(getActivity(), params);
        // Both adapters are filled only on success; until then the pager has no adapter and the
        // strip has received no groups from this fragment.
        loader.start(new PasterGroupLoader.OnPasterLoaderListener() {

            @Override
            public void onLoaderSuccess(List<PasterGroup> pasterGroups) {
                mAdapter = new PasterPagerAdapter(getContext(), pasterGroups);
                mViewPager.setAdapter(mAdapter);
                // The sticker listener is read from the field at this moment, so it has to be set
                // before loading completes.
                mAdapter.setOnPasterClickListener(mOnPasterClickListener);
                mGroupAdapter.replace(pasterGroups);
            }

            @Override
            public void onLoaderFail(String msg) {
                // There is no retry; the panel stays empty and only a toast is shown.
                ToastUtil.toastShow(getContext(), "请求数据失败，请稍后重试");
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Mirrors the pager position into the strip; this is valid because both adapters were
        // built from the same pasterGroups list.
        mGroupAdapter.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onGroupSelected(int position) {
        // When this changes the page, the pager fires onPageSelected, which also updates the
        // strip's selection.
        mViewPager.setCurrentItem(position);
    }
}
