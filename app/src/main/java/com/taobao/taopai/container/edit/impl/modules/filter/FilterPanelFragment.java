/*
 * Shows a horizontal list of filters and records the chosen filter as a "type_filter" effect on
 * the session's EffectEditor. When the view is built, it loads the list from the FilterManager,
 * clears every selected flag while remembering the previously selected index, and builds the
 * adapter. It then highlights the filter stored in the session's first filter effect. The
 * FilterManager reports later list changes through materialCallback, which refreshes the selection
 * state and enables exposure tracking. rollback restores the flags saved at build time. The "from"
 * argument switches between the video layout and an image layout with close controls.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ModuleHelper;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanelFragment extends CustomFragment<FilterPanelFragmentEditorModule> {

    private EffectEditor mEffectEditor;
    private RecyclerView mFilterRecyclerView;

    /**
     * Index of the filter last chosen in this panel, or -1 until the user picks one. rollback
     * clears that item's chosen flag.
     */
    private int mCurrentPosition = -1;
    /**
     * Index whose chosen flag was set when the view was built, or -1 if none was set. If several
     * items were flagged, this holds the last one.
     */
    private int mPrePosition = -1;
    private FilterBeautyAdapter filterBeautyAdapter;
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    private TrackRecyclerViewHelper helper;
    private FilterManager mFilterManager;
    /**
     * Only the value "image" changes behaviour. Any other value, including null, selects the video
     * layout.
     */
    private String from = "video";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // If the key is absent this becomes null, which isFromImagePage treats as not "image".
            from = getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isFromImagePage()) {
            return inflater.inflate(R.layout.ly_filter_image_panel, null);
        }
        return inflater.inflate(R.layout.ly_filter_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is registered here, but the adapter and helper are assigned later, so each
        // callback method null-checks them.
        mEffectEditor = getModule().getEditorSession().getEffectEditor();
        mFilterManager = getComponent().getFilterManager();
        mFilterManager.setMaterialCallback(materialCallback);
        mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.tp_edit_video_filter);
        mFilterRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        // The returned list replaces the field. onItemChoosed and rollback later index into this
        // list by adapter position.
        resArrayList = mFilterManager.initBeautyFilterRes(resArrayList);
        //去掉所有的已选择状态
        for (int i = 0; i < resArrayList.size(); i++) {
            FilterRes1 filterRes = resArrayList.get(i);
            if (filterRes.choosed) {
                mPrePosition = i;
            }
            filterRes.choosed = false;
        }
        // setCustomUI and setItemListener both use the adapter, so they must run after it is
        // constructed.
        filterBeautyAdapter = new FilterBeautyAdapter(getContext(), mFilterManager, resArrayList, 0, null, FilterBeautyAdapter.TYPE_EDIT);
        List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
        setCustomUI(view);
        setItemListener();
        mFilterRecyclerView.setAdapter(filterBeautyAdapter);
        // Only the first filter effect is read. Its stored position comes from onItemChoosed. A
        // position of -1 means none was stored, so item 0 is highlighted instead.
        if (effects != null && effects.size() > 0) {
            EffectEditor.Effect effect = effects.get(0);
            FilterRes1 filterRes = (FilterRes1) effect.data;
            if (-1 != filterRes.position) {
                //滤镜的位置
                filterBeautyAdapter.setChoosedV2(filterRes.position);
            } else {
                filterBeautyAdapter.setChoosedV2(0);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The helper is assigned after this listener is added, so a scroll that ends
                // before then is not tracked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        helper = new TrackRecyclerViewHelper<>(filterBeautyAdapter, linearLayoutManager, mFilterRecyclerView);
        // Exposure tracking starts in the not-prepared state. onFilterUpdate switches it to
        // prepared.
        helper.setDataPrepared(false);

        // In image mode, tapping the close view or the surrounding layout closes the "Filter"
        // image module.
        if (isFromImagePage()) {
            View close = view.findViewById(R.id.close);
            FrameLayout tp_edit_filter_layout = (FrameLayout) view.findViewById(R.id.tp_edit_filter_layout);
            close.setOnClickListener(clickListener);
            tp_edit_filter_layout.setOnClickListener(clickListener);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new PluginCompat(getModule().getEditorSession()).closeImageModule("Filter");
        }
    };

    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> list) {
            if(filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }
            if(helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void updateFilterItemStatus(String name) {
            if(filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(name);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes1, int position) {
            if(filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(filterRes1, position);
            }
        }
    };

    private void setItemListener() {
        filterBeautyAdapter.setFilterInterfaceV2(new FilterBeautyAdapter.FilterInterfaceV2() {
            @Override
            public void onItemChoosed(int oldPosition, int position) {
                EffectEditor.Effect effect1 = new EffectEditor.Effect();
                effect1.type = "type_filter";
                FilterRes1 filterRes = resArrayList.get(position);
                filterRes.position = position;
                effect1.data = filterRes;
                mEffectEditor.addEffect(effect1);
                mCurrentPosition = position;
                TPUTUtil.VideoPreview.filterSelected(getModule().getTaopaiParams(), resArrayList.get(position).name);
            }
        });
    }

    /**
     * The title color and chosen background are resource names from the arguments, resolved
     * through CustomManager. A transparent background color leaves the view unchanged. On the
     * image page the color is drawn as a rounded rectangle with two radii of 10 dp and two of 0.
     */
    private void setCustomUI(View rootView) {
        if (null != getArguments()) {
            String titleKey = getArguments().getString("key_filterTitleColor");
            String choosedKey = getArguments().getString("key_filterChoosedBackground");
            int itemselectrtext = CustomManager.getInstance().getResourceId(titleKey);
            int choosedId = CustomManager.getInstance().getResourceId(choosedKey);
            filterBeautyAdapter.setCustomRes(itemselectrtext, choosedId);
            int color = ModuleHelper.getBgColor(getContext(), getArguments());
            if (color != Color.TRANSPARENT) {
                if (isFromImagePage()) {
                    View layout = rootView.findViewById(R.id.filter_image_panel_container);
                    int radius = ScreenUtils.dpToPx(getContext(), 10.0F);
                    layout.setBackgroundDrawable(DrawableBgUtils.getRoundRect(radius, radius, 0, 0, color));
                } else {
                    rootView.setBackgroundColor(color);
                }
            }
        }
    }

    private boolean isFromImagePage() {
        return TextUtils.equals(from, "image");
    }


    @Override
    public void rollback() {
        super.rollback();
        if (resArrayList != null) {
            if (mPrePosition != -1) {
                resArrayList.get(mPrePosition).choosed = true;
            }
            if (mCurrentPosition != -1) {
                resArrayList.get(mCurrentPosition).choosed = false;
            }
        }
    }

    protected final EditorComponent getComponent() {
        // Requires the host activity to implement ObjectLocator. The EditorComponent is looked up
        // with a null key.
        return (EditorComponent) ((ObjectLocator) getActivity()).locate(null, EditorComponent.class);
    }


}
