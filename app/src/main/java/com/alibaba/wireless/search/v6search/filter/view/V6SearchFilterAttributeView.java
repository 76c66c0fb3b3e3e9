/*
 * A collapsible filter group made of a header with the group title, a grid of tag items and a
 * "more" indicator. setData builds a new adapter over the group's tags and installs a click
 * listener. That listener toggles a tag's selection, keeps catflat groups single-select, mirrors
 * every change into two shared maps and then notifies an outside listener with the whole tag list.
 * Clicking the header flips the grid between the full list and the three-tag list.
 * setFilterResultMap must be called before tags are clicked for the maps to be updated, and
 * setData before setExposed or trackItems, which use the adapter without a null check.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V6SearchFilterAttributeView extends LinearLayout implements View.OnClickListener {

    /**
     * Group types compared with the model's type; TYPE_FEATURE is stored in the maps under the key
     * "featurePair".
     */
    public static final String TYPE_CATFLAT = "catflat";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_PRICE = "feature_price";

    private View headContainer;
    private TextView headTV;
    private GridLayout attributeLayout = null;
    private View moreView;

    private OnItemClickListener mOutsideOnItemClickListener;

    private SearchFilterAttributeGroupModel attributeGroupModel;

    private V6SearchFilterAttribeGridAdapter adapter;

    /**
     * Tracks the header's expand toggle; setExposed does not update it, only onClick does.
     */
    private boolean isExposed;
    private String type;//逻辑类型, feature,featurePair,catflat
    private String title; //界面展示的标题

    /**
     * Supplied and kept by the caller; maps a group type to the ids of its selected tags.
     */
    private HashMap<String, Set<String>> snFilterResult; //一份数据map的 引用,
    /**
     * Ids per group type; changeSNFilterResult only ever removes ids from these sets.
     */
    private HashMap<String, Set<String>> snFilterUnselectedMap; //一份数据map的 引用,

    static {
        ReportUtil.addClassCallTime(-721941282);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public V6SearchFilterAttributeView(Context context) {
        super(context);
        initView(context);
    }

    public V6SearchFilterAttributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * The listener receives the group's full tag list after each tag click, not the clicked tag
     * alone.
     */
    public V6SearchFilterAttributeView(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.mOutsideOnItemClickListener = onItemClickListener;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v6_search_filter_attribute_layout, this);

        headContainer = findViewById(R.id.search_filter_attribute_header);
        headContainer.setOnClickListener(this);

        headTV = (TextView) findViewById(R.id.search_filter_attribute_head_tv);

        attributeLayout = (GridLayout) findViewById(R.id.search_filter_attribute_grid_view);

        attributeLayout.setRowNum(3);
        attributeLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        attributeLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));

        moreView = findViewById(R.id.search_filter_attribute_more);
    }


    /**
     * Each call builds a new adapter, so earlier expand/collapse state in the adapter is lost. The
     * isExposed flag and the "more" indicator are reset to collapsed.
     */
    public void setData(SearchFilterAttributeGroupModel model){
        this.attributeGroupModel = model;
        isExposed = false;
        moreView.setSelected(false);

        headTV.setText(model.getTitle());

        final List<SearchFilterTagModel> tagModelList = model.getSearchFilterModels();

        this.type = model.getType();
        this.title = model.getTitle();

        adapter = new V6SearchFilterAttribeGridAdapter(tagModelList);

        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View view, SearchFilterTagModel mode) {
                // A null tag is ignored, so neither the maps nor the outside listener are told of
                // the click.
                if (mode == null){
                    return;
                }
                // Deselecting is allowed in every group type, so a catflat group can end up with
                // nothing selected.
                if (mode.isSelected()){
                    mode.setSelected(false);
                    changeSNFilterResult(mode);
                }else{
                    mode.setSelected(true);
                    changeSNFilterResult(mode);
                    //单选列表,catflat类型的.
                    if (TYPE_CATFLAT.equals(model.getType())){
                        // Walks the group's whole tag list, not only the tags the adapter is
                        // showing, so tags hidden while collapsed are cleared too. Each one goes
                        // through changeSNFilterResult, which removes its id from the result map.
                        for (SearchFilterTagModel tmp : tagModelList){
                            if (tmp != mode){
                                tmp.setSelected(false);
                                changeSNFilterResult(tmp);
                            }
                        }
                    }
                }

                // Redraws every item because the catflat loop may have changed tags other than the
                // clicked one.
                adapter.notifyDataSetChanged();

                if(mOutsideOnItemClickListener != null){
                    mOutsideOnItemClickListener.onClick(view, tagModelList);
                }
            }
        });

        attributeLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public SearchFilterAttributeGroupModel getData(){
        return attributeGroupModel;
    }

    public void trackItems(HashMap<String,String> params) {
        adapter.trackItems(params);
    }

    public void setFilterResultMap(HashMap<String, Set<String>> snFilterResult, HashMap<String, Set<String>> snFilterUnselectedMap) {
        this.snFilterResult = snFilterResult;
        this.snFilterUnselectedMap = snFilterUnselectedMap;
    }

    /**
     * Both branches leave the grid visible; they differ only in which list the adapter shows and
     * in the indicator's selected state.
     */
    public void setExposed(boolean exposed){
        if (exposed){
            moreView.setSelected(true);
            adapter.setLongList();
            attributeLayout.setVisibility(VISIBLE);
        } else{
            moreView.setSelected(false);
            adapter.setShortList();
            attributeLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.search_filter_attribute_header == v.getId()){
            // isExposed is flipped after setExposed runs: a collapsed group switches to the long
            // list, and an expanded group switches back to the short list.
            if (isExposed){
                setExposed(false);
                isExposed = false;
            }else{
                setExposed(true);
                isExposed = true;
            }
        }
    }

    /**
     * Returns an empty string instead of failing when setData has not yet created the adapter.
     */
    public String getSelectAttrs() {
        return adapter != null ? adapter.getInnerFiltIds() : "";
    }

    public String getSelectAttrNames(){
        return adapter != null ? adapter.getInnerFilterNames() : "";
    }


    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    private void changeSNFilterResult(SearchFilterTagModel mode) {
        if (snFilterResult == null || snFilterUnselectedMap == null){
            return;
        }

        // Uses a local copy so the remapping below does not change the field returned by getType.
        String type = this.type;
        //特殊处理一下
        if (TYPE_FEATURE.equals(type)){
            type = "featurePair";
        }

        Set<String> ids = snFilterResult.get(type);
        if (ids == null){
            ids = new HashSet<>();
            snFilterResult.put(type, ids);
        }

        Set<String> unselectedIds = snFilterUnselectedMap.get(type);
        if (unselectedIds == null){
            unselectedIds = new HashSet<>();
            snFilterUnselectedMap.put(type, unselectedIds);
        }

        String id = mode.getId();

        // Example: selecting id "12" in a feature group adds it to snFilterResult["featurePair"]
        // and removes it from the unselected set. Deselecting it only removes it from the result
        // set.
        if (mode.isSelected()){
            ids.add(id);
            unselectedIds.remove(id);
        }else{
            ids.remove(id);
        }
    }
}
