/*
 * Builds an immersive video editor screen with a full-screen preview, a bottom row of toolset
 * entries, and two top bars: one for previewing and one for editing. setupModules reads the
 * "bottomToolSet" group descriptors. It adds each group's Panel module to a show group on the
 * control panel view and its Overlay module to one on the preview overlay view, then keys each
 * group by the panel index it gets back. Tapping an entry calls showEditModule, which opens both
 * modules, swaps the top bars and records the open index. Cancel, apply or back calls editDone to
 * close them. PopupSqueeze groups shrink and lift the preview while their panel is open.
 */
package com.taobao.taopai.container.edit.impl.ImmersiveEditorContainer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.BaseEditorContainer;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.module.EditorModuleManager;
import com.taobao.taopai.container.edit.module.show.ModuleShowGroup;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public final class ImmersiveEditorContainer extends BaseEditorContainer {

    /**
     * Panel index of the module being edited, or null when none is open; backPressed uses it to
     * decide between closing the module and default back handling.
     */
    private String mCurrentEditModuleIndex;

    private View mPreviewTopBar;
    private View mEditTopBar;
    private LinearLayout mToolsetLayout;
    private TextView mModuleNameTextv;
    private FrameLayout mTopbarLayout;

    private List<EditorModuleManager.ModuleGroupDescriptor> mToolsetModuleGroups;
    /**
     * Keyed only by non-empty panel indices from setupModules, so lookups by overlay index or by
     * null find nothing.
     */
    private final HashMap<String, EditorModuleManager.ModuleGroupDescriptor> mModuleGroupIndexMap = new HashMap<>();

    private ModuleShowGroup mToolsetGroup;
    private ModuleShowGroup mOverlayShowGroup;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this container, so
     * delayed top-bar changes run there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Toolset entries of Popup and PopupSqueeze groups carry their panel index as the view tag.
     */
    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showEditModule((String) view.getTag());
        }
    };

    /**
     * Other entries carry their openPageName property as the tag; only "SelectCover" acts here,
     * and any other tag is ignored.
     */
    private final View.OnClickListener mOpenPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            if ("SelectCover".equals(tag)) {
                mActivityCallback.openSelectCover();
                TPUTUtil.VideoPreview.coverTab(mTaopaoParameters);
            }
        }
    };

    /**
     * Held weakly, so onCreateContainView has to handle the activity already being gone.
     */
    private final WeakReference<Activity> mActivity;
    public ImmersiveEditorContainer(
        Activity activity,
        FragmentManager fragmentManager,
        SessionClient sessionClient,
        TaopaiParams taopaiParams,
        SessionBootstrap sessionBootstrap,
        ActivityCallback activityCallback
    ) {
        super(activity, fragmentManager, sessionClient, taopaiParams, sessionBootstrap, activityCallback);
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean backPressed() {
        // While a module is open, back works like the cancel button and consumes the event.
        if (mCurrentEditModuleIndex != null) {
            editDone(true);
            return true;
        }
        return super.backPressed();
    }

    @Override
    protected View onCreateContainView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.ly_edit_container_immersive, null);
        mTopbarLayout = (FrameLayout) rootView.findViewById(R.id.ly_edit_topbar);
        mModuleNameTextv = (TextView) rootView.findViewById(R.id.txtv_edit_module_name);

        // getRootWindowInsets needs API 23 (M); older devices keep the layout's default top
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = mActivity.get();
            if (activity == null) {
                // Without an activity there are no insets to read, so the layout is returned
                // unadjusted.
                return rootView;
            }
            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            // On a cutout screen the edit top bar is pushed below the cutout by setting its top
            // margin to the cutout height.
            if (TPSupportDisplayCutout.isCutoutScreen(activity, rootWindowInsets)) {
                int margin = TPSupportDisplayCutout.getCutoutHeight(activity, rootWindowInsets);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTopbarLayout.getLayoutParams();
                params.topMargin = margin;
            }
        }
        return rootView;
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onCreate() {
        mToolsetLayout = (LinearLayout) findViewById(R.id.ly_taopai_toolset);
        mPreviewTopBar = findViewById(R.id.ly_preview_topbar);
        mEditTopBar = findViewById(R.id.ly_edit_topbar);

        findViewById(R.id.btn_preview_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivityCallback.gotoMergeActivity();
                TPUTUtil.VideoPreview.next(mTaopaoParameters, mSessionClient.getProject());
            }
        });

        findViewById(R.id.btn_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivityCallback.finish();
            }
        });

        findViewById(R.id.btn_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDone(true);
            }
        });

        findViewById(R.id.btn_edit_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDone(false);
            }
        });

        // Must run before the loop below, because it assigns mToolsetModuleGroups and appends the
        // panel_index values that addToolsetItem reads for the entry tags.
        setupModules();

        for (EditorModuleManager.ModuleGroupDescriptor item : mToolsetModuleGroups) {
            addToolsetItem(item);
        }
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onPause() {

    }

    private void setupModules() {
        mToolsetModuleGroups = getModuleGroupDescriptors("bottomToolSet");
        mToolsetGroup = createReplaceModuleShowGroup(R.id.ly_taopai_control_panel);
        mOverlayShowGroup = createOverlayModuleShowGroup(R.id.ly_taopai_preview_overlay);
        mToolsetGroup.setModuleShowListener(new ModuleShowGroup.IModuleShowListener() {
            @Override
            public void onModuleHide(String index, Size windowSize, long animerTime) {
                // Reads showType from the group registered under this panel index, defaulting to
                // "Popup"; only PopupSqueeze groups animate the preview back.
                String type = mModuleGroupIndexMap.get(index).getProperty("showType", "Popup");
                if ("PopupSqueeze".equals(type)) {
                    depopupSqueeze();
                }

                // Restoring the preview bars and toolset is delayed by the hide animation time, so
                // they reappear after the panel has finished animating out.
                mHandler.postDelayed(() -> {
                    mPreviewTopBar.setVisibility(View.VISIBLE);
                    mEditTopBar.setVisibility(View.GONE);
                    mToolsetLayout.setVisibility(View.VISIBLE);
                }, animerTime);
            }

            @Override
            public void onModuleShow(String index, Size windowSize, long animerTime) {
                String type = mModuleGroupIndexMap.get(index).getProperty("showType", "Popup");
                if ("PopupSqueeze".equals(type)) {
                    popupSqueeze(windowSize, animerTime);
                }
            }
        });

        for (EditorModuleManager.ModuleGroupDescriptor item : mToolsetModuleGroups) {
            EditorModuleManager.ModuleDescriptor panelModule = item.getModuleByType("Panel");
            EditorModuleManager.ModuleDescriptor overlayModule = item.getModuleByType("Overlay");


            // A group may have a Panel module, an Overlay module, both or neither. Only a panel
            // that returns a non-empty index becomes openable, because only it is stored in the
            // map.
            if (panelModule != null) {
                String index = mToolsetGroup.addModule(item, panelModule);
                if (!TextUtils.isEmpty(index)) {
                    item.appendValue("panel_index", index);
                    mModuleGroupIndexMap.put(index, item);
                }
            }

            if (overlayModule != null) {
                String index = mOverlayShowGroup.addModule(item, overlayModule);
                if (!TextUtils.isEmpty(index)) {
                    // The overlay index is only stored on the descriptor; showEditModule reads it
                    // back and passes "" when a group has none.
                    item.appendValue("overlay_index", index);
                }
            }
        }
    }

    protected void popupSqueeze(Size windowSize, long animerTime) {
        // Aspect ratios are truncated to one decimal place, so 0.75 becomes 0.7 and 0.5625 becomes
        // 0.5. For example, a ratio of 0.5625 matches the 9:16 check, and so does any ratio from
        // 0.5 up to below 0.6. Other ratios skip the squeeze.
        float ratio = new BigDecimal(mBindingAspectRatio.getAspectRatio()).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float ratio3_4 = new BigDecimal(0.75).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float ratio9_16 = new BigDecimal(0.5625).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (ratio == ratio3_4 || ratio == ratio9_16) {
            View previewContainerView = getPreviewContainerView();
            // Over animerTime the preview lifts from 0 to -88dp. Portrait video also shrinks from
            // scale 1 to 1 - 0.433 = 0.567; at fraction 0.5, for example, the scale is 0.7835 and
            // the lift is -44dp.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animerTime);
            animator.addUpdateListener(animation -> {
                Size videoSize = getVideoSize();
                if(videoSize.width < videoSize.height) {
                    previewContainerView.setScaleX(1f - ((animation.getAnimatedFraction()) * 0.433f));
                    previewContainerView.setScaleY(1f - ((animation.getAnimatedFraction()) * 0.433f));
                }
                previewContainerView.setTranslationY(-animation.getAnimatedFraction() * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));

            });
            animator.start();
            previewContainerView.setOnTouchListener(null);
        }
    }

    /**
     * Reverses popupSqueeze with the same ratio check but a fixed 300 ms: scale goes from 0.567
     * back to 1 for portrait video, and the lift goes from -88dp back to 0.
     */
    protected void depopupSqueeze() {
        float ratio = new BigDecimal(mBindingAspectRatio.getAspectRatio()).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float ratio3_4 = new BigDecimal(0.75).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float ratio9_16 = new BigDecimal(0.5625).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (ratio == ratio3_4 || ratio == ratio9_16) {
            View previewContainerView = getPreviewContainerView();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> {
                Size videoSize = getVideoSize();
                if(videoSize.width < videoSize.height){
                    previewContainerView.setScaleX(0.567f + animation.getAnimatedFraction() * 0.433f);
                    previewContainerView.setScaleY(0.567f + animation.getAnimatedFraction() * 0.433f);
                }
                previewContainerView.setTranslationY((animation.getAnimatedFraction() - 1) * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));

            });
            animator.start();
            previewContainerView.setOnTouchListener(null);
        }
    }

    private void showEditModule(String index) {
        // The descriptor may be null for an unknown index. In that case nothing is shown.
        EditorModuleManager.ModuleGroupDescriptor descriptor = mModuleGroupIndexMap.get(index);
        if (descriptor == null) {
            return;
        }

        // Logs the tab opening before the panel is shown.
        buriedPoint(descriptor);

        View rootContainerView = getRootContainerView();
        // Both show groups get the root container's current size. An overlay index of "" is passed
        // when the group has no overlay.
        mToolsetGroup.show(rootContainerView.getWidth(), rootContainerView.getHeight(), index);
        mOverlayShowGroup.show(rootContainerView.getWidth(), rootContainerView.getHeight(), descriptor.getAppendValue("overlay_index", ""));
        mPreviewTopBar.setVisibility(View.GONE);
        mEditTopBar.setVisibility(View.VISIBLE);
        mModuleNameTextv.setText(descriptor.getProperty("name", ""));
        mToolsetLayout.setVisibility(View.GONE);
        // Recording the index here is what lets backPressed and editDone later find and close this
        // module.
        mCurrentEditModuleIndex = index;
    }

    private void buriedPoint(EditorModuleManager.ModuleGroupDescriptor descriptor) {
        if (descriptor == null || descriptor.groupName == null) {
            return;
        }
        String groupName = descriptor.groupName;

        int index = -1;
        // Maps the built-in group names to a tab number. An unknown name leaves -1, so the second
        // switch reports it through customTab with the raw group name.
        switch (groupName) {
            case "Filter" :
                index = 0;
                break;
            case "Effect" :
                index = 1;
                break;
            case "Label" :
                index = 2;
                break;
            case "Music" :
                index = 3;
                break;
            case "Cut" :
                index = 4;
                break;
        }


        switch (index) {
            case 0:
                TPUTUtil.VideoPreview.filterTab(mTaopaoParameters);
                break;
            case 1:
                TPUTUtil.VideoPreview.effectTab(mTaopaoParameters);
                break;
            case 2:
                TPUTUtil.VideoPreview.fontTab(mTaopaoParameters);
                break;
            case 3:
                TPUTUtil.VideoPreview.musicTab(mTaopaoParameters);
                break;
            case 4:
                TPUTUtil.VideoPreview.cutTab(mTaopaoParameters);
                break;
            default:
                TPUTUtil.VideoPreview.customTab(mTaopaoParameters, descriptor.groupName);
        }
    }

    private void editDone(boolean cancel) {
        // If no module is open, the key is null and never found in the map, so this returns
        // without touching the show groups.
        EditorModuleManager.ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(mCurrentEditModuleIndex);
        if (moduleGroupDescriptor == null) {
            return;
        }
        // cancel is true for the cancel button and for back, and false for apply; it is passed on
        // to moduleEditDone before both show groups hide.
        moduleEditDone(moduleGroupDescriptor, cancel);
        mToolsetGroup.hide();
        mOverlayShowGroup.hide();
        // Clearing the index makes the next back press fall through to the default handling.
        mCurrentEditModuleIndex = null;
    }

    private void addToolsetItem(EditorModuleManager.ModuleGroupDescriptor item) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(0xffffffff);
        textView.setCompoundDrawablePadding(topx(5));
        textView.setText(item.getProperty("name", "模块"));
        // Popup and PopupSqueeze groups open an in-place panel. Any other showType opens a
        // separate page by name.
        if ("PopupSqueeze".equals(item.showType) || "Popup".equals(item.showType)) {
            textView.setOnClickListener(mOpenPanelClickListener);
            textView.setTag(item.getAppendValue("panel_index", ""));
        } else {
            textView.setOnClickListener(mOpenPageClickListener);
            textView.setTag(item.getProperty("openPageName", ""));
        }
        textView.setGravity(Gravity.CENTER);
        Drawable drawable;
        String icon = item.getProperty("icon", "icon_default");
        // Icons that resolve as resource content use the module manager's id; anything else falls
        // back to the effect icon.
        if (EditorModuleManager.ContentType.RESOURCE == EditorModuleManager.getContentType(icon)) {
            drawable = getActivity().getResources().getDrawable(mModuleManager.getResId(icon));
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
        }
        // 32dp
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Width is fixed at 32dp and height keeps the icon's aspect ratio, worked out in integer
        // dp. For example, a 64x48 intrinsic icon gives 48 * 32 / 64 = 24dp.
        drawable.setBounds(0, 0, topx(32), topx(height * 32 / width));
        textView.setCompoundDrawables(null, drawable, null, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not converted through topx.
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;
        mToolsetLayout.addView(textView, layoutParams);
    }

    private int topx(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 5dp at density 2.75
        // gives 13.75 + 0.5 = 14.25, which becomes 14px.
        return (int) (dp * density + 0.5f);
    }
}
