/*
 * Shows a horizontal tab strip built from a list of TabModel entries, recoloring labels as the
 * selection moves and posting a SimilarChangeTabEvent with the chosen tab's type and url on the
 * component bus. createView inflates the layout, fixes the strip's height and registers the
 * selection listener; bindData later passes the SearchSimilarTabModelDto to initData, which
 * rebuilds the tabs. selectPosition is shared by initData and the listener, so a selection made
 * while building tabs, or a repeat of the current one, posts nothing. Each method first asks
 * InstrumentAPI whether its key is supported and, if so, hands its arguments to $surgeonFlag's
 * dispatch and skips its own body.
 */
package com.alibaba.wireless.search.aksearch.similarpage.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.aksearch.similarpage.bean.TabModel;
import com.alibaba.wireless.search.aksearch.similarpage.event.SimilarChangeTabEvent;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.HashMap;
import java.util.List;

public class SearchSimilarTabComponent extends RocUIComponent<SearchSimilarTabModelDto> {
    private static transient ISurgeon $surgeonFlag;
    private TabLayout tabLayout;
    /**
     * Index of the tab last treated as selected; initData resets it to -1 before building, so with
     * no tab flagged selected the first tap on any tab, even index 0, posts an event.
     */
    private int selectPosition = 0;

    public SearchSimilarTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchSimilarTabModelDto> getTransferClass() {
        // bindData only acts on data of this class, so the two must name the same type.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class<SearchSimilarTabModelDto>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return SearchSimilarTabModelDto.class;
    }

    @Override
    public View createView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_similar_tab, null);
        tabLayout = view.findViewById(R.id.tablayout);
        // The strip's height is overwritten with the pixel value ScreenTool.getPx returns for 44,
        // whatever the layout file declares.
        tabLayout.getLayoutParams().height = ScreenTool.getPx(mContext, 44, 44);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tab});
                    return;
                }
                // Tabs without a TabModel tag are ignored; initData tags every tab it adds.
                if(tab.getTag() instanceof TabModel) {
                    TabModel tabModel = (TabModel) tab.getTag();
                    int position = tab.getPosition();
                    // The guard stops a second post for the tab already recorded, including the
                    // programmatic select() in initData, which sets selectPosition first.
                    if (selectPosition != position) {
                        selectPosition = position;
                        mBus.post(new SimilarChangeTabEvent(tabModel.type, tabModel.url));

                        TextView textView = tab.getCustomView().findViewById(R.id.item_similar_tab_tv);
                        if (textView != null) {
                            // Color.parseColor throws on a color string it cannot read, so each
                            // tab's color fields must be valid.
                            textView.setTextColor(Color.parseColor(tabModel.selectedTitleColor));
                        }

                        if (tabModel.trackInfo != null) {
                            String spmc = mRocComponent.getSpmc();
                            // A click is tracked only when the tab has trackInfo and the component
                            // has a non-empty spm value, which is sent under the spm-cnt key.
                            if (!TextUtils.isEmpty(spmc)) {
                                HashMap<String, String> args = new HashMap<>();
                                args.put("spm-cnt", spmc);
                                ClickHelper.clickComponent("tabClick", tabModel.trackInfo, args);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, tab});
                    return;
                }
                // Only the label color is restored; selectPosition keeps the newly selected index
                // set by onTabSelected.
                if(tab.getTag() instanceof TabModel) {
                    TabModel tabModel = (TabModel) tab.getTag();
                    TextView text = tab.getCustomView().findViewById(R.id.item_similar_tab_tv);
                    if (text != null) {
                        text.setTextColor(Color.parseColor(tabModel.titleColor));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, tab});
                    return;
                }

            }
        });

        // With a null model initData returns at once, so the strip stays empty until bindData
        // supplies tabs.
        initData(null);
        return view;
    }

    private void initData(SearchSimilarTabModel model) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, model});
            return;
        }

        // A null model, null list or empty list leaves the current tabs and selectPosition
        // untouched.
        if (null != model) {
            List<TabModel> tabModels = model.tabs;
            if (null != tabModels && tabModels.size() > 0) {
                if (tabLayout.getTabCount() > 0) {
                    tabLayout.removeAllTabs();
                }
                selectPosition = -1;

                for (int i = 0; i < tabModels.size(); i++) {
                    // Tabs are added unselected and the strip was just emptied, so getTabAt(i)
                    // returns the tab added in this pass.
                    tabLayout.addTab(tabLayout.newTab(), false);
                    TabModel tabModel = tabModels.get(i);
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setTag(tabModel);
                    tab.setCustomView(initCustomView(tabModel, Boolean.parseBoolean(tabModel.selected)));
                    // Boolean.parseBoolean is true only for "true" in any case; for flags false,
                    // true, false tab 1 is selected, and if several are true the last one wins,
                    // the earlier ones being unselected and recolored.
                    if (Boolean.parseBoolean(tabModel.selected)) {
                        selectPosition = i;
                        tab.select();
                    }
                }
            }

        }
    }

    private View initCustomView(TabModel model, boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, model, new Boolean(selected)});
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_similar_tab, null);
        TextView textView = view.findViewById(R.id.item_similar_tab_tv);
        if (selected) {
            textView.setTextColor(Color.parseColor(model.selectedTitleColor));
        } else {
            textView.setTextColor(Color.parseColor(model.titleColor));
        }

        textView.setText(model.title);
        // Every tab uses selectedTitleFontSize, so a selected and unselected label share one size;
        // Integer.parseInt throws if the value is missing or not a whole number.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(textView.getContext(), Integer.parseInt(model.selectedTitleFontSize)));
        return view;
    }

    @Override
    public void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        // The superclass receives the data before the tabs are rebuilt from it.
        super.bindData(data);
        if (data instanceof SearchSimilarTabModelDto) {
            SearchSimilarTabModelDto dto = (SearchSimilarTabModelDto) data;
            initData(dto.data);
        }
    }

    /**
     * Rounds to the nearest pixel: 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, truncated
     * to 39.
     */
    private int sp2px(Context context, float spValue) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context, new Float(spValue)});
        }

        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
