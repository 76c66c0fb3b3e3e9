/*
 * A fragment card that lets the user choose which of the shared images to use. It lists every
 * image from the share context in a five-column grid, selecting the first four at the start and
 * numbering them 1 to 4. updatePicList holds the selected URLs in the order they were chosen, and
 * grid taps update it through onItemClick. Finish or cancel hands that list to the
 * ReplaceCardinterface listener. setData must be called before the view is created, because
 * initData reads the stored context.
 */
package com.alibaba.wireless.privatedomain.distributev2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distributev2.adapter.ReplacePicGridAdapter;
import com.alibaba.wireless.privatedomain.distributev2.bean.DistributeBean;
import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReplaceImageFragment extends Fragment implements ReplacePicGridAdapter.OnItemClickListener {
    private ShareContext shareContext;
    private ShareChannelView shareChannelView;
    private TextView tv_cancle_replace, tv_finish_replace;
    private RecyclerView replace_pic_recyclerView;
    private DistributeBean distributeBean;
    /**
     * One bean per image in imgList order; it backs the grid adapter, so a grid position indexes
     * straight into it.
     */
    private List<DistributeBean> distributeList;
    private ReplacePicGridAdapter mGridAdapter;
    /**
     * Selected URLs: the first four images at the start, with later picks appended at the end.
     */
    private List<String> updatePicList;


    public interface ReplaceCardinterface {
        public void callReplaceImg(String type , List<String> newImgUrlList);
    }

    public ReplaceCardinterface replaceCardinterface;

    public void setReplaceCardListener(ReplaceCardinterface listener) {
        replaceCardinterface = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.replace_multiposter_card_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        replace_pic_recyclerView = view.findViewById(R.id.replace_pic_recyclerView);
        tv_cancle_replace = view.findViewById(R.id.tv_cancle_replace);
        tv_finish_replace = view.findViewById(R.id.tv_finish_replace);
    }

    private void initData() {
        updatePicList = new ArrayList<>();
        distributeList = new ArrayList<>();
        /* 初始化图片列表 */
        mGridAdapter = new ReplacePicGridAdapter(getActivity(), distributeList);
        replace_pic_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        replace_pic_recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        ((SimpleItemAnimator) replace_pic_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        replace_pic_recyclerView.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(ReplaceImageFragment.this);


        // E.g. with six images, beans 0 to 3 are selected with positions 1 to 4 and their URLs
        // added, while beans 4 and 5 stay unselected with no position set.
        if (shareContext.originData.imgList != null) {
            for (int i = 0; i < shareContext.originData.imgList.size(); i++) {
                distributeBean = new DistributeBean();
                distributeBean.setSelect(false);
                if (i < 4) {
                    distributeBean.setSelect(true);
                    distributeBean.setPosition(i + 1);
                    updatePicList.add(shareContext.originData.imgList.get(i));
                } else {
                    distributeBean.setSelect(false);
                }
                distributeBean.setApplyimageUrl(shareContext.originData.imgList.get(i));
                distributeList.add(distributeBean);
            }
            mGridAdapter.notifyDataSetChanged();
        }

        tv_finish_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replaceCardinterface != null) {
                    // The listener receives the fragment's own list object, which later grid taps
                    // keep changing.
                    replaceCardinterface.callReplaceImg("finish", updatePicList);
                }
            }
        });

        tv_cancle_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel still passes the current selection, tagged "cancle", and leaves it to the
                // listener to ignore.
                replaceCardinterface.callReplaceImg("cancle", updatePicList);
            }
        });

    }


    public void setData(ShareContext shareContext, ShareChannelView shareChannelView) {
        this.shareContext = shareContext;
        this.shareChannelView = shareChannelView;

    }

    /**
     * Updates the bean and the URL list but no numbers; remove(Object) drops only the first equal
     * URL, so an image listed twice loses its first copy.
     */
    @Override
    public void onItemClick(int position, boolean isChecked) {
        distributeList.get(position).setSelect(isChecked);
        if (isChecked) {
            updatePicList.add(distributeList.get(position).getApplyimageUrl());
        } else {
            updatePicList.remove(distributeList.get(position).getApplyimageUrl());
        }
    }
}
