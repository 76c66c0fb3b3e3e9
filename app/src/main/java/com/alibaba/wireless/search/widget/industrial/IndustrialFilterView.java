/*
 * Renders a horizontal strip of industrial category chips above search results and turns a chip
 * choice into a category filter on the current tab's FilterViewModel. bindData keeps the full list
 * and shows at most ten chips: when there are ten or more items, it shows the first nine plus a
 * made-up "more" chip. The "more" chip opens IndustrialFilterDialog with the whole list in a
 * bottom pop window. The strip and the dialog toggle selection on the same bean objects. The
 * dialog reports back through sureOrReset, which redraws the strip, scrolls to the selected chip
 * and applies the catId. initFilterModel runs once, from the constructor, so the view model is
 * found only when the view is created with a SearchRenderContext wrapping a FragmentActivity whose
 * selected tab is already set.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import search.header.ItemExposeManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser;
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean;
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModel;
import com.alibaba.wireless.newsearch.result.view.filter.FilterViewModelFactory;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;

import popwindow.cybert.PopWindowFactory;

import app.aisummary.PrefixedViewModelProvider;
import app.aisummary.SearchMainViewModel;
import app.aisummary.SearchMainViewModelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class IndustrialFilterView extends FrameLayout implements OnIndustrialSureAndResetListener, View.OnClickListener ,OnItemExposeListener {
    /**
     * When InstrumentAPI.support accepts a key for this flag, each method hands its arguments to
     * surgeon$dispatch and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "IndustrialFilterView";
    /**
     * The constructor's context, which initFilterModel inspects to reach the hosting activity.
     */
    private Context mContext;
    /**
     * The chips shown in the strip: at most ten, possibly ending with the "more" bean, which is
     * not in allIndustrialList.
     */
    private final ArrayList<IndustrialBean> industrialBeanList = new ArrayList<IndustrialBean>();
    private RecyclerView recyclerView;
    private IndustrialFilterAdapter filterAdapter;
    /**
     * Created on the first "more" click and reused afterwards, so its listener is set only once.
     */
    private IndustrialFilterDialog industrialDialog;
    /**
     * Built on the first dialog opening and reused for later pop windows.
     */
    private PopWindowConfig config;
    private TrackInfoDo trackInfo;
    /**
     * The full bound list, handed to the dialog; it holds the same bean objects as
     * industrialBeanList apart from the "more" chip.
     */
    private final ArrayList<IndustrialBean> allIndustrialList = new ArrayList<IndustrialBean>();
    /**
     * Stays null unless initFilterModel finds a selected tab; while it is null, updateSearchResult
     * does nothing.
     */
    private FilterViewModel filterViewModel = null;

    public IndustrialFilterView(@NonNull Context context) {
        this(context, null);
    }

    public IndustrialFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustrialFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{ this });
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ak_industrial_filter, this, true);
        recyclerView = view.findViewById(R.id.industrial_rc);
        filterAdapter = new IndustrialFilterAdapter(new ArrayList<IndustrialBean>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new IndustrialFilterDecoration());
        recyclerView.setAdapter(filterAdapter);
        // Reports chip visibility to onItemViewVisible.
        ItemExposeManager expose = new ItemExposeManager(recyclerView);
        expose.setItemExposeListener(this);
        initFilterModel();
    }

    private void initFilterModel(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{ this });
            return;
        }
        // The view model is only looked up when the context is a SearchRenderContext whose base
        // context is a FragmentActivity; any other context leaves filterViewModel null.
        if(mContext instanceof SearchRenderContext){
            Context renderContextBase = ((SearchRenderContext) mContext).getBaseContext();
            if(renderContextBase instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) renderContextBase;
                FilterModelParser filterModelParser = new FilterModelParser();
                // ViewModelProvider returns the activity's existing SearchMainViewModel if there
                // is one; the factory and the parsed intent are only used when none exists yet.
                SearchMainViewModel searchMainViewModel = new ViewModelProvider(activity,new SearchMainViewModelFactory(null, filterModelParser.parseIntent(activity.getIntent())))
                        .get(SearchMainViewModel.class);
                // With no selected tab at construction time, filterViewModel is never set, because
                // this method is not called again.
                if(searchMainViewModel.getSelectedTab().getValue() != null){
                    TabItemBean tabItemBean = searchMainViewModel.getSelectedTab().getValue();
                    String tab = tabItemBean.getType();
                    FilterViewModelFactory filterViewModelFactory = new FilterViewModelFactory(tab,filterModelParser.parseIntent(activity.getIntent()));
                    // The FilterViewModel is requested with the tab type as key, using a factory
                    // built from that tab and the activity's intent.
                    filterViewModel = new PrefixedViewModelProvider(activity, filterViewModelFactory)
                            .get(tab,FilterViewModel.class);
                    Objects.toString(filterViewModel);
                }
            }
        }
    }

    /**
     * Scrolls to the first selected chip. If the selection is only among the items hidden behind
     * "more", no chip in the strip is selected and nothing scrolls.
     */
    private void scrollSeletedPosition() {
        // 滑动到选中位置
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{ this });
            return;
        }
        if (industrialBeanList != null) {
            for (int i = 0; i < industrialBeanList.size(); i++) {
                IndustrialBean bean = industrialBeanList.get(i);
                if (bean.isSelected()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    private void showAllFiltersDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{ this });
            return;
        }
        // The dialog is rebound on every opening, so it shows the current selection flags of the
        // shared beans.
        if (industrialDialog == null) {
            industrialDialog = new IndustrialFilterDialog(getContext());
            industrialDialog.setSureAndResetListener(this);
        }
        industrialDialog.bindData(allIndustrialList, trackInfo);
        Activity activity = ApmFacade.getTopActivity();
        // Without a top activity, the method returns after binding and no window is shown.
        if (activity == null) {
            return;
        }
        if (config == null) {
            // Bottom sheet at 0.85 of the height, cancelable, over a black mask at alpha 0.267.
            config = new PopWindowConfig.Builder()
                    .setHeight(0.85f, true)
                    .setDirection("fromBottom")
                    .setCancelable(true)
                    .setWindowMaskColor("#000000")
                    .setWindowMaskAlpha("0.267")
                    .setSourceUrl("")
                    .build();
        }
        // A new pop window is built on every opening, and the same dialog view is placed into each
        // one.
        new PopPageWindow.WindowBuilder(activity, config)
                .setPopPageAdapter(new PopWindowFactory() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (IPageContainer) surgeon.surgeon$dispatch("1", new Object[]{ this, activity, handler, config });
                        }
                        // Passes this window's handler to the dialog so that its dismiss messages
                        // this window.
                        industrialDialog.setHandler(handler);
                        DefaultPageContainer contanier = new DefaultPageContainer(config.getSourceUrl(), handler, config) {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public int getEventHash() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "3")) {
                                    return (Integer) surgeon.surgeon$dispatch("3", new Object[]{ this });
                                }
                                return 0;
                            }

                            @Override
                            public Object getRenderHand() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "4")) {
                                    return surgeon.surgeon$dispatch("4", new Object[]{ this });
                                }
                                return null;
                            }

                            @Override
                            public ViewGroup contentContainerView() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    return (ViewGroup) surgeon.surgeon$dispatch("1", new Object[]{ this });
                                }
                                ViewGroup vg = super.contentContainerView();
                                // A view can have only one parent, so the dialog is detached from
                                // the previous window's container before it is added; otherwise
                                // addView would throw IllegalStateException.
                                if (industrialDialog.getParent() != null) {
                                    ((ViewGroup) industrialDialog.getParent()).removeView(industrialDialog);
                                }
                                vg.addView(industrialDialog);
                                return vg;
                            }

                            @Override
                            public void onDismiss() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "2")) {
                                    surgeon.surgeon$dispatch("2", new Object[]{ this });
                                    return;
                                }
                            }
                        };
                        return contanier;
                    }
                })
                .create()
                .start();
    }

    /**
     * Passes catId on to the view model; an empty string is passed when nothing is selected.
     */
    private void updateSearchResult(String catId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{ this, catId });
            return;
        }
        if (filterViewModel != null) {
            filterViewModel.setCategoryId(catId);
        }
    }

    /**
     * For example, 12 items give chips 0 to 8 plus "more" (ten chips), and 10 items give the same
     * layout, so the tenth item is reachable only through the dialog. 9 items are all shown with
     * no "more" chip.
     */
    public void bindData(List<IndustrialBean> list, TrackInfoDo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{ this, list, trackInfo });
            return;
        }
        allIndustrialList.clear();
        industrialBeanList.clear();
        allIndustrialList.addAll(list);
        if (list.size() >= 10) {
            //取前9项放入数据源显示
            industrialBeanList.addAll(list.subList(0, 9));
            //最后一条显示为更多
            IndustrialBean bean = new IndustrialBean();
            bean.setImageUrl("https://images.example/imgextra/more-icon-248-248.png");
            bean.setText("查看更多");
            bean.setCatId("more");
            industrialBeanList.add(bean);
        } else {
            industrialBeanList.addAll(list);
        }
        if (filterAdapter != null) {
            filterAdapter.resetData(industrialBeanList);
        }
        // trackInfo is stored after the chips are reset and is used by later click and exposure
        // events; the front exposure event is logged on every bind.
        this.trackInfo = trackInfo;
        HashMap<String, String> params = new HashMap<String, String>();
        if (this.trackInfo != null && !TextUtils.isEmpty(this.trackInfo.expoData)) {
            params.put("expo_data", this.trackInfo.expoData);
        }
        UTLog.viewExpose("cate_filter_front", params);
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{ this, view });
            return;
        }
        if (view.getTag() instanceof IndustrialBean) {
            IndustrialBean clickBean = (IndustrialBean) view.getTag();
            // The "more" chip opens the dialog and logs an exposure of the full list instead of
            // changing any selection.
            if ("more".equals(clickBean.getCatId())) {
                //点击了查看更多
                showAllFiltersDialog();
                HashMap<String, String> params = new HashMap<String, String>();
                if (trackInfo != null && !TextUtils.isEmpty(trackInfo.expoData)) {
                    params.put("expo_data", trackInfo.expoData);
                }
                UTLog.viewExpose("cate_filter_all",params);
            } else {
                int clickPosition = -1;
                // Single selection: beans beyond the first 9 are cleared from the full list too,
                // so a selection made in the dialog does not stay set alongside this click.
                for (int i = 0; i < industrialBeanList.size(); i++) {
                    IndustrialBean bean = industrialBeanList.get(i);
                    if (clickBean == bean) {
                        clickPosition = i;
                        bean.setSelected(!clickBean.isSelected());
                    } else {
                        bean.setSelected(false);
                    }
                }
                for (IndustrialBean bean : allIndustrialList) {
                    if (bean != clickBean) {
                        bean.setSelected(false);
                    }
                }
                filterAdapter.notifyDataSetChanged();
                // A deselected chip sends an empty catId, so tapping the selected chip again
                // removes the filter.
                String catId = "";
                if (clickBean.isSelected()) {
                    catId = clickBean.getCatId();
                    scrollSeletedPosition();
                }
                updateSearchResult(catId);
                HashMap<String, String> clickTrack = new HashMap<String, String>();
                clickTrack.put("selected", String.valueOf(clickBean.isSelected()));
                clickTrack.put("inDialog", "false");
                // The click event name is built from the chip's index in the strip, and selected
                // holds the state after the toggle.
                ClickHelper.clickComponent(NtfStatusMapper.buildIndexedName("click_", clickPosition), trackInfo, clickTrack);
            }
        }
    }

    @Override
    public void onItemViewVisible(RecyclerView view, boolean exposeAll, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{ this, view, exposeAll, position });
            return;
        }
        if (exposeAll) {
            // The position indexes the displayed chips, so the "more" chip is logged with catId
            // "more".
            IndustrialBean bean = industrialBeanList.get(position);
            if (bean.isFrontExposed()) {
                return;
            }
            bean.setFrontExposed(true);
            HashMap<String, String> params = new HashMap<String, String>();
            if (trackInfo != null && !TextUtils.isEmpty(trackInfo.expoData)) {
                params.put("expo_data", trackInfo.expoData);
            }
            params.put("position", String.valueOf(position));
            params.put("catId", bean.getCatId());
            params.put("text", bean.getText());
            params.put("selected", String.valueOf(bean.isSelected()));
            UTLog.viewExpose("cate_filter_front_item_expose", params);
        }
    }

    @Override
    public void sureOrReset(String catId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{ this, catId });
            return;
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        scrollSeletedPosition();
        updateSearchResult(catId);
    }
}
