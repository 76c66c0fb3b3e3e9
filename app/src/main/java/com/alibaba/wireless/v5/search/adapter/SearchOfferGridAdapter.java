/*
 * Feeds a RecyclerView with search results laid out as a grid, turning a list of SearchItemModel
 * rows, each carrying an item type number, into tag, hint, header, bottom and offer view holders.
 * getNormalViewType reads the type from the row, onCreateItemViewHolder inflates the layout for
 * that type, and onBindItemViewHolder casts the holder back and hands it only the part of the row
 * it needs. Offer rows get this adapter as their click listener and as both same-style listeners,
 * so those clicks come back here. Each handler rewrites the showTongkuan value on the offer models
 * in dataList and then redraws every row with notifyDataSetChanged.
 */
package com.alibaba.wireless.v5.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.v5.search.listener.OnTongkuanBtnClickListener;
import com.alibaba.wireless.v5.search.listener.OnTongkuanViewClickListener;
import com.alibaba.wireless.v5.search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.view.SearchOfferListView;
import com.alibaba.wireless.v5.search.viewholder.SearchAcitivityAndDaixiaoViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchAcitivityViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchDaixiaoViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchNoAcitivityViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferBottomViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferGridViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SearchOfferGridAdapter extends AliRecyclerAdapter implements View.OnClickListener, OnTongkuanBtnClickListener, OnTongkuanViewClickListener {
    /**
     * Used only to get a LayoutInflater when holders are created; it is protected, so subclasses
     * can reach it too.
     */
    protected Context context;
    /**
     * The live list shared with the caller: setList keeps the reference it is given, appendList
     * adds to that same object in place, and getDataList hands it back, so outside changes show up
     * after the next notify.
     */
    private List<SearchItemModel> dataList;
    /**
     * Passed unchanged to offer and bottom holders on every bind, so a new value reaches only rows
     * bound after it is set.
     */
    private String verticalProductFlag;
    // feature word listener
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    /**
     * onClick calls this for every offer row click, so it has to be set before offer rows can be
     * tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public List<SearchItemModel> getDataList() {
        return dataList;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public SearchOfferGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and redraws; null gives an empty adapter, because getDataItemCount and the
     * bind guard treat null as zero rows.
     */
    public void setList(List<SearchItemModel> ls) {
        this.dataList = ls;
        notifyDataSetChanged();
    }

    /**
     * With no current list, the given list itself becomes the backing list; otherwise its rows are
     * copied onto the end of the current one. A null argument does nothing and sends no notify.
     */
    public void appendList(List<SearchItemModel> ls) {
        if (ls != null) {
            if (this.dataList != null) {
                this.dataList.addAll(ls);
            } else {
                this.dataList = ls;
            }
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        clear(dataList);
    }

    @Override
    public int getNormalViewType(int position) {
        // Any position at or past the end, or any position when there are no rows, yields type 0
        // instead of throwing.
        if (dataList == null || dataList.size() == 0 || position >= dataList.size())
            return 0;
        return dataList.get(position).getItemType();
    }

    /**
     * Tag row type 1 also takes a single span, the same as offer type 22 and any unlisted type;
     * for example type 17 gives 2 and type 22 gives 1.
     */
    @Override
    public int getSpanSize(int viewType) {
        // header, hint and bottom rows span the full width, offers take one column
        if (4 == viewType || 2 == viewType || 3 == viewType
                || 5 == viewType || 6 == viewType
                || 17 == viewType || 18 == viewType) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getDataItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Types with no case here, including the 0 returned for out-of-range positions, leave the
     * holder null. Types 3 and 4 share one layout and holder class, and onBindItemViewHolder tells
     * them apart by the type number.
     */
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int normalViewType) {

        AliViewHolder holder = null;
        switch (normalViewType) {
            case 1:// 过滤词
                View tagsView = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_grid_item_tags, parent,
                        false);
                // The feature word listener is read once, at creation, so it must be set before
                // tag holders are made; holders created earlier keep the old value.
                holder = new SearchOfferTagViewHolder(tagsView);
                ((SearchOfferTagViewHolder) holder).setFeatureWordClickListener(mFeatureWordClickListener);
                break;

            case 3:// 不存在少于了 或者 不存在等于0
                View headerView = LayoutInflater.from(context)
                        .inflate(R.layout.zeroless_layout, parent, false);
                holder = new SearchOfferZeroLessViewHolder(headerView);
                break;
            case 4:// 商品不存在
                View notExsistHeaderView = LayoutInflater.from(context)
                        .inflate(R.layout.zeroless_layout, parent, false);
                holder = new SearchOfferZeroLessViewHolder(notExsistHeaderView);
                break;
            case 2:// 底部推荐
                View bottomView = LayoutInflater.from(context)
                        .inflate(R.layout.zeroless_bottomlayout, parent, false);
                holder = new SearchOfferBottomViewHolder(bottomView);
                break;
            case 22:
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offers_grid_item, parent, false);
                // Only offer rows are made clickable here; onClick recovers the row from the tag
                // that onBindItemViewHolder stores on this view.
                view.setOnClickListener(this);
                View coverView = view.findViewById(R.id.search_offer_grid_item_img);
                ViewGroup.LayoutParams layoutParams =  coverView.getLayoutParams();
                // Sizes the cover image to half the screen width less 2dp by editing the inflated
                // view's params before its first layout. For example, a 1080-pixel-wide screen
                // where dipToPixel(2.0F) returns 6 gives 540 - 6 = 534 pixels.
                layoutParams.height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                holder = new SearchOfferGridViewHolder(view);
                break;
            case 5:// 营销活动头
                View activityView = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offer_header_view, parent, false);
                holder = new SearchAcitivityViewHolder(activityView);
                break;
            case 18:// 贷销头
                View daixiaoView = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offer_header_view, parent, false);
                holder = new SearchDaixiaoViewHolder(daixiaoView);
                break;
            case 6:// 没有营销活动头
                View noAcitivtyHeaderView = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offer_no_activity_header_view, parent, false);
                holder = new SearchNoAcitivityViewHolder(noAcitivtyHeaderView);
                break;
            case 17:// 营销活动+贷销头
                View activityAndDaixiaoView = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offer_activity_daixiao_header_view, parent, false);
                holder = new SearchAcitivityAndDaixiaoViewHolder(activityAndDaixiaoView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        // Same guard as getNormalViewType, so a bind for a position beyond the list leaves the
        // holder untouched.
        if (dataList == null || dataList.size() == 0 || position >= dataList.size())
            return;
        SearchItemModel model = dataList.get(position);
        int normalViewType = getNormalViewType(position);
        switch (normalViewType) {
            case 1:
                SearchOfferTagViewHolder tagViewHolder = (SearchOfferTagViewHolder) holder;
                tagViewHolder.updateView(model.getWordList());
                break;
            case 22:
                SearchOfferGridViewHolder gridViewHolder = (SearchOfferGridViewHolder) holder;
                // This adapter is passed twice, once for each same-style listener interface it
                // implements, so both kinds of click land in onTongkuanBtnClick or
                // onTongkuanViewClick.
                gridViewHolder
                        .updateView(model.getSearchOfferModel(), verticalProductFlag, this, this);
                // The row model is stored as the view's tag so onClick can cast it back; rebinding
                // a recycled view overwrites it with the new row.
                gridViewHolder.itemView.setTag(model);
                if (Global.isDebug()) {
                    // Bind timestamps are logged only while Global.isDebug() is true.
                    Log.i("searchResutlActivity", "onBindItemViewHolder=" + System.currentTimeMillis());
                }
                break;
            case 3:
                SearchOfferZeroLessViewHolder zeroLessHolder = (SearchOfferZeroLessViewHolder) holder;
                // Types 3 and 4 share SearchOfferZeroLessViewHolder, so the type number passed in
                // is what selects its variant.
                zeroLessHolder.updateView(3);
                break;
            case 5:
                SearchAcitivityViewHolder activityViewHolder = (SearchAcitivityViewHolder) holder;
                // Types 5, 18 and 17 all read the same activity model from the row; type 6 has no
                // bind case, so its holder keeps its inflated content.
                activityViewHolder.updateView(model.getSearchActivityModel());
                break;
            case 4:
                SearchOfferZeroLessViewHolder notExistHolder = (SearchOfferZeroLessViewHolder) holder;
                notExistHolder.updateView(4);
                break;
            case 18:
                SearchDaixiaoViewHolder daixiaoViewHolder = (SearchDaixiaoViewHolder) holder;
                daixiaoViewHolder.updateView(model.getSearchActivityModel());
                break;
            case 17:
                SearchAcitivityAndDaixiaoViewHolder acitivityAndDaixiaoViewHolder = (SearchAcitivityAndDaixiaoViewHolder) holder;
                acitivityAndDaixiaoViewHolder.updateView(model.getSearchActivityModel());
                break;
            case 2:
                SearchOfferBottomViewHolder filterViewHolder = (SearchOfferBottomViewHolder) holder;
                filterViewHolder.updateView(model.getRelaviteWords(),verticalProductFlag);
                break;
        }
    }

    /**
     * Before the click is reported, any offer whose showTongkuan is 1 is moved to 2 and the whole
     * list is redrawn; offers at 0 or 2 keep their value. The listener then receives the row
     * stored as the clicked view's tag.
     */
    @Override
    public void onClick(View v) {
        for (SearchItemModel searchItemModel : dataList){
            SearchOfferModel offerModel = searchItemModel.getSearchOfferModel();
            if (offerModel != null && 1 == offerModel.getShowTongkuan()){
                offerModel.setShowTongkuan(2);
            }
        }
        notifyDataSetChanged();
        mOnItemClickListener.onItemClick(v, (SearchItemModel) v.getTag());
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener wordClickListener) {
        this.mFeatureWordClickListener = wordClickListener;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onTongkuanBtnClick(SearchOfferModel item) {

        if (item != null) {
            // A missing design object counts the same as a disabled one. For example, a null
            // sameDesign with an enabled similarDesign logs hasSame=0,hasSimilar=1.
            if (item.getSameDesign() == null || !item.getSameDesign().isEnable()) {
                if (item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()) {
                    UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=1"
                            + ",offer_Id=" + item.getOfferID());
                } else {
                    UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=0"
                            + ",offer_Id=" + item.getOfferID());
                }
            } else {
                if (item.getSimilarDesign() == null || !item.getSimilarDesign().isEnable()) {
                    UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=0"
                            + ",offer_Id=" + item.getOfferID());
                } else {
                    UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=1"
                            + ",offer_Id=" + item.getOfferID());
                }
            }
            // Sets the clicked offer to 1 and every other offer to 0, matching by reference, so an
            // equal but distinct model gets 0. Rows without an offer model are skipped.
            for (SearchItemModel searchItemModel : dataList){
                SearchOfferModel offerModel = searchItemModel.getSearchOfferModel();
                if (offerModel != null){
                    if (offerModel == item){
                        offerModel.setShowTongkuan(1);
                    } else{
                        offerModel.setShowTongkuan(0);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onTongkuanViewClick(SearchOfferModel item) {
        // Moves only this offer to 2, leaving all others as they are, then redraws every row.
        item.setShowTongkuan(2);
        notifyDataSetChanged();
    }
}
