/*
 * Maps a list of SearchItemModel rows, each tagged with an item type number, onto tag, hint,
 * header, bottom and offer view holders for a RecyclerView that shows search results one per line.
 * getNormalViewType reads the type from the row, onCreateItemViewHolder inflates the layout for
 * that type, and onBindItemViewHolder casts the holder back and gives it the part of the row it
 * needs. Offer rows register this adapter for item clicks and for both same-style listeners. Each
 * handler rewrites showTongkuan on the offer models in dataList, then redraws the whole list.
 */
package com.alibaba.wireless.v5.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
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
import com.alibaba.wireless.v5.search.viewholder.SearchOfferListViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SearchOfferListAdapter extends AliRecyclerAdapter implements View.OnClickListener, OnTongkuanBtnClickListener, OnTongkuanViewClickListener {
    /**
     * Holds the caller's own list object: setList stores the reference and appendList grows it in
     * place, so the caller sees the appended rows too.
     */
    private List<SearchItemModel> dataList;
    /**
     * Handed to offer and bottom holders on each bind; a change shows only on rows bound
     * afterwards.
     */
    private String verticalProductFlag;
    // feature word listener
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    /**
     * Called from onClick for every offer row tap, so it must be set before offer rows can be
     * tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    /**
     * Used only to obtain a LayoutInflater in onCreateItemViewHolder.
     */
    private Context context;

    public SearchOfferListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and redraws; a null list counts as zero rows.
     */
    public void setList(List<SearchItemModel> ls) {
        this.dataList = ls;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and sends no notify; otherwise the rows either become the list or
     * are appended to the current one.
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
        // Out-of-range positions and an empty or null list all give type 0.
        if(dataList == null || dataList.size()==0 || position>= dataList.size())return 0;
        return dataList.get(position).getItemType();
    }

    @Override
    public int getDataItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Types 3 and 4 share a layout and holder, and bind later passes the type number to tell them
     * apart. A type without a case, such as 0, returns a null holder.
     */
    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int normalViewType) {
        AliViewHolder holder = null;
        switch (normalViewType) {
            case 1:// 过滤词
                View tagsView = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_list_item_tags, parent,
                        false);
                // Tag holders capture the feature word listener at creation, so
                // setFeatureWordClickListener must run before they are made.
                holder = new SearchOfferTagViewHolder(tagsView);
                ((SearchOfferTagViewHolder )holder).setFeatureWordClickListener(mFeatureWordClickListener);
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
                View layoutView = LayoutInflater.from(context)
                        .inflate(R.layout.v5_search_offers_list_item, parent, false);
                // Offer rows use the plain list layout with no image resizing; this adapter
                // receives their taps in onClick.
                layoutView.setOnClickListener(this);
                holder = new SearchOfferListViewHolder(layoutView);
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
        // Binds for a position beyond the list are skipped, matching getNormalViewType.
        if(dataList == null || dataList.size()==0 || position>= dataList.size())return;
        SearchItemModel model = dataList.get(position);
        int normalViewType = getNormalViewType(position);
        switch (normalViewType) {
            case 1:
                SearchOfferTagViewHolder tagViewHolder = (SearchOfferTagViewHolder) holder;
                tagViewHolder.updateView(model.getWordList());
                break;
            case 22:
                SearchOfferListViewHolder viewHolder = (SearchOfferListViewHolder) holder;
                // This adapter fills both same-style listener slots, routing those clicks to
                // onTongkuanBtnClick and onTongkuanViewClick.
                viewHolder.updateView(model.getSearchOfferModel(), verticalProductFlag,this,this);
                // onClick reads this tag back as the clicked row, so it must be set on every bind,
                // including when a recycled view is rebound.
                viewHolder.itemView.setTag(model);
                break;
            case 3:
                SearchOfferZeroLessViewHolder zeroLessHolder = (SearchOfferZeroLessViewHolder) holder;
                // One holder class serves types 3 and 4, and the number passed picks the variant.
                zeroLessHolder.updateView(3);
                break;
            case 5:
                SearchAcitivityViewHolder activityViewHolder = (SearchAcitivityViewHolder) holder;
                // Types 5, 18 and 17 read the same activity model; type 6 is not rebound here.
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
     * Every offer whose showTongkuan is 1 becomes 2 and the list redraws before the listener gets
     * the tapped row from the view's tag; values 0 and 2 stay unchanged.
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

        // Requires both sameDesign and similarDesign to be present, since each is read directly.
        // For example, same enabled and similar disabled logs hasSame=1,hasSimilar=0.
        if (item.getSameDesign().isEnable()) {
            if (!item.getSimilarDesign().isEnable()) {
                UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=0"
                        + ",offer_Id=" + item.getOfferID());
            } else {
                UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=1"
                        + ",offer_Id=" + item.getOfferID());
            }
        } else {
            if (item.getSimilarDesign().isEnable()) {
                UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=1"
                        + ",offer_Id=" + item.getOfferID());
            } else {
                UTLog.pageButtonClickExt("offer_more_btn","pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=0"
                        + ",offer_Id=" + item.getOfferID());
            }
        }

        // Only the model identical to item gets 1, compared by reference; every other offer gets
        // 0, and rows without an offer are skipped.
        for (SearchItemModel searchItemModel : dataList) {
            SearchOfferModel offerModel = searchItemModel.getSearchOfferModel();
            if (offerModel != null) {
                if (offerModel == item) {
                    offerModel.setShowTongkuan(1);
                } else {
                    offerModel.setShowTongkuan(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onTongkuanViewClick(SearchOfferModel item) {
        // Sets just this offer to 2 and redraws all rows.
        item.setShowTongkuan(2);
        notifyDataSetChanged();
    }
}
