/*
 * Drives the tag list of one filter category with pending selections. setList shows a category's
 * tags and copies its committed picks into a temporary list. Item clicks edit only that temporary
 * list and redraw the checkmarks from it. setTempToMap then writes the temporary list back as the
 * committed picks. selectedTagModelMap keeps committed picks per category key across setList
 * calls, so pending edits are lost unless setTempToMap runs first.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.search.v6search.model.SearchTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NestListViewAdapter extends NestListView.Adapter<NestListViewAdapter.NestListViewHolder> {

    private List<SearchTagModel> list;
    /**
     * Committed selections per category key; setList creates an empty list the first time it sees
     * a key, and the map is also handed out by getSelectedTagModelMap.
     */
    public Map<String, List<SearchTagModel>> selectedTagModelMap = new HashMap<>();
    private List<SearchTagModel> tmpSearchModelList = new ArrayList<>();//筛选审核临时list
    private boolean isMultiSelected = true;//是否是多选模式 默认是多选
    private String categoryKey;

    public void setList(List<SearchTagModel> list, String categoryKey) {
        this.list = list;
        this.categoryKey = categoryKey;
        // Clearing before copying makes the pending list start as exactly the committed picks of
        // the new category, so unsaved clicks from the previous category are dropped.
        tmpSearchModelList.clear();
        List<SearchTagModel> searchTagModels = selectedTagModelMap.get(categoryKey);
        if (searchTagModels == null) {
            searchTagModels = new ArrayList<>();
            selectedTagModelMap.put(categoryKey, searchTagModels);
        }
        tmpSearchModelList.addAll(searchTagModels);
        notifyDataSetChanged();
    }

    @Override
    public NestListViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_category_pop_view_item, null);
        return new NestListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NestListViewHolder holder, final int position) {
        if (!CollectionUtil.isEmpty(list)) {
            holder.updateDate(list.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick("searchlist_sn_click");
                    SearchTagModel tagModel = list.get(position);
                    if (isMultiSelected) {//如果是多选
                        // Multi-select toggles the clicked tag through the model's equals, e.g.
                        // pending [A, B] and a click on A gives [B]. Single-select replaces
                        // everything, so a click on C gives [C].
                        if (tmpSearchModelList.contains(tagModel)) {
                            tmpSearchModelList.remove(tagModel);
                        } else {
                            tmpSearchModelList.add(tagModel);
                        }
                    } else {//单选
                        tmpSearchModelList.clear();
                        tmpSearchModelList.add(tagModel);
                    }
                    // Redrawing every row lets updateDate refresh each checkmark, which also
                    // clears the previous mark in single-select mode.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Call setList before the view asks for the count, since list starts unset.
        return list.size();
    }


    public class NestListViewHolder extends NestListView.ViewHolder {

        private TextView textView;
        private ImageView checkImageView;


        public NestListViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.v6_search_category_pop_view_item_tv);
            checkImageView = (ImageView) itemView.findViewById(R.id.v6_search_category_pop_view_item_gou);
        }

        public void updateDate(SearchTagModel data) {
            if (data != null) {
                String district = data.getTagName();
                if (!TextUtils.isEmpty(district)) {
                    textView.setText(district);
                } else {
                    textView.setText("");
                }
                // The checkmark follows the pending selection, not the committed one, so it moves
                // on each click before anything is saved.
                if (null != tmpSearchModelList && tmpSearchModelList.contains(data)) {
                    checkImageView.setVisibility(View.VISIBLE);
                } else {
                    checkImageView.setVisibility(View.INVISIBLE);
                }
            }
        }


        public void setCheckImageViewVisibility(boolean show) {
            if (show) {
                checkImageView.setVisibility(View.VISIBLE);
            } else {
                checkImageView.setVisibility(View.INVISIBLE);
            }
        }


    }

    public Map<String, List<SearchTagModel>> getSelectedTagModelMap() {
        return selectedTagModelMap;
    }

    /**
     * 将临时变量赋值到数据源
     */
    public void setTempToMap() {
        // Relies on setList having stored a list for categoryKey. The committed list is updated in
        // place, so references obtained earlier from getSelectedTagModelMap see the new picks.
        List<SearchTagModel> searchTagModels = selectedTagModelMap.get(categoryKey);
        searchTagModels.clear();
        searchTagModels.addAll(tmpSearchModelList);
    }

    //是否是多选模式
    public void setSelectModel(boolean isMultiSelected) {
        this.isMultiSelected = isMultiSelected;
    }


}
