/*
 * Shows a card's images in a PickImgRecyclerView laid out as a two-span grid that scrolls
 * horizontally. initView finds the list in the host view and passes it to setupRecyclerView, which
 * installs the layout manager with a fixed rule for the first item.
 */
package com.alibaba.wireless.pick.component.huopingactivity.single;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class HuopingSingleComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_huoping_single";

    private PickImgRecyclerView mImgContainer;

    private GridLayoutManager mLayoutManager;

    public HuopingSingleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_huoping_single_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        if(mHost != null){
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }

    }


    private void setupRecyclerView(final RecyclerView rvContainer){
        // In horizontal orientation the 2 spans are rows, so items fill each column from top to
        // bottom before the list moves right.
        mLayoutManager = new GridLayoutManager(mContext, 2,RecyclerView.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The first item always covers both rows, and later items stack two per column, so
                // five items make columns of 1, 2 and 2.
                if(position == 0){
                    return 2;
                }else{
                    return 1;
                }
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
