/*
 * A single-choice list adapter over template entries. On construction it preselects the entry
 * matching the template stored in LiveAnchorSp, which is parsed from JSON with fastjson; if
 * nothing matches, the first entry is selected. Tapping a row moves the selection and redraws the
 * list, so only the selected row shows the icon and the highlight color.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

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

public class YunfeiAdapter extends BaseAdapter {

    private List<YunfeiData.TemplateListBean> mDatas;
    /**
     * The index into mDatas of the chosen row. It starts at 0 and changes only in the constructor
     * and on row taps.
     */
    private int mSelectindex;
    private LayoutInflater mInflater;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public YunfeiAdapter(Context context, List<YunfeiData.TemplateListBean> data) {
        mInflater = LayoutInflater.from(context);
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        if (data == null) {
            data = new ArrayList<>();
        }
        String yunfei = LiveAnchorSp.getInstance().getYunfei();
        mDatas = data;
        mSelectindex = 0;
        if (!TextUtils.isEmpty(yunfei)) {
            YunfeiData.TemplateListBean templateListBean = JSON.parseObject(yunfei, YunfeiData.TemplateListBean.class);
            for (int i = 0; i < data.size(); i++) {
                YunfeiData.TemplateListBean listBean = data.get(i);
                // Both the id and the name must match. For example, stored {id 5, name "A"}
                // selects the row with id 5 and name "A", while a row with id 5 named "B" is
                // skipped and the index stays 0.
                if (listBean.getTemplateId() == templateListBean.getTemplateId() && templateListBean.getTemplateName().equals(listBean.getTemplateName())) {
                    mSelectindex = i;
                    break;
                }
            }
        }
    }

    /**
     * Returns the selected bean itself, not its index. The list must be non-empty, because index 0
     * is read even when nothing was preselected.
     */
    public YunfeiData.TemplateListBean getSelectIndex() {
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
        final ViewHolder holder;
        if (convertView == null) {
            // A new row caches its child views in a ViewHolder stored as its tag, so recycled rows
            // skip the findViewById calls.
            convertView = mInflater.inflate(R.layout.offerdata_input_yunfei_item, parent, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.yunfei_tv);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(mDatas.get(position).getTemplateName());
        // Both branches set visibility and color, because a recycled row still carries the look of
        // its previous position.
        if (mSelectindex == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
            holder.titleTv.setTextColor(Color.parseColor("#2830ED"));
        } else {
            holder.selectImg.setVisibility(View.INVISIBLE);
            holder.titleTv.setTextColor(Color.parseColor("#666666"));
        }
        // A new listener is attached on each bind, capturing this row's position. Tapping the row
        // that is already selected does nothing; any other tap redraws every row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectindex == position) {
                    return;
                }
                mSelectindex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView titleTv;
        ImageView selectImg;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
