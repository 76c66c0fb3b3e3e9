/*
 * Grid adapter for filter tags that keeps two lists: the full tag list and, when there are more
 * than three tags, the first three. It swaps either one into the displayed list mList to expand or
 * collapse the grid. Each query method walks mList and reads only items whose isSelected() is
 * true, joining their ids or names in a different format for filtering or tracking. Because they
 * read mList, tags hidden while the grid is collapsed are left out of every result.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.filter.holder.SearchFilterViewHolder;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V6SearchFilterAttribeGridAdapter extends BaseGridLayoutAdapter<SearchFilterTagModel, SearchFilterViewHolder> {

    /**
     * Snapshot of the constructor's data, restored by setLongList; the item objects are shared
     * with the displayed list, so selection flags survive switching between lists.
     */
    private List<SearchFilterTagModel> mFullList = new ArrayList<SearchFilterTagModel>();
    /**
     * First three tags of mFullList; stays empty when there are three or fewer tags, which makes
     * setShortList do nothing.
     */
    private List<SearchFilterTagModel> mBackList = new ArrayList<SearchFilterTagModel>();

    static {
        ReportUtil.addClassCallTime(1502923230);
    }

    public V6SearchFilterAttribeGridAdapter(List<SearchFilterTagModel> data) {
        super(data);
        // Copies the data so that clearing and refilling mList in setShortList and setLongList
        // leaves the caller's list untouched.
        mList = new ArrayList<>(data);

        if (!CollectionUtil.isEmpty(data)){
            mFullList.addAll(data);
            if (data.size() > 3) {
                // subList is only a view, but addAll copies its elements into mBackList, so
                // mBackList holds its own list of the first three tags.
                mBackList.addAll(mFullList.subList(0, 3));
            }
        }
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder holder, SearchFilterTagModel data) {
        holder.updateDate(data);
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_filter_attribute_view, parent, false);
        return getViewHolder(itemView);
    }

    protected SearchFilterViewHolder getViewHolder(View itemView) {
        return new SearchFilterViewHolder(itemView);
    }


    public List<SearchFilterTagModel> getData() {
        return mList;
    }

    /**
     * Each selected id is followed by a semicolon, the last one included: ids 5 and 8 give "5;8;",
     * and no selection gives an empty string.
     */
    public String getFiltIds() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(mList)){
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()) {
                    sb.append(tmp.getId());
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Appends the selected tags to the "id" and "name" entries of params, joined by "^" and ending
     * with one extra "^". Example: tags (pid "p1", id "7", pname "Color", name "Red") and (pid
     * "s:x", id "9", pname "Size", name "L") with empty params give id "p1:7^9^" and name
     * "Color:Red^Size:L^". Existing values are kept as prefixes.
     */
    public void trackItems(HashMap<String,String> params) {
        StringBuilder sbPids = new StringBuilder();
        StringBuilder sbNames = new StringBuilder();

        if (!CollectionUtil.isEmpty(mList)){
            boolean isFirst = true;
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()){
                    //pid 已包含 ":" 时只拼 id, 否则拼成 pid:id
                    if (tmp.getPid().contains(":")){
                        sbPids.append(isFirst ? "" : "^").append(tmp.getId());
                    }else{
                        sbPids.append(isFirst ? "" : "^").append(tmp.getPid()).append(":").append(tmp.getId());
                    }
                    //name
                    sbNames.append(isFirst ? "" : "^").append(tmp.getPname()).append(":").append(tmp.getName());
                    isFirst = false;
                }
            }
        }

        // Missing keys start as empty strings so the concatenation below does not produce the text
        // "null".
        if (null == params.get("id")){
            params.put("id","");
        }

        if (null == params.get("name")){
            params.put("name","");
        }

        // With no tag selected nothing is appended, so the entries stay as they were apart from
        // the empty defaults.
        if (sbPids.length() > 0){
            params.put("id", params.get("id") + sbPids.toString() + "^");
        }


        if (sbNames.length() > 0){
            params.put("name", params.get("name") + sbNames.toString() + "^");
        }

    }

    /**
     * Comma-joins the selected ids with no trailing separator: ids 5 and 8 give "5,8".
     */
    public String getInnerFiltIds() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(mList)){
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()) {
                    if (sb.length() == 0){
                        sb.append(tmp.getId());
                    }else{
                        sb.append(",").append(tmp.getId());
                    }

                }
            }
        }
        return sb.toString();
    }

    /**
     * Names of selected tags in mList order; an empty list, not null, when nothing is selected.
     */
    public List<String> getFilterNames() {
        List<String> names = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mList)){
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()) {
                    names.add(tmp.getName());
                }
            }
        }
        return names;
    }

    /**
     * Same comma joining as getInnerFiltIds, applied to names instead of ids.
     */
    public String getInnerFilterNames() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(mList)){
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()) {

                    if (sb.length() == 0){
                        sb.append(tmp.getName());
                    }else{
                        sb.append(",").append(tmp.getName());
                    }

                }
            }
        }
        return sb.toString();
    }


    /**
     * Counts selected tags in mList only, so while collapsed it can be lower than the number
     * selected in mFullList.
     */
    public int getInnerFiltIdCount() {
        int count = 0;
        if (!CollectionUtil.isEmpty(mList)){
            for (SearchFilterTagModel tmp : mList) {
                if (tmp.isSelected()){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Collapses to mBackList, and the notify call redraws the grid with the shorter list.
     */
    public void setShortList(){
        if (!CollectionUtil.isEmpty(mBackList)){
            mList.clear();
            mList.addAll(mBackList);
            notifyDataSetChanged();
        }
    }

    /**
     * Restores all tags; the condition fails only when the adapter was built with no tags.
     */
    public void setLongList(){
        if (!CollectionUtil.isEmpty(mFullList)){
            mList.clear();
            mList.addAll(mFullList);
            notifyDataSetChanged();
        }
    }

}
