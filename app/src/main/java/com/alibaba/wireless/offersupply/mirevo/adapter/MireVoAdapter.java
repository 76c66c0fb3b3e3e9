/*
 * Shows a MireVo as a grouped RecyclerView list. Group 0 is only a summary header built from the
 * page totals, and each later group g shows the day summary at index g-1 as a header, with that
 * day's record items as children. The last group also gets a footer, which shows a loading layout
 * while hasMore is true and the all-shown layout otherwise. setData replaces the held page and
 * mergeData folds a later page into it. Neither calls any notify method.
 */
package com.alibaba.wireless.offersupply.mirevo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.alibaba.wireless.groupedadapter.holder.BaseViewHolder;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordSum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;
import com.alibaba.wireless.offersupply.util.ResUtil;
import com.alibaba.wireless.offersupply.util.Utils;

import java.util.List;

public class MireVoAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Read by every count and bind method. A null value or an empty model list yields zero groups.
     */
    public MireVo mireVo;
    /**
     * Header type 1 marks the summary group and type 2 every day group. Child and footer use one
     * type each.
     */
    private static final int TYPE_HEADER_1 = 1;
    private static final int TYPE_HEADER_2 = 2;
    private static final int TYPE_CHILD_1 = 5;
    private static final int TYPE_FOOTER_1 = 3;

    public MireVoAdapter(Context context) {
        super(context);
    }


    public void setData(MireVo data) {
        mireVo = data;
    }

    /**
     * A null page is ignored. If no page is held yet, the new page is also dropped, so setData
     * must come first.
     */
    public void mergeData(MireVo data) {
        if (data == null) {
            return;
        }
        if (mireVo != null) {
            this.mireVo.setHasMore(data.isHasMore());
            this.mireVo.setAttributeMap(data.getAttributeMap());
            // The new page replaces hasMore and the totals outright, while its day list goes to
            // mergeModelList.
            this.mireVo.mergeModelList(data.getModelList());
        }
    }


    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header, including group 0, which shows nothing else.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        if (this.mireVo == null) {
            return false;
        }
        int size = mireVo.getModelListSize();
        if (size == 0) {
            return false;
        }
        // Example: with 3 day summaries, groups run 0 to 3 and only group 3, the last day, gets
        // the footer.
        return groupPosition == size;
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        if (groupPosition == 0) {
            return TYPE_HEADER_1;
        }
        return TYPE_HEADER_2;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        if (viewType == TYPE_HEADER_1) {
            return R.layout.item_business_records1_header;
        }
        return R.layout.item_business_records2_header;
    }

    @Override
    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER_1;
    }

    @Override
    public int getFooterLayout(int viewType) {
        if (viewType == TYPE_FOOTER_1) {
            return R.layout.item_business_records_footer;
        }
        // Returns 0 for an unknown type; getFooterViewType only ever produces type 3.
        return 0;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD_1;
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_CHILD_1) {
            return R.layout.item_business_records2;
        }
        return 0;
    }

    @Override
    public int getGroupCount() {
        if (mireVo == null) {
            return 0;
        }
        List <BusinessRecordDaySum> modelList = mireVo.getModelList();
        if (modelList == null || modelList.size() == 0) {
            return 0;
        }
        // One extra group for the summary header. An empty list hides the summary too.
        return mireVo.getModelList().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mireVo == null) {
            return 0;
        }
        List <BusinessRecordDaySum> modelList = mireVo.getModelList();
        if (modelList == null || modelList.size() == 0) {
            return 0;
        }
        // A group equal to the size is still valid, because group g reads index g-1.
        if (modelList.size() < groupPosition) {
            return 0;
        }
        // The summary group has no children.
        if (groupPosition == 0) {
            return 0;
        }
        List <BusinessRecordItem> forwardOrderModelList = modelList.get(groupPosition - 1).getForwardOrderModelList();
        if (forwardOrderModelList == null) {
            return 0;
        }
        return forwardOrderModelList.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        int headerViewType = getHeaderViewType(groupPosition);
        if (headerViewType == TYPE_HEADER_1) {
            // The summary header expects mireVo and its attribute map to be set.
            BusinessRecordSum attributeMap = mireVo.getAttributeMap();
            // Example: with the factory's first page, the tip is formatted with 8 and 6.
            Spanned spanned = Html.fromHtml(String.format(mContext.getResources().getString(R.string.forward_tips1), attributeMap.getForwardCount(), attributeMap.getTradeCount()));
            holder.setText(R.id.forward_tips1, spanned);
            return;
        }
        if (headerViewType == TYPE_HEADER_2) {
            List <BusinessRecordDaySum> modelList = mireVo.getModelList();
            // Skips binding for a group past the last day. Group g maps to index g-1.
            if (modelList == null || groupPosition >= modelList.size() + 1) {
                return;
            }
            BusinessRecordDaySum businessRecordDaySum = modelList.get(groupPosition - 1);

            Spanned spanned = Html.fromHtml(mContext.getResources().getString(R.string.forward_tips2, businessRecordDaySum.getForwardCount(), businessRecordDaySum.getOrderCount()));
            holder.setText(R.id.forward_tips2, spanned);
            String time = businessRecordDaySum.getTime();
            // The same time string feeds both the month-day label and the year label.
            holder.setText(R.id.month_day, Utils.getMonthDay(time));
            holder.setText(R.id.year, Utils.getYear(time));
        }


    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        if (this.mireVo == null) {
            return;
        }
        // With more data pending, the footer shows the loading layout. Otherwise it shows the
        // all-shown layout.
        if (this.mireVo.isHasMore()) {
            holder.itemView.findViewById(R.id.loading_lay).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.all_show_30_lay).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.loading_lay).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.all_show_30_lay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Resources resources = mContext.getResources();
        List <BusinessRecordDaySum> modelList = mireVo.getModelList();
        // Same bounds checks as the day header, plus a check on the child index below.
        if (modelList == null || groupPosition >= modelList.size() + 1) {
            return;
        }
        List <BusinessRecordItem> forwardOrderModelList = modelList.get(groupPosition - 1).getForwardOrderModelList();
        if (forwardOrderModelList == null || childPosition >= forwardOrderModelList.size()) {
            return;
        }

        BusinessRecordItem businessRecordItem = forwardOrderModelList.get(childPosition);

        Spanned spanned1 = Html.fromHtml(resources.getString(R.string.addressee, businessRecordItem.getReceiver()));
        holder.setText(R.id.addressee, spanned1);
        holder.setText(R.id.status, "" + businessRecordItem.getStatus());
        Spanned spanned = Html.fromHtml(resources.getString(R.string.address, businessRecordItem.getAddress()));
        holder.setText(R.id.address, spanned);

        // The last child of a group gets 15dp of padding above and below, and other children get
        // top padding only, so space appears under each group's final row. The padding is set in
        // both branches because recycled holders may carry the other state.
        if(getChildrenCount(groupPosition)-1==childPosition){
            //最后一个
            View addressee_info_lay = holder.itemView.findViewById(R.id.addressee_info_lay);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) addressee_info_lay.getLayoutParams();
            addressee_info_lay.setPadding(0, ResUtil.dp2px(mContext, 15), 0, ResUtil.dp2px(mContext, 15));
        }else {
            View addressee_info_lay = holder.itemView.findViewById(R.id.addressee_info_lay);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) addressee_info_lay.getLayoutParams();
            addressee_info_lay.setPadding(0, ResUtil.dp2px(mContext, 15), 0, 0);
        }
    }
}
