/*
 * Shows a sub-panel for the cut timeline that lets the user replace, trim or preview the media
 * item selected on that timeline. Selection events from TimeLinePresenter set mSelectIndex, and
 * each action uses it to look up the item's LayerObject and then its editable MediaModel in
 * DataContext. Replace and video trim are routed through TPControllerInstance with request codes.
 * Their results come back through onActivityResult, which writes an updated MediaModel into
 * DataContext for the same layer. Non-video items open a preview screen instead of the trimmer,
 * and no result is expected from it.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.subpanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ClipUtil;
import com.taobao.android.ugcvision.template.modules.mediapick.util.ParamUtil;
import com.taobao.android.ugcvision.template.modules.photopreview.UGCPhotoPreviewActivity;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator.LEModel;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;

public class CutSubPanel extends BaseSubPanel {

    /**
     * Request codes let onActivityResult tell a replace result apart from a trim result.
     */
    private static final int RQ_CODE_REPLACE = 10001;
    public static final int  RQ_CODE_CLIP    = 10002;

    private View   mVHint;
    private View   mVOptions;
    private Button mBtnClip;

    /**
     * Index into the presenter's video materials; -1 means nothing is selected.
     */
    private int  mSelectIndex;
    /**
     * Taopai params captured at construction and pushed back into the controller before each
     * routed step.
     */
    private TaopaiParams mParams;
    private boolean isFromMultiTab;

    public CutSubPanel(Fragment fragment, ViewGroup vgParent, DataContext dataContext, TimeLinePresenter timeLinePresenter, IPlayerController playerController) {
        super(fragment, vgParent, dataContext, timeLinePresenter, playerController);
        // Timeline type 3 is the same state that onShow sets on the presenter.
        mTimeLinePresenter.addTimeLineSelectListener((timelineType, selectIndex) -> {
            // react only to the cut timeline, or to a deselect from any timeline
            if (timelineType != 3
                    && selectIndex != -1) {
                return;
            }
            setFocus(selectIndex);
        });
        // Needs the fragment to be attached when the panel is built, since both values are read
        // from its activity.
        mParams = TPControllerInstance.getInstance(mFragment.getActivity()).getParams();
        isFromMultiTab = ParamUtil.isFromMultiTab(mFragment.getActivity());
    }

    @Override
    public int getPanelType() {
        return 2;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container decides how the view is attached.
        View view = inflater.inflate(R.layout.lay_template_editor_panel_cut,
                null);
        mVHint = view.findViewById(R.id.tv_cut_hint);
        mVOptions = view.findViewById(R.id.ll_cut_options);
        mBtnClip = view.findViewById(R.id.btn_option_clip);
        view.findViewById(R.id.btn_option_replace).setOnClickListener((v) -> goReplace());
        // A single button serves both item kinds: videos go to the trimmer and other media to the
        // preview.
        mBtnClip.setOnClickListener((v) -> {
            LEModel.MediaModel mediaModel = getSelectedMediaModel();
            if (null == mediaModel) {
                return;
            }
            if (mediaModel.isVideo) {
                goCut();
            } else {
                goPreview();
            }
        });
        // Starts in the unselected state, so only the hint is visible until a timeline selection
        // arrives.
        setFocus(-1);
        return view;
    }

    private void setFocus(int selectIndex) {
        // -2 refreshes the views without changing the selection
        if (-2 != selectIndex) {
            mSelectIndex = selectIndex;
        }
        // Visibility follows the argument rather than mSelectIndex, so a call with -2 shows the
        // hint.
        boolean itemFocused = selectIndex >= 0;
        mVOptions.setVisibility(itemFocused ? View.VISIBLE : View.GONE);
        mVHint.setVisibility(itemFocused ? View.GONE : View.VISIBLE);
        if (!itemFocused) return;
        LEModel.MediaModel mediaModel = getSelectedMediaModel();
        if (null == mediaModel) {
            return;
        }
        // The label is only set once a model exists, so a selection without a MediaModel keeps the
        // previous text.
        mBtnClip.setText(mediaModel.isVideo ? R.string.str_template_panel_cut_clip : R.string.str_template_panel_cut_preview);
    }

    /**
     * 调裁剪
     */
    private void goCut() {
        // The click is logged before the model check, so it is recorded even when no item
        // resolves.
        TemplateStaUtil.EditTimeLine.onFragmentClip(String.valueOf(mSelectIndex),
                mTimeLinePresenter.getVideoTypeByIndex(mSelectIndex));
        LEModel.MediaModel mediaModel = getSelectedMediaModel();
        if (null == mediaModel) {
            return;
        }
        // The layer's duration is the length the trimmed clip must fill, passed both as formatted
        // time and as raw milliseconds.
        final LayerObject mediaLayer = mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex).mediaObject;

        FragmentActivity activity = mFragment.getActivity();
        if (null == activity) {
            return;
        }
        // Multi-tab launches hand the trim off through ClipUtil; otherwise a bundle is built and
        // routed through the controller.
        if (isFromMultiTab) {
            ClipUtil.clipVideoAndReturnInTb(activity, mFragment, mParams, mediaModel.originPath,
                    mediaModel.id, mediaModel.clipTimeRange, StringUtil.sTimeFromMills(mediaLayer.getDuration()),
                    mDataContext.templateId, String.valueOf(mediaLayer.getDuration()), mSelectIndex);
        } else {
            Bundle bundle = ClipUtil.clipData(activity, mediaModel.originPath,
                    mediaModel.id, mediaModel.clipTimeRange,
                    StringUtil.sTimeFromMills(mediaLayer.getDuration()), mDataContext.templateId, String.valueOf(mediaLayer.getDuration()), mSelectIndex);
            TPControllerInstance.getInstance(activity).updateParams(mParams);
            // RQ_CODE_CLIP routes the trimmer's result back to onActivityResult.
            TPControllerInstance.getInstance(activity).next(bundle, "branch_localcut", RQ_CODE_CLIP, mFragment);
        }
    }

    /**
     * 调预览
     */
    private void goPreview() {
        LEModel.MediaModel mediaModel = getSelectedMediaModel();
        if (null == mediaModel) {
            return;
        }
        // Preview needs only display data, so it is started directly with no request code and its
        // result is never read.
        final LayerObject mediaLayer = mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex).mediaObject;
        Activity activity = mFragment.getActivity();
        Intent intent = new Intent(activity, UGCPhotoPreviewActivity.class);
        intent.putExtra("imageUrl", mediaModel.originPath);
        intent.putExtra("clipDuration", String.valueOf(StringUtil.sTimeFromMills(mediaLayer.getDuration())));
        intent.putExtra("index", String.valueOf(mSelectIndex));
        intent.putExtra("tid", mDataContext.templateId);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 调替换
     */
    private void goReplace() {
        // Logged before the model check, as in goCut.
        TemplateStaUtil.EditTimeLine.onFragmentChange(String.valueOf(mSelectIndex),
                mTimeLinePresenter.getVideoTypeByIndex(mSelectIndex));
        LEModel.MediaModel mediaModel = getSelectedMediaModel();
        if (null == mediaModel) {
            return;
        }
        final LayerObject mediaLayer = mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex).mediaObject;
        // The layer's duration in milliseconds is sent as "restrict" so the picker can limit the
        // replacement to that length.
        long restrict = mediaLayer.getDuration();
        Bundle bundle = new Bundle();
        bundle.putString("mode", "0");
        bundle.putString("restrict", String.valueOf(restrict));
        bundle.putBoolean("is_mutli_tab", isFromMultiTab);
        TPControllerInstance.getInstance(mFragment.getActivity()).updateParams(mParams);
        TPControllerInstance.getInstance(mFragment.getActivity()).next(bundle, "branch_templateLocal", RQ_CODE_REPLACE, mFragment);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Switches the timeline into the cut state whose selection events the constructor's
        // listener accepts.
        mTimeLinePresenter.setTimeLineState(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A replace only counts when the picker returns RESULT_OK along with an intent.
        if (RQ_CODE_REPLACE == requestCode && resultCode == Activity.RESULT_OK) {
            if (null == data) return;
            // The toast appears before pick_info is parsed, so it also shows when the payload is
            // later rejected.
            Toast.makeText(mFragment.getContext(), "替换成功", Toast.LENGTH_LONG).show();
            String pickInfo = data.getStringExtra("pick_info");
            if (TextUtils.isEmpty(pickInfo)) {
                return;
            }
            JSONArray array = JSON.parseArray(pickInfo);
            if (null == array || array.size() < 1) {
                return;
            }
            // Only the first picked entry is used; any further entries are ignored.
            JSONObject mediaObject = array.getJSONObject(0);
            JSONObject media = mediaObject.getJSONObject("media");
            if (null == media) {
                return;
            }
            // 更新相关model
            LEModel.MediaModel mediaModel = new LEModel.MediaModel();
            // A mimeType of 3 marks the pick as a video, which later selects trim over preview.
            mediaModel.isVideo = (media.getInteger("mimeType") == 3);
            mediaModel.originPath = media.getString("path");
            mediaModel.path = mediaObject.getString("clipPath");
            // Uses the clipped file when one exists; otherwise it falls back to the compressed
            // copy.
            if (TextUtils.isEmpty(mediaModel.path)) {
                mediaModel.path = mediaObject.getString("compressPath");
            }
            // The new model is stored against the still-selected layer, replacing the one it held.
            final LayerObject mediaLayer = mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex).mediaObject;
            mDataContext.putEditableMedia(mediaLayer, mediaModel);
            mBtnClip.setText(mediaModel.isVideo ? R.string.str_template_panel_cut_clip : R.string.str_template_panel_cut_preview);
        } else if (RQ_CODE_CLIP == requestCode) {
            if (data != null && data.getExtras() != null) {
                String path = data.getExtras().getString("clip_output_path");
                long[] inout = data.getExtras().getLongArray("clip_output_point");
                // Output must be a non-empty path plus exactly two points, the in and out marks.
                if(!TextUtils.isEmpty(path) && inout != null && inout.length == 2) {
                    onClipCompeleted(path, inout);
                }
            }

            // In multi-tab mode the params are pushed back on the main thread after every trim
            // return, whether or not output arrived.
            if(isFromMultiTab && mFragment.getActivity() != null) {
                new Handler(Looper.getMainLooper()).post(() -> TPControllerInstance.getInstance(mFragment.getActivity()).updateParams(mParams));
            }
        }
    }

    /**
     * Updates the selected layer's existing model in place and then stores it again in
     * DataContext.
     */
    private void onClipCompeleted(String path, long[] inout) {
        final LayerObject mediaLayer = mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex).mediaObject;
        LEModel.MediaModel mediaModel = mDataContext.mEditableMedias.get(mediaLayer);
        // Stored as "in,out"; for example, inout {1000, 4000} becomes "1000,4000".
        mediaModel.clipTimeRange = inout[0] + "," + inout[1];
        mediaModel.path = path;
        mDataContext.putEditableMedia(mediaLayer, mediaModel);
    }

    /**
     * Resolves the selected layer to its MediaModel, or returns null when nothing is selected.
     */
    private LEModel.MediaModel getSelectedMediaModel() {
        SparseArray<VideoMaterial> medias = mTimeLinePresenter.getData().getVideoMaterials();
        // Valid keys are taken to be 0 to size-1; with 3 materials, an index of 3 or -1 returns
        // null.
        if (null == medias || medias.size() <= 0 || mSelectIndex < 0 || mSelectIndex >= medias.size()) {
            return null;
        }
        final LayerObject mediaLayer = medias.get(mSelectIndex).mediaObject;
        // This can still be null when the layer has no editable media registered.
        return mDataContext.mEditableMedias.get(mediaLayer);
    }

}
