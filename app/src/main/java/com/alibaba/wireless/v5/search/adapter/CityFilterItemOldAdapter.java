/*
 * Shows CityModel names in a filterable list. getView binds each name into a recycled row, and
 * getFilter hands out a MyFilter that narrows the list to entries matching a typed keyword. The
 * filter searches a copy of the list passed to the constructor. publishResults installs the
 * matches as cityNameList, which getCount, getItem and getView all read. Keywords holding a
 * Chinese character are matched against names, and other keywords against the pinyin of names.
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
import com.alibaba.wireless.v5.search.city.CityModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityFilterItemOldAdapter extends BaseAdapter implements Filterable {
    /**
     * Because matching uses find(), a keyword needs just one character in this CJK range, anywhere
     * in it, to be treated as Chinese.
     */
    static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    private MyFilter myFilter;
    /** 存储原始的 */
    private ArrayList<CityModel> mOriginalValues;
    /**
     * Guards creation of mOriginalValues and the copy made from it for an empty keyword.
     */
    private final Object mLock = new Object();

    /**
     * -1 means no empty-keyword pass has run yet; only that pass updates it, to the full entry
     * count.
     */
    private int realDataCount = -1;
    private Context context;
    private List<CityModel> cityNameList;
    private List<CityModel> originaCityNameList;

    public CityFilterItemOldAdapter(Context context, List<CityModel> cityNameList) {
        super();
        this.context = context;
        this.cityNameList = cityNameList;
        // The two fields share one list at first. Filter results and setList replace only
        // cityNameList, leaving originaCityNameList for the filter's copy.
        this.originaCityNameList = cityNameList;
    }

    @Override
    public int getCount() {
        return cityNameList == null ? 0 : cityNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityNameList == null ? 0 : cityNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the displayed list without notifying observers and skips null. The filter's copy, once
     * made, still comes from the constructor's list.
     */
    public void setList(List<CityModel> mList) {
        if (mList != null) {
            this.cityNameList = mList;
        }
    }

    public int getRealDataCount() {
        return realDataCount;
    }

    /**
     * A new row is inflated only when convertView is null. Its TextView is kept in a ViewHolder
     * set as the tag, so recycled rows reuse it.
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

        if (cityNameList != null) {
            holder.tv_cityName.setText(cityNameList.get(index).getName());
        }
        return convertView;
    }

    public List<CityModel> getAdapterList() {
        return cityNameList;
    }

    @Override
    public Filter getFilter() {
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
            // Filter runs this method off the UI thread and passes what it returns to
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

                // Made on the first pass only, so later passes all search the same copy of the
                // constructor's list.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<CityModel>(originaCityNameList);
                    }
                }
                // With an empty keyword, every entry of the copy is returned in a new list, and
                // realDataCount is set to its size.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        ArrayList<CityModel> list = new ArrayList<CityModel>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                        realDataCount = list.size();
                    }
                } else {
                    // Both comparisons below lowercase each side and test with indexOf, so a
                    // keyword matches anywhere inside the compared text, not only at its start.
                    String prefixString = prefix.toString().toLowerCase();
                    final List<CityModel> values = mOriginalValues;// 全部数据先拿到
                    final int count = values.size();// 全部数据的大小

                    final List<CityModel> newValues = new ArrayList<CityModel>(count);// 定义结果数据
                    String valueText = "";

                    for (int i = 0; i < count; i++) {
                        final CityModel value = values.get(i);
                        if (value != null) {
                            if (value != null) {
                                // Latin keywords are compared against
                                // ChineseToPinyin.getPinyin(name), letting pinyin input find
                                // Chinese names; Chinese keywords use the name directly.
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
            // performFiltering always fills values with a non-null list, so zero matches leave
            // cityNameList empty and getCount returns 0.
            cityNameList = (List<CityModel>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
