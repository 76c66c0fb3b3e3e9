/*
 * Hosts a video preview screen built around an immersive editor container, which gets the session,
 * params and bootstrap and receives every lifecycle, back-press and orientation event. init reads
 * the recording extras and builds the dependency component, the publish model and the container,
 * and later methods assume all three exist. Clicks and container callbacks lead to the edit, cover
 * or merge pages through the controller manager, and each of these writes the session into a
 * Bundle. Going on to merge also sends a completion event built from the project and the extras
 * read at start. onNewIntent swaps in the params sent back from the edit page.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PreviewPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.BaseEditorContainer;
import com.taobao.taopai.container.edit.impl.ImmersiveEditorContainer.ImmersiveEditorContainer;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialVideoPreviewActivityV2 extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {
    /**
     * Request code for the cover page; onActivityResult acts only on a result that carries it.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 0x6f;

    /**
     * Dependency graph built in init and handed out by locate to callers that ask this activity
     * for an EditorComponent.
     */
    private EditorComponent component;
    /**
     * Set in init; onBackPressed and onConfigurationChanged call it directly and so rely on init
     * having run, while the lifecycle methods check it for null first.
     */
    private BaseEditorContainer mContainer;

    /**
     * These three come from the launching intent's extras and are read only by
     * commitCompleteEvent; mLevel is the speed level that becomes speed_switch.
     */
    private int mSegmentCount;
    private String mPasterId;
    private int mLevel;
    /**
     * Set by onNewIntent; while true, gotoMergeActivity keeps the extra params instead of clearing
     * them.
     */
    private boolean mIsFromEdit = false;
    /**
     * Self reference for the anonymous ActivityCallback, where a bare this would mean the callback
     * itself.
     */
    private SocialVideoPreviewActivityV2 thiz;
    /**
     * Takes the chosen cover path and the save toggle; its params are replaced in onNewIntent.
     */
    private PublishModel model;

    @Override
    public void onBackPressed() {
        // The container gets the first chance to handle back; the activity closes only when it
        // returns false.
        if (!mContainer.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void init() {
        thiz = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent mIntent = getIntent();
        // With a missing extra the default 0 leaves segment out of the event and maps the speed
        // level to speed_switch 2.
        mSegmentCount = mIntent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = mIntent.getStringExtra("PASTER_ID");
        mLevel = mIntent.getIntExtra("SPEED_LEVEL", 0);

        component = DaggerEditorComponent.builder()
                .setSessionClient(session)
                .setParams(mTaopaiParams)
                .setActivity(this)
                .get();

        DataService dataService = DataService.newInstance(this);
        model = new PublishModel(this,mTaopaiParams,dataService);

        // The usage hint is set on the session before the container is built with that same
        // session.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        // The callback lets the container open cover selection, run the merge step or close the
        // activity.
        mContainer = new ImmersiveEditorContainer(this,getSupportFragmentManager(),session,mTaopaiParams,bootstrap,new BaseEditorContainer.ActivityCallback() {
            @Override
            public void openSelectCover() {
                startSelectCoverIntent();
            }

            @Override
            public void gotoMergeActivity() {
                thiz.gotoMergeActivity();
            }

            @Override
            public void finish() {
                thiz.finish();
            }
        });
        setContentView(mContainer.getContainView());
        mContainer.create();
        // Sends the starting orientation once; later changes come through onConfigurationChanged.
        mContainer.updateOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // A project that already has content is accepted as it is; otherwise a video track is
        // built from the elements JSON.
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }
        // A null or empty elements string leaves nothing to preview.
        if (mTaopaiParams.elements == null||mTaopaiParams.elements.equals("")) {
            return false;
        }

        List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
        if (elements.isEmpty()) {
            return false;
        }
        // Only the first element is used; if its video info can't be completed, the params are
        // rejected and the project is not changed.
        VideoInfo info = CompletionUtils.CompletionVideoInfo(elements.get(0).getFileUrl());
        if(info != null) {
            Project project = session.getProject();
            ProjectCompat.setVideoSize(project, info.getWidth(), info.getHeight());
            ProjectCompat.setRatio(project, info.getRatioType());
            ProjectCompat.addVideoTrack(project, info.getPath(), 0);
        }else {
            return false;
        }
        return true;
    }

    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder().setProject(mTaopaiParams).setSession(session).get();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && ACTION_REQUEST_CODE_SELECT_COVER == requestCode) {
            // The path is stored in both the model and the params only when it is non-empty and
            // the file can be read, so a bad result keeps the earlier cover.
            String coverPath = data.getStringExtra("coverPath");
            if (!TextUtils.isEmpty(coverPath) && new File(coverPath).canRead()) {
                model.setPosterImagePath(coverPath);

                mTaopaiParams.coverImagePath = coverPath;
            }
        }
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    protected void gotoMergeActivity() {
        // On a first pass the extra params are cleared; after a return from edit they are kept.
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putSerializable("tp_share_info", collectShareInfo());
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        // With the downgrade flag on, the controller's next step is skipped and the merge page
        // opens directly; with it off, the merge page opens only when next returns false.
        boolean mIsDowngrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        if(( mIsDowngrade ? true : !TPControllerManager.getInstance(this).next(bundle) ) || mIsDowngrade){
            TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/merge_video.html", bundle);

        }

        // The completion event is sent whichever route was taken.
        commitCompleteEvent();
    }

    private ShareVideoInfo collectShareInfo() {
        // Share info starts from the params and is then filled in from the session.
        return new PublishInfoBuilder()
                .initialize(mTaopaiParams)
                .from(session)
                .get();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mContainer) {
            mContainer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (null != mContainer) {
            mContainer.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        if (null != mContainer) {
            mContainer.pause();
        }
    }

    @Override
    protected void onStop() {
        // The container stops before super.onStop, the reverse of the order used in onStart.
        if (null != mContainer) {
            mContainer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mContainer) {
            mContainer.destroy();
        }
    }

    private Intent initIntent() {
        // Explicit intent for TPEditVideoActivity that carries the session data.
        Intent intent = new Intent(this, TPEditVideoActivity.class);
        session.fillSessionData(intent);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Each edit entry sets to_edit_type in the params before it opens the shared edit page, so
        // that page learns which tool was picked from the serialized params.
        int resid = v.getId();
        if (resid == R.id.img_share_back) {
            finish();
        } else if (resid == R.id.share_to_edit_cut) {
            SocialRecordTracker.onEditClipEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        } else if (resid == R.id.share_to_edit_filter) {
            SocialRecordTracker.onEditFilterEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "filter");
            gotoEditPage();
        } else if (resid == R.id.share_to_edit_selectmusic) {
            SocialRecordTracker.onEditMusicEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "music");
            gotoEditPage();
        } else if (resid == R.id.share_to_edit_effect) {
            SocialRecordTracker.onEditEffectEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "effect");
            gotoEditPage();
        } else if (resid == R.id.btn_share_publish) {
            gotoMergeActivity();
        } else if (resid == R.id.share_to_select_cover) {
            startSelectCoverIntent();
            SocialRecordTracker.onEditCoverEntrance(mTaopaiParams);
        }
    }

    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        // Opened for a result with the cover request code; the chosen path comes back through
        // onActivityResult.
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/share_video_cover.html",bundle,ACTION_REQUEST_CODE_SELECT_COVER);
    }

    private void gotoEditPage() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        // The params are serialized after onClick has set to_edit_type.
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/videoedit.html", bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonVie, boolean isChecked) {
        // Only the save toggle is handled; its state goes to the publish model.
        if (buttonVie.getId() == R.id.share_save_textview) {
            TPUTUtil.VideoShare.onSaveCheckedChanged();
            model.setSaveEnabled(isChecked);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsFromEdit = true;
        // The params are replaced before model.updateParams, so the model gets the new object, and
        // then the session is rebuilt from the same intent.
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        model.updateParams(mTaopaiParams);
        session.initialize(intent);
    }

    /**
     * Builds the analytics map; music_id and filter_id are added only when those tracks exist, and
     * magicTool_id may be null when no paster extra was given.
     */
    private void commitCompleteEvent() {
        Project project = session.getProject();
        Map<String, String> args = new HashMap<String, String>();
        args.put("biz_type", mTaopaiParams.bizType);
        // Duration is sent in seconds.
        args.put("time", String.valueOf(ProjectCompat.getDurationS(project)));
        args.put("template_id", mTaopaiParams.materialId);
        float ratio = ProjectCompat.getAspectRatio(project);
        int ratioType = 0;

        // A ratio that matches none of the four values keeps ratioType 0; for example 0.5625 gives
        // frame_switch 1.
        if(ratio == 1.7777778F) {                // 16:9

            ratioType = 0;

        }else if(ratio == 0.5625F ) {

            ratioType = 1;// 9:16

        }else if(ratio == 0.75F) {

            ratioType = 2;// 3:4

        }else if(ratio == 1F){

            ratioType = 3;// 1:1
        }

        args.put("frame_switch", String.valueOf(ratioType));
        int speedSwitch = 3;
        // Levels -2 to 2 map to 0 to 4; any other level, such as 5, falls to default and gives 2,
        // the same as level 0.
        switch (mLevel) {
            case -2:
                speedSwitch = 0;
                break;
            case -1:
                speedSwitch = 1;
                break;
            case 0:
                speedSwitch = 2;
                break;
            case 1:
                speedSwitch = 3;
                break;
            case 2:
                speedSwitch = 4;
                break;
            default:
                speedSwitch = 2;
                break;
        }
        args.put("speed_switch", String.valueOf(speedSwitch));
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (null != audioTrack) {
            args.put("music_id", ProjectCompat.getTrackTid(audioTrack));
        }
        FilterTrack filterTrack = ProjectCompat.getRecorderFilter(project);
        if (null != filterTrack) {
            args.put("filter_id", ProjectCompat.getTrackTid(filterTrack));
        }
        args.put("magicTool_id", mPasterId);
        // The segment key is left out when the count is 0.
        if (0 != mSegmentCount) {
            args.put("segment", String.valueOf(mSegmentCount));
        }
        TPUTUtil.commit("Page_VideoPreview", "Button", "Editing_Done", args);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mContainer.updateOrientation(newConfig.orientation);
    }

    @Override
    public <T> T locate(Void token, Class<T> type) {
        // Only EditorComponent is served; any other type gives null.
        if (EditorComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }

}
