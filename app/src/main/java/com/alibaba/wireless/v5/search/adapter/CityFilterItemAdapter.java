/*
 * Backs a filterable list of CityItem names. getView shows each entry's name in a recycled row,
 * and the MyFilter returned by getFilter narrows the entries as the user types. Filtering works on
 * a snapshot copied from the list given to the constructor. performFiltering builds the matching
 * subset, and publishResults swaps it into cityItemList, which getCount, getItem and getView then
 * read.
 */
package com.alibaba.wireless.v5.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ChineseToPinyin;
import com.alibaba.wireless.v5.search.city.CityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityFilterItemAdapter extends BaseAdapter implements Filterable {
    /**
     * Because matching uses find(), one character from this CJK range anywhere in the keyword is
     * enough to switch matching from pinyin to the raw names.
     */
    static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    private MyFilter myFilter;
    /** 存储原始的 */
    private ArrayList<CityItem> mOriginalValues;
    private final Object mLock = new Object();

    /**
     * Stays -1 until a filtering pass with an empty keyword runs; non-empty keywords leave it
     * unchanged.
     */
    private int realDataCount = -1;
    private Context context;
    private List<CityItem> cityItemList;
    private List<CityItem> originaCityItemList;

    public CityFilterItemAdapter(Context context, List<CityItem> cityItemList) {
        super();
        this.context = context;
        this.cityItemList = cityItemList;
        // Both fields start as the same list object. Only cityItemList is later replaced, by
        // setList or by filter results, so originaCityItemList keeps the constructor's list for
        // the snapshot.
        this.originaCityItemList = cityItemList;
    }

    @Override
    public int getCount() {
        return cityItemList == null ? 0 : cityItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityItemList == null ? 0 : cityItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces only the displayed list, without notifying observers, and ignores null. Once a
     * filter has run, its snapshot is not rebuilt from this list.
     */
    public void setList(List<CityItem> mList) {
        if (mList != null) {
            this.cityItemList = mList;
        }
    }

    public int getRealDataCount() {
        return realDataCount;
    }

    /**
     * Inflates a row only when no recycled view is passed, and caches its TextView in a ViewHolder
     * tag so reused rows skip findViewById.
     */
    public View getView(final int index, View convertView, ViewGroup arg2) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v5_search_filter_city_seek_item_view, null);
            holder = new ViewHolder();
            holder.tv_cityName = (TextView) convertView.findViewById(R.id.city_filter_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (cityItemList != null) {
            holder.tv_cityName.setText(cityItemList.get(index).getName());
        }
        return convertView;
    }

    public List<CityItem> getAdapterList() {
        return cityItemList;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards, so every caller shares one filter and
        // its snapshot.
        if (myFilter == null) {
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    static class ViewHolder {
        TextView tv_cityName;
    }

    // 自定义过滤器
    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Android's Filter calls this on a worker thread and hands the returned results to
            // publishResults on the UI thread.
            FilterResults results = new FilterResults();
            // A null prefix is treated like an empty one and yields the full list.
            if (prefix == null) {
                prefix = "";
            }
            if (prefix != null) {
                String prefixStr = prefix.toString();
                Matcher m = chinesePattern.matcher(prefixStr);
                boolean containChinese = m.find();// 关键字中含有中文

                // The snapshot is copied once, on the first pass, from the constructor's list;
                // later passes filter that copy.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<CityItem>(originaCityItemList);
                    }
                }
                // An empty keyword returns a fresh copy of every snapshot entry and records its
                // size in realDataCount.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        ArrayList<CityItem> list = new ArrayList<CityItem>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                        realDataCount = list.size();
                    }
                } else {
                    // Both branches below lowercase each side and use indexOf, so the keyword may
                    // occur anywhere in the compared text rather than only at its start.
                    String prefixString = prefix.toString().toLowerCase();
                    final List<CityItem> values = mOriginalValues;// 全部数据先拿到
                    final int count = values.size();// 全部数据的大小

                    final List<CityItem> newValues = new ArrayList<CityItem>(count);// 定义结果数据
                    String valueText = "";

                    for (int i = 0; i < count; i++) {
                        final CityItem value = values.get(i);
                        if (value != null) {
                            if (value != null) {
                                // A keyword without a Chinese character is compared with
                                // ChineseToPinyin.getPinyin(name), so Latin input can find Chinese
                                // names; otherwise the name itself is compared.
                                if (!containChinese) {
                                    String name = value.getName();
                                    valueText = ChineseToPinyin.getPinyin(name);
                                    if (valueText.toLowerCase().indexOf(prefixString) >= 0) {// 查找关键字
                                        newValues.add(value);// 添加过来
                                    }
                                } else {
                                    String name = value.getName();
                                    if (name.toLowerCase().indexOf(prefixString) >= 0) {
                                        newValues.add(value);
                                    }
                                }

                            }
                        }
                    }

                    results.values = newValues;// 构造结果数据,用于publishResults
                    results.count = newValues.size();
                }
            }
            return results;
        }

        // FilterResult ##results 的格式,##constraint 过滤器的前缀参数,比如输入 ##s prefix="s"
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering set values to a non-null list, so a search with no
            // matches leaves an empty list and getCount returns 0.
            cityItemList = (List<CityItem>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
