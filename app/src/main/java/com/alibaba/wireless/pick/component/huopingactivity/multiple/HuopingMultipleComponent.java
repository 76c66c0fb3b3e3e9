/*
 * Shows a card's images in a RecyclerView laid out as a three-column vertical grid. initView finds
 * the list in the host view and passes it to setupRecyclerView, which installs the layout manager.
 * The adapter is not set here, so the span rule reads its item count at layout time.
 */
package com.alibaba.wireless.pick.component.huopingactivity.multiple;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class HuopingMultipleComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_huoping_multiple";

    private RecyclerView mImgContainer;

    private GridLayoutManager mLayoutManager;

    public HuopingMultipleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_huoping_multiple_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        // Without a host view nothing is looked up, and both view fields stay null.
        if(mHost != null){
            mImgContainer = (RecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }

    }


    private void setupRecyclerView(final RecyclerView rvContainer){
        mLayoutManager = new GridLayoutManager(mContext, 3,RecyclerView.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // With exactly one item, that item spans 2 of the 3 columns. With two or more
                // items, or no adapter yet, each item takes one column, so four items fill a row
                // of 3 and then a row of 1.
                if(position == 0){
                    if(rvContainer.getAdapter() !=null && rvContainer.getAdapter().getItemCount() == 1){
                        return 2;
                    }else{
                        return 1;
                    }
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
