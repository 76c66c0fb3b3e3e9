/*
 * Runs the video editor's hub screen: a preview top bar, a bottom row of tool buttons built from a
 * JSON module config, and an edit top bar shown while one tool module is open. onViewCreated takes
 * the session, player and video editor from the module and registers a player observer. It then
 * calls initData, initView and initKeyEvent in that order, because initView reads the maps and
 * descriptor list that initData builds. Tapping a panel tool opens that module through
 * PluginCompat, swaps the top bars and may squeeze the preview. Cancel, apply or the back key all
 * go through editDone, which rolls back or commits the edits, closes the module and restores the
 * preview. mCurrentEditModule is the shared state: it is non-null only while a module is open.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.module.ModuleConfig;
import com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubFragment extends CustomFragment<HubModule> {
    public static final String DEFAULT_ICON_NAME = "icon_default";

    /**
     * Descriptor property that names the page a non-panel tool opens. Its value becomes the button
     * tag that mOpenPageClickListener reads.
     */
    private static final String PROPERTY_OPEN_PAGE_NAME = "openPageName";

    /**
     * Root view kept so onPause and onResume can drop and regain focus. The view needs focus for
     * the back-key listener from initKeyEvent to receive events.
     */
    private View mView;

    private TaopaiParams mTaopaoParameters;
    private MediaEditorSession mEditorSession;
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;

    private FrameLayout mTopbarLayout;
    private View mPreviewTopBar, mEditTopBar, mTheItalianJobView;
    private LinearLayout mToolsetLayout;
    private TextView mModuleNameTextv;
    private View mBtnPlay;

    /**
     * Descriptors of the "bottomToolSet" category, in config order. It is null when the config has
     * no such category or parsing threw.
     */
    private List<ModuleGroupDescriptor> mToolsetModuleGroups;
    /**
     * Every parsed group, bucketed by its "category" property, which defaults to "default".
     */
    private HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems;
    /**
     * Maps groupName to descriptor, filled only for Popup and PopupSqueeze tools in
     * addToolsetItem. editDone and the panel listener look up names here, so a page-type tool
     * never finds an entry.
     */
    private HashMap<String, ModuleGroupDescriptor> mModuleGroupIndexMap;
    private HashMap<String, Integer> mResourceMap;

    /**
     * groupName of the module that is open now, or null while the preview is showing. The back key
     * and editDone act only while it is set.
     */
    private String mCurrentEditModule;

    private EditorVideoCustomizer mCustomizerTool;

    /**
     * Runs the delayed visibility changes, timed at 300 ms to match the squeeze animations.
     */
    private final Handler mHandler = new Handler();

    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the groupName set in addToolsetItem, which also registered the descriptor
            // under that name, so this lookup finds it.
            ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(view.getTag());
            buriedPoint(moduleGroupDescriptor);//视频预览功能埋点
            new PluginCompat(mEditorSession).showVideoModule((String) view.getTag());
            mPreviewTopBar.setVisibility(View.GONE);
            mEditTopBar.setVisibility(View.VISIBLE);
            mModuleNameTextv.setText(moduleGroupDescriptor.getProperty("name", ""));
            mToolsetLayout.setVisibility(View.GONE);
            mCurrentEditModule = (String) view.getTag();

            // getProperty defaults to "Popup" here, so a descriptor without a showType property
            // opens without the squeeze animation.
            if ("PopupSqueeze".equals(moduleGroupDescriptor.getProperty("showType", "Popup"))) {
                //划出滑出视频框效果
                popupSqueeze(300);
            }
            // The play button appears only after the 300 ms squeeze has run; editDone hides it
            // again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtnPlay.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    };

    private final View.OnClickListener mOpenPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the openPageName property. Only "SelectCover" starts an activity; any
            // other value, including the default empty string, does nothing.
            String page = (String) view.getTag();
            if ("SelectCover".equals(page)) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("class", "activity_selectcover");
                mEditorSession.runCommand("plugin_video_callactivity", params);
            }
        }
    };

    /**
     * Only play-state events are handled. activated is true while playing and false when paused;
     * any other state string leaves the button unchanged.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onEditorDataChanged(String type) {

        }

        @Override
        public void onPlayStateChanged(String state, Object data) {
            switch (state) {
                case "state_player_play":
                    mBtnPlay.setActivated(true);
                    break;
                case "state_player_pause":
                    mBtnPlay.setActivated(false);
                    break;
            }
        }

        @Override
        public void onCommandResponse(String action, Object response) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_default_video_editor_hub,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView = view;

        // These lookups must come before initData and initView, which read the params, session,
        // controller and editor.
        mTaopaoParameters = getModule().getTaopaiParams();
        mEditorSession = getModule().getEditorSession();
        mPlayerController = getModule().getEditorSession().getPlayController();
        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mEditorSession.addObserver(observer);

        // initView builds the tool buttons from mToolsetModuleGroups and fills
        // mModuleGroupIndexMap, so initData must first create the maps and parse the config.
        initData();
        initView(view);
        initKeyEvent(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is given up while paused and regained in onResume.
        if (mView != null) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // Focus is requested 200 ms after resume, not at once. The view must be focusable in
            // touch mode to hold focus, and only a focused view receives the back key handled in
            // initKeyEvent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mResourceMap = new HashMap<>();
        mModuleGroupItems = new HashMap<>();
        mModuleGroupIndexMap = new HashMap<>();

        // Customizer slot 2 is used only if it is an EditorVideoCustomizer. Otherwise
        // mCustomizerTool stays null and the default config is used.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(2);
        if (customizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) customizer;
        }
        // The icon map is filled before parsing, so it exists even when the config throws below.
        mapInnerResource();

        try {
            JSONObject jsonObject = null;
            if (mCustomizerTool != null) {
                jsonObject = mCustomizerTool.getEditModuleConfig();
            }
            // A customizer that returns null falls back to the default config built from the
            // Taopai params.
            if (jsonObject == null) {
                jsonObject = new JSONObject(ModuleConfig.getVideoEditorConfig(mTaopaoParameters));
            }

            JSONArray groups = jsonObject.optJSONArray("groups");

            // A missing "groups" array leaves mModuleGroupItems empty, so mToolsetModuleGroups
            // ends up null.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject groupProperty = groups.optJSONObject(i);
                //解析模块属性
                ModuleGroupDescriptor moduleGroupDescriptor = ModuleGroupDescriptor.createFromJson(groupProperty);
                // A group that fails to parse is skipped; the groups after it are still read.
                if (moduleGroupDescriptor == null) {
                    continue;
                }

                // Groups are bucketed in config order. For example, two groups with category
                // "bottomToolSet" and one without give {"bottomToolSet": [a, b], "default": [c]}.
                String category = moduleGroupDescriptor.getProperty("category", "default");
                List<ModuleGroupDescriptor> moduleGroupDescriptors = null;
                if (mModuleGroupItems.containsKey(category)) {
                    moduleGroupDescriptors = mModuleGroupItems.get(category);
                } else {
                    moduleGroupDescriptors = new LinkedList<>();
                    mModuleGroupItems.put(category, moduleGroupDescriptors);
                }
                moduleGroupDescriptors.add(moduleGroupDescriptor);
            }

            // Only this category becomes tool buttons in initView.
            mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
        } catch (JSONException e) {
            // mToolsetModuleGroups is still null at this point, so initView adds no tool buttons
            // for a malformed config.
            return;
        }
    }

    private void mapInnerResource() {
        // Keys carry the "@resid:" prefix, which is what getContentType checks before getResId is
        // called.
        mResourceMap.put("@resid:icon_edittool_cover", R.drawable.taopai_icon_edittool_cover);
        mResourceMap.put("@resid:icon_edittool_effect", R.drawable.taopai_icon_edittool_effect);
        mResourceMap.put("@resid:icon_edittool_filter", R.drawable.taopai_icon_edittool_filter);
        mResourceMap.put("@resid:icon_edittool_music", R.drawable.taopai_icon_edittool_music);
        mResourceMap.put("@resid:icon_edittool_cut", R.drawable.taopai_icon_edittool_cut);
        mResourceMap.put("@resid:icon_edittool_font", R.drawable.taopai_icon_edittool_font);
    }

    private void initView(View view) {
        mTopbarLayout = (FrameLayout) view.findViewById(R.id.ly_edit_topbar);
        mModuleNameTextv = (TextView) view.findViewById(R.id.txtv_edit_module_name);

        //异形屏幕适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = getActivity();
            if (activity == null) {
                // Returning here also skips everything below in initView, so no buttons or tools
                // are wired.
                return;
            }
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (TPSupportDisplayCutout.isCutoutScreen(activity, windowInsets)) {
                int realTopBarHeight = TPSupportDisplayCutout.getCutoutHeight(activity, windowInsets);
                FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) mTopbarLayout.getLayoutParams();
                // The params object is edited in place before the first layout of the fragment
                // view.
                topParams.topMargin = realTopBarHeight;
            }
        }

        mToolsetLayout = view.findViewById(R.id.ly_taopai_toolset);
        mPreviewTopBar = view.findViewById(R.id.ly_preview_topbar);
        mEditTopBar = view.findViewById(R.id.ly_edit_topbar);
        View buttonDone = view.findViewById(R.id.btn_preview_done);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new ArrayMap<>();
                // Done hands off to the next activity through a session plugin command; the
                // "class" key names the target.
                params.put("class", "activity_mearge");
                mEditorSession.runCommand("plugin_video_callactivity", params);
            }
        });

        View buttonBack = view.findViewById(R.id.btn_preview_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back on the preview bar finishes the whole activity and sends no rollback
                // command.
                getActivity().finish();
            }
        });

        View buttonCancel = view.findViewById(R.id.btn_edit_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leads to a rollback and apply below leads to a commit. Both go through
                // editDone, which does nothing if no panel module is open.
                editDone(true);
            }
        });

        View buttonApply = view.findViewById(R.id.btn_edit_apply);
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDone(false);
            }
        });

        mBtnPlay = view.findViewById(R.id.taopai_editor_playback_btn);
        // Starts inactive; the observer flips it as the player reports its state.
        mBtnPlay.setActivated(false);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerController != null) {
                    // Only the two known states toggle playback; in any other state a tap does
                    // nothing.
                    if ("state_pause" == mPlayerController.getState()) {
                        mPlayerController.start();
                    } else if ("state_play" == mPlayerController.getState()) {
                        mPlayerController.pause();
                    }
                }
            }
        });
        mTheItalianJobView = view.findViewById(R.id.ly_taopai_preview_overlay_container);

        // Runs once: the listener removes itself on the first layout pass, then sizes the overlay
        // to match the preview container.
        getPreviewContainerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getPreviewContainerView().removeOnLayoutChangeListener(this);
                ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) getPreviewContainerView().getLayoutParams();
                ViewGroup.MarginLayoutParams resourceLayoutParams = (ViewGroup.MarginLayoutParams) mTheItalianJobView.getLayoutParams();
                // The overlay copies the container's top and bottom margins so both start at the
                // same vertical offset.
                resourceLayoutParams.setMargins(0, rootLayoutParams.topMargin, 0, rootLayoutParams.bottomMargin);
                // With a known width the overlay spans the screen and keeps the video's aspect
                // ratio. For example, screen width 1080 and a 720x1280 video give 1080 * 1280 /
                // 720 = 1920 px tall. With width 0, only the margins change.
                if (mVideoEditor.getVideoWidth() > 0) {
                    resourceLayoutParams.width = ScreenUtils.getScreenWidth(getContext());
                    resourceLayoutParams.height = ScreenUtils.getScreenWidth(getContext()) * mVideoEditor.getVideoHeight() / mVideoEditor.getVideoWidth();
                }
                mTheItalianJobView.setLayoutParams(resourceLayoutParams);
            }
        });

        // Each bottomToolSet descriptor becomes one button, added in config order.
        if (mToolsetModuleGroups != null && mToolsetModuleGroups.size() > 0) {
            for (ModuleGroupDescriptor moduleGroupDescriptor : mToolsetModuleGroups) {
                addToolsetItem(moduleGroupDescriptor);
            }
        }
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on key-up only while a module is open, and cancels that module.
                // Otherwise false lets the activity handle back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mCurrentEditModule != null) {
                        editDone(true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //视频编辑模块功能埋点
    private void buriedPoint(ModuleGroupDescriptor moduleGroupDescriptor) {
        // A descriptor without a groupName logs nothing.
        if (moduleGroupDescriptor == null || moduleGroupDescriptor.groupName == null) {
            return;
        }

        // Five built-in group names map to their own tab events; any other name is logged through
        // customTab together with the name.
        switch (moduleGroupDescriptor.groupName) {
            case "Filter":
                TPUTUtil.VideoPreview.filterTab(mTaopaoParameters);
                break;
            case "Music":
                TPUTUtil.VideoPreview.musicTab(mTaopaoParameters);
                break;
            case "Effect":
                TPUTUtil.VideoPreview.effectTab(mTaopaoParameters);
                break;
            case "Cut":
                TPUTUtil.VideoPreview.cutTab(mTaopaoParameters);
                break;
            case "Label":
                TPUTUtil.VideoPreview.fontTab(mTaopaoParameters);
                break;
            default:
                TPUTUtil.VideoPreview.customTab(mTaopaoParameters, moduleGroupDescriptor.groupName);
                break;
        }

    }

    /**
     * Kind of icon reference, as returned by getContentType.
     */
    public enum ContentType {
        RESOURCE, URL, UNKNOWN,
    }

    private void addToolsetItem(ModuleGroupDescriptor moduleGroupDescriptor) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(Color.WHITE);
        // topx converts dp to px. At density 3.0, 5 dp gives (int)(15 + 0.5) = 15 px.
        textView.setCompoundDrawablePadding(topx(5));
        textView.setText(moduleGroupDescriptor.getProperty("name", "模块"));

        // Popup tools open an in-place panel and are indexed by groupName. Any other showType
        // opens the page named by openPageName.
        if ("PopupSqueeze".equals(moduleGroupDescriptor.showType) || "Popup".equals(moduleGroupDescriptor.showType)) {
            textView.setOnClickListener(mOpenPanelClickListener);
            textView.setTag(moduleGroupDescriptor.groupName);
            mModuleGroupIndexMap.put(moduleGroupDescriptor.groupName, moduleGroupDescriptor);
        } else {
            textView.setOnClickListener(mOpenPageClickListener);
            textView.setTag(moduleGroupDescriptor.getProperty(PROPERTY_OPEN_PAGE_NAME, ""));
        }

        textView.setGravity(Gravity.CENTER);

        String iconType = moduleGroupDescriptor.getProperty("icon", DEFAULT_ICON_NAME);
        Drawable drawable = null;
        // Only "@resid" icons load from resources. URL and UNKNOWN icons, including the
        // "icon_default" fallback, show the effect drawable.
        if (ContentType.RESOURCE == getContentType(iconType)) {
            drawable = getActivity().getResources().getDrawable(getResId(iconType));
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.taopai_icon_edittool_effect);
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Width is fixed at 32 dp and height keeps the drawable's aspect ratio, using integer math
        // before scaling. A 48x64 drawable gives 32 * 64 / 48 = 42 dp, so 96 x 126 px at density
        // 3.0.
        drawable.setBounds(0, 0, topx(32), topx(32 * h / w));
        textView.setCompoundDrawables(null, drawable, null, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels and do not pass through topx.
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;
        mToolsetLayout.addView(textView, layoutParams);
    }

    private void editDone(boolean isCancel) {
        // The lookup uses the open module's name. With no module open, or for a page-type tool,
        // there is no entry and the whole method does nothing.
        ModuleGroupDescriptor moduleGroupDescriptor = mModuleGroupIndexMap.get(mCurrentEditModule);
        if (moduleGroupDescriptor != null) {
            Map<String, Object> params = null;

            // 提交编辑结果应该放在关闭自定义模块之前进行！
            if (isCancel) {
                params = new HashMap<>();
                params.put("action", "rollback");
                params.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", params);
            } else {
                // Apply calls InfoCollect.apply and then sends commit; cancel sends only rollback.
                InfoCollect.getInstance().apply();

                params = new HashMap<>();
                params.put("action", "commit");
                params.put("module_name", mCurrentEditModule);
                mEditorSession.runCommand("plugin_video_editor_module", params);
            }

            // The close command is sent after commit or rollback in both paths.
            params = new HashMap<>();
            params.put("action", "closeCustomModule");
            params.put("module_name", mCurrentEditModule);
            mEditorSession.runCommand("plugin_video_editor_module", params);

            // Clearing this makes later back presses go to the activity again.
            mCurrentEditModule = null;

            if ("PopupSqueeze".equals(moduleGroupDescriptor.getProperty("showType", "Popup"))) {
                //恢复预览布局
                depopupSqueeze();
            }
            // Hides the play button and resumes playback in the preview.
            mBtnPlay.setVisibility(View.GONE);
            mPlayerController.start();

            // The bars and toolset return after 300 ms, the same length as the restore animation.
            mHandler.postDelayed(() -> {
                mPreviewTopBar.setVisibility(View.VISIBLE);
                mEditTopBar.setVisibility(View.GONE);
                mToolsetLayout.setVisibility(View.VISIBLE);
            }, 300);
        }
    }

    public static ContentType getContentType(String url) {
        if (TextUtils.isEmpty(url)) {
            return ContentType.UNKNOWN;
        }

        if (url.startsWith("@resid")) {
            return ContentType.RESOURCE;
        }

        if (url.startsWith("@url")) {
            return ContentType.URL;
        }

        return ContentType.URL;
    }

    public final int getResId(String resName) {
        if (mResourceMap.containsKey(resName)) {
            return mResourceMap.get(resName);
        }

        int id = CustomManager.getInstance().getResourceId(resName);
        if (id == Integer.MIN_VALUE) {
            id = R.drawable.taopai_icon_edittool_effect;
        }
        return id;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating. It reads the activity's display density,
     * so the fragment must be attached.
     */
    private int topx(int x) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (x * scale + 0.5f);
    }

    /**
     * Looks the container up by id across the whole activity on every call.
     */
    protected final View getPreviewContainerView() {
        return getActivity().findViewById(R.id.ly_taopai_preview_overlay_container);
    }

    protected void popupSqueeze(long delay) {
        // The aspect ratio is width/height truncated to one decimal; 3/4 gives 0.7 and 9/16 gives
        // 0.5. So any ratio from 0.5 up to 0.6, or from 0.7 up to 0.8, animates. A 720x1280 video
        // (0.5625 truncated to 0.5) animates; a 1280x720 video (1.7) does not.
        float previewWidthHeightRatio = new BigDecimal((float) mVideoEditor.getVideoWidth() / mVideoEditor.getVideoHeight()).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float videoRadio1 = new BigDecimal(3.0 / 4).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float videoRadio2 = new BigDecimal(9.0 / 16).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (previewWidthHeightRatio == videoRadio1 || previewWidthHeightRatio == videoRadio2) {
            final View previewContainerView = getPreviewContainerView();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(delay);
            valueAnimator.addUpdateListener((ValueAnimator animator) -> {
                Size videoSize = getVideoSize();
                // Only portrait sizes shrink, going from scale 1 down to 1 - 0.433 = 0.567.
                if (videoSize.width < videoSize.height) {
                    previewContainerView.setScaleX(1 - animator.getAnimatedFraction() * 0.433f);
                    mTheItalianJobView.setScaleX(1 - animator.getAnimatedFraction() * 0.433f);
                    previewContainerView.setScaleY(1 - animator.getAnimatedFraction() * 0.433f);
                    mTheItalianJobView.setScaleY(1 - animator.getAnimatedFraction() * 0.433f);
                }
                // Translation runs from 0 to -88 dp as the fraction goes from 0 to 1. Both views
                // get the same values so the overlay stays over the preview.
                previewContainerView.setTranslationY(-animator.getAnimatedFraction() * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));
                mTheItalianJobView.setTranslationY(-animator.getAnimatedFraction() * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));
            });
            valueAnimator.start();

            //移除手势监听，禁止上下滚动效果
            previewContainerView.setOnTouchListener(null);
        }
    }

    protected void depopupSqueeze() {
        // Uses the same ratio test as popupSqueeze, so a video that squeezed is restored; the
        // duration is fixed at 300 ms.
        float previewWidthHeightRatio = new BigDecimal((float) mVideoEditor.getVideoWidth() / mVideoEditor.getVideoHeight()).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float videoRadio1 = new BigDecimal(3.0 / 4).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        float videoRadio2 = new BigDecimal(9.0 / 16).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        if (previewWidthHeightRatio == videoRadio1 || previewWidthHeightRatio == videoRadio2) {
            final View previewContainerView = getPreviewContainerView();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener((ValueAnimator animator) -> {
                Size videoSize = getVideoSize();
                if (videoSize.width < videoSize.height) {
                    // Reverses popupSqueeze: scale goes from 0.567 back to 1 and translation from
                    // -88 dp back to 0. At fraction 0.5, scale is 0.7835 and translation is -44
                    // dp.
                    previewContainerView.setScaleX(0.567f + animator.getAnimatedFraction() * 0.433f);
                    mTheItalianJobView.setScaleX(0.567f + animator.getAnimatedFraction() * 0.433f);
                    previewContainerView.setScaleY(0.567f + animator.getAnimatedFraction() * 0.433f);
                    mTheItalianJobView.setScaleY(0.567f + animator.getAnimatedFraction() * 0.433f);
                }
                previewContainerView.setTranslationY((animator.getAnimatedFraction() - 1) * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));//容器预留88
                mTheItalianJobView.setTranslationY((animator.getAnimatedFraction() - 1) * ScreenUtils.dpToPx(getActivity().getApplicationContext(), 88));
            });
            valueAnimator.start();

            //移除手势监听
            previewContainerView.setOnTouchListener(null);
        }
    }

    /**
     * Built fresh from the editor on each call; the animators call it on every frame.
     */
    protected final Size getVideoSize() {
        return new Size(mVideoEditor.getVideoWidth(), mVideoEditor.getVideoHeight());
    }

}
