/*
 * Hosts the template editing screen: it starts a preview from media picked earlier, which arrives
 * as a JSON intent extra. It wires the editing panels and a bottom bar to one shared DataContext
 * and, on confirm, exports a video, cuts cover images from it and hands them to the next step. The
 * preview manager, the LiteEffectCreator and both editor fragments all receive the same
 * DataContext, so edits made in panels are what gets exported. The creator reports back through
 * the prepare, preview and export callbacks implemented here, which toggle the play icon, enable
 * the text tab and drive the post-export flow.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ParamUtil;
import com.taobao.android.ugcvision.template.modules.templateeditor.fragment.AudioEditorFragment;
import com.taobao.android.ugcvision.template.modules.templateeditor.fragment.TimelineEditorFragment;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;
import com.taobao.android.ugcvision.template.util.DeviceUtil;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.android.ugcvision.template.util.VideoCoverHelper;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.umipublish.framework.EventCenter;
import com.taobao.umipublish.framework.OnionParam;
import com.taobao.umipublish.util.UmiUTUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateEditorActivity extends BaseControllerActivity
        implements LiteEffectCreator.OnPreviewListener, LiteEffectCreator.OnExportListener, LiteEffectCreator.OnPrepareListener {
    /**
     * Single editing state; it is final, so every collaborator built in onCreate keeps referring
     * to the same object.
     */
    private final DataContext mDataContext = new DataContext();
    private PreviewMgr mPreviewMgr;
    private LiteEffectCreator mLiteEffectCreator;
    private PanelFactory mPanelFactory;
    private BottomBarManager mBottomBarManager;
    private TaopaiParams mParams;

    /**
     * Read from the "tid" extra only when launched from the multi-tab entry, and written to
     * UgcExtraUtils after a successful export.
     */
    private String mTid;
    private boolean mIsFromMultiTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_editor);
        // Kept so goNext can push these params back to the controller before advancing.
        mParams = TPControllerInstance.getInstance(this).getParams();

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21 on, hence the version check.
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#0F0F0F"));
        }

        // Order matters: createLe needs mPreviewMgr, parseTemplateId fills templateId before
        // panels use the context, createPanels needs mLiteEffectCreator as player controller, and
        // initViews needs mPanelFactory for the bottom bar.
        mPreviewMgr = new PreviewMgr(this, findViewById(R.id.template_editor_container), (FrameLayout) findViewById(R.id.preview_container), mDataContext);
        parseTemplateId();
        createLe();
        createPanels();
        initViews();
        EventCenter.getInstance().addEventListener(mActivityListener);

        // These two fields are set after the preview has started, but they are only read in
        // onExportSuccess, which follows a user confirm.
        mIsFromMultiTab = ParamUtil.isFromMultiTab(this);
        if (mIsFromMultiTab) {
            Intent intent = getIntent();
            mTid = intent.getStringExtra("tid");
        }
    }

    /**
     * Registers this activity for all three listener kinds and then starts a preview only if
     * "pick_info" is non-empty and parses to a non-null array.
     */
    private void createLe() {
        mLiteEffectCreator = new LiteEffectCreator(this, mPreviewMgr, mDataContext, getIntent());
        mLiteEffectCreator.addOnExportListener(this);
        mLiteEffectCreator.addOnPreviewListener(this);
        mLiteEffectCreator.addOnPrepareListener(this);

        String pickInfo = getIntent().getStringExtra("pick_info");
        if (TextUtils.isEmpty(pickInfo)) {
            return;
        }
        JSONArray array = JSON.parseArray(pickInfo);
        if (array == null) {
            return;
        }
        List<LiteEffectCreator.LEModel.MediaModel> medias = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Null entries and entries without a nested "media" object are skipped instead of
            // aborting the whole list.
            JSONObject object = array.getJSONObject(i);
            if (object == null) {
                continue;
            }
            JSONObject media = object.getJSONObject("media");
            if (media == null) {
                continue;
            }
            LiteEffectCreator.LEModel.MediaModel mediaModel = new LiteEffectCreator.LEModel.MediaModel();
            // index and the clip fields come from the outer entry; id, type and original path come
            // from the nested media object, where a mimeType of 3 marks a video.
            mediaModel.index = object.getInteger("index");
            mediaModel.id = media.getInteger("id");
            mediaModel.isVideo = media.getInteger("mimeType") == 3;
            mediaModel.originPath = media.getString("path");
            mediaModel.path = object.getString("clipPath");
            mediaModel.clipTimeRange = object.getString("clipTimeRange");
            // When no clipPath is given, the compressed file is used, so an entry with only
            // compressPath previews that file while originPath keeps the source.
            if (TextUtils.isEmpty(mediaModel.path)) {
                mediaModel.path = object.getString("compressPath");
            }
            medias.add(mediaModel);
        }
        // Puts the list into MediaModel's natural ordering before the model is built.
        Collections.sort(medias);
        // Template and music paths come from their own extras; only the media list is parsed here.
        LiteEffectCreator.LEModel leModel = new LiteEffectCreator.LEModel(getIntent().getStringExtra("le_temp_path"), getIntent().getStringExtra("le_music_path"), medias);
        leModel.desireVideoWidth = OrangeUtil.getDesireVideoWidth();
        leModel.needMixAudio = true;

        mLiteEffectCreator.preview(leModel);
    }

    /**
     * Keys 0, 1 and 2 all map to the same TimelineEditorFragment instance and key 3 maps to the
     * audio editor; both fragments get the shared context and use the creator as player
     * controller.
     */
    private void createPanels() {
        mPanelFactory = new PanelFactory(getSupportFragmentManager(), R.id.panel_container);
        TimelineEditorFragment fragment = new TimelineEditorFragment();
        fragment.setDataContext(mDataContext);
        fragment.setPlayerController(mLiteEffectCreator);
        mPanelFactory.registerPanel(0, fragment);
        mPanelFactory.registerPanel(1, fragment);
        mPanelFactory.registerPanel(2, fragment);
        AudioEditorFragment audioEditorFragment = new AudioEditorFragment();
        audioEditorFragment.setDataContext(mDataContext);
        audioEditorFragment.setPlayerController(mLiteEffectCreator);
        mPanelFactory.registerPanel(3, audioEditorFragment);
    }

    private ImageView mPlayIcon;

    private void initViews() {
        mPlayIcon = findViewById(R.id.play_icon);
        // Toggles playback only; the icon image itself is swapped later by the onPreviewStart and
        // onPreviewPause callbacks.
        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiteEffectCreator.isPreviewing()) {
                    mLiteEffectCreator.pausePreview();
                } else {
                    mLiteEffectCreator.resumePreview();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });
        // Panel 0 is shown first, and tab 1 stays disabled until onPrepared finds text layers.
        mBottomBarManager = new BottomBarManager(mPanelFactory, findViewById(R.id.bottom_bar));
        mBottomBarManager.active(0);
        mBottomBarManager.updateBottomBarState(1, false);

        // The container fills the real screen height minus the status bar and sits just below it:
        // a 2400 px screen with a 96 px status bar gives a height of 2304 and a top margin of 96.
        ViewGroup liteEffectContainer = findViewById(R.id.template_editor_sub_container);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) liteEffectContainer.getLayoutParams();
        int statusBarHeight = DeviceUtil.getStatusBarHeight(this);
        marginLayoutParams.height = DeviceUtil.getRealScreenHeight(this) - statusBarHeight;
        marginLayoutParams.topMargin = statusBarHeight;
        liteEffectContainer.setLayoutParams(marginLayoutParams);
    }

    /**
     * The close dialog is only shown here, so videoTemplateID is cleared right away, before the
     * user answers.
     */
    private void back() {
        onBack();
        UgcExtraUtils.setValue("videoTemplateID", "");
    }

    /**
     * With at least one product selected it exports at once; otherwise a dialog asks first, and
     * one of its buttons still exports.
     */
    private void doConfirm() {
        if (isSelectGoods()) {
            confirm();
        } else {
            showSelectGoodTips();
        }
    }

    private void confirm() {
        // This start time is reported to onExportFinish in both the success and the failure
        // callback.
        mStartExportTimestamp = System.currentTimeMillis();
        mLiteEffectCreator.export(getSupportFragmentManager());
        TemplateStaUtil.EditorPage.onConfirm(mDataContext);
    }

    @Override
    protected void onResume() {
        // The page name and properties are set before super.onResume runs.
        UmiUTUtil.updatePageName(this, "Page_UmiTemplateEdit");
        TemplateStaUtil.sPageName = "Page_UmiTemplateEdit";
        UmiUTUtil.updatePageProperties(this, Collections.singletonMap("spm-cnt", "a211fk.14633631"));
        super.onResume();
        // Immersive flags are reapplied on every resume, and the creator and preview manager
        // resume after the activity.
        immersive();
        mLiteEffectCreator.onResume();
        mPreviewMgr.onResume();
    }

    /**
     * Registered in onCreate and removed in onDestroy; "activeTab" expects an int under the
     * "tabKey" key.
     */
    private EventCenter.IEventListener mActivityListener = new EventCenter.IEventListener() {
        @Override
        public void onReceiveEvent(String s, OnionParam onionParam) {
            if (TextUtils.equals("activeTab", s)) {
                mBottomBarManager.active((int) onionParam.get("tabKey"));
            } else if (TextUtils.equals("immersive", s)) {
                immersive();
            } else if (TextUtils.equals("delete_product", s)) {
                mPreviewMgr.deleteProduct();
            }
        }
    };

    public void immersive() {
        // Hides the navigation bar and keeps the layout stable; with IMMERSIVE_STICKY, a swipe
        // shows the bars only for a while.
        int uiFlags = View.SYSTEM_UI_FLAG_VISIBLE;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    @Override
    protected void onPause() {
        // The creator and preview manager pause after the activity itself.
        super.onPause();
        mLiteEffectCreator.onPause();
        mPreviewMgr.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the creator and preview manager, then unregisters the event listener added in
        // onCreate.
        super.onDestroy();
        mLiteEffectCreator.onDestroy();
        mPreviewMgr.onDestroy();
        EventCenter.getInstance().removeEventListener(mActivityListener);
    }

    @Override
    public void onBackPressed() {
        // Shows the same close dialog as the back button, but unlike back() it leaves
        // videoTemplateID untouched.
        onBack();
    }

    private void onBack() {
        // Only the positive button finishes the screen and logs the back statistic; the negative
        // handler does nothing.
        new TBMaterialDialog.Builder(this)
                .negativeText(R.string.str_mediapick_cancel)
                .positiveText(R.string.str_mediapick_confirm)
                .content(R.string.str_template_edit_close_tip)
                .onPositive((dialog, which) -> {
                    finish();
                    TemplateStaUtil.EditorPage.onBack(mDataContext);
                })
                .onNegative((dialog, which) -> {
                })
                .build()
                .show();
    }

    private void parseTemplateId() {
        // Takes "tid" from the query of the "uri" extra: a uri ending in ?tid=42 sets templateId
        // to "42". With no extra, templateId is left as it was.
        String uri = getIntent().getStringExtra("uri");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri uri1 = Uri.parse(uri);
        mDataContext.templateId = uri1.getQueryParameter("tid");
    }

    @Override
    public void onScriptAvailable() {

    }

    @Override
    public void onPrepared() {
        // Tab 1 is enabled only when the prepared template has at least one text layer; a null
        // list counts as none.
        List<LayerObject> textObjects = mLiteEffectCreator.getTextObjects();
        if (textObjects != null && textObjects.size() > 0) {
            mBottomBarManager.updateBottomBarState(1, true);
        } else {
            mBottomBarManager.updateBottomBarState(1, false);
        }
    }

    @Override
    public void onPrepareFailed() {
    }

    @Override
    public void onPreviewStart() {
        mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_template_pause));
    }

    @Override
    public void onPreviewTimeChanged(long l) {
        // Forwards each preview time to PreviewMgr so it can update the product display for that
        // moment.
        mPreviewMgr.updateProduct(l);
    }

    @Override
    public void onPreviewProgressChanged(double v) {

    }

    @Override
    public void onPreviewPause() {
        mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_template_play));
    }

    @Override
    public void onExportStart() {
        // Export switches the icon back to play, as a pause does.
        mPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_template_play));
    }

    @Override
    public void onExportProgressChanged(double v) {

    }

    @Override
    public void onExportSuccess(String path) {
        // Stops if the exported file is missing or the API level is below 21. Otherwise it grabs
        // the frame at time 0, with 1280 as the size argument, writes two JPEG covers and passes
        // them on with the video path.
        if (!FileUtil.isFileExist(path)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        new VideoCoverHelper(new DefaultDataLocator(path), new long[]{0L}, 1280, (frameTimeInMicros, bitmap) -> {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // 截取居中的正方形作为 1:1 封面
            int x = 0;
            // For a 720x1280 frame: x 0, y (1280-720)/2 = 280, side 720. For a 1280x720 frame: x
            // 280, y 0.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            }
            int y = 0;
            // A square frame takes this branch with y 0, so its crop is the whole frame.
            if (bitmap.getWidth() <= bitmap.getHeight()) {
                y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            }
            int len = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap smallBitmap = Bitmap.createBitmap(bitmap, x, y, len, len);

            long timestamp = System.currentTimeMillis();
            // Both names share one millisecond timestamp, which pairs the two files; the full
            // frame is saved under the _9_16 name whatever its real aspect.
            String coverPath11 = FileUtil.getOutputFilePath(this, "ugcvideocover", timestamp + "_1_1", "jpg");
            String coverPath916 = FileUtil.getOutputFilePath(this, "ugcvideocover", timestamp + "_9_16", "jpg");
            FileUtil.saveBitmapWithPath(this, smallBitmap, 100, coverPath11);
            FileUtil.saveBitmapWithPath(this, bitmap, 100, coverPath916);

            Bundle data = new Bundle();
            data.putString("type", "video");
            data.putString("videoURL", path);
            // "origin" describes the full frame and "1:1" the square crop; coverImage points at
            // the full frame too.
            JSONObject multiCoverImage = new JSONObject();
            JSONObject origin = new JSONObject();
            origin.put("path", coverPath916);
            origin.put("width", bitmap.getWidth());
            origin.put("height", bitmap.getHeight());
            JSONObject ratio11 = new JSONObject();
            ratio11.put("path", coverPath11);
            ratio11.put("width", smallBitmap.getWidth());
            ratio11.put("height", smallBitmap.getHeight());
            multiCoverImage.put("1:1", ratio11);
            multiCoverImage.put("origin", origin);
            data.putSerializable("multiCoverImage", multiCoverImage);
            data.putString("coverImage", coverPath916);
            // The product list goes along as a JSON array string only when it is non-empty.
            if (mDataContext.mVideoSelectGoods.getData() != null && mDataContext.mVideoSelectGoods.getData().size() > 0) {
                data.putString("videoSelectGoods", ((JSONArray) JSON.toJSON(mDataContext.mVideoSelectGoods.getData())).toJSONString());
            }
            goNext(data);
        }).execute();

        // Both the multi-tab id and the success statistic are reached only when the file exists
        // and the API check passes.
        if (mIsFromMultiTab) {
            UgcExtraUtils.setValue("videoTemplateID", mTid);
        }

        TemplateStaUtil.EditorPage.onExportFinish(true, mDataContext, mLiteEffectCreator.getTotalDuration(), mStartExportTimestamp);
    }

    @Override
    public void onExportFailed() {
        // On failure the user only sees a toast; nothing here retries.
        Toast.makeText(this, "视频合成失败~", Toast.LENGTH_SHORT).show();
        TemplateStaUtil.EditorPage.onExportFinish(false, mDataContext, mLiteEffectCreator.getTotalDuration(), mStartExportTimestamp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long mStartExportTimestamp;

    private void goNext(Bundle bundle) {
        // Pushes back the params captured in onCreate, then advances with the "end" key.
        TPControllerInstance.getInstance(this).updateParams(mParams);
        TPControllerInstance.getInstance(this).next(bundle, "end");
    }

    private boolean isSelectGoods() {
        // Null data and an empty list both count as no product selected.
        return mDataContext.mVideoSelectGoods.getData() != null && mDataContext.mVideoSelectGoods.getData().size() > 0;
    }

    private void showSelectGoodTips() {
        // The positive button switches to panel 0 so products can be added; the negative button
        // exports without products. The show statistic is logged once show has been called.
        new TBMaterialDialog.Builder(this)
                .negativeText(R.string.str_template_select_goods_tips_done)
                .positiveText(R.string.str_template_select_goods_tips_goods)
                .content(R.string.str_template_select_goods_tips)
                .onPositive((dialog, which) -> {
                    mBottomBarManager.active(0);
                    TemplateStaUtil.EditorPage.addGoods(mDataContext);
                })
                .onNegative((dialog, which) -> {
                    confirm();
                    TemplateStaUtil.EditorPage.quite(mDataContext);
                })
                .build()
                .show();
        TemplateStaUtil.EditorPage.onSelectGoodsShow(mDataContext);
    }
}
