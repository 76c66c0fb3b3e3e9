/*
 * Vertical offer grid that adds a sort row and category filtering to the paging base list. Tab
 * selections from the EventBus change the category, and sort taps arrive through onSortTypeChange.
 * Both call refreshComponentData, which moves the ListRocComponent back to page 1 with the current
 * category and sort, marks old components for clearing and reloads. Each page is turned into item
 * POJOs by buildItemData, stamped with the current sort and stripped of empty entries, and each
 * item becomes a VerticalOfferItemComponent. The sort component is placed first whenever the
 * component list is empty.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist;

import android.content.Context;

import com.alibaba.wireless.roc.business.components.dpltab.event.TabSelectEvent;
import com.alibaba.wireless.roc.business.components.offerlist.OfferListComponent;
import com.alibaba.wireless.roc.business.components.verticalofferlist.model.VerticalOfferListItemPOJO;
import com.alibaba.wireless.roc.business.components.verticalofferlist.model.VerticalOfferListPOJO;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.List;

public class VerticalOfferListComponent
        extends OfferListComponent<VerticalOfferListPOJO, VerticalOfferListItemPOJO> implements SortTypeChangeListener {

    /**
     * Starts at 7 to match the sort row's default; a value of -1 makes refresh skip setSortType.
     */
    private int mCurrentSortType = 7;

    /**
     * Null until the first tab event arrives.
     */
    private String mCurrentCategory;

    /**
     * Created once and reused, so the row keeps its selected button across refreshes.
     */
    private SortTypeComponent mSortTypeComponent;

    public VerticalOfferListComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public void initComponent() {
        super.initComponent();
        // Registration is what lets onEvent receive TabSelectEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * BackgroundThread mode runs this handler off the main thread when the event is posted from
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(TabSelectEvent event) {
        mCurrentCategory = event.getTabValue();
        refreshComponentData();
    }

    @Override
    public Class<VerticalOfferListPOJO> getTransferClass() {
        return VerticalOfferListPOJO.class;
    }

    @Override
    public void setData(Object dataMap) {
        super.setData(dataMap);
        // An empty page stops preloading, and a page with data turns it back on for the next bind.
        if (mData.isEmpty()) {
            hasNextPage = false;
        } else {
            hasNextPage = true;
        }
    }

    @Override
    public List<VerticalOfferListItemPOJO> buildItemData(VerticalOfferListPOJO pojo) {
        // A null response or a null offer list yields null instead of an empty list.
        if (pojo != null && pojo.offer_list != null) {
            List<VerticalOfferListItemPOJO> itemDatas = pojo.offer_list;
            Iterator<VerticalOfferListItemPOJO> iterator = itemDatas.iterator();
            while (iterator.hasNext()) {
                VerticalOfferListItemPOJO itemPOJO = iterator.next();
                // Items are changed in place inside the response list, so every kept item carries
                // the sort that was active when it arrived.
                itemPOJO.sortType = mCurrentSortType;
                if (itemPOJO.isEmpty()) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // filtering.
                    iterator.remove();
                }
            }
            return itemDatas;
        }
        return null;
    }

    @Override
    public BaseMVVMComponent createCellComponent(VerticalOfferListItemPOJO itemData) {
        return new VerticalOfferItemComponent(mContext, this);
    }

    @Override
    public void setItemData(VerticalOfferListItemPOJO cellData) {
        // 排序组件固定放在列表的第一个位置
        if (mComponents.size() == 0) {
            mComponents.add(createSortComponent());
        }
        super.setItemData(cellData);
    }

    @Override
    protected BaseMVVMComponent createSortComponent() {
        if (mSortTypeComponent == null) {
            mSortTypeComponent = new SortTypeComponent(mContext, this);
        }
        return mSortTypeComponent;
    }

    @Override
    public void onSortTypeChange(int sortType) {
        mCurrentSortType = sortType;
        refreshComponentData();
    }

    private void refreshComponentData() {
        initListRocComponent();
        if (listRocComponent != null) {
            // 筛选排序后，清空所有的component
            clearOldComponent = true;
            listRocComponent.setCurPage(1);
            listRocComponent.setCategory(mCurrentCategory);
            if (mCurrentSortType != -1) {
                listRocComponent.setSortType(mCurrentSortType);
            }
            listRocComponent.loadComponentData();
        }
    }
}
