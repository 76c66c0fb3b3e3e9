/*
 * Lists category search results, showing each item's short name. Tapping a row hides the soft
 * keyboard and posts a PopFinishEvent on the default EventBus that names CateorySelectPopUp and
 * carries the tapped item under "cateory", so one tap both picks a category and ends the popup.
 * CateorySelectView swaps results in through setData.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.cateory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.belrevia.Dog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CateoryAdapter extends BaseAdapter {

    /**
     * Kept for the input method service lookup done in row clicks.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CateoryResponse.DataBean.CateoryItemData> mDatas;
    /**
     * Set to 0 and never changed in this class, so getSelectIndex always returns 0.
     */
    private int mSelectindex;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public CateoryAdapter(Context context, List<CateoryResponse.DataBean.CateoryItemData> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null start list becomes empty, because CateorySelectView builds this adapter with null
        // before any search.
        if (list == null) {
            list = new ArrayList<>();
        }
        mDatas = list;
        mSelectindex = 0;
    }

    /**
     * Replaces the list by reference and redraws. Row clicks later read their items from this same
     * list.
     */
    public void setData(List<CateoryResponse.DataBean.CateoryItemData> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectindex;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.offerdata_input_cateory_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleTv = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.titleTv.setText(mDatas.get(position).getShortName());
        // The listener is reset on each bind so that position matches the recycled row. The item
        // is looked up at click time, from whichever list is current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateoryResponse.DataBean.CateoryItemData item = mDatas.get(position);

                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to the clicked row's window before the event ends the
                // popup.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                PopFinishEvent event = new PopFinishEvent();
                event.setFinish(CateorySelectPopUp.class.getCanonicalName());

                HashMap params = new HashMap();
                params.put("cateory", item);
                event.setParams(params);

                EventBus.getDefault().post(event);
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView titleTv;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }


}
