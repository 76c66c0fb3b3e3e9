/*
 * Shows the tags of one category as rows with a check mark and tracks which tags the user picks.
 * Picks go into a working list first and reach the committed per-category map only when
 * setTempToMap is called. So setList must run before clicks or a commit, because it creates the
 * map entry and loads the working list from it. Every click calls notifyDataSetChanged, which
 * rebinds all rows so the check marks match the working list.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.v6search.model.SearchTagModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NestListViewAdapter extends NestListView.Adapter<NestListViewAdapter.NestListViewHolder> {

    private List<SearchTagModel> list;
    private String categoryKey;
    /**
     * Committed selections keyed by category. Each value list is created once by setList and then
     * refilled in place, so a caller holding that list sees later commits.
     */
    public Map<String, List<SearchTagModel>> selectedTagModelMap = new HashMap<>();

    /**
     * Working selection for the current category only; clicks change it and leave the map alone.
     */
    private List<SearchTagModel> tmpSearchModelList = new ArrayList<SearchTagModel>();
    private boolean isMultiSelected = true;

    static {
        ReportUtil.addClassCallTime(-255711900);
    }

    /**
     * Reloading the working list from the committed one drops any uncommitted picks from the
     * category shown before.
     */
    public void setList (List<SearchTagModel> list, String categoryKey) {
        this.list = list;
        this.categoryKey = categoryKey;
        tmpSearchModelList.clear();
        List<SearchTagModel> selectedTagModels = selectedTagModelMap.get(categoryKey);
        if (null == selectedTagModels) {
            selectedTagModels = new ArrayList<>();
            selectedTagModelMap.put(categoryKey, selectedTagModels);
        }
        tmpSearchModelList.addAll(selectedTagModels);
        notifyDataSetChanged();
    }

    @Override
    public NestListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_category_pop_view_item,null);
        return new NestListViewHolder(v);

    }

    @Override
    public void onBindViewHolder(NestListViewHolder holder, final int position) {

        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        holder.updateDate(list.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("searchlist_sn_click");
                // Reads the model by the position captured at bind time. The full rebind after
                // each click also renews these listeners.
                SearchTagModel model = list.get(position);

                    // Multi-select toggles the tag; single-select replaces the selection
                    if (isMultiSelected) {
                        // contains and remove go by SearchTagModel equality.
                        if (tmpSearchModelList.contains(model)) {
                            tmpSearchModelList.remove(model);
                        } else {
                            tmpSearchModelList.add(model);
                        }
                    } else {
                        // In single-select mode, tapping B after A leaves [B], and tapping B again
                        // keeps [B], so a tag cannot be cleared this way.
                        tmpSearchModelList.clear();
                        tmpSearchModelList.add(model);
                    }
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NestListViewHolder extends NestListView.ViewHolder {
        private TextView textView;
        private ImageView checkImageView;

        static {
            ReportUtil.addClassCallTime(-715467833);
        }

        public NestListViewHolder(View v) {
            super(v);
            textView=(TextView) v.findViewById(R.id.v6_search_category_pop_view_item_tv);
            checkImageView=(ImageView) v.findViewById(R.id.v6_search_category_pop_view_item_gou);
        }

        public void updateDate(SearchTagModel model) {
            if (null != model) {
                String text = model.getTagName();
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                } else {
                    textView.setText("");
                }

                // The mark reflects the working list, not the committed map.
                if (null != tmpSearchModelList && tmpSearchModelList.contains(model)) {
                    checkImageView.setVisibility(View.VISIBLE);
                } else {
                    checkImageView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Sets the mark without touching any selection, so the next rebind resets it from the
         * working list.
         */
        public void setCheckImageViewVisibility(boolean isShow) {
            if (isShow) {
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
     * Copies into the existing list for categoryKey, which exists only after setList has run for
     * that key.
     */
    public void setTempToMap() {
        List<SearchTagModel> selectedTagModels = selectedTagModelMap.get(categoryKey);
        selectedTagModels.clear();
        selectedTagModels.addAll(tmpSearchModelList);
    }

    /**
     * Changing the mode does not trim the working list: two picks stay after switching to
     * single-select until the next click.
     */
    public void setSelectModel(boolean isMultiSelected) {
        this.isMultiSelected = isMultiSelected;
    }
}
