/*
 * Previews a video project before publishing, playing it through a compositing player sized to the
 * project's aspect ratio. init builds the editor component, reads segment count, paster id and
 * speed level from the launching intent, then initView wires the buttons, hides those the params
 * turn off, creates the player and calls resetProjectAndPlayer. Buttons open the edit,
 * cover-selection or merge pages through TPControllerManager, each with the session's data in a
 * Bundle. A return from the edit page arrives through onNewIntent, which swaps in the new params
 * and session, then resets the project and player; publishing also sends a tracking event built
 * from the project's tracks and the stored intent values.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PreviewPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as an ObjectLocator so code that holds this activity can obtain its EditorComponent.
 */
public class SocialVideoPreviewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {

    private static final String TAG = "ShareMainDukeActivity";

    /**
     * Holds publish state such as the poster image path and save flag; created in initView and
     * later updated by cover results, the save toggle and onNewIntent.
     */
    private PublishModel model;
    private AspectRatioBinding bindingAspectRatio;

    private CompositingPlayer compositingPlayer;

    /**
     * Set to true by onNewIntent and not cleared in this class; while false, gotoMergeActivity
     * clears the params' extra entries before publishing.
     */
    private boolean mIsFromEdit = false;

    /**
     * These three are read from the intent in init and used only by commitCompleteEvent; missing
     * extras leave 0, null and 0.
     */
    private int mSegmentCount;
    private String mPasterId;
    private int mLevel;

    protected void initView() {
        //全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The session is marked for the publish sub-mission and preview usage before the player
        // below is created from it.
        session.setSubMission(SubMission.PUBLISH);
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        setContentView(R.layout.taopai_social_activity_video_preview);

        DataService dataService = DataService.newInstance(this);

        model = new PublishModel(this, mTaopaiParams, dataService);

        ImageView mBack = (ImageView) findViewById(R.id.img_share_back);
        mBack.setOnClickListener(this);

        findViewById(R.id.btn_share_publish).setOnClickListener(this);

        TextView mEditCut = (TextView) findViewById(R.id.share_to_edit_cut);
        TextView mSelectMusic = (TextView) findViewById(R.id.share_to_edit_selectmusic);
        TextView mEditEffect = (TextView) findViewById(R.id.share_to_edit_effect);
        TextView mEditFilter = (TextView) findViewById(R.id.share_to_edit_filter);

        mEditCut.setOnClickListener(this);
        mSelectMusic.setOnClickListener(this);
        mEditEffect.setOnClickListener(this);
        mEditFilter.setOnClickListener(this);

        TextView mSelectCover = (TextView) findViewById(R.id.share_to_select_cover);
        mSelectCover.setOnClickListener(this);

        Project project = session.getProject();

        // Music selection is hidden when the params turn music off or the project's audio track
        // cannot be changed.
        if (mTaopaiParams.isMusicOff() || ProjectCompat.isAudioTrackReadOnly(project)) {
            mSelectMusic.setVisibility(View.GONE);
        }

        // Turning the editor off hides cut, effect and filter; the separate switch below hides
        // only effect, so either flag alone removes that button.
        if (mTaopaiParams.isEditorOff()) {
            mEditCut.setVisibility(View.GONE);
            mEditEffect.setVisibility(View.GONE);
            mEditFilter.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isVideoEffectOff()) {
            mEditEffect.setVisibility(View.GONE);
        }

        if (mTaopaiParams.isPosterImageAnimated()) {
            //如果封面是动图,则隐藏换封面按钮
            mSelectCover.setVisibility(View.GONE);
        }

        View surfaceRoot = findViewById(R.id.taopai_share_surface_parent);
        bindingAspectRatio = new AspectRatioBinding(surfaceRoot);
        SurfaceView surface = (SurfaceView) findViewById(R.id.taopai_share_surface);

        // The player must exist before resetProjectAndPlayer runs, because that method hands it
        // the project.
        compositingPlayer = bootstrap.createPlayer(session, surface.getHolder());
        // all shards except bit 17
        compositingPlayer.setShardMask(~0x20000);

        resetProjectAndPlayer();
    }

    @Override
    protected void init() {
        // Built before initView so that locate can already return it while the views and player
        // are being set up.
        component = DaggerEditorComponent.builder()
                .setSessionClient(session)
                .setParams(mTaopaiParams)
                .setActivity(this)
                .get();

        Intent intent = getIntent();

        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);

        initView();
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // A project that already has content is enough; otherwise the params' elements JSON is
        // read and the first element's file is turned into a video track on the session's project.
        Project project = session.getProject();
        if (!ProjectCompat.isEmpty(project)) {
            return true;
        }

        // Null or empty elements skip parsing and fall through to false.
        if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {

            // Only the first element is used; an empty array leaves the params unavailable.
            List<Elements> elements = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            if (elements.isEmpty()) {
                return false;
            }
            Elements element = elements.get(0);
            String url = element.getFileUrl();
            // When no video info is produced for the url, the method falls through to false and
            // the project is left unchanged.
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(url);
            if (videoInfo != null) {
                Project retProject = session.getProject();
                // Size, ratio and the video track are all written before success is reported, so
                // callers see a non-empty project.
                ProjectCompat.setVideoSize(retProject, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(retProject, videoInfo.getRatioType());
                ProjectCompat.addVideoTrack(retProject, videoInfo.getPath(), 0);
                return true;
            }
        }
        return false;
    }

    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .get();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful cover pick is handled; the path is kept only if non-empty and
        // readable, and it is stored on both the model and the params so later bundles carry it.
        if (resultCode == RESULT_OK && requestCode == ACTION_REQUEST_CODE_SELECT_COVER) {
            String coverPath = data.getStringExtra("coverPath");
            if (!TextUtils.isEmpty(coverPath) && new File(coverPath).canRead()) {
                model.setPosterImagePath(coverPath);
                mTaopaiParams.coverImagePath = coverPath;
            }
        }
    }

    @Override
    protected void goToNormalNext() {
        // The normal next step is the same as pressing publish.
        gotoMergeActivity();
    }

    protected void gotoMergeActivity() {

        // On a first visit extra params are cleared; once onNewIntent has run, the extras that
        // came back with the new params are kept.
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putSerializable("tp_share_info", collectShareInfo());
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        // When this switch returns true the controller's next is skipped and the merge page is
        // opened directly; when false, the merge page is opened only if next returns false.
        boolean isOpenNewPublish = OrangeUtil.getUpdateArchRoundOneDowngrade();

        boolean ret = false;
        if (!isOpenNewPublish) {
            ret = TPControllerManager.getInstance(this).next(bundle);
        }
        if (!ret || isOpenNewPublish) {
            TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/merge_video.html", bundle);
        }

        // The completion event is sent whichever route was taken above.
        commitCompleteEvent();
    }

    private ShareVideoInfo collectShareInfo() {
        return new PublishInfoBuilder().initialize(mTaopaiParams).from(session).get();
    }

    /**
     * Renders a cover for the project into the file chosen by ProjectCompat, animated when the
     * params ask for it; the result arrives later in onVideoCoverResult.
     */
    private void prepareVideoCover() {
        Project project = session.getProject();
        File dst = ProjectCompat.getVideoCoverPath(this, project, mTaopaiParams.isPosterImageAnimated());
        bootstrap.createVideoCover(project, dst, 0, mTaopaiParams.isPosterImageAnimated())
                .subscribe(this::onVideoCoverResult);
    }

    /**
     * When file is null nothing changes, so the poster stays unset and the next
     * resetProjectAndPlayer call requests a cover again.
     */
    private void onVideoCoverResult(File file, Throwable error) {
        if (null != file) {
            model.setPosterImagePath(file.getPath());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the player only if initView has created it.
        if (null != compositingPlayer) {
            compositingPlayer.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (null != compositingPlayer) {
            compositingPlayer.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        if (null != compositingPlayer) {
            compositingPlayer.onPagePause();
        }
    }

    @Override
    protected void onStop() {
        // The player is stopped before the superclass stop, mirroring onStart where it starts
        // after the superclass.
        if (null != compositingPlayer) {
            compositingPlayer.onPageStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close releases the player after the superclass teardown; it is not reopened by this
        // class.
        if (null != compositingPlayer) {
            compositingPlayer.close();
        }
    }

    private Intent initIntent() {
        Intent intent = new Intent(this, TPEditVideoActivity.class);
        session.fillSessionData(intent);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_share_back) {
            this.finish();
        } else if (id == R.id.share_to_edit_cut) {
            SocialRecordTracker.onEditClipEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_filter) {
            SocialRecordTracker.onEditFilterEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "filter");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_selectmusic) {
            SocialRecordTracker.onEditMusicEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "music");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_effect) {
            SocialRecordTracker.onEditEffectEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "effect");
            gotoEditPage();
        } else if (id == R.id.btn_share_publish) {
            gotoMergeActivity();
        } else if (id == R.id.share_to_select_cover) {
            // The picked cover comes back through onActivityResult under
            // ACTION_REQUEST_CODE_SELECT_COVER.
            startSelectCoverIntent();
            SocialRecordTracker.onEditCoverEntrance(mTaopaiParams);
        }
    }

    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/share_video_cover.html", bundle, ACTION_REQUEST_CODE_SELECT_COVER);
    }

    private void gotoEditPage() {
        // The params go in the bundle so the edit page receives to_edit_type; its result returns
        // through onNewIntent.
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/videoedit.html", bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the save toggle is handled; its checked state becomes the model's save flag.
        if (buttonView.getId() == R.id.share_save_textview) {
            TPUTUtil.VideoShare.onSaveCheckedChanged();
            model.setSaveEnabled(isChecked);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The session is re-initialized from the new intent before resetProjectAndPlayer, which
        // reads the session's project, so the player is given the project coming back from
        // editing.
        super.onNewIntent(intent);
        mIsFromEdit = true;

        // Replaced params are passed to the model at once so both refer to the same object.
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");

        model.updateParams(mTaopaiParams);

        session.initialize(intent);
        resetProjectAndPlayer();
    }

    /**
     * Returns early when the ratio is unchanged. Only ratios above 1 get the top margin and
     * top-centered gravity: 1.5 is pinned under the margin, while 0.75 keeps whatever margins and
     * gravity the view already has.
     */
    private void setAspectRatio(float ratio, Context context) {

        if (bindingAspectRatio.getAspectRatio() == ratio) {
            return;
        }

        View view = bindingAspectRatio.getView();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (ratio > 1) {
            int marginTop = getResources().getDimensionPixelOffset(R.dimen.taopai_share_video_margin_top);
            params.setMargins(0, marginTop, 0, 0);
            bindingAspectRatio.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }

        view.setLayoutParams(params);
        bindingAspectRatio.setAspectRatio(ratio);
    }

    private void resetProjectAndPlayer() {
        // A cover is generated only when the model has none yet, so a cover picked by the user is
        // not overwritten here.
        if (!model.hasPosterImage()) {
            prepareVideoCover();
        }

        Project project = session.getProject();

        setAspectRatio(ProjectCompat.getAspectRatio(project), this);
        compositingPlayer.setProject(project);
    }

    private void commitCompleteEvent() {
        Project project = session.getProject();

        Map<String, String> args = new HashMap<>();

        args.put("biz_type", mTaopaiParams.bizType);
        args.put("time", String.valueOf(ProjectCompat.getDurationS(project)));
        args.put("template_id", mTaopaiParams.materialId);

        int frameSwitch = 0;
        float ratio = ProjectCompat.getAspectRatio(project);
        // Exact float equality: only these four ratios map to 0 to 3, and any other ratio keeps 0,
        // the same value as the first case.
        if (ratio == 1.7777778F) {
            frameSwitch = 0;
        } else if (ratio == 0.5625F) {
            frameSwitch = 1;
        } else if (ratio == 0.75F) {
            frameSwitch = 2;
        } else if (ratio == 1.0F) {
            frameSwitch = 3;
        }
        args.put("frame_switch", String.valueOf(frameSwitch));

        int speedSwitch = 0;
        // Levels -2 to 2 map to 0 to 4 by adding 2, e.g. -1 gives 1; any other level gives 2, the
        // same as level 0 from a missing extra.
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

        // Each id is added only when its track exists, so the map may lack MusicID, EmojiID,
        // FilterName and filter_id.
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (null != audioTrack) {
            args.put("MusicID", ProjectCompat.getTrackTid(audioTrack));
        }
        StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
        if (null != stickerTrack) {
            args.put("EmojiID", ProjectCompat.getTrackTid(stickerTrack));
        }
        FilterTrack filterTrack = ProjectCompat.getRecorderFilter(project);
        if (null != filterTrack) {
            args.put("FilterName", ProjectCompat.getMetadata(filterTrack).name);
        }
        FilterTrack filterTrack2 = ProjectCompat.getRecorderFilter(project);
        if (null != filterTrack2) {
            args.put("filter_id", ProjectCompat.getTrackTid(filterTrack2));
        }

        // Put even when mPasterId is null, which HashMap accepts; segment, by contrast, is added
        // only for a non-zero count.
        args.put("magicTool_id", mPasterId);

        if (0 != mSegmentCount) {
            args.put("segment", String.valueOf(mSegmentCount));
        }

        SocialRecordTracker.onPreviewNextBtn(mTaopaiParams, args);
    }

    @Override
    public <T> T locate(Void key, Class<T> requestedType) {
        if (EditorComponent.class == requestedType) {
            return requestedType.cast(component);
        }
        return null;
    }

    /**
     * Assigned in init; before that locate returns null even for EditorComponent.
     */
    private EditorComponent component;

    /**
     * Shared by startSelectCoverIntent and onActivityResult to recognise the cover-selection
     * result.
     */
    private final static int ACTION_REQUEST_CODE_SELECT_COVER = 111;
}
