/*
 * Shows the list of ship-service options and remembers which single row is chosen. The constructor
 * reads a previously saved choice as JSON from LiveAnchorSp and preselects the first row whose
 * code and name both match it. Otherwise it preselects row 0. getView binds each row from a
 * recycled ViewHolder and marks the chosen row with an icon and a highlight colour. A row click
 * moves the choice and redraws the list. getSelectIndex returns the chosen row object.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.view.pulishoffer.LiveAnchorSp;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class ShipServiceAdapter extends BaseAdapter {
    /**
     * Rows shown in the list; a null argument is replaced by an empty list, so this is never null
     * after construction.
     */
    private List<ShipServiceData.Result> mDatas;

    private LayoutInflater mInflater;

    /**
     * Position of the one highlighted row; starts at 0 and changes only through the saved-choice
     * match below or a row click.
     */
    private int mSelectindex;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ShipServiceAdapter(Context context,List<ShipServiceData.Result> datas){
        this.mInflater =  LayoutInflater.from(context);
        if (datas == null) {
            datas = new ArrayList<ShipServiceData.Result>();
        }
        // Saved choice as a JSON string; when it is empty the loop is skipped and row 0 stays
        // selected.
        String yonfei = LiveAnchorSp.getInstance().getYunfei();

        this.mDatas = datas;
        this.mSelectindex = 0;
        if (!TextUtils.isEmpty(yonfei)) {
            final ShipServiceData.Result result = JSON.parseObject(yonfei,ShipServiceData.Result.class);
            // Stops at the first match, e.g. if rows 1 and 3 both equal the saved code and name,
            // row 1 is selected; with no match the index stays 0.
            for (int i = 0;i<datas.size();i++) {
                ShipServiceData.Result item = datas.get(i);
                if (TextUtils.equals(item.serviceCode, result.serviceCode) && result.serviceName.equals(item.serviceName)) {
                    this.mSelectindex = i;
                    break;
                }
            }

        }
    }

    /**
     * Returns the row object at the selected position rather than the position number.
     */
    public ShipServiceData.Result getSelectIndex(){
        return mDatas.get(mSelectindex);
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
        ViewHolder viewHolder = null;
        // A new view gets a ViewHolder stored as its tag and a reused view reads it back, so
        // findViewById runs once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.offerdata_input_yunfei_item,parent,false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.titleTv = (TextView)convertView.findViewById(R.id.yunfei_tv);
            viewHolder.selectImg = (ImageView)convertView.findViewById(R.id.select_icon);

        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final ViewHolder realViewHolder = viewHolder;
        realViewHolder.titleTv.setText(mDatas.get(position).serviceName);
        // Both branches set visibility and colour because a recycled view may still carry the look
        // of the row it showed before.
        if (mSelectindex == position) {
            realViewHolder.selectImg.setVisibility(View.VISIBLE);
            realViewHolder.titleTv.setTextColor(Color.parseColor("#2830ED"));
        }else{
            realViewHolder.selectImg.setVisibility(View.INVISIBLE);
            realViewHolder.titleTv.setTextColor(Color.parseColor("#666666"));
        }
        // The listener is replaced on every bind so it captures this row's position; clicking the
        // selected row does nothing, any other click redraws all rows so the old highlight clears.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectindex == position) {
                    return ;
                }
                mSelectindex = position;
                notifyDataSetChanged();
            }
        });
        return  convertView;
    }

    private class ViewHolder {
        ImageView selectImg;
        TextView titleTv;
    }

}
