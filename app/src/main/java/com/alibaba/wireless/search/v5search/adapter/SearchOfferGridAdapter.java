/*
 * Backs a two-column search result grid. It holds a list of SearchItemModel rows, maps each row's
 * getItemType() to a layout and view holder, and binds that row's data into the holder. Offer rows
 * (type 22) send their clicks back to this adapter. The adapter keeps a showTongkuan state for
 * each offer across the whole list, and it also forwards the row click to the listener set through
 * setmOnItemClickListener. Listeners and verticalProductFlag are read when holders are created or
 * bound, so they should be set before rows appear. Every bound row that carries an offer model
 * also sends an exposure event.
 */
package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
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
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferGridViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOfferGridAdapter extends AliRecyclerAdapter implements View.OnClickListener,OnTongkuanBtnClickListener,OnTongkuanViewClickListener {
    /**
     * Used by every inflate call in onCreateItemViewHolder.
     */
    protected Context context;
    /**
     * Held by reference from setList or appendList and never copied. Edits the caller makes to
     * that list show up after the next notify call.
     */
    private List<SearchItemModel> dataList;
    /**
     * Handed to each tag row holder when it is created, not when it is bound. Setting it after tag
     * rows exist does not reach those rows.
     */
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    /**
     * Called from onClick on every offer row click, so it has to be set before any offer row can
     * be clicked.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    static {
        // Runs once when the class is initialised, passing four fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(1269996262);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1459165452);
        ReportUtil.addClassCallTime(-1455806301);
    }

    public List<SearchItemModel> getDataList() {
        return dataList;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    /**
     * Does not call notifyDataSetChanged. Rows that are already bound keep the old flag until they
     * are bound again.
     */
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    /**
     * Passed to offer and bottom row holders on each bind.
     */
    private String verticalProductFlag;

    public SearchOfferGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data by reference and redraws everything. A null list leaves zero rows, because
     * getDataItemCount treats null as empty.
     */
    public void setList(List<SearchItemModel> list) {
        this.dataList = list;
        notifyDataSetChanged();

    }

    /**
     * Appends in place to the current list. If no list is held yet, the given list itself becomes
     * the data, so later appends mutate the caller's list. A null argument is ignored and causes
     * no redraw.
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
        // Missing data or an out-of-range position gives type 0. Otherwise the row model's own
        // getItemType() picks the layout, for example 22 for an offer.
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
                View estPrice1 = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_grid_item_tags, parent, false);
                // The feature word listener is copied into the holder here, at creation time.
                viewHolder = new SearchOfferTagViewHolder(estPrice1);
                ((SearchOfferTagViewHolder) viewHolder).setFeatureWordClickListener(mFeatureWordClickListener);
                break;
            case 22: // offer item
                View estPrice2 = LayoutInflater.from(context).inflate(R.layout.v5_search_offers_grid_item, parent, false);
                // The adapter handles the row click itself. onClick later reads the
                // SearchItemModel that onBindItemViewHolder stores as this view's tag.
                estPrice2.setOnClickListener(this);
                // Sets the image height to half the screen width minus dipToPixel(2.0F), so each
                // picture fits one of two columns. For example, with a 1080 px wide screen and 6
                // px for the margin, the height is 540 - 6 = 534 px. The height is set once per
                // created view, not on each bind.
                estPrice2.findViewById(R.id.search_offer_grid_item_img).getLayoutParams().height=DisplayUtil.getScreenWidth()/2-DisplayUtil.dipToPixel(2.0F);
                viewHolder = new SearchOfferGridViewHolder(estPrice2);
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
                // Uses the same layout as the activity header (type 5) but wraps it in a different
                // holder class.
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
                // Types 3 and 4 share one layout and one holder class. They differ only in the
                // number passed to updateView when bound.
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
        // Returns without binding when the position falls outside the data list.
        if(dataList == null || dataList.size() == 0 || position >= dataList.size()) {
            return;
        }
        SearchItemModel searchItemModel = dataList.get(position);
        // Always equals searchItemModel.getItemType() here, because the guard above has already
        // checked the position.
        int itemViewType=getNormalViewType(position);
        // Type 6 has no case here, so the no-activity header receives no data on bind.
        switch (itemViewType) {
            case 1:
                SearchOfferTagViewHolder viewHolder1 = (SearchOfferTagViewHolder) holder;
                viewHolder1.updateView(searchItemModel.getWordList());
                break;
            case 22:
                SearchOfferGridViewHolder viewHolder2 = (SearchOfferGridViewHolder) holder;
                // Passes this adapter twice, once for each tongkuan listener interface it
                // implements. Taps inside the holder therefore come back to onTongkuanBtnClick and
                // onTongkuanViewClick.
                viewHolder2.updateView(searchItemModel.getSearchOfferModel(), verticalProductFlag,this,this);
                // Stored so that onClick can hand the clicked row's model to mOnItemClickListener.
                viewHolder2.itemView.setTag(searchItemModel);

                if(Global.isDebug()){
                    Log.i("searchResutlActivity", "onBindItemViewHolder=" + System.currentTimeMillis());
                }
                break;
            // Types 5, 17 and 18 all bind the same getSearchActivityModel() data into their
            // different holders.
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
        // Runs for any row type whose model carries an offer, not only type 22. It also runs on
        // every bind, so an offer is logged again whenever its row is rebound, for example after
        // the notifyDataSetChanged calls in the tongkuan handlers.
        if (searchItemModel.getSearchOfferModel()!=null) {
            HashMap<String, String> params = new HashMap<String, String>(2);
            params.put("offerId", ""+searchItemModel.getSearchOfferModel().getOfferID());
            params.put("abtest_info", searchItemModel.getSearchOfferModel().getAbtest_info());
            UTLog.viewExpose("photoSearchOfferExpose", params);
        }
    }

    @Override
    public void onClick(View v) {
        // Any offer whose showTongkuan is 1 (set by onTongkuanBtnClick) moves to 2 before the
        // click is forwarded; offers at 0 or 2 stay as they are. The whole data list is walked, so
        // it must be set before a row can be clicked.
        for(SearchItemModel searchItemModel : dataList) {
            SearchOfferModel item = searchItemModel.getSearchOfferModel();
            if(item != null && 1 == item.getShowTongkuan()){
                item.setShowTongkuan(2);
            }
        }
        notifyDataSetChanged();
        // The cast relies on the tag set in onBindItemViewHolder. Only type 22 rows register this
        // adapter as their click listener.
        mOnItemClickListener.onItemClick(v, (SearchItemModel) v.getTag());
    }


    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener) {
        this.mFeatureWordClickListener = mFeatureWordClickListener;
    }


    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onTongkuanBtnClick(SearchOfferModel searchItemModel) {
        if(searchItemModel == null){
            return ;
        }
        if(searchItemModel.getSameDesign()!=null &&searchItemModel.getSameDesign().isEnable()){
            if(searchItemModel.getSimilarDesign()!=null &&searchItemModel.getSimilarDesign().isEnable()){
                UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=1,hasSimilar=1"+",offer_Id="+searchItemModel.getOfferID());
            }else {
                UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=1,hasSimilar=0"+",offer_Id="+searchItemModel.getOfferID());
            }
        }else if(searchItemModel.getSimilarDesign()!=null &&searchItemModel.getSimilarDesign().isEnable()){
            UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=0,hasSimilar=1"+",offer_Id="+searchItemModel.getOfferID());
        }else {
            UTLog.pageButtonClickExt("offer_more_btn","pageId="+searchItemModel.getPageId()+",hasSame=0,hasSimilar=0"+",offer_Id="+searchItemModel.getOfferID());
        }
        // Compares by reference, so only the exact model instance passed in gets 1, and an equal
        // but distinct object is reset to 0. Rows without an offer model are skipped.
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

    // Header, bottom and few-result rows span both grid columns.
    @Override
    public int  getSpanSize(int position){
        if(4 == position ||
                3 == position ||
                2 == position ||
                5 == position ||
                6 == position||
                17 == position ||
                18 == position){
            return 2;
        }
        return 1;
    }

}
