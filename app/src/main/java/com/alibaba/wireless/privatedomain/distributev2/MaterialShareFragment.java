/*
 * Shows the images of a share context as a four-column grid of checkable items and keeps the share
 * context's selected image and video URL lists in step with what the user has ticked. setData
 * copies each image from originData.imgList into a DistributeBean list that backs
 * DistributeGridAdapter, with every item selected. Item taps and the select-all control change the
 * beans, then modifyData rebuilds the URL lists from them. downloadSinglePic sets the card type
 * and share type from those lists and hands the channel to ShareChannelView. setData needs
 * onViewCreated to have run first, because the list and adapter it fills are created there.
 */
package com.alibaba.wireless.privatedomain.distributev2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distributev2.adapter.DistributeGridAdapter;
import com.alibaba.wireless.privatedomain.distributev2.bean.DistributeBean;
import decoration.SpaceItemDecoration;
import com.alibaba.wireless.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片素材分享
 *
 */
public class MaterialShareFragment extends Fragment implements DistributeGridAdapter.OnItemClickListener {
    private DistributeBean distributeBean;
    private List<DistributeBean> distributeList;
    private DistributeGridAdapter mGridAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout lin_select_all;
    private RelativeLayout rel_info;
    private TextView tv_select_size;
    private ImageView image_select_status;
    /**
     * Tracks whether every item is ticked and picks the select-all branch; it starts false, so the
     * first select-all tap after setData takes the select branch even though setData already
     * ticked everything.
     */
    private boolean checkAll;
    /**
     * Number of beans built by updateData, used as the "all selected" target in onItemClick.
     */
    private int imageCount;

    private ShareContext shareContext;
    private ShareChannelView shareChannelView;
    /**
     * Leaves shareContext.selectUrls and videoUrls empty, creating them when null, so each rebuild
     * starts from nothing rather than adding to old entries.
     */
    private void initList() {

        if (shareContext.selectUrls == null) {
            shareContext.selectUrls = new ArrayList<>();
        } else {
            shareContext.selectUrls.clear();
        }
        if (shareContext.videoUrls != null) {
            shareContext.videoUrls.clear();
        }else {
            shareContext.videoUrls = new ArrayList<>();
        }

    }

    /**
     * Rebuilds both URL lists from the beans' select flags, with videos added in one pass and
     * images in a second, each in list order.
     */
    private void modifyData() {
        initList();
        for (int i = 0; i < distributeList.size(); i++) {
            if (distributeList.get(i).isSelect()) {
                if (distributeList.get(i).isVideo()) {
                    shareContext.videoUrls.add(distributeList.get(i).getVideoUrl());
                }
            }
        }
        for (int i = 0; i < distributeList.size(); i++) {
            if (distributeList.get(i).isSelect()) {
                if (!distributeList.get(i).isVideo()) {
                    shareContext.selectUrls.add(distributeList.get(i).getApplyimageUrl());
                }
            }
        }
    }

    /**
     * Replaces every bean with a fresh selected image bean per URL in originData.imgList, so
     * calling it also acts as "select all"; when imgList is null only the list is cleared and
     * neither the URL lists nor the adapter are touched.
     */
    private void updateData() {
        distributeList.clear();
        if (shareContext.originData.imgList != null) {
            for (int i = 0; i < shareContext.originData.imgList.size(); i++) {
                distributeBean = new DistributeBean();
                distributeBean.setSelect(true);
                distributeBean.setVideo(false);
                distributeBean.setApplyimageUrl(shareContext.originData.imgList.get(i));
                distributeList.add(distributeBean);
            }
            imageCount = distributeList.size();
            modifyData();
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param channel 分享渠道
     */
    public void downloadSinglePic(String channel) {
        // Does nothing until setData has supplied a share context.
        if (null != shareContext) {
            // Recomputes the URL lists here in one pass rather than trusting their last state.
            initList();
            for (int i = 0; i < distributeList.size(); i++) {
                if (distributeList.get(i).isSelect() && !distributeList.get(i).isVideo()) {
                    shareContext.selectUrls.add(distributeList.get(i).getApplyimageUrl());
                }
                if (distributeList.get(i).isSelect() && distributeList.get(i).isVideo()) {
                    shareContext.videoUrls.add(distributeList.get(i).getVideoUrl());

                }
            }
            shareContext.cardType = "material";
            // Type is 4 when both videos and images are selected, 2 for videos only and 1 for
            // images only; with nothing selected the previous type is kept.
            if (shareContext.videoUrls.size() > 0 && shareContext.selectUrls.size() > 0) {
                shareContext.type = 4;
            } else if (shareContext.videoUrls.size() > 0) {
                shareContext.type = 2;
            } else if (shareContext.selectUrls.size() > 0) {
                shareContext.type = 1;
            }

            shareChannelView.checkPermissionBeforeHandleClick(channel);
        }

    }

    /**
     * Applies a tap to bean pos, rebuilds the URL lists and shows their combined size; for example
     * with 5 images, unticking one gives 4, which differs from imageCount, so checkAll turns false
     * and the icon shows the unchecked state.
     */
    @Override
    public void onItemClick(int pos, boolean check) {
        distributeList.get(pos).setSelect(check);
        modifyData();
        int selectSize = shareContext.selectUrls.size();
        int videoSize = shareContext.videoUrls.size();
        int totalSize = selectSize + videoSize;
        tv_select_size.setText(String.valueOf(totalSize));
        // When not every item is selected, checkAll is reset to false here so that the next tap
        // on the select-all control selects everything.
        if (totalSize != imageCount) {
            checkAll = false;
            rel_info.setVisibility(View.VISIBLE);
            image_select_status.setImageDrawable(getResources().getDrawable(R.drawable.image_nomal_check));
        } else {
            checkAll = true;
            image_select_status.setImageDrawable(getResources().getDrawable(R.drawable.image_check_share));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rel_info = view.findViewById(R.id.rel_info);
        tv_select_size = view.findViewById(R.id.tv_select_size);
        lin_select_all = view.findViewById(R.id.lin_select_all);
        image_select_status = view.findViewById(R.id.image_select_status);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // List and adapter share the same ArrayList, so updateData only has to change the list and
        // notify the adapter.
        distributeList = new ArrayList<>();
        mGridAdapter = new DistributeGridAdapter(getActivity(), distributeList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(6));
        mRecyclerView.setAdapter(mGridAdapter);
        //点击回调事件
        mGridAdapter.setOnItemClickListener(this);

        // Attaches the select-all click handler; the grid stays empty until setData is called.
        initData();
    }

    /**
     * Stores the context and channel view used by all later calls, then fills the grid with every
     * image selected.
     */
    public void setData(ShareContext context, ShareChannelView channelView) {
        shareContext = context;
        shareChannelView = channelView;
        updateData();
    }

    /**
     * Toggles between all selected and only the first item selected; both branches end by showing
     * the combined URL count.
     */
    private void initData() {
        lin_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAll) {
                    checkAll = false;
                    initList();
                    // 取消全选时保留第一张
                    for (int i = 0; i < distributeList.size(); i++) {
                        if (i != 0) {
                            distributeList.get(i).setSelect(false);
                        }
                    }

                    mGridAdapter.notifyDataSetChanged();
                    // Must run after the select flags change so the URL lists match the beans.
                    modifyData();
                    rel_info.setVisibility(View.VISIBLE);
                    image_select_status.setImageDrawable(getResources().getDrawable(R.drawable.image_nomal_check));
                    ToastUtils.showToastSafe(0, "至少选择一张素材", false);

                } else {
                    checkAll = true;
                    // Rebuilds every bean as selected instead of setting flags, so it also brings
                    // back items removed from the list.
                    updateData();
                    image_select_status.setImageDrawable(getResources().getDrawable(R.drawable.image_check_share));
                }
                int selectSize = shareContext.selectUrls.size();
                int videoSize = shareContext.videoUrls.size();
                int totalSize = selectSize + videoSize;
                tv_select_size.setText(String.valueOf(totalSize));
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_material_card_layout, container, false);
    }
}
