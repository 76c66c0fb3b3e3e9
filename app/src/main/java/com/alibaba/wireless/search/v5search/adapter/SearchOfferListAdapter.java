/*
 * Backs the single-column version of the search result list. It takes the same SearchItemModel
 * rows and item type numbers as the grid adapter. Tag and offer rows use list layouts; header,
 * bottom and few-result rows use the shared layouts. Offer row clicks and tongkuan callbacks drive
 * the same showTongkuan state for each offer: a button tap gives one offer 1 and all others 0,
 * while a view tap or a row click moves an offer to 2. Unlike the grid, binding sends no exposure
 * events, and the offer image height is left to the layout.
 */
package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v5search.listener.OnTongkuanBtnClickListener;
import com.alibaba.wireless.search.v5search.listener.OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v5search.model.SearchItemModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v5search.view.SearchOfferListView;
import com.alibaba.wireless.search.v5search.viewholder.SearchAcitivityAndDaixiaoViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchAcitivityViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchDaixiaoViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchNoAcitivityViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferBottomViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferListViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchOfferListAdapter extends AliRecyclerAdapter implements View.OnClickListener,OnTongkuanBtnClickListener,OnTongkuanViewClickListener {
    /**
     * Used by every inflate call in onCreateItemViewHolder.
     */
    private Context context;
    /**
     * Held by reference from setList or appendList and never copied.
     */
    private List<SearchItemModel> dataList;
    /**
     * Passed to offer and bottom row holders on each bind. The setter below does not redraw, so a
     * change only reaches rows bound afterwards.
     */
    private String verticalProductFlag;

    static {
        ReportUtil.addClassCallTime(-430685554);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1459165452);
        ReportUtil.addClassCallTime(-1455806301);
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public SearchOfferListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data by reference and redraws everything. A null list gives zero rows.
     */
    public void setList(List<SearchItemModel> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list, or adopts the given list when none is held yet. A null
     * argument is ignored and causes no redraw.
     */
    public void appendList(List<SearchItemModel> list) {
        if (list != null) {
            if (this.dataList != null) {
                this.dataList.addAll(list);
            } else {
                this.dataList = list;
            }
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        clear(dataList);
    }

    @Override
    public int getNormalViewType(int position) {
        // Returns type 0 for missing data or an out-of-range position. Otherwise it returns the
        // row model's getItemType().
        if(dataList == null || dataList.size() == 0 || position >= dataList.size()) {
            return 0;
        }
        return dataList.get(position).getItemType();
    }

    @Override
    public int getDataItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AliViewHolder viewHolder = null;
        switch (viewType) {
            case 1: // feature word tags
                View estPrice1 = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_list_item_tags, parent, false);
                // The feature word listener is read here, so it must be set before tag rows are
                // created.
                viewHolder = new SearchOfferTagViewHolder(estPrice1);
                ((SearchOfferTagViewHolder) viewHolder).setFeatureWordClickListener(mFeatureWordClickListener);
                break;
            case 22: // offer item
                View estPrice2 = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_list_item, parent, false);
                // The adapter handles the row click itself, and onClick reads the model stored as
                // this view's tag during bind.
                estPrice2.setOnClickListener(this);
                viewHolder = new SearchOfferListViewHolder(estPrice2);
                break;
            case 5: // activity header
                View activityInfo = LayoutInflater.from(context).inflate(R.layout.v5_search_offer_header_view, parent, false);
                viewHolder = new SearchAcitivityViewHolder(activityInfo);
                break;
            case 6: // no activity header
                View noActivityInfo = LayoutInflater.from(context).inflate(R.layout.v5_search_offer_no_activity_header_view, parent, false);
                viewHolder = new SearchNoAcitivityViewHolder(noActivityInfo);
                break;
            case 18: // daixiao message header
                // Same layout as type 5, but a different holder class.
                View daixiao = LayoutInflater.from(context).inflate(R.layout.v5_search_offer_header_view, parent, false);
                viewHolder = new SearchDaixiaoViewHolder(daixiao);
                break;
            case 17: // activity and daixiao header
                View daixiaoInfo = LayoutInflater.from(context).inflate(R.layout.v5_search_offer_activity_daixiao_header_view, parent, false);
                viewHolder = new SearchAcitivityAndDaixiaoViewHolder(daixiaoInfo);
                break;
            case 2: // bottom with related words
                View bottomView = LayoutInflater.from(context).inflate(R.layout.zeroless_bottomlayout, parent, false);
                viewHolder = new SearchOfferBottomViewHolder(bottomView);
                break;
            case 3: // few results
                // Types 3 and 4 share a layout and holder class; bind tells them apart by passing
                // 3 or 4 to updateView.
                View zeroless = LayoutInflater.from(context).inflate(R.layout.zeroless_layout, parent, false);
                viewHolder = new SearchOfferZeroLessViewHolder(zeroless);
                break;
            case 4: // few results, positioned
                View zerolessPos = LayoutInflater.from(context).inflate(R.layout.zeroless_layout, parent, false);
                viewHolder = new SearchOfferZeroLessViewHolder(zerolessPos);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        // Positions outside the data list are left unbound.
        if(dataList == null || dataList.size() == 0 || position >= dataList.size()) {
            return;
        }
        SearchItemModel searchItemModel = dataList.get(position);
        int itemViewType=getNormalViewType(position);
        // Type 6 has no case here, so the no-activity header gets no data on bind. Types 5, 17 and
        // 18 all bind getSearchActivityModel().
        switch (itemViewType) {
            case 1:
                SearchOfferTagViewHolder viewHolder1 = (SearchOfferTagViewHolder) holder;
                viewHolder1.updateView(searchItemModel.getWordList());
                break;
            case 22:
                SearchOfferListViewHolder viewHolder2 = (SearchOfferListViewHolder) holder;
                // This adapter serves as both tongkuan listeners, so taps inside the row come back
                // to onTongkuanBtnClick and onTongkuanViewClick.
                viewHolder2.updateView(searchItemModel.getSearchOfferModel(), verticalProductFlag,this,this);
                // Read back in onClick as the SearchItemModel handed to mOnItemClickListener.
                viewHolder2.itemView.setTag(searchItemModel);
                break;
            case 5:
                SearchAcitivityViewHolder viewHolder3 = (SearchAcitivityViewHolder) holder;
                viewHolder3.updateView(searchItemModel.getSearchActivityModel());
                break;
            case 17:
                SearchAcitivityAndDaixiaoViewHolder daixiaoAndAcitivityHolder = (SearchAcitivityAndDaixiaoViewHolder) holder;
                daixiaoAndAcitivityHolder.updateView(searchItemModel.getSearchActivityModel());
                break;
            case 2:
                SearchOfferBottomViewHolder bottomHolder = (SearchOfferBottomViewHolder) holder;
                bottomHolder.updateView(searchItemModel.getRelaviteWords(),verticalProductFlag );
                break;
            case 3:
                SearchOfferZeroLessViewHolder holder3 = (SearchOfferZeroLessViewHolder)holder;
                holder3.updateView(3);
                break;
            case 4:
                SearchOfferZeroLessViewHolder holder4 = (SearchOfferZeroLessViewHolder)holder;
                holder4.updateView(4);
                break;
            case 18:
                SearchDaixiaoViewHolder daixiaoMessageHolder = (SearchDaixiaoViewHolder)holder;
                daixiaoMessageHolder.updateView(searchItemModel.getSearchActivityModel());
                break;
        }

    }
    @Override
    public void onClick(View v) {
        // Moves every offer still at showTongkuan 1 to 2, then redraws and forwards the click. The
        // data list and mOnItemClickListener must both be set before a row is clicked.
        for(SearchItemModel searchItemModel : dataList) {
            SearchOfferModel item = searchItemModel.getSearchOfferModel();
            if(item != null && 1 == item.getShowTongkuan()){
                item.setShowTongkuan(2);
            }
        }
        notifyDataSetChanged();
        mOnItemClickListener.onItemClick(v, (SearchItemModel) v.getTag());
    }
    /**
     * Copied into tag holders when they are created, not on each bind.
     */
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener) {
        this.mFeatureWordClickListener = mFeatureWordClickListener;
    }

    /**
     * Receives the clicked view and its tagged SearchItemModel for every offer row click.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onTongkuanBtnClick(SearchOfferModel searchItemModel) {
        // Logs the hasSame and hasSimilar flags for the tapped offer. For example, same enabled
        // and similar disabled gives hasSame=1,hasSimilar=0. This version reads getSameDesign()
        // and getSimilarDesign() without null checks, so the argument and both design objects must
        // be non-null.
        if(searchItemModel.getSameDesign().isEnable()){
            if(searchItemModel.getSimilarDesign().isEnable()){
                UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=1,hasSimilar=1"+",offer_Id="+searchItemModel.getOfferID());
            }else {
                UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=1,hasSimilar=0"+",offer_Id="+searchItemModel.getOfferID());
            }
        }else if(searchItemModel.getSimilarDesign().isEnable()){
            UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=0,hasSimilar=1"+",offer_Id="+searchItemModel.getOfferID());
        }else {
            UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=0,hasSimilar=0"+",offer_Id="+searchItemModel.getOfferID());
        }
        // Reference comparison: only the instance passed in gets 1, and every other offer is set
        // to 0. Rows without an offer model are skipped.
        for(SearchItemModel searchOfferItem : dataList) {
            SearchOfferModel item = searchOfferItem.getSearchOfferModel();
            if (item != null) {
                if (item == searchItemModel) {
                    item.setShowTongkuan(1);
                } else {
                    item.setShowTongkuan(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onTongkuanViewClick(SearchOfferModel searchItemModel) {
        searchItemModel.setShowTongkuan(2);
        notifyDataSetChanged();
    }
}
