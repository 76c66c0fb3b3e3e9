/*
 * Grid adapter for filter tags that binds each SearchFilterTagModel to a SearchFilterViewHolder
 * and turns the selected tags back into id strings. Selection lives in the models themselves, and
 * the string methods scan mList in order. setShortList keeps the first three tags and saves the
 * full list in backList. setLongList puts that saved list back, so it has an effect only after a
 * list has been shortened.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.v6search.filter.holder.SearchFilterViewHolder;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.taobao.uikit.component.adapter.BaseGridLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class V6SearchFilterAttribeGridAdapter extends BaseGridLayoutAdapter<SearchFilterTagModel, SearchFilterViewHolder> {
    public V6SearchFilterAttribeGridAdapter(List dataList) {
        super(dataList);
    }

    @Override
    protected void bindDataToItemView(SearchFilterViewHolder itemView, SearchFilterTagModel data) {
        itemView.updateDate(data);
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tagContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_filter_attribute_view, parent, false);
        return new SearchFilterViewHolder(tagContainer);
    }

    /**
     * Each selected id gets a trailing semicolon, e.g. selected ids 5 and 9 give "5;9;", and no
     * selection gives an empty string. Only tags in the current mList count, so after setShortList
     * any selected tag past the third is left out here and in the two methods below.
     */
    public String getFiltIds() {
        StringBuilder filtIds = new StringBuilder();
        if(!CollectionUtil.isEmpty(mList)) {
            for (SearchFilterTagModel tagModel : mList) {
                if (tagModel.isSelected()) {
                    filtIds.append(tagModel.getId()).append(";");
                }
            }
        }
        return filtIds.toString();
    }

    /**
     * Comma-joined with no trailing separator: ids 5 and 9 give "5,9".
     */
    public String getInnerFiltIds() {
        StringBuilder filtIds = new StringBuilder();
        if(!CollectionUtil.isEmpty(mList)) {
            for (SearchFilterTagModel tagModel : mList) {
                if (tagModel.isSelected()) {
                    if (filtIds.length() == 0) {
                        filtIds.append(tagModel.getId());
                    } else {
                        filtIds.append(",").append(tagModel.getId());
                    }
                }
            }
        }
        return filtIds.toString();
    }

    public int getInnerFiltIdCount() {
        int count = 0;
        if(!CollectionUtil.isEmpty(mList)) {
            for (SearchFilterTagModel tagModel : mList) {
                if (tagModel.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Full tag list saved by setShortList; it stays null until a list longer than three has been
     * shortened.
     */
    private List backList;

    /**
     * Only lists longer than three change. The short copy holds the same model objects, so
     * selection changed while short still shows in backList.
     */
    public void setShortList() {
        if(!CollectionUtil.isEmpty(mList) && mList.size() > 3) {
            backList = new ArrayList(mList);
            mList = new ArrayList(mList.subList(0, 3));
            notifyDataSetChanged();
        }
    }

    /**
     * Reinstates backList itself as mList, so a later setShortList copies from it again.
     */
    public void setLongList() {
        if(!CollectionUtil.isEmpty(backList) && backList.size() > 3) {
            mList = backList;
            notifyDataSetChanged();
        }
    }
}
