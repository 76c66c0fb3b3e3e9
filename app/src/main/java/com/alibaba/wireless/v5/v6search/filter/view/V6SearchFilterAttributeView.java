/*
 * Collapsible group of filter tags. setData binds a SearchFilterAttributeGroupModel's title and
 * tags to a GridLayout through a new V6SearchFilterAttribeGridAdapter. Tapping a tag toggles it
 * with single-choice behaviour, logs the click and redraws the grid. Tapping the header switches
 * between the full tag list and the three-item list through setExposed. getSelectAttrs reads the
 * comma-joined selected ids back from the adapter, and getType returns the group type saved by
 * setData. setData must run before the header is tapped, because setExposed uses the adapter it
 * creates.
 */
package com.alibaba.wireless.v5.v6search.filter.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class V6SearchFilterAttributeView extends LinearLayout implements View.OnClickListener {
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_CATFLAT = "catflat";


    private GridLayout attributeLayout = null;
    private TextView headTV;
    private View moreView;
    private View headContainer;

    /**
     * Direction of the last header toggle. onClick flips it after calling setExposed.
     */
    private boolean isExposed;
    private V6SearchFilterAttribeGridAdapter adapter;



    public V6SearchFilterAttributeView(Context context) {
        super(context);
        initView(context);
    }

    public V6SearchFilterAttributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v6_search_filter_attribute_layout, this);
        headContainer = findViewById(R.id.search_filter_attribute_header);
        headContainer.setOnClickListener(this);
        headTV = (TextView) findViewById(R.id.search_filter_attribute_head_tv);
        attributeLayout = (GridLayout) findViewById(R.id.search_filter_attribute_grid_view);
        attributeLayout.setRowNum(3);
        // Spacing is 10 dp both ways, converted to pixels.
        attributeLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        attributeLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));
        moreView = findViewById(R.id.search_filter_attribute_more);
    }

    public static final String TYPE_PRICE = "feature_price";

    /**
     * Group type from the last setData, read back by getType.
     */
    private String type;

    /**
     * Builds a new adapter on each call, so any list shortened earlier is dropped. isExposed and
     * the "more" indicator are reset to collapsed.
     */
    public void setData(final SearchFilterAttributeGroupModel attributeGroupModel) {
        isExposed = false;
        moreView.setSelected(false);
        headTV.setText(attributeGroupModel.getTitle());
        final List<SearchFilterTagModel> tagModelList = attributeGroupModel.getSearchFilterModels();
        type = attributeGroupModel.getType();

        adapter = new V6SearchFilterAttribeGridAdapter(tagModelList);
        // tagModelList is the same list the adapter was built with, so selection changes on its
        // models show once notifyDataSetChanged runs.
        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View view, SearchFilterTagModel data) {
                if(data!=null){
                    if(data.isSelected()){
                        // Tapping an already selected tag clears it, which leaves no tag in the
                        // group selected.
                        data.setSelected(false);
                    }else{
                        data.setSelected(true);

                        // single choice: deselect every other tag
                        for(SearchFilterTagModel model : tagModelList) {
                            if(model != data) {
                                model.setSelected(false);
                            }
                        }
                    }
                    
                    // Log arguments: "selected" is YES or NO as it stands after the toggle, plus
                    // the tag name.
                    HashMap<String, String> args = new HashMap<String, String>();
					if (data.isSelected()) {
						args.put("selected", "YES");
					} else {
						args.put("selected", "NO");
					}	
					args.put("name", data.getName());				
 
					// Only the catflat type logs under its own event; every other type, the price
					// type included, logs as a feature click.
					if ("catflat".equals(attributeGroupModel.getType())) {
						UTLog.pageButtonClickExt("search_shaixuan_catflat_click", args);
					} else {
						UTLog.pageButtonClickExt("search_shaixuan_feature_click", args);
					}
 
                    // Needed because only the models changed; the grid redraws from them.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        attributeLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both branches keep the grid visible; only the list length and the selected state of the
     * "more" indicator change. adapter is null until setData runs, so this must not be called
     * earlier.
     */
    public void setExposed(boolean exposed) {
        if(exposed) {
            moreView.setSelected(true);
            adapter.setLongList();
            attributeLayout.setVisibility(VISIBLE);
        } else {
            moreView.setSelected(false);
            adapter.setShortList();
            attributeLayout.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the header is given this listener in initView. setExposed runs before isExposed is
        // updated.
        if(R.id.search_filter_attribute_header == v.getId()) {
            if(isExposed) {
                setExposed(false);
                isExposed = false;
            } else {
                setExposed(true);
                isExposed = true;
            }
        }
    }

    /**
     * Returns an empty string before setData; after it, the selected ids joined by commas, e.g.
     * "12".
     */
    public String getSelectAttrs() {
        String selectAttrs = "";
        if(adapter != null) {
            selectAttrs = adapter.getInnerFiltIds();
        }
        return selectAttrs;
    }

    public String getType() {
        return type;
    }
}
