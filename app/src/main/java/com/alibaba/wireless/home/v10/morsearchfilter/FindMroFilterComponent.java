/*
 * Renders a two-level horizontal filter bar: a first-level RecyclerView filled from the bound
 * ListMroFilterPOJO, and a second-level one showing the children of the tapped first-level item.
 * createView must run before bindData, because bindData uses the views and childFilterItemAdapter
 * that createView sets up. A tap on either level records lev1Id and lev2Id, then posts
 * ScrollBackPinTopEvent followed by MroFilterMessage on EventBus. textPosition and
 * childOldPosition track the highlighted items so only changed rows are redrawn.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.morsearchfilter.data.ListMroFilterPOJO;
import com.alibaba.wireless.home.v10.morsearchfilter.data.MroFiltrItemPOJO;
import com.alibaba.wireless.home.v10.view.HomeHeaderLayout;
import com.alibaba.wireless.home.v10.view.IHeaderLayoutPartnerScrollListener;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.event.UTEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindMroFilterComponent extends BaseMVVMComponent<ListMroFilterPOJO> implements MroFilterItemAdapter.OnItemClickListener ,MroChildFilterItemAdapter.OnItemClickListener {
    private static transient ISurgeon $surgeonFlag;
    private RecyclerView rey_title ;
    private RecyclerView rey_child_title ;
    /**
     * The same list object is handed to every new MroFilterItemAdapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<MroFiltrItemPOJO>  list = new ArrayList<>();
    /**
     * childFilterItemAdapter holds this very list. Only its contents change, and each change is
     * followed by a notify call.
     */
    private List<MroFiltrItemPOJO.Morlev2> morlev2List = new ArrayList<>();
    private MroFilterItemAdapter adapter;
    private MroChildFilterItemAdapter childFilterItemAdapter;
    private int textPosition ; // 记录上次选择的tab位置

    /**
     * -1 means no second-level item has been tapped since the child rows were refilled. The
     * second-level click handler treats -1 specially.
     */
    private  int childOldPosition ; // 记录上次选择的二级tab位置


    /**
     * Both ids go out with every MroFilterMessage. lev1Id is set to the first item on bind and to
     * the tapped item on each first-level click.
     */
    private  String lev1Id ;
    private  String lev2Id ;

    /**
     * Kept so the header scroll listener is registered at most once per component, however often
     * bindData runs.
     */
    private IHeaderLayoutPartnerScrollListener listener;
    private View parentView;


    public FindMroFilterComponent(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, object});
            return;
        }
        super.bindData(object);

        // Applies only when the root view already sits directly under a HomeHeaderLayout at bind
        // time. Otherwise the background never switches.
        if (this.parentView != null && this.parentView.getParent() != null && this.parentView.getParent() instanceof HomeHeaderLayout) {
            HomeHeaderLayout homeHeaderLayout = (HomeHeaderLayout) this.parentView.getParent();
            if (listener == null) {
                listener = (offset, isAtTop, currTotalOffset) -> {
                    // At the top the background is removed; once scrolled away it becomes opaque
                    // white.
                    if (isAtTop) {
                        parentView.setBackground(null);
                    } else {
                        parentView.setBackgroundColor(0xFFFFFFFF);
                    }
                };
                homeHeaderLayout.addHeaderLayoutPartnerScrollListener(listener);
            }
        }


        if (object != null) {
            try {
                String newPage = "";
                // newPage in the component's extra info picks the new-page styling. Only the exact
                // string "true" enables it.
                JSONObject json = mRocComponent.getComponentDO().getExtraInfo();
                if(json != null && json.containsKey("newPage")){
                    newPage = json.getString("newPage");
                }

                ListMroFilterPOJO pojo = (ListMroFilterPOJO) object;
                list.clear();
                // A null pojo.result leaves the list empty, so the bar is hidden below.
                if (pojo.result != null) {
                    list.addAll(pojo.result);
                }
                if(list != null){
                    if(list.size() > 0){
                        rey_title.setVisibility(View.VISIBLE);
                        // The first item starts checked and supplies the initial lev1Id. No
                        // MroFilterMessage is posted for it here.
                        lev1Id = list.get(0).lev1Id;
                        list.get(0).setCheck(true);
                        if(!"true".equals(newPage)){
                            // In the old page style, the second item gets a fixed icon only when
                            // there are at least three items, so a list of two gets none.
                            if( list.size() >2){
                                list.get(1).setImgUrl("https://img.cdn.example/images/mro-filter-icon.png");
                            }

                        }
                    }else {
                        rey_title.setVisibility(View.GONE);
                    }
                }


                // A new adapter is created over the same list on each bind.
                adapter = new MroFilterItemAdapter(mContext, list);
                adapter.setOnItemClickListener(this);
                if("true".equals(newPage)){
                    adapter.setisNewPage(true);
                }else {
                    adapter.setisNewPage(false);
                }

                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                ((SimpleItemAnimator) rey_title.getItemAnimator()).setSupportsChangeAnimations(false);
                rey_title.setLayoutManager(manager);
                rey_title.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Resets the selection to the first item and hides the child row until a tap; -1
                // marks no child chosen yet.
                textPosition = 0;
                childOldPosition = -1;
                rey_child_title.setVisibility(View.GONE);
                morlev2List.clear();
                childFilterItemAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        View view = super.createView();
        // Kept for bindData, which checks this view's parent and changes its background.
        parentView = view;

        rey_title = view.findViewById(R.id.rey_title);

        rey_child_title = view.findViewById(R.id.rey_child_title);

        childFilterItemAdapter = new MroChildFilterItemAdapter(mContext, morlev2List);
        childFilterItemAdapter.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        ((SimpleItemAnimator) rey_child_title.getItemAnimator()).setSupportsChangeAnimations(false);
        rey_child_title.addItemDecoration(new SpaceItemDecoration(24));

        rey_child_title.setLayoutManager(manager);
        rey_child_title.setAdapter(childFilterItemAdapter);
        return view;
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return R.layout.list_mor_search;
    }

    @Override
    public Class<ListMroFilterPOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Class) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return ListMroFilterPOJO.class;
    }


    @Override
    public void onEvent(UTEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }

        super.onEvent(event);
    }

    /**
     * 一级点击回调
     */
    @Override
    public void onItemClick(int position, List<MroFiltrItemPOJO.Morlev2> morlev2s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(position), morlev2s});
            return;
        }

        // position indexes list directly and must be within its bounds.
        lev1Id = list.get(position).lev1Id;
        morlev2List.clear();
        // With children, the child row is shown, the first child's id is preselected and both ids
        // are sent. Without children, the row is hidden and lev2Id is sent as "". Either way
        // ScrollBackPinTopEvent is posted before MroFilterMessage.
        if(morlev2s != null && !morlev2s.isEmpty()){
            rey_child_title.setVisibility(View.VISIBLE);
            morlev2List.addAll(morlev2s);
            // morlev2List is non-empty here.
            lev2Id = morlev2List.get(0).lev2Id;
            ScrollBackPinTopEvent refreshPageEvent = new ScrollBackPinTopEvent();
            EventBus.getDefault().post(refreshPageEvent);
            EventBus.getDefault().post(new MroFilterMessage(lev1Id,lev2Id));
        }else {
            rey_child_title.setVisibility(View.GONE);
            ScrollBackPinTopEvent refreshPageEvent = new ScrollBackPinTopEvent();
            EventBus.getDefault().post(refreshPageEvent);
            EventBus.getDefault().post(new MroFilterMessage(lev1Id,""));
        }


        // Switching to another item unchecks the old one, checks the new one and has the child
        // adapter highlight its first entry. For example, with textPosition 0 and a tap on 2, item
        // 0 is unchecked, item 2 is checked, textPosition becomes 2 and childOldPosition ends at
        // 0.
        if(textPosition != position){
            adapter.refreshText(1);
            list.get(textPosition).setCheck(false);
            textPosition = position;
            list.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
            childOldPosition = -1;
            childFilterItemAdapter.notifyDataSetChanged();
            childOldPosition = 0 ;
            childFilterItemAdapter.clickFirstItem(true);
            childFilterItemAdapter.notifyItemChanged(childOldPosition);
        } else {
            childFilterItemAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 二级点击回调
     */
    @Override
    public void onItemClick(int position, MroFiltrItemPOJO.Morlev2 morlev2s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(position), morlev2s});
            return;
        }

        // morlev2s must be non-null; its lev2Id replaces the current one.
        lev2Id = morlev2s.lev2Id;

        // Right after a bind (-1), the tap is only recorded, since the adapter's click handler
        // already drew the highlight.
        if(childOldPosition == -1){
            childOldPosition = position;
        }else {
            // notifyItemChanged only schedules a rebind, so setting the flag right after it still
            // takes effect. For example, with childOldPosition 0 and a tap on 3, row 0 is redrawn
            // plain and childOldPosition becomes 3.
            if(position == 0){
                childFilterItemAdapter.clickFirstItem(true);
            }else {
                childFilterItemAdapter.notifyItemChanged(0);
                childFilterItemAdapter.clickFirstItem(false);
            }

            if(childOldPosition != position){
                childFilterItemAdapter.notifyItemChanged(childOldPosition);
                childOldPosition = position;
            }
        }



        // Posted on every child tap, including a repeat tap on the current child.
        ScrollBackPinTopEvent refreshPageEvent = new ScrollBackPinTopEvent();
        EventBus.getDefault().post(refreshPageEvent);
        EventBus.getDefault().post(new MroFilterMessage(lev1Id,lev2Id));



    }
}
