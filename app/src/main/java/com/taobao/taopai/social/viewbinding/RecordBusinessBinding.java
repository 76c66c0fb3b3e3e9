/*
 * Controls the side widgets of the record screen: the filter, sticker, music and goods entries,
 * plus a slot beside the capture button for an entrance view supplied by a customizer. The
 * constructor looks up a capture-tool customizer, finds the views, applies beauty and shape data
 * to the RecorderModel and sets each entry's visibility from TaopaiParams. A tap opens the filter
 * or sticker panel, starts the music picker or dialog, or asks the host through
 * RecordActionCallback to open the goods container. Opening a panel sends a touch-disable state
 * through that callback, and each panel's dismiss listener sends the re-enable. The host must
 * forward onActivityResult for the music picker, call updateCaptureMode and updateState as
 * recording changes, and call onDestory at teardown.
 */
package com.taobao.taopai.social.viewbinding;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.container.backup.CustomManager;
import com.taobao.taopai.container.backup.EntranceDescriptor;
import com.taobao.taopai.container.backup.MediaCaptureToolCustomizer;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.Map;

import javax.inject.Inject;

/**
 * UI controller for Business Module in Record Page.
 *
 */
public class RecordBusinessBinding extends BasicViewBinding implements View.OnClickListener {
    private final TaopaiParams mTaopaiParams;

    private final FilterManager mFilterManager;
    private final Project mProject;
    private RecorderModel mRecorderModel;
    private CameraClient mCameraClient;
    private RecordActionCallback mRecordActionCallback;
    private final FaceTemplateManager mFaceTemplateManager;
    private final BeautyFilterManager mBeautyFilterManager;
    private PasterManager mPasterManager;
    /**
     * Set only when the registry's customizer for key 1 is a MediaCaptureToolCustomizer; the
     * methods that build custom entrances return early or skip their work while this is null.
     */
    private MediaCaptureToolCustomizer mBizCustomizer;

    /**
     * Holds at most one custom entrance view at a time, because updateBtnSideEntrance clears it
     * before adding; updateState hides it when capture starts.
     */
    private RelativeLayout mBtnSideEntranceLayout;
    //Goods
    private FrameLayout mGoodsLayout;
    private ImageView mGoodsImageView;
    private TextView mOnionGoodsCountTextView;
    private TextView mFilterTV;
    private TextView mMusicTV;
    private TextView mPasterTV;

    /**
     * Shared by the views placed in the side entrance layout, pinning each to the parent's bottom
     * at its own wrapped size.
     */
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    private EntranceDescriptor mToolSetTopVideoModeDesc;
    private EntranceDescriptor mToolSetTopPicModeDesc;
    private EntranceDescriptor mBtnSideVideoModeDesc;
    private EntranceDescriptor mBtnSidePicModeDesc;
    /**
     * Descriptor whose view currently sits in the side entrance layout. It is compared by
     * reference to skip needless rebuilds and checked by name for the pose entrance.
     */
    private EntranceDescriptor mCurrentBtnSideDesc;
    private LayoutInflater mLayoutInflater;
    /**
     * Posts the delayed goods-count reveal onto the main thread.
     */
    private Handler mMainHandler;


    @Inject
    public RecordBusinessBinding(View contentView, TaopaiParams taopaiParams, Project project, RecorderModel recorderModel, CameraClient cameraClient, RecordActionCallback recordActionCallback,
                                 FilterManager filterManager, FaceTemplateManager faceTemplateManager, BeautyFilterManager beautyFilterManager) {
        // The content view's own context is used, so getActivity() and the AppCompatActivity cast
        // in showMusicDialog work only when that view was inflated with such an activity.
        super(contentView.getContext(), contentView);
        mTaopaiParams = taopaiParams;
        mFilterManager = filterManager;
        mProject = project;
        mRecorderModel = recorderModel;
        mCameraClient = cameraClient;
        mRecordActionCallback = recordActionCallback;
        this.mFaceTemplateManager = faceTemplateManager;
        this.mBeautyFilterManager = beautyFilterManager;

        mLayoutInflater = LayoutInflater.from(contentView.getContext());
        mMainHandler = new Handler(Looper.getMainLooper());
        // Order matters: initView must run before the init steps that follow it, because those set
        // visibility on the views it looks up.
        customInit();
        initView();
        initFilter();
        initPaster();
        initMusic();
    }

    private void initView() {
        // Built once and reused for every custom entrance view added later.
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtnSideEntranceLayout = findViewById(R.id.ly_btn_side_entrance);
        mFilterTV = findViewById(R.id.taopai_recorder_filter_text);
        mMusicTV = findViewById(R.id.img_add_music);
        mPasterTV = findViewById(R.id.img_add_paster);
        mGoodsLayout = findViewById(R.id.taopai_social_goods_layout);
        mGoodsImageView = findViewById(R.id.taopai_social_goods_imageview);
        mOnionGoodsCountTextView = findViewById(R.id.onion_goods_count);

        ImageOptions imageOptions = new ImageOptions.Builder()
            .setBorderRadius(getContext().getResources(), R.dimen.taopai_item_filter_corner_radius)
            .setAutoScale(true)
            .build();
        ImageSupport.setImageOptions(mGoodsImageView, imageOptions);

        // All four entries share this object as their click listener, and onClick routes by view
        // id.
        mFilterTV.setOnClickListener(this);
        mPasterTV.setOnClickListener(this);
        mMusicTV.setOnClickListener(this);
        mGoodsLayout.setOnClickListener(this);
    }

    private void initFilter() {

        setFilterVisibility(mTaopaiParams.hasRecordFilterEntry());
        //美颜和美型
        BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = mFaceTemplateManager.getShapeData();

        // Beauty and face shaping are applied and enabled whether or not the filter entry is
        // visible.
        mRecorderModel.setFaceBeautifier(beautyData);
        mRecorderModel.setFaceBeautifierEnable(true);
        mRecorderModel.setFaceShaper(shapeData);
        mRecorderModel.setFaceShaperEnable(true);

        //滤镜
        View filterPanel = findViewById(R.id.pane_filter);
        // Closing the filter window sends the touch re-enable that the filter click disabled.
        mBeautyFilterManager.setWindowDismissListener(
            () -> updateTouchEnable(true)
        );


    }

    private void initPaster() {
            boolean show = !mTaopaiParams.pasterEntryOff;
            setPasterVisibility(show);
        View stickerPanel = findViewById(R.id.pane_sticker);
        // The sticker manager is created even when its entry is hidden, so onDestory can always
        // destroy it.
        mPasterManager = new PasterManager(stickerPanel, mRecorderModel.getStickerCatalogNavigation(), mTaopaiParams);
        mPasterManager.setWindowDismissListener(
            () -> updateTouchEnable(true)
        );

    }

    private void initMusic() {
            boolean show = !mTaopaiParams.recordMusicOff;
            setMusicVisibility(show);
    }

    /**
     * Reports touch enablement to the host as a state update: the map names the touch flag under
     * state and carries the boolean under data. Nothing is sent when there is no callback.
     */
    private void updateTouchEnable(boolean enable) {
        if (mRecordActionCallback != null) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("state", "record_state_touch_enable");
            map.put("data", enable);
            mRecordActionCallback.onAction("record_action_update_state", map);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.taopai_recorder_filter_text) {
            // 滤镜
            mBeautyFilterManager.showFilter();
            // Touch stays disabled until the filter dismiss listener set in initFilter restores
            // it.
            updateTouchEnable(false);
            // tracker
            SocialRecordTracker.onFilterClick(mTaopaiParams);
        } else if (viewId == R.id.img_add_paster) {
            // 贴纸
            mPasterManager.showPaster();
            // Touch stays disabled until the sticker dismiss listener set in initPaster restores
            // it; the music branch below never changes touch state.
            updateTouchEnable(false);
        } else if (viewId == R.id.img_add_music) {
            //添加音乐
            handleMusicLogic();
            // tracker
            SocialRecordTracker.onMusicClick(mTaopaiParams);
        } else if (viewId == R.id.taopai_social_goods_layout) {
            // 添加商品, 通过weex统一管理
            if (mRecordActionCallback != null) {
                // Goods selection is handed to the host, which receives the container name as the
                // action payload; the tracker call below fires even without a callback.
                mRecordActionCallback.onAction("record_action_addcontainer", "goods_weex");
            }
            SocialRecordTracker.exportItem(mTaopaiParams);
        }
    }

    /**
     * If the project has no simple music, the picker activity opens and its choice comes back
     * through onActivityResult. If simple music is already set, its current settings go straight
     * to the edit dialog.
     */
    private void handleMusicLogic() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(mProject);
        if (!ProjectCompat.isSimpleMusic(audioTrack)) {
            Intent intent = new Intent(getContext(), TPSelectMusicActivity.class);
            intent.putExtra("taopai_enter_param", mTaopaiParams);
            // Request code 5 must match the case handled in onActivityResult.
            getActivity().startActivityForResult(intent, 5);
        } else {
            //更新
            MusicInfo musicInfo = ProjectCompat.toMusicInfo(audioTrack);
            showMusicDialog(musicInfo);
        }
    }

    /**
     * Preview music is muted while the dialog is open. Only a save whose musicInfo and musicAttr
     * are both non-null writes the track into the project and unmutes the preview.
     */
    private void showMusicDialog(MusicInfo musicInfo) {
        TPMusicDialogFragment tpMusicDialogFragment = new TPMusicDialogFragment();
        tpMusicDialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "tp");
        mRecorderModel.setMusicMutePreview(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);
        tpMusicDialogFragment.setArguments(bundle);
        tpMusicDialogFragment.registerTpMusicFragment(new TPMusicDialogFragment.TPMusicInterface() {
            @Override
            public void save(MusicInfo musicInfo, String name) {
                if (musicInfo != null && musicInfo.musicAttr != null) {
                    ProjectCompat.setAudioTrack(mProject, musicInfo, musicInfo.musicAttr.in, musicInfo.musicAttr.out, musicInfo.musicAttr.scroll);
                    //更新录制音乐
                    mRecorderModel.setMusicMutePreview(false);
                }
            }
        });
    }


    /**
     * Results without data or without RESULT_OK are ignored, so a cancelled picker leaves the
     * project's music untouched; request code 5 opens the edit dialog on the chosen music.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 5:
                        MusicInfo musicInfo = TPBusinessUtil.getSelectedMusic(data);
                        showMusicDialog(musicInfo);
                        RecordPageTracker.TRACKER.onMusicEditPanel(mTaopaiParams);
                        break;
                }
            }
        }
    }

    public void setFilterVisibility(boolean visible) {
        setVisibility(mFilterTV, visible);
    }

    public void setPasterVisibility(boolean visible) {
        setVisibility(mPasterTV, visible);
    }

    public void setMusicVisibility(boolean visible) {
        setVisibility(mMusicTV, visible);
    }

    public void setGoodVisibility(boolean visible) {
        setVisibility(mGoodsLayout, visible);
    }

    public void setTempletePoseVisibility(boolean visible) {
        // Acts only when the current side entrance is the one named onionPose; the view the
        // customizer returns for that descriptor gets the visibility. The exposure tracker fires
        // whenever visible is true, even if no pose view was touched.
        if (mBizCustomizer != null && mCurrentBtnSideDesc != null && "onionPose".equals(mCurrentBtnSideDesc.entranceName)) {
            View view = mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (visible){
            SocialRecordTracker.exposurePoseButton(mTaopaiParams);
        }
    }

    /**
     * Maps the boolean to VISIBLE or GONE, so hidden entries take no layout space.
     */
    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the inflater reference and destroys the sticker manager created in initPaster.
     */
    public void onDestory() {
        mLayoutInflater = null;
        mPasterManager.destroy();
    }

    public FilterManager getFilterManager() {
        return mFilterManager;
    }

    /**
     * Only the capture-start state is handled, by hiding the side entrance; every other state is
     * ignored, and setBtnSideEntranceVisibility is the way to show the entrance again.
     */
    public final void updateState(String state, Object data) {
        switch (state) {
            case "record_state_cap_start":
                mBtnSideEntranceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public final void setBtnSideEntranceVisibility(boolean visibility) {
        mBtnSideEntranceLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the goods thumbnail with a bounce, then reveals the count once the bounce ends.
     */
    public void updateGoods(String imageUrl, final int goodscount) {
        ImageSupport.setImageUrl(mGoodsImageView, imageUrl);
        mGoodsImageView.setBackgroundResource(R.drawable.shape_background_selectgoods);
        mOnionGoodsCountTextView.setVisibility(View.GONE);
        //动画
        ValueAnimator imageViewAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1, 0.8f, 1, 0.9f, 1),
            PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1, 0.8f, 1, 0.9f, 1)
        );

        // ValueAnimator only computes values, so this listener copies both animated scales onto
        // the image view on every frame.
        imageViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleX = (Float) animation.getAnimatedValue("scaleX");
                float scaleY = (Float) animation.getAnimatedValue("scaleY");
                mGoodsImageView.setScaleX(scaleX);
                mGoodsImageView.setScaleY(scaleY);

            }
        });

        imageViewAnimator.setInterpolator(new AccelerateInterpolator());
        imageViewAnimator.setDuration(750);
        imageViewAnimator.setTarget(mGoodsImageView);
        // The 750 ms delay equals the animation duration, so the count appears as the bounce ends;
        // goodscount is final so the runnable can capture it.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnionGoodsCountTextView.setText(String.valueOf(goodscount));
                mOnionGoodsCountTextView.setVisibility(View.VISIBLE);
            }
        }, 750);
        imageViewAnimator.start();
    }

    /**
     * Without a customizer nothing changes. Otherwise the customizer is told the mode and the side
     * entrance switches to the picture or video descriptor; any other mode string only notifies
     * the customizer.
     */
    public final void updateCaptureMode(String mode) {
        if (mBizCustomizer == null) {
            return;
        }
        mBizCustomizer.changeCaptureMode(mode);
        if ("record_mode_pic".equals(mode)) {
            updateBtnSideEntrance(mBtnSidePicModeDesc);
        } else if ("record_mode_video".equals(mode)) {
            updateBtnSideEntrance(mBtnSideVideoModeDesc);
        }
    }

    private void updateBtnSideEntrance(EntranceDescriptor btnSideEntranceDesc) {
        // Reference check: if one descriptor carries both types 0 and 1, switching between picture
        // and video keeps the existing view instead of rebuilding it.
        if (mCurrentBtnSideDesc == btnSideEntranceDesc) {
            return;
        }
        mCurrentBtnSideDesc = btnSideEntranceDesc;

        // The slot is cleared before the new view is requested, so a null view leaves it empty.
        mBtnSideEntranceLayout.removeAllViews();
        View customView = mBizCustomizer.getEntranceView(btnSideEntranceDesc, mLayoutInflater);
        if (customView != null) {
            customView.setVisibility(View.VISIBLE);
            // A view that already has a parent must be detached first, because ViewGroup.addView
            // rejects a child that still has a parent; if that parent is not a ViewGroup, the view
            // is not added.
            ViewParent parent = customView.getParent();
            if (parent == null) {
                mBtnSideEntranceLayout.addView(customView, mEntranceViewLayoutParams);
            } else {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(customView);
                    mBtnSideEntranceLayout.addView(customView, mEntranceViewLayoutParams);
                }
            }
        }
    }

    private void customInit() {

        // Customizer key 1 is looked up in the shared registry, and a customizer of any other type
        // found there is ignored.
        TaopaiCustomizer aTPCustomizer = CustomManager.getInstance().getCustomizer(1);
        if (aTPCustomizer instanceof MediaCaptureToolCustomizer) {
            mBizCustomizer = (MediaCaptureToolCustomizer) aTPCustomizer;
        }
        if (mBizCustomizer == null) {
            return;
        }
        // entrance types: 0 video button side, 1 picture button side, 3 picture toolset top, 2 video toolset top
        for (EntranceDescriptor entrance : mBizCustomizer.getEntranceDescriptors()) {
            if (entrance.isContainsType(0)) {
                mBtnSideVideoModeDesc = entrance;
            }
            if (entrance.isContainsType(1)) {
                mBtnSidePicModeDesc = entrance;
            }
            if (entrance.isContainsType(3)) {
                mToolSetTopPicModeDesc = entrance;
            }
            if (entrance.isContainsType(2)) {
                mToolSetTopVideoModeDesc = entrance;
            }

        }
    }


}
