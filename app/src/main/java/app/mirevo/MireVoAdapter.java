/*
 * Lays out a MireVo record set as a grouped list. Group 0 holds a summary header with the forward
 * and trade totals. Each further group is one day sum, with a date header and one child row per
 * forward order item showing receiver, status and address. A footer after the final day group
 * shows either a loading row or an all-shown row, depending on whether more records exist. View
 * types link the methods: headers are 1 or 2, children 5 and the footer 3, and each layout and
 * bind method branches on these.
 */
package app.mirevo;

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

import java.util.List;

import app.shopcart.common.DateStringUtil;
import app.shopcart.common.ResourceUtil2;

public final class MireVoAdapter extends GroupedRecyclerViewAdapter {
    public MireVo records;

    public MireVoAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the reference; the counts and bindings read it on each call.
     */
    public void setRecords(MireVo records) {
        this.records = records;
    }

    // True only for the group whose index equals the number of day sums.
    @Override
    public boolean hasFooter(int viewType) {
        // The parameter is compared against a group index, not a view type.
        if (records == null) {
            return false;
        }

        int size = records.getModelListSize();
        if (size == 0) {
            return false;
        }

        // Example: if the size is 3, groups are 0 to 3 and only group 3, the last day, gets the
        // footer.
        return viewType == size;
    }

    @Override
    public boolean hasHeader(int viewType) {
        return true;
    }

    // Group 0 is the summary, every day sum adds one more group.
    @Override
    public int getGroupCount() {
        // A null or empty list yields no groups at all, so not even the summary header shows.
        if (records == null) {
            return 0;
        }

        List<BusinessRecordDaySum> modelList = records.getModelList();
        if (modelList == null || modelList.size() == 0) {
            return 0;
        }

        // Example: two day sums give three groups, the summary plus one per day.
        return records.getModelList().size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPositon) {
        if (records == null) {
            return 0;
        }

        List<BusinessRecordDaySum> modelList = records.getModelList();
        // Group positions run up to size, so the largest valid position passes this check and maps
        // to index size - 1.
        if (modelList == null || modelList.size() == 0 || modelList.size() < groupPositon) {
            return 0;
        }

        if (groupPositon == 0) {
            return 0;
        }

        // Subtracts one because group 0 is the summary and has no day entry.
        List<BusinessRecordItem> forwardOrderModelList = modelList.get(groupPositon - 1).getForwardOrderModelList();

        if (forwardOrderModelList == null) {
            return 0;
        }

        return forwardOrderModelList.size();
    }

    @Override
    public int getHeaderViewType(int viewType) {
        // Header type 1 marks the summary group and type 2 marks a day group; getHeaderLayout and
        // onBindHeaderViewHolder both branch on these two values.
        if (viewType == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getChildViewType(int viewType, int groupPosition) {
        // Every child uses type 5, the only type getChildLayout maps to a layout.
        return 5;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // Any header type other than 1 gets the day layout.
        if (viewType == 1) {
            return R.layout.item_business_records1_header;
        } else {
            return R.layout.item_business_records2_header;
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == 5) {
            return R.layout.item_business_records2;
        }
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        if (viewType == 3) {
            return R.layout.item_business_records_footer;
        }
        return 0;
    }

    @Override
    public int getFooterViewType(int viewType) {
        // Every footer uses type 3, the only type getFooterLayout maps to a layout.
        return 3;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        if (records == null) {
            return;
        }

        // Both views are set in each branch because a recycled holder may carry the other state
        // from an earlier bind.
        if (records.isHasMore()) {
            holder.itemView.findViewById(R.id.loading_lay).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.all_show_30_lay).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.loading_lay).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.all_show_30_lay).setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The group position is passed to getHeaderViewType as if it were a view type, which works
        // because that only tests for 0.
        int viewType = getHeaderViewType(groupPosition);
        Context context = mContext;
        if (viewType == 1) {
            // Reached only for group 0, which getGroupCount reports only when records is non-null and has day
            // sums.
            BusinessRecordSum businessRecordSum = records.getAttributeMap();
            // The resource string acts as a format pattern for the two totals, and the result is
            // parsed as HTML so markup in the resource renders as styled text.
            String result = String.format(context.getResources().getString(R.string.forward_tips1), businessRecordSum.getForwardCount(), businessRecordSum.getTradeCount());
            Spanned spanned = Html.fromHtml(result);
            holder.setText(R.id.forward_tips1, spanned);
        } else if (viewType == 2) {
            List<BusinessRecordDaySum> modelList = records.getModelList();
            // Rejects positions past the last day group; positions 1 to size are valid.
            if (modelList == null || groupPosition >= modelList.size() + 1) {
                return;
            }
            // Day group n shows day sum n - 1.
            BusinessRecordDaySum daySum = modelList.get(groupPosition - 1);
            String result = context.getResources().getString(R.string.forward_tips2, daySum.getForwardCount(), daySum.getOrderCount());
            Spanned spanned = Html.fromHtml(result);
            holder.setText(R.id.forward_tips2, spanned);
            String date = daySum.getTime();
            // The same time string is split by DateStringUtil into a month-day label and a year
            // label.
            holder.setText(R.id.month_day, DateStringUtil.formatMonthDay(date));
            holder.setText(R.id.year, DateStringUtil.formatYear(date));
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPositon, int childPositon) {
        Context context = mContext;
        Resources resources = context.getResources();

        // Relies on records being non-null; this is called only for groups that getChildrenCount gave children,
        // which needs records.
        List<BusinessRecordDaySum> modelList = records.getModelList();

        if (modelList == null || groupPositon >= modelList.size() + 1) {
            return;
        }

        // Group positions start at 1 for days, so this reads day sum groupPositon - 1.
        List<BusinessRecordItem> forwardOrderModelList = modelList.get(groupPositon - 1).getForwardOrderModelList();


        // Guards against a child position outside the current item list.
        if (forwardOrderModelList == null || childPositon >= forwardOrderModelList.size()) {
            return;
        }

        BusinessRecordItem model = forwardOrderModelList.get(childPositon);

        // The receiver fills the placeholder in the addressee resource, and the result is parsed
        // as HTML like the headers.
        String addressee = resources.getString(R.string.addressee, model.getReceiver());
        Spanned addressee_spanned = Html.fromHtml(addressee);
        holder.setText(R.id.addressee, addressee_spanned);

        // Concatenating with an empty string turns the status into a String before it is set as
        // text.
        holder.setText(R.id.status, model.getStatus() + "");

        String address = resources.getString(R.string.address, model.getAddress());
        Spanned address_spanned = Html.fromHtml(address);
        holder.setText(R.id.address, address_spanned);

        // The last child of a group also gets bottom padding.
        if (getChildrenCount(groupPositon) - 1 == childPositon) {

            View viewById = holder.itemView.findViewById(R.id.addressee_info_lay);

            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();

            viewById.setPadding(0, ResourceUtil2.dpToPx(context), 0, ResourceUtil2.dpToPx(context));
        } else {
            View viewById = holder.itemView.findViewById(R.id.addressee_info_lay);

            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();

            // Bottom padding is reset to 0 here because a recycled view may keep it from an
            // earlier bind as a last child.
            viewById.setPadding(0, ResourceUtil2.dpToPx(context), 0, 0);
        }
    }
}
