/*
 * Builds the side controls of the record screen: the filter, sticker and music entrance buttons,
 * plus a slot for an entrance view supplied by a capture-tool customizer. The constructor sets
 * things up in a fixed order: it looks up the customizer and its descriptors, finds the views,
 * sets each button's visibility from the entry parameters and creates the paster manager. Clicks
 * go to the filter pane, the sticker pane or the music flow. The music flow either opens the music
 * dialog for a track already chosen, or launches the music picker with request code 5 and resumes
 * in onActivityResult. The host drives the customizer slot through updateCaptureMode, updateState
 * and the visibility setters.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;
import com.taobao.taopai.social.SocialRecordTracker;

import javax.inject.Inject;

/**
 * 本Layer为核心录制层的部分业务，如滤镜、贴纸、音乐
 */

public class RecordBusinessLayer extends BasicViewLayer implements View.OnClickListener {

    /**
     * Entry parameters; they decide which buttons start visible and are passed on to trackers, the
     * music page and the panes.
     */
    private final TaopaiParams mTaopaiParams;
    private final BeautyFilterManager mBeautyFilterManager;
    /**
     * Created in initPaster, so it stays null until the constructor reaches that step; onClick and
     * onDestory use it without a check.
     */
    private PasterManager mPasterManager;
    /**
     * Entrance buttons looked up in initView and used without null checks, so each id must exist
     * under the parent view.
     */
    private TextView mMusicTV;
    private TextView mFilterTV;
    private TextView mPasterTV;
    private RecorderModel mRecorderModel;
    private MediaEditorSession mMediaEditorSession;
    /**
     * Taken once from the editor session; it holds the chosen track (the external source), its
     * play interval and the preview mute flag.
     */
    private AudioEditor mAudioEditor;
    private Handler mMainHandler;
    private Fragment mFragment;
    /**
     * Holds at most one customizer entrance view at a time, because updateBtnSideEntrance clears
     * it before adding one.
     */
    private RelativeLayout mBtnSideEntranceLayout;
    /**
     * A single params object, wrap content and aligned to the parent bottom, reused for every
     * entrance view added to the side slot.
     */
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    private LayoutInflater mLayoutInflater;

    @Inject
    public RecordBusinessLayer(View byParent, Fragment fragment, TaopaiParams taopaiParams, RecorderModel recorderModel,
            MediaEditorSession mediaEditorSession) {
        super(byParent.getContext(), byParent);
        mTaopaiParams = taopaiParams;
        mRecorderModel = recorderModel;
        mBeautyFilterManager = new BeautyFilterManager(byParent.findViewById(R.id.pane_filter), taopaiParams, recorderModel, recorderModel.getFilterManager());
        mMediaEditorSession = mediaEditorSession;
        mAudioEditor = mediaEditorSession.getAudioEditor();
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(byParent.getContext());
        mMainHandler = new Handler(Looper.getMainLooper());

        // customInit only fills the customizer fields. initView must run before the other init
        // calls because they change the visibility of the buttons it looks up, and initPaster
        // creates the manager that sticker clicks use.
        customInit();
        initView();
        initFilter();
        initPaster();
        initMusic();
    }

    private void initView() {
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtnSideEntranceLayout = (RelativeLayout) findViewById(R.id.ly_btn_side_entrance);
        mFilterTV = (TextView) findViewById(R.id.taopai_recorder_filter_text);
        mMusicTV = (TextView) findViewById(R.id.img_add_music);
        mPasterTV = (TextView) findViewById(R.id.img_add_paster);

        // All three buttons share this layer as their listener; onClick tells them apart by view
        // id.
        mFilterTV.setOnClickListener(this);
        mPasterTV.setOnClickListener(this);
        mMusicTV.setOnClickListener(this);
    }

    private void initFilter() {
        setFilterVisibility(mTaopaiParams.hasRecordFilterEntry());
    }

    private void initPaster() {
        // Visibility is set before the manager exists; the manager wraps the sticker pane found
        // under the same parent and the recorder's sticker catalog navigation.
        setPasterVisibility(!mTaopaiParams.pasterEntryOff);
        View paster = findViewById(R.id.pane_sticker);
        mPasterManager = new PasterManager(paster, mRecorderModel.getStickerCatalogNavigation(), mTaopaiParams);
    }

    private void initMusic() {
        setMusicVisibility(!mTaopaiParams.recordMusicOff);
    }

    @Override
    public void onClick(View v) {
        // A view id not listed here falls through with no action.
        int id = v.getId();
        if (id == R.id.taopai_recorder_filter_text) {
            mBeautyFilterManager.showFilter();
            SocialRecordTracker.onFilterClick(mTaopaiParams);
        } else if (id == R.id.img_add_paster) {
            mPasterManager.showPaster();
        } else if (id == R.id.img_add_music) {
            handleMusicLogic();
            SocialRecordTracker.onMusicClick(mTaopaiParams);
        }
    }

    private void handleMusicLogic(){
        // 已选过音乐时直接打开编辑面板，否则进入选音乐页
        MusicInfo externalSource = mAudioEditor.getExternalSource();
        if (externalSource != null) {
            showMusicDialog(externalSource);
            return;
        }
        // The entry parameters go to the picker page under the same key that the dialog's
        // arguments use.
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        // Request code 5 must match the check in onActivityResult, which reopens the flow with the
        // picked track.
        TPControllerInstance.getInstance(getActivity())
                .nextTo(mFragment,
                        PageUrlConstants.SELECT_MUSIC_PAGE_URL,
                        bundle, 5, "musicChoose");
    }

    /**
     * Shows the music edit dialog for the given track and mutes the preview until the dialog
     * reports a selection.
     */
    private void showMusicDialog(MusicInfo musicInfo) {
        TPMusicDialogFragment fragment = new TPMusicDialogFragment();
        fragment.show(mFragment.getChildFragmentManager(), "tp");
        // The preview is unmuted only inside the callback below, so it stays muted until that
        // callback runs.
        mAudioEditor.setMutePreview(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        fragment.setArguments(bundle);
        // Stores the selection as the external source even when it is null; the in, out and scroll
        // interval is applied only when the track carries music attributes.
        fragment.registerTpMusicFragment((selected, s) -> {
            mAudioEditor.setExternalSource(selected);
            if (selected != null && selected.musicAttr != null) {
                mAudioEditor.setAudioInterval(selected.musicAttr.in, selected.musicAttr.out, selected.musicAttr.scroll);
            }
            mAudioEditor.setMutePreview(false);
        });
    }

    /**
     * Only a result of -1 (Activity.RESULT_OK) with non-null data and request code 5 goes on,
     * opening the edit dialog for the returned track. A cancel, another code or missing data is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data && -1 == resultCode) {
            if (requestCode == 5) {
                showMusicDialog(TPBusinessUtil.getSelectedMusic(data));
                RecordPageTracker.TRACKER.onMusicEditPanel(mTaopaiParams);
            }
        }
    }

    public void setFilterVisibility(boolean visible){
        setVisibility(mFilterTV, visible);
    }

    public void setPasterVisibility(boolean visible){
        setVisibility(mPasterTV, visible);
    }

    public void setMusicVisibility(boolean visible){
        setVisibility(mMusicTV, visible);
    }

    /**
     * Changes the customizer entrance only when the one now shown is named onionPose. The exposure
     * event is logged whenever visible is true, even if no such entrance is shown.
     */
    public void setTempletePoseVisibility(boolean visible){
        if (null != mBizCustomizer && null != mCurrentBtnSideDesc
                && "onionPose".equals(mCurrentBtnSideDesc.entranceName)) {
                this.mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            SocialRecordTracker.exposurePoseButton(mTaopaiParams);
        }
    }

    private void setVisibility(View v, boolean visible){
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the inflater reference and tears down the sticker pane manager created in the
     * constructor.
     */
    public void onDestory(){
        mLayoutInflater = null;
        mPasterManager.destroy();
    }


    /**
     * Only record_cap_start is handled, and it hides the side entrance slot; every other state
     * string is ignored. The slot is shown again through setBtnSideEntranceVisibility.
     */
    public final void updateState(String newState) {
        switch (newState) {
            case "record_cap_start":
                mBtnSideEntranceLayout.setVisibility(View.GONE);
                break;
        }
    }

    public final void setBtnSideEntranceVisibility(boolean visibility) {
        mBtnSideEntranceLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Without a customizer this does nothing. Otherwise the customizer is always told of the mode
     * change, but the side entrance is swapped only for record_mode_pic or record_mode_video; for
     * example, record_mode_pic selects the descriptor collected for type 1.
     */
    public final void updateCaptureMode(String targetCaptureMode) {
        if (null == mBizCustomizer) {
            return;
        }
        mBizCustomizer.changeCaptureMode(targetCaptureMode);
        if ("record_mode_pic".equals(targetCaptureMode)) {
            updateBtnSideEntrance(mBtnSidePicModeDesc);
        } else if ("record_mode_video".equals(targetCaptureMode)) {
            updateBtnSideEntrance(mBtnSideVideoModeDesc);
        }
    }

    /**
     * The identity check makes repeated calls for the same mode leave the current view in place
     * instead of rebuilding it.
     */
    private void updateBtnSideEntrance(EntranceDescriptor descriptor) {
        if (mCurrentBtnSideDesc == descriptor) {
            return;
        }
        mCurrentBtnSideDesc = descriptor;

        mBtnSideEntranceLayout.removeAllViews();
        View entrance = mBizCustomizer.getEntranceView(descriptor, mLayoutInflater);
        if (entrance != null) {
            entrance.setVisibility(View.VISIBLE);
            // An Android view can have only one parent, so an entrance view still attached
            // elsewhere is detached first. If its parent is not a ViewGroup, the view is not added
            // at all.
            ViewParent parent = entrance.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(entrance);
                    mBtnSideEntranceLayout.addView(entrance, mEntranceViewLayoutParams);
                }
            } else {
                mBtnSideEntranceLayout.addView(entrance, mEntranceViewLayoutParams);
            }

        }
    }

    /**
     * Fetches customizer 1 and keeps it only if it is a MediaCaptureToolCustomizer, then sorts its
     * descriptors into slots by type. One descriptor may fill several slots, and when two
     * descriptors carry the same type, the later one in the list wins.
     */
    private void customInit() {
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(1);
        if (customizer instanceof MediaCaptureToolCustomizer) {
            mBizCustomizer = (MediaCaptureToolCustomizer)customizer;
        }
        if (null == mBizCustomizer) {
            return;
        }
        for (EntranceDescriptor desc : mBizCustomizer.getEntranceDescriptors()) {
            if (desc.isContainsType(0)) {
                mBtnSideVideoModeDesc = desc;
            }
            if (desc.isContainsType(1)) {
                mBtnSidePicModeDesc = desc;
            }
            if (desc.isContainsType(3)){
                mToolSetTopPicModeDesc = desc;
            }
            if (desc.isContainsType(2)){
                mToolSetTopVideoModeDesc = desc;
            }
        }
    }

    /**
     * Filled by customInit; each stays null when there is no customizer or no descriptor of the
     * matching type.
     */
    private EntranceDescriptor mBtnSideVideoModeDesc;
    private EntranceDescriptor mBtnSidePicModeDesc;
    private EntranceDescriptor mToolSetTopPicModeDesc;
    private EntranceDescriptor mToolSetTopVideoModeDesc;
    /**
     * The descriptor whose view now sits in the side slot; updateBtnSideEntrance and
     * setTempletePoseVisibility read it.
     */
    private EntranceDescriptor mCurrentBtnSideDesc;

    /**
     * Null when the customizer is missing or of another type. Each method that uses it checks for
     * null first, except updateBtnSideEntrance, which is reached only after that check in
     * updateCaptureMode.
     */
    private MediaCaptureToolCustomizer mBizCustomizer;
}
