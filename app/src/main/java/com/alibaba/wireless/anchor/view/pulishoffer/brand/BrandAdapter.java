/*
 * Lists brand choices for a single-choice picker and tracks which one is selected. The constructor
 * restores the selection from the brand JSON kept in LiveAnchorSp, matching on both id and name;
 * if nothing matches, the first row is selected. Tapping a row moves the selection and redraws the
 * list. BrandSelectView reads the chosen entry back through getSelectIndex.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.brand;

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
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoResponse;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SkuInfoResponse.DataBean.BrandInfoData> mDatas;
    /**
     * Position of the selected row in mDatas. It starts at 0 and changes only in the constructor
     * and in row clicks.
     */
    private int mSelectindex;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public BrandAdapter(Context context,List<SkuInfoResponse.DataBean.BrandInfoData> list) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView never dereference null.
        if(list == null){
            list = new ArrayList<>();
        }
        String brand = LiveAnchorSp.getInstance().getBrand();
        mDatas = list;
        mSelectindex = 0;
        // Example: for the list [{id "1", name "A"}, {id "2", name "B"}] and stored
        // {"id":"2","name":"B"}, the index becomes 1. A stored entry with id "2" but name "C"
        // matches nothing and leaves the index at 0.
        if(!TextUtils.isEmpty(brand)){
            SkuInfoResponse.DataBean.BrandInfoData data = JSON.parseObject(brand,SkuInfoResponse.DataBean.BrandInfoData.class);
            for(int i = 0; i < mDatas.size(); i++){
                SkuInfoResponse.DataBean.BrandInfoData data1 = mDatas.get(i);
                if(!TextUtils.isEmpty(data1.id) && data1.id.equals(data.id)){
                    if(!TextUtils.isEmpty(data.name) && data.name.equals(data1.name)){
                        mSelectindex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the entry itself, not its position. On an empty list, get(0) throws
     * IndexOutOfBoundsException, so callers need at least one brand.
     */
    public SkuInfoResponse.DataBean.BrandInfoData getSelectIndex(){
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
        final View view;
        // Reuses row views: a holder is attached only when a row is inflated, and recycled views
        // already carry one.
        if(convertView == null){
            view = mInflater.inflate(R.layout.offerdata_input_yunfei_item,parent,false);
            ViewHolder holder = new ViewHolder();
            holder.titleTv = (TextView) view.findViewById(R.id.yunfei_tv);
            holder.selectImg = (ImageView) view.findViewById(R.id.select_icon);
            view.setTag(holder);
        }else{
            view = convertView;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (TextUtils.isEmpty(mDatas.get(position).name)) {
            holder.titleTv.setText("");
        } else {
            holder.titleTv.setText(mDatas.get(position).name);
        }

        // Highlight and grey colours are reapplied on every bind, because a recycled row may still
        // show the previous row's state.
        if(mSelectindex == position){
            holder.selectImg.setVisibility(View.VISIBLE);
            holder.titleTv.setTextColor(Color.parseColor("#2830ED"));
        }else{
            holder.selectImg.setVisibility(View.INVISIBLE);
            holder.titleTv.setTextColor(Color.parseColor("#666666"));
        }
        // A new listener is set on every bind, so the captured position matches the row now shown.
        // Clicking the selected row does nothing. Clicking any other row selects it, and
        // notifyDataSetChanged rebinds all rows so the old check mark is hidden.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectindex == position){
                    return;
                }
                mSelectindex = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView titleTv;
        ImageView selectImg;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }

}
