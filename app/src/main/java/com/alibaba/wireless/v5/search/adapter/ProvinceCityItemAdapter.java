/*
 * Feeds an expandable list with one group per ProvinceModel in mDatas and one child per CityItem
 * from that model's getCitys list. getGroupView and getChildView fetch their data through getGroup
 * and getChild, which return null for missing data, so those rows fall back to blank text.
 * setProvinceCityData stores a province name and a city name and refreshes the list. getChildView
 * then colors any city whose name equals either stored name with a highlight color.
 */
package com.alibaba.wireless.v5.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;

import java.util.List;

public class ProvinceCityItemAdapter extends BaseExpandableListAdapter {
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * 关键数据
     */
    private List<ProvinceModel> mDatas;

    /**
     * Compared with child names in getChildView; null matches nothing.
     */
    private String pData;

    private String cData;

    public ProvinceCityItemAdapter(Context context, List<ProvinceModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Calling this redraws the rows, so the highlight follows the latest pair; passing null for
     * either name drops that name from the match.
     */
    public void setProvinceCityData(String province, String city) {
        pData = province;
        cData = city;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A null list, a null province model or a null city list counts as zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        if (mDatas != null) {
            ProvinceModel pModel = mDatas.get(groupPosition);
            if (pModel != null) {
                List<CityItem> citys = pModel.getCitys();
                size = citys == null ? 0 : citys.size();
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas == null ? null : mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CityItem item = null;
        if (mDatas != null) {
            ProvinceModel pModel = mDatas.get(groupPosition);
            if (pModel != null) {
                List<CityItem> citys = pModel.getCitys();
                if (citys != null) {
                    item = citys.get(childPosition);
                }
            }
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 2005. Ids stay distinct only
        // while every group has fewer than 1000 children.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list view not to rely on these ids to keep state across data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProvinceHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v5_search_filter_province_city_item_p, null);
            mHolder = new ProvinceHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.province_name);
            mHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ProvinceHolder)convertView.getTag();
        }
        // getGroup gives null when mDatas is null, and a model without a ProvinceItem shows an
        // empty name.
        Object object = getGroup(groupPosition);
        if (object!= null && object instanceof ProvinceModel) {
            ProvinceModel pModel = (ProvinceModel)object;
            ProvinceItem item = pModel.getProvince();
            String name = "";
            if (item != null) {
                name = item.getName();
            }
            mHolder.name.setText(name);
        } else {
            mHolder.name.setText("");
        }
        // The arrow's selected state mirrors expansion, so its drawable can change appearance when
        // the group opens or closes.
        mHolder.arrow.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CityHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v5_search_filter_province_city_item_c, null);
            mHolder = new CityHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (CityHolder)convertView.getTag();
        }
        Object object = getChild(groupPosition, childPosition);
        if (object!= null && object instanceof CityItem) {
            CityItem cityItem = (CityItem)object ;
            // Comparing against the province name too lets a city entry that carries the selected
            // province's name be highlighted.
            if ((cData != null && cData.equals(cityItem.getName())) || (pData != null && pData.equals(cityItem.getName()))) {
                mHolder.name.setTextColor(Color.parseColor("#FF7300"));
            } else {
                mHolder.name.setTextColor(Color.parseColor("#666666"));
            }
            mHolder.name.setText(cityItem.getName());
        } else {
            // A recycled row may still carry the highlight color, so the default color is set
            // again even when the child is missing.
            mHolder.name.setTextColor(Color.parseColor("#666666"));
            mHolder.name.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ProvinceHolder {
        TextView name;
        ImageView arrow;
    }

    private class CityHolder {
        TextView name;
    }
}
