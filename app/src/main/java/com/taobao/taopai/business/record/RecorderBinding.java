/*
 * Drives the recorder screen's controls from RecorderModel, TPClipManager and TaopaiParams. These
 * are the ratio switch, the paster, filter, music and import entries, the preview, the landscape
 * tip, the bottom bar, the record mode scroller and the QnA panel. update() recomputes every
 * control from the current model; it runs at construction, from onClipListChanged, and when the
 * scroller centers mode 0. A click on the ratio switch cycles the aspect ratio through the model,
 * and a click on the QnA change button goes to the model's callback. updateInWindowMode hides the
 * recording controls separately.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.view.RecordModeScrollView;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;

import javax.inject.Inject;

public class RecorderBinding implements View.OnClickListener {

    private final RecorderModel model;
    private final View viewActionButtonParent;
    private final View viewParallelRecordParent;
    private final View viewRecordBtnParent, viewRecordModeParent;
    private final TextView viewRatioSwitch;
    private final View viewPaster;
    private final View viewFilter;
    private final View viewMusic;
    private final View viewImported;
    private final View ivPreview;
    private final TPClipManager clipManager;
    private final TaopaiParams params;
    private final View ll169landscapetips;
    private final View llBottomFunction;
    /**
     * Looked up with the same id as viewRecordModeParent, so in updateInWindowMode both references
     * get the same visibility.
     */
    private RecordModeScrollView scrollView;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Inject
    public RecorderBinding(View root, TPClipManager clipManager, RecorderModel model, TaopaiParams params) {
        this.clipManager = clipManager;
        this.model = model;
        this.params = params;
        Resources res = root.getContext().getResources();
        ll169landscapetips = root.findViewById(R.id.ll_169_landscape_tips);
        llBottomFunction = root.findViewById(R.id.ll_bottom_function);

        viewActionButtonParent = root.findViewById(R.id.taopai_recorder_video_topfunction_layout);
        viewParallelRecordParent = root.findViewById(R.id.taopai_recorder_video_recorder_controller);
        viewRecordBtnParent = root.findViewById(R.id.fl_record_btn);
        viewRecordModeParent = root.findViewById(R.id.ls_record_mode);
        viewRatioSwitch = (TextView) viewActionButtonParent.findViewById(R.id.img_scope);
        viewRatioSwitch.setOnClickListener(this);
        viewPaster = root.findViewById(R.id.img_add_paster);
        viewFilter = root.findViewById(R.id.taopai_recorder_filter_text);
        viewMusic = root.findViewById(R.id.img_add_music);
        viewImported = root.findViewById(R.id.v_add_local_video);
        ivPreview = root.findViewById(R.id.taopai_recorder_preview);

        scrollView = (RecordModeScrollView) root.findViewById(R.id.ls_record_mode);

        // The scroller's entries come from a string array resource that params chooses.
        scrollView.initView(res.getStringArray(params.getRecordModeListRes()));
        scrollView.setRecordModeListener(new RecordModeScrollView.RecodeModeScrollListener() {
            @Override
            public void itemCentered(int type) {
                // The workflow type is stored first; only type 0 triggers a full update() from
                // here.
                model.setWorkflowType(type);
                if (type == 0) {
                    update();
                }
            }
        });

        // The QnA views must be found before the hide() and update() calls below, because update()
        // writes to all three.
        viewQnaRoot = root.findViewById(R.id.tp_record_qan_root);
        viewQnaText = (TextView) root.findViewById(R.id.tv_qna_text);
        viewQnaChange = root.findViewById(R.id.tv_qna_change);
        viewQnaChange.setOnClickListener(this);
        hide();
        update();
    }

    public void onClipListChanged() {
        update();
    }

    public void setPreviewOnClickListener(View.OnClickListener listener) {
        if (ivPreview != null) {
            ivPreview.setOnClickListener(listener);
        }
    }

    public void updateInWindowMode(boolean inWindowMode) {
        int visibility = inWindowMode ? View.INVISIBLE : View.VISIBLE;

        viewParallelRecordParent.setVisibility(visibility);
        viewRecordBtnParent.setVisibility(visibility);
        viewRecordModeParent.setVisibility(visibility);
        scrollView.setVisibility(visibility);
        // In window mode the QnA panel is always invisible; otherwise it shows when QnA is forced
        // or the workflow type is 1.
        if (visibility == View.VISIBLE && (model.forceQnaMode() || model.getWorkflowType() == 1)) {
            viewQnaRoot.setVisibility(View.VISIBLE);
        } else {
            viewQnaRoot.setVisibility(View.INVISIBLE);
        }
    }

    public void update() {
        if (ivPreview != null) {
            int visibility = clipManager.isEmpty() ? View.INVISIBLE : View.VISIBLE;
            ivPreview.setVisibility(visibility);
        }
        if (ll169landscapetips != null) {
            // The tip shows only when auto-rotate is allowed, nothing is recording, the video is
            // landscape and the device is not yet landscape.
            int visibility = model.isAutoRotateDisabled() || model.isRecording() || !model.isVideoLandscape() || model.isDeviceLandscape() ? View.INVISIBLE : View.VISIBLE;
            ll169landscapetips.setVisibility(visibility);
        }
        if (llBottomFunction != null) {
            // The bottom bar is hidden only when both the video and the device are landscape.
            int visibility = model.isVideoLandscape() && model.isDeviceLandscape() ? View.INVISIBLE : View.VISIBLE;
            llBottomFunction.setVisibility(visibility);
        }
        if (viewActionButtonParent != null) {
            boolean isHide = model.isRecording() || (model.isVideoLandscape() && model.isDeviceLandscape());
            viewActionButtonParent.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
            // Once any clip exists, the ratio switch stops taking clicks and is shown deactivated,
            // so the ratio cannot change while clips exist.
            if (!model.isClipsEmpty()) {
                viewRatioSwitch.setClickable(false);
                viewRatioSwitch.setActivated(false);
            } else {
                viewRatioSwitch.setClickable(true);
                viewRatioSwitch.setActivated(true);
            }
            if (model.getRatioSupported()!=null && model.getRatioSupported().size() >=2) { // 如果只有一个或者能力为空
                viewRatioSwitch.setVisibility(View.VISIBLE);
            } else {
                viewRatioSwitch.setVisibility(View.GONE);
            }
            // Refreshes the label from the stored mode, so it stays correct even when the switch
            // is hidden.
            setRatioWidget(model.getVideoAspectRatioMode());
        }

        // One shared visibility for the top entries: visible unless recording. An entry switched
        // off in params or the model stays INVISIBLE whatever this value is.
        int topActionBtnVis = !model.isRecording() ? View.VISIBLE : View.INVISIBLE;
        if (params.pasterEntryOff) {
            viewPaster.setVisibility(View.INVISIBLE);
        } else {
            viewPaster.setVisibility(topActionBtnVis);
        }

        if (model.isFilterEntryOff()) {
            viewFilter.setVisibility(View.INVISIBLE);
        } else {
            viewFilter.setVisibility(topActionBtnVis);
        }
        if (params.recordMusicOff) {
            viewMusic.setVisibility(View.INVISIBLE);
        } else {
            viewMusic.setVisibility(topActionBtnVis);
        }
        // Later steps override these assignments: existing clips then hide music, and
        // portrait-to-landscape mode hides import. Reordering them would let an entry reappear.
        viewImported.setVisibility(!params.hasRecordVideoPickerButton() || !model.isClipsEmpty() ? View.INVISIBLE : topActionBtnVis);
        if (!model.isClipsEmpty()) { // 有视频时不能增加背景音乐
            viewMusic.setVisibility(View.INVISIBLE);
        }

        if (model.isPortraitToLandscapeMode()) { // 竖转横模式下不能导入视频
            viewImported.setVisibility(View.INVISIBLE);
        }

        // QNA模式不展示scrollView
        int scrollIsVisible = !model.forceQnaMode() && !model.isRecording() && model.isClipsEmpty() ? View.VISIBLE : View.INVISIBLE;
        scrollView.setVisibility(scrollIsVisible);
        scrollView.setMode(model.getWorkflowType());

        // Example: with QnA forced, the panel shows params.topicTitle and the change button stays
        // hidden. With workflow type 1, no clips and no recording, the panel and its change button
        // both show.
        int qnaIsVisible = model.forceQnaMode() || model.getWorkflowType() == 1 ? View.VISIBLE : View.INVISIBLE;
        viewQnaRoot.setVisibility(qnaIsVisible);
        // Without forced QnA the text is left as last set through setQnaText.
        if (model.forceQnaMode()) {
            viewQnaText.setText(params.topicTitle);
        }
        viewQnaChange.setVisibility((qnaIsVisible == View.VISIBLE) && model.isClipsEmpty() && !model.forceQnaMode() && !model.isRecording() ? View.VISIBLE : View.INVISIBLE);
    }

    private View viewQnaRoot;
    private TextView viewQnaText;
    private View viewQnaChange;
    private String qnaText;

    public void setQnaText(String text) {
        viewQnaText.setText(text);
    }

    /**
     * Uses GONE, unlike update(), which switches the preview between INVISIBLE and VISIBLE.
     */
    public void hide() {
        if (ivPreview != null) {
            ivPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_scope) {
            //选比例按钮点击
            int nextRatioMode = model.getNextRatioMode();
            setRatioWidget(nextRatioMode);
            model.setVideoAspectRatioMode(nextRatioMode);
        } else if (id == R.id.tv_qna_change) {
            // A missing callback skips the change, but the click is still tracked.
            if(model.getCallback() != null){
                model.getCallback().tochangeQna();
            }
            TPUTUtil.QNA.onChangeQClicked();
        }
    }

    /**
     * Maps mode codes 1, 2, 4 and 8 to labels, for example 4 gives "16:9". Any other value leaves
     * the current text unchanged.
     */
    private void setRatioWidget(int ratioMode) {
        switch (ratioMode) { //增加1,2,4,8的适配
            case 8:
                viewRatioSwitch.setText("3:4");
                break;
            case 1:
                viewRatioSwitch.setText("9:16");
                break;
            case 4:
                viewRatioSwitch.setText("16:9");
                break;
            case 2:
                viewRatioSwitch.setText("1:1");
                break;
        }
    }
}
