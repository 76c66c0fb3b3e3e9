/*
 * Feeds an ExpandableListView with a two-level list: each group is a ProvinceModel shown by its
 * province name, and each child is one of that model's CityItem entries. Views are recycled
 * through holder objects stored as view tags, and every bind resets both text and colour, so a
 * reused row keeps nothing from its previous row. setProvinceCityData stores the chosen province
 * and city names and triggers a rebind, after which any city row whose name equals either one is
 * drawn highlighted. Counts and lookups treat a null list, a null model or a null city list as
 * empty.
 */
package com.alibaba.wireless.search.v5search.adapter;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ProvinceCityItemAdapter extends BaseExpandableListAdapter {

    static {
        ReportUtil.addClassCallTime(-1017702608);
    }

    private Context mContext;
    /**
     * Held as passed in, not copied; a caller that changes this list must call
     * notifyDataSetChanged itself.
     */
    private List<ProvinceModel> mDatas;

    /**
     * Compared with each city's name in getChildView; null means that side highlights nothing.
     */
    private String pData;
    private String cData;

    public ProvinceCityItemAdapter(Context context, List<ProvinceModel> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setProvinceCityData(String pData, String cData) {
        this.pData = pData;
        this.cData = cData;
        // Forces the visible rows to rebind, so the highlight moves at once.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mDatas == null)
            return 0;
        // Only the outer list is null-checked; groupPosition must be in range or List.get throws.
        ProvinceModel pModel = mDatas.get(groupPosition);
        if (pModel == null)
            return 0;
        List<CityItem> citys = pModel.getCitys();
        return citys == null ? 0 : citys.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas == null ? null : mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mDatas == null)
            return null;
        ProvinceModel pModel = mDatas.get(groupPosition);
        if (pModel == null)
            return null;
        List<CityItem> citys = pModel.getCitys();
        return citys == null ? null : citys.get(childPosition);
    }

    /**
     * Example: group 2, child 5 gives 2005; the ids stay distinct only while each group has fewer
     * than 1000 children.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // 利用组序号和组内序号获取唯一ID
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list not to rely on these ids staying tied to the same item across data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProvinceHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // root view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v5_search_filter_province_city_item_p, null);
            holder = new ProvinceHolder();
            holder.name = (TextView) convertView.findViewById(R.id.province_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }
        // Goes through getGroup, so a null list yields a blank name rather than an exception.
        Object group = getGroup(groupPosition);
        if (group != null && group instanceof ProvinceModel) {
            ProvinceModel pm = (ProvinceModel) group;
            ProvinceItem province = pm.getProvince();
            holder.name.setText(province != null ? province.getName() : "");
        } else {
            holder.name.setText("");
        }
        // Arrow selection mirrors whether the group is expanded.
        holder.arrow.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CityHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.v5_search_filter_province_city_item_c, null);
            holder = new CityHolder();
            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        Object child = getChild(groupPosition, childPosition);
        if (child != null && child instanceof CityItem) {
            CityItem cm = (CityItem) child;

            // The row is orange when its name equals the chosen city, or else the chosen province.
            // Either match is enough, since both use the same colour. Every branch sets a colour
            // because a recycled view keeps its previous one.
            if (cData != null && cData.equals(cm.getName())) {
                holder.name.setTextColor(Color.parseColor("#FF7300"));
            } else if (pData != null && pData.equals(cm.getName())) {
                holder.name.setTextColor(Color.parseColor("#FF7300"));
            } else {
                holder.name.setTextColor(Color.parseColor("#666666"));
            }

            holder.name.setText(cm.getName());
        } else {
            // Resets both colour and text, so a recycled view shows nothing from its previous row.
            holder.name.setTextColor(Color.parseColor("#666666"));
            holder.name.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every city row can be clicked.
        return true;
    }

    /**
     * Caches a group row's child views in the row's tag, so reuse skips findViewById.
     */
    private class ProvinceHolder {
        TextView name;
        ImageView arrow;
    }

    private class CityHolder {
        TextView name;
    }

}
