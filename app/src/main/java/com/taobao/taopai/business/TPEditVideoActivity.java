/*
 * Runs the video editing screen. init marks the session as a video edit, creates a tracking
 * mission, the dependency component and the EditorModel, and then, once permissions are held (here
 * or in onRequestPermissionsResult), loads the project, builds the preview player on a SurfaceView
 * and fills the edit area with either template tag indicators or tabbed feature fragments. The
 * player is shared state: lifecycle callbacks forward to it, model property callbacks read its
 * time and play state, and filter and cut edits notify it. Leaving may first ask for confirmation
 * through a dialog whose result returns in onActivityResult, while going forward saves the model
 * and hands a result bundle to the next page.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.google.android.material.tabs.TabLayout;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.edit.EditTypeDecider;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.TPEditFeatureBaseFragment;
import com.taobao.taopai.business.edit.TPEditFragmentPagerAdapter;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.PlayIndicatorView;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.VideoEditPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.NoGestureViewPager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * Acts as the host, the EditorModel provider and the object locator for its editing fragments,
 * answering with the component and model created in init.
 */
public class TPEditVideoActivity extends BaseActivity implements OnActivityResult,
        TPEditFilterController.IFilterChangedListener, EditorHost,
        Provider<EditorModel>,
        ObjectLocator<Void> {
    private static final String TAG = "taopai-TPEditVideoActivity";
    /**
     * Request code for the exit confirmation dialog; onActivityResult routes only this code to
     * onConfirmExit.
     */
    private static final int REQUEST_CODE_CONFIRM_EXIT = 1;
    private EditorComponent component;
    private EditorModel model;
    /**
     * Initializes the model and returns false after reporting, toasting and finishing when the
     * session is broken, so callers must stop before building any views; true means the project is
     * usable.
     */
    private boolean initDataOrQuit() {
        model.initialize();
        // the project may have failed to load
        if (session.isBroken()) {
            TPUTUtil.VideoEdit.onProjectLoadFailure();
            ToastUtil.toastShow(this, getResources().getString(R.string.taopai_recorder_videofile_fail));
            finish();
            return false;
        }
        return true;
    }

    public Project getProject() {
        return session.getProject();
    }
    /**
     * Created in init from the session; onCutFinish commits a "clip" step on it.
     */
    private TixelMission mTixelMission;
    @Override
    protected void init() {
        Log.e(TAG, "init");
        session.setSubMission(SubMission.VIDEOEDIT);
        session.setUsageHint(SessionUsage.VIDEO_EDIT);
        mTixelMission = bootstrap.createMission(session);
        // bind
        component = DaggerEditorComponent.builder().setActivity(this).setParams(mTaopaiParams).setSessionClient(session)
                .get();
        // The model has no player yet; initView attaches one through setPlayer.
        model = new EditorModel(bootstrap,session);
        model.addOnPropertyChangedCallback(onPropertyChanged);
        android.app.ActionBar actionBar = getActionBar();
        if(null!=actionBar){
            actionBar.hide();
        }

        if (PermissionUtil.checkTaoPaiPermissions(this)) {
            if (!initDataOrQuit()){
                return;
            }
            initView();
            initEditArea();
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }
        if (null == mTaopaiParams.elements || mTaopaiParams.elements.equals("")) {
            return false;
        }
        // Only the first element is used; later entries are ignored.
        List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
        if (elements.isEmpty()) {
            return false;
        }
        VideoInfo info = CompletionUtils.CompletionVideoInfo(elements.get(0).getFileUrl());
        if (info != null) {
            Project project = session.getProject();
            ProjectCompat.setVideoSize( project,info.getWidth(), info.getHeight());
            ProjectCompat.setRatio(project, info.getRatioType());
            ProjectCompat.addVideoTrack(project, info.getPath(), 0.0f);
            project.getDocument().setDuration(info.getDuration() / 1000.0f);
            return true;
        }
        return false;
    }

    /**
     * Shared by the back button and the back key. In direct-to-edit mode the user must confirm
     * through a dialog whose answer arrives in onActivityResult; otherwise the activity finishes
     * at once.
     */
    private void onProcessFinished() {
        if (mTaopaiParams.isDirectToEdit()) {
            FragmentManager fm = getSupportFragmentManager();
            new AlertDialogFragment.Builder()
                    .setPositiveButton(R.string.tp_common_confirm)
                    .setNegativeButton(R.string.tp_common_cancel)
                    .setMessage(R.string.tp_edit_back_dialog_tips)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this,REQUEST_CODE_CONFIRM_EXIT)
                    .showAllowingStateLoss(fm, null);
        } else {
            finish();
        }
    }

    /**
     * Only RESULT_OK leaves the editor; any other result keeps the user editing.
     */
    private void onConfirmExit(int resultCode) {
        if(Activity.RESULT_OK == resultCode) {
            this.finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The player exists only after initView, which never runs when permissions are missing or
        // the project failed to load, so every lifecycle hook checks for null.
        if (null != compositingPlayer) {
            compositingPlayer.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        VideoEditPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (null != compositingPlayer) {
            compositingPlayer.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        if (null != compositingPlayer) {
            compositingPlayer.onPagePause();
        }
        VideoEditPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        // The player is stopped before the superclass stop runs.
        if (null != compositingPlayer) {
            compositingPlayer.onPageStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (null != compositingPlayer) {
            // Releases the player when the activity is destroyed.
            compositingPlayer.close();
        }
        super.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private View btnPlay;
    private View btnBack;
    private View btnGoNext;
    private SurfaceView surfaceView;
    private FrameLayout flPreviewExtraContaner;
    private CompositingPlayer compositingPlayer;
    protected void initView() {
        // The fullscreen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e(TAG, "initView begin");
        setContentView(R.layout.new_tp_edit_video_layout);
        btnPlay = findViewById(R.id.taopai_editor_playback_btn);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != compositingPlayer) {
                    // Only the target state is toggled here; the button's activated look is set in
                    // onStateChanged from the player's actual state.
                    boolean isPlaying = compositingPlayer.isTargetPlaying();
                    compositingPlayer.setTargetPlaying(!isPlaying);
                }
            }
        });
        btnBack = findViewById(R.id.tp_edit_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProcessFinished();
            }
        });
        btnGoNext = findViewById(R.id.img_goto_next);
        btnGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes before goNext, so the edits are stored before navigation starts.
                model.save();
                goNext();
            }
        });
        flPreviewExtraContaner = findViewById(R.id.fl_preview_area_extra);
        surfaceView = findViewById(R.id.video_surface);
        ConstraintLayout root = findViewById(R.id.tp_edit_video_preview);
        final Project project = session.getProject();
        // The surface and the overlay container get the same project aspect ratio, so text edited
        // in the overlay lines up with the video.
        TPViewUtil.setConstraintRatio(surfaceView, project.getWidth(), project.getHeight());
        TPViewUtil.setConstraintRatio(flPreviewExtraContaner, project.getWidth(), project.getHeight());
        // The buffer matches the project's pixel size, for example 720x1280, whatever size the
        // view takes on screen.
        surfaceView.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        surfaceView.setVisibility(View.GONE);
        // show the surface only after layout
        root.addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7) -> root.post(() -> surfaceView.setVisibility(View.VISIBLE)));
        {
            // The same player is given the project and is shared with the model; the play button
            // starts in its non-activated look.
            this.compositingPlayer = bootstrap.createPlayer(session, surfaceView.getHolder());
            compositingPlayer.setShardMask(-196609);
            // TODO do we needs a API to change Project replace model on the surface
            compositingPlayer.setProject(project);
            model.setPlayer(compositingPlayer);
            btnPlay.setActivated(false);
        }

    }
    /**
     * Set only in preview-editor mode when the project has template tags; otherwise it stays null,
     * which updateTemplatePreView checks.
     */
    private PlayIndicatorView playIndicatorView;
    /**
     * With no tags the edit area is left as the layout declares it. Tapping tag i seeks the player
     * to that tag's start time.
     */
    private void handlePreviewTags() {
        final ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if (tagInfos == null || tagInfos.size() == 0) {
            return;
        }
        findViewById(R.id.ll_edit_area_root).setVisibility(View.VISIBLE);
        LinearLayout previewTags = (LinearLayout) findViewById(R.id.ll_preview_tags);
        playIndicatorView = (PlayIndicatorView) findViewById(R.id.tag_indicator_container);
        previewTags.setVisibility(View.VISIBLE);
        playIndicatorView.fillContainer(tagInfos);
        playIndicatorView.setTagSelectedListener(new PlayIndicatorView.ITagSelectedListener() {
            @Override
            public void tagSelected(int index) {
                compositingPlayer.seekTo(tagInfos.get(index).startTime);
            }
        });
    }

    /**
     * Selects the first tag whose half-open range [start, end) holds ms. With tags 0–3000 and
     * 3000–6000, ms 3000 selects index 1; a time outside every tag leaves the indicator unchanged.
     */
    private void updateTemplatePreView(final int ms) {
        if (null == playIndicatorView) {
            return;
        }
        final ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if (tagInfos == null || tagInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < tagInfos.size(); i++) {
            VideoTagInfo tag = tagInfos.get(i);
            if (ms >= tag.startTime && ms < tag.endTime) {
                playIndicatorView.updateIndicator(i);
                return;
            }
        }
    }

    private TPEditFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Position in featureList of the "to_edit_type" parameter, used as the first page shown.
     */
    private int defaultTabIndex;

    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }

    ArrayList<String> featureList;

    /**
     * Returns null when the feature list was never built (preview mode) or the index is past its
     * end.
     */
    public String getDefaultTabDesc() {
        if (null != featureList && featureList.size() > defaultTabIndex) {
            return featureList.get(defaultTabIndex);
        }
        return null;
    }

    private void initEditArea() {
        if (mTaopaiParams.isPreviewEditorMode()) {
            handlePreviewTags();
            return;
        }
        findViewById(R.id.ll_edit_area_root).setVisibility(View.VISIBLE);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        NoGestureViewPager viewPager = findViewById(R.id.viewpager);

        EditTypeDecider typeDecider = new EditTypeDecider();
        featureList = typeDecider.getEditFeature(mTaopaiParams);
        if (ProjectCompat.isAudioTrackReadOnly(session.getProject())) {
            // quick-hack always remove music feature in read-only mode
            featureList.remove("music");
        }
        // The index is computed after the music entry may have been removed, so it refers to the
        // shortened list.
        defaultTabIndex = typeDecider.getFeatureIndex(featureList, mTaopaiParams.get("to_edit_type"));

        fragmentPagerAdapter = new TPEditFragmentPagerAdapter(getSupportFragmentManager());
        fragmentPagerAdapter.setFirstIndex(defaultTabIndex);
        // Features without a fragment are skipped and logged, so the adapter can hold fewer pages
        // than featureList.
        for (String feature : featureList) {
            TPEditFeatureBaseFragment fragment = typeDecider.createFragment(this, feature);
            if (fragment == null) {
                Log.e(TAG, "unsupported feature: " + feature);
                continue;
            }
            fragmentPagerAdapter.addFragment(fragment, typeDecider.getFeatureShowName(this, feature));
        }

        // A limit equal to the feature count keeps every page's fragment alive when switching
        // tabs.
        viewPager.setOffscreenPageLimit(featureList.size());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(defaultTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Filter tab exposure is detected by comparing the page title with the filter tab
                // string.
                if (fragmentPagerAdapter.getPageTitle(position).equals(getResources().getString(R.string.tp_edit_filter))){
                    TPUTUtil.VideoEdit.filterTabExposure();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The initial page was set before the listener was added, so its exposure is checked here
        // separately.
        if (fragmentPagerAdapter.getPageTitle(defaultTabIndex).equals(getResources().getString(R.string.tp_edit_filter))){
            TPUTUtil.VideoEdit.filterTabExposure();
        }
    }

    /**
     * Both branches send a bundle holding createResult's entries, the session data and the entry
     * parameters. Direct-to-edit mode goes to the merge page; otherwise the post-edit page URL is
     * opened with clear-top and single-top flags.
     */
    private void gotoMergeActivity() {
        Project project = session.getProject();
        if (mTaopaiParams.isDirectToEdit()) {
            Bundle bundle = createResult();
            session.fillSessionData(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(TPEditVideoActivity.this).nextTo(
                    PageUrlConstants.MERGE_VIDEO_PAGE_URL, bundle);
        } else {
            String postEditActivityUrl = mTaopaiParams.getPostEditActivityUrl();
            Bundle bundle = createResult();

            Intent resultIntent = new Intent();
            if (null != bundle) {
                resultIntent.putExtras(bundle);
            }
            session.fillSessionData(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(this).nextTo(postEditActivityUrl, bundle,
                    new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP});
        }
        // Tracking runs after navigation in either branch.
        TPUTUtil.onVideoEditToNext(project, mTaopaiParams);
    }

    @Override
    protected Bundle createResult() {
        Project project = session.getProject();
        Bundle bundle = new Bundle();
        if (mTaopaiParams.isMusicEditorMode()) {
            bundle.putSerializable("qn_template_music", ProjectCompat.getAudioTrack(project));
        } else if (mTaopaiParams.isFilterEditorMode()) {
            bundle.putSerializable("qn_template_filter", ProjectCompat.getFilter(project));
        }
        return bundle;
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onProcessFinished();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted permissions run the same steps as init; denial finishes the activity.
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            if (!initDataOrQuit()) {
                return;
            }
            initView();
            initEditArea();
        } else {
            finish();
        }
    }

    @Override
    public void filterChanged(FilterRes1 filterRes, int index) {
        Project project = session.getProject();
        // The index is written into the passed resource before it is stored in the project, then
        // the player is told to redraw.
        filterRes.filterIndex = index;
        ProjectCompat.setFilter(project, filterRes);
       compositingPlayer.notifyContentChanged(1);
    }

    @Override
    public FrameLayout getTextEditorLayer() {
        // Container sized to the video's ratio in initView; null before initView runs.
        return flPreviewExtraContaner;
    }

    @Override
    public void onCutFinish() {
        // If the cut leaves the project empty the editor closes; otherwise the player is notified,
        // the model updates its cut state and the mission records the clip.
        if (ProjectCompat.isEmpty(session.getProject())) {
            ToastUtil.toastShow(this, "无视频可编辑，请重拍！");
            finish();
        } else {
            if (null != compositingPlayer) {
                compositingPlayer.notifyContentChanged(512);
            }
            model.videoCut();

            mTixelMission.commit("clip");
        }
    }

    /**
     * Registered on the model in init; other property ids are ignored.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged=new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            switch (fieldId) {
                // timeline
                case 4:
                    onTimeChanged();
                    break;
                // playing state
                case 5:
                    onStateChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private void onTimeChanged() {
        if(null==compositingPlayer){
            return;
        }
        // The current playback time drives the template tag indicator.
        final int ms=compositingPlayer.getCurrentTimeMillis();
        updateTemplatePreView(ms);
    }

    private void onStateChanged() {
        if(null==compositingPlayer){
            return;
        }
        final boolean playing=compositingPlayer.isPlaying();
        // Reflects the player's actual playing state, not the requested one.
        btnPlay.setActivated(playing);
    }

    @Override
    public EditorModel get() {
        // The model created in init; null before init runs.
        return model;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_EXIT: {
                onConfirmExit(resultCode);
                break;
            }
        }
    }

    @Override
    public <T> T locate(Void uri, Class<T> interfaceType) {
        // The uri is ignored. Only exact class matches for the component or the model are
        // answered, and anything else gets null.
        if (EditorComponent.class == interfaceType) {
            return interfaceType.cast(component);
        } else if (EditorModel.class == interfaceType) {
            return interfaceType.cast(model);
        } else {
            return null;
        }
    }

    @Override
    public void changed(int value) {

    }
}
