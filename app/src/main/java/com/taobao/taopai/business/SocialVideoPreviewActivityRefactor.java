/*
 * Hosts a video-preview editor container for the session's project and hands the user on to a
 * cover-selection page or a merge page. init reads the segment, paster and speed extras, builds
 * the Dagger editor component and the publish model, then creates the container with a callback
 * that routes cover selection, merge navigation and finish back to this activity.
 * isParamsAvailable accepts a non-empty project, or builds a one-track project from the first
 * element in the params' JSON. Lifecycle calls are forwarded to the container once it exists, and
 * onNewIntent swaps in new params and stops later merges from clearing the extra params.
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
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.ut.PreviewPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.VideoMergeHelper;
import com.taobao.taopai.business.videomerge.VideoMergeService;
import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.List;

public class SocialVideoPreviewActivityRefactor extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {
    /**
     * Passed to the cover page and matched in onActivityResult; the cover path is read only when
     * this code and RESULT_OK both match.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 111;
    /**
     * Compared with the params' scene in init; on a match the cover page opens right after the
     * container is set up.
     */
    private static final String NEW_PUBLISH = "communitynull";
    private BaseEditorContainerV2 mContainer;
    private PublishModel model;
    /**
     * Handed out by locate when EditorComponent is asked for; it stays null until init has run.
     */
    private EditorComponent component;
    /**
     * These three are read once from intent extras in init and used only in the merge completion
     * event; missing extras give 0, 0 and null.
     */
    private int mSegmentCount;
    private String mPasterId;
    private int mLevel;
    /**
     * Set to true by onNewIntent; while it is false, gotoMergeActivity clears the extra params
     * before passing the params on.
     */
    private boolean mIsFromEdit = false;

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        // The saved bundle is emptied before the super call, so nothing saved by an earlier
        // instance is restored from it.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);
        // The component shares this activity's session and params and is reached by other code
        // through locate.
        component = DaggerEditorComponent.builder()
                .setSessionClient(this.session)
                .setParams(this.mTaopaiParams)
                .setActivity(this)
                .get();
        DataService dataService = DataService.newInstance(this);
        model = new PublishModel(this, mTaopaiParams, dataService);
        // The usage hint is set on the session before the container that uses the session is
        // created.
        this.session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        final BaseEditorContainerV2.ActivityCallback callback = new BaseEditorContainerV2.ActivityCallback() {
            @Override
            public void openSelectCover() {
                startSelectCoverIntent();
                TPUTUtil.VideoPreview.coverTab(mTaopaiParams);
            }

            @Override
            public void gotoMergeActivity() {
                SocialVideoPreviewActivityRefactor.this.gotoMergeActivity();
                TPUTUtil.VideoPreview.next(mTaopaiParams,session.getProject());
            }

            @Override
            public void finish() {
                SocialVideoPreviewActivityRefactor.this.finish();
            }
        };
        final View view;
        // The container gets the session, params, bootstrap and callback; its view must be set as
        // content before create is called on it.
        mContainer = new BaseEditorContainerV2(this,getSupportFragmentManager(),this.session,this.mTaopaiParams,this.bootstrap,callback);
        view = mContainer.getContainView();
        setContentView(view);
        mContainer.create();
        // The current orientation is applied at start, and onConfigurationChanged keeps it up to
        // date afterwards.
        mContainer.updateOrientation(this.getResources().getConfiguration().orientation);
        // Skipping the clip step goes straight to merge; this check and the scene check below are
        // independent, so both navigations can fire in one init.
        if (mTaopaiParams.isRecordskipClip) {
            gotoMergeActivity();
            TPUTUtil.VideoPreview.next(mTaopaiParams,session.getProject());
        }

     //社区场景直接进入封面选择
     if (mTaopaiParams.scene.equals(NEW_PUBLISH)) {
            startSelectCoverIntent();
            TPUTUtil.VideoPreview.coverTab(mTaopaiParams);
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        final Project project = this.session.getProject();
        // A project that already has content is accepted as it is, and the elements JSON is
        // ignored.
        if (!ProjectCompat.isEmpty(project)) {
            return true;
        }

        if (TextUtils.isEmpty(mTaopaiParams.elements)
            || mTaopaiParams.elements.equals("")) {
            return false;
        }

        // Only the first parsed element is used: with three elements, the project is built from
        // the first file alone.
        final List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
        if (elements.isEmpty()) {
            return false;
        }

        final String fileUrl = elements.get(0).getFileUrl();
        VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(fileUrl);
        // If the file cannot be probed, false is returned and the project is left untouched.
        if (videoInfo == null) {
            return false;
        }

        // Existing tracks are cleared so the project ends up with exactly one video track, sized
        // and given a ratio from the probed info.
        ProjectCompat.clearVideoTrackList(project);

        ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
        ProjectCompat.setRatio(project, videoInfo.getRatioType());
        final VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0);
        // The document's duration is set to the new track's out point, so the project ends where
        // the clip ends.
        project.getDocument().setDuration(videoTrack.getOutPoint());
        return true;
    }

    @Override
    protected Bundle createResult() {
        SessionResult.Builder builder = new SessionResult.Builder();
        // The result bundle is built from the current params and session.
        return builder.setProject(mTaopaiParams).setSession(this.session).get();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the base class handles the result, the current cover path is added to the
        // returned data as "videoCover", but only when data exists.
        if (data != null && !TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            data.putExtra("videoCover", mTaopaiParams.coverImagePath);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_REQUEST_CODE_SELECT_COVER) {
            final String coverPath = data.getStringExtra("coverPath");
            // A path is taken only if it is non-empty and readable; otherwise the previous cover
            // stays in both the model and the params.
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

    /**
     * Packs session data, the from_record_page flag and the params into one bundle for the next
     * page, then optionally starts async merging and logs completion.
     */
    protected void gotoMergeActivity() {
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }
        InfoCollect.getInstance().sendVideoInfo(SocialVideoPreviewActivityRefactor.this);
        Bundle bundle = new Bundle();
        this.session.fillSessionData(bundle);
        bundle.putBoolean("from_record_page", getIntent().getBooleanExtra("from_record_page", false));
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        boolean update = OrangeUtil.getUpdateArchRoundOneDowngrade();
        // With the downgrade flag set, or when the controller's own next step returns false, the
        // merge page is opened explicitly by URL.
        if (update || !TPControllerInstance.getInstance(this).next(bundle, "")) {
        //执行跳转
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, bundle);
        }
        // Async merging starts a service with its own copy of the session data and params, in
        // addition to the page navigation above.
        if(mTaopaiParams.isAsyncMerge()) {
            Intent intent = new Intent(SocialVideoPreviewActivityRefactor.this, VideoMergeService.class);
            Bundle data = new Bundle();
            this.session.fillSessionData(data);
            intent.putExtras(data);
            intent.putExtra("taopai_enter_param", mTaopaiParams);
            //异步合成
            startService(intent);
        }
        // The completion event is committed on every call, whichever navigation path was taken.
        VideoMergeHelper.commitCompleteEvent(session.getProject(),mTaopaiParams,mLevel,mPasterId,mSegmentCount);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers lifecycle calls that come when init did not create the container.
        if (mContainer != null) {
            this.mContainer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (mContainer != null) {
            this.mContainer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        if (mContainer != null) {
            this.mContainer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mContainer != null) {
            this.mContainer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContainer != null) {
            this.mContainer.destroy();
        }
    }

    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        this.session.fillSessionData(bundle);
        // The cover page is opened for a result; its answer comes back through onActivityResult
        // with this request code.
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, bundle, ACTION_REQUEST_CODE_SELECT_COVER);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsFromEdit = true;
        // The new intent's params replace the old ones and are pushed into the model, then the
        // session is re-initialized from the same intent.
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        model.updateParams(mTaopaiParams);
        this.session.initialize(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mContainer.updateOrientation(newConfig.orientation);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public <T> T locate(Void key, Class<T> clazz) {
        if (EditorComponent.class == clazz) {
            return clazz.cast(component);
        }
        return null;
    }
}
