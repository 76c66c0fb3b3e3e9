/*
 * Shows a preview of the session's project with a strip of clip thumbnails, so the user can pick a
 * recorded clip to play and, unless the launching intent hides the button, delete the selected
 * clip. onCreate connects a compositing player to the preview surface, builds a VideoListModel
 * over the project with a ClipListAdapter on top of it, and listens to the model so that a
 * selection change loads the chosen track into the player. The start, resume, pause and stop
 * callbacks are passed on to the player, which is closed in onDestroy. The exit button and the
 * back key both return RESULT_OK with the raw indices of the video tracks that remain, which
 * callers read back with getSelection.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.ClipListAdapter;
import com.taobao.taopai.business.record.VideoListModel;
import com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.SimpleDividerItemDecoration;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

/*
 * 多视频编辑页面
 * */
public class LivePreviewActivity extends BaseActivity
{
    private static final String TAG = "LivePreview";

    /**
     * Extra key under which commitAndFinish stores the int array of raw track indices and from
     * which getSelection reads it.
     */
    private static final String KEY_SELECTION = "selection";

    //视频合成预览画面
    private SurfaceView svPreview;
    //缩略图切片列表
    private VideoListModel videoListModel;

    private AspectRatioBinding bindingAspectRatio;

    private Thumbnailer thumbnailer;

    private CompositingPlayer compositingPlayer;

    private TextView removeVideo;
    /**
     * Set from the HIDE_DELETE_BUTTON extra in onCreate; when true, the delete button is set to
     * GONE after setup.
     */
    private boolean mIsHideDeleteButton = false;

    /**
     * Registered on videoListModel in onCreate; only property id 13 triggers onItemSelected, and
     * every other property change is ignored.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (13 == propertyId) {
                LivePreviewActivity.this.onItemSelected();
            }
        }
    };

    /**
     * The extra key written here is the same literal that onCreate reads, so the two strings must
     * stay in step.
     */
    public static Intent newIntent(Context context, boolean isHideDelete) {
        return new Intent(context, LivePreviewActivity.class).putExtra("HIDE_DELETE_BUTTON", isHideDelete);
    }

    public static Intent newIntent(Context context) {
        return newIntent(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The usage hint is set before the session is used to create the player and the
        // thumbnailer below.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        this.setContentView(R.layout.taopai_activity_live_preview);
        mIsHideDeleteButton = getIntent().getBooleanExtra("HIDE_DELETE_BUTTON", false);

        View root = findViewById(R.id.taopai_preview_surface_parent);

        bindingAspectRatio = new AspectRatioBinding(root);

        svPreview = (SurfaceView) findViewById(R.id.taopai_preview_surface);
        RecyclerView mRvClipList = (RecyclerView) findViewById(R.id.taopai_thumb_list);

        mRvClipList.setItemAnimator(null);
        mRvClipList.setItemViewCacheSize(32);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.taopai_icon_preview_thumb_sep, getTheme());
        //addItemDecoration 分割线
        mRvClipList.addItemDecoration(new SimpleDividerItemDecoration(drawable));

        // The player renders into the holder of svPreview; the same holder is later fixed to the
        // project's pixel size.
        compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        compositingPlayer.setShardMask(-131073);

        if (session.isBroken()) {
            finish();
        }

        //TP Project->Track(组合了后续多段视频合成的POJO)
        Project project = session.getProject();
        bindingAspectRatio.setAspectRatio(ProjectCompat.getAspectRatio(project));
        // Fixing the surface buffer to the project's width and height makes the player draw at
        // project resolution, while AspectRatioBinding sizes the parent view to the matching
        // ratio.
        svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());

        //基于TP Project的model Track数据抽象
        videoListModel = new VideoListModel(project);
        //缩略图管理
        thumbnailer = bootstrap.createThumbnailer(session);
        // The adapter and this activity share one model, so removeSelected in the delete handler
        // updates both the thumbnail list and the current selection.
        ClipListAdapter mAdapter = new ClipListAdapter(videoListModel, thumbnailer);
        mRvClipList.setAdapter(mAdapter);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                commitAndFinish();
            }
        });

        // 删除选中的片段
        removeVideo = (TextView) findViewById(R.id.btn_remove_item);
        removeVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                videoListModel.removeSelected();
            }
        });

        // The callback is registered before selectLast, so the selection made on the next line can
        // reach onItemSelected through it.
        videoListModel.addOnPropertyChangedCallback(onPropertyChanged);

        videoListModel.selectLast();
        // When the model holds exactly one item, onItemSelected is also called directly after
        // selectLast, so that single track is loaded into the player.
        if (1 == videoListModel.getItemCount()) {
            onItemSelected();
        }

        if (mIsHideDeleteButton) {
            removeVideo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        compositingPlayer.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LiveVideoPreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        compositingPlayer.onPageResume();
    }


    @Override
    protected void onPause() {
        compositingPlayer.onPagePause();
        LiveVideoPreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        compositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositingPlayer.close();
    }

    @Override
    public void onBackPressed()
    {
        commitAndFinish();
    }

    /**
     * Collects the raw index of each child of the project's video track group, in child order; for
     * example, if two clips remain whose raw indices are 0 and 2, the result extra is {0, 2}. An
     * empty group gives an empty array, and the result is RESULT_OK in either case.
     */
    private void commitAndFinish()
    {
        Project project = session.getProject();

        //获取项目下所有视频track的元素
        NodeList<? extends Node> tracks = ProjectCompat.getVideoTrackGroup(project).getChildNodes();

        int trackLength = tracks.getLength();

        //获取每一段track的index
        final int[] selection = new int[trackLength];
        for (int i = 0; i < trackLength; i++) {
            selection[i] = ProjectCompat.getRawIndex((Track) tracks.item(i));
        }

        Intent data = new Intent();
        data.putExtra(KEY_SELECTION, selection);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Leaves the player unchanged when there is no selection (negative index) or when the current
     * item is null; otherwise it hands the player the whole project together with the selected
     * track.
     */
    private void onItemSelected()
    {
        if (videoListModel.getCurrentIndex() < 0) {
            return;
        }

        //获取选中的item作为视频合成的包装model
        VideoTrack track = videoListModel.getCurrentItem();
        if (null == track) {
            return;
        }

        compositingPlayer.setProject(session.getProject(), track);
    }

    /**
     * Returns the array stored by commitAndFinish, or null when the intent has no such extra.
     */
    public static int[] getSelection(Intent data) {
        return data.getIntArrayExtra(KEY_SELECTION);
    }
}
