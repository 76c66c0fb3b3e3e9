/*
 * Lets the user pick text layers in a template preview and edit their text, with selection coming
 * from either a timeline tap or a tap on the layer in the preview. Selecting a layer pauses
 * playback, seeks to the layer's visible time and gathers a group of editable layers whose begin
 * times lie near the selected one. The dashed borders are drawn once the player reports that exact
 * time. A second tap on a layer already in the group opens the bottom input bar. Confirming writes
 * the text into the data context. The listeners registered in createView share mEditableTexts,
 * mShowDashBorderTask, mSelectState and mSelectedLayerObject, and deselectText resets all of them
 * together.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.subpanel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.fragment.BaseEditorFragment;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.FlowerText;
import com.taobao.android.ugcvision.template.util.DeviceUtil;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.android.ugcvision.template.widget.DashBorderFrameLayout;
import com.taobao.android.ugcvision.template.widget.SoftInputFullScreenWorkaround;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.umipublish.framework.EventCenter;
import com.taobao.umipublish.framework.OnionParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextSubPanel extends BaseSubPanel {

    /**
     * Duration in milliseconds of the input bar's slide and fade animations, and the delay before
     * the bar is hidden again after the soft input closes.
     */
    private static final int DELTA = 200;
    /**
     * Layers grouped around the current selection; filled by findEditableTextsAndSetClickable and
     * emptied by deselectText. A preview tap opens the input bar only for a layer in this list,
     * and otherwise selects that layer.
     */
    private List<LayerObject> mEditableTexts = new ArrayList<>();

    /**
     * Tracks whether the preview time lies inside the clicked layer's span; only
     * onPreviewTimeChanged moves it between the two selected states, and deselectText resets it.
     */
    private SelectState mSelectState = SelectState.UNSELECTED;
    /**
     * Non-null only between onSelectText and deselectText; its layer's times drive the checks in
     * onPreviewTimeChanged.
     */
    private ShowDashBorderTask mShowDashBorderTask;

    /**
     * Layer whose text is loaded into the input bar; set by tapping a grouped layer and cleared by
     * deselectText.
     */
    private LayerObject mSelectedLayerObject;
    private DashBorderFrameLayout mPreviewFrameLayout;
    private ImageView mInputEnsureBtn;
    private ViewGroup mInputLayout;
    private EditText mInputEditText;
    private TextView mTextCountLimit;
    /**
     * Written by the text watcher: true when the input has at least the layer's minimum number of
     * code points. The confirm button reads it.
     */
    private boolean mTextEditable;

    private boolean mShowTextEdit = false;

    public TextSubPanel(Fragment fragment, ViewGroup parent, DataContext dataContext, TimeLinePresenter timeLinePresenter, IPlayerController playerController) {
        super(fragment, parent, dataContext, timeLinePresenter, playerController);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This bar is not the view the panel returns; it is added to the activity's sub container,
        // and a separate layout is returned at the end.
        View textEditLayout = inflater.inflate(R.layout.lay_template_editor_panel_text, null);
        // Views are looked up on the activity, so the inflater's context must be an Activity or
        // these casts throw.
        mPreviewFrameLayout = ((Activity)inflater.getContext()).findViewById(R.id.preview_container);
        mPreviewFrameLayout.setBorderWidth(DeviceUtil.dp2px(inflater.getContext(), 1));
        mPreviewFrameLayout.setInterval(DeviceUtil.dp2px(inflater.getContext(), 2));
        mInputLayout = textEditLayout.findViewById(R.id.lay_template_edit_text_bar);
        mInputEnsureBtn = textEditLayout.findViewById(R.id.btn_template_edit_text_ok);
        mInputEditText = textEditLayout.findViewById(R.id.input_template_edit_text_input);
        mTextCountLimit = textEditLayout.findViewById(R.id.info_template_edit_text_count);
        ViewGroup editContainer = ((Activity)inflater.getContext()).findViewById(R.id.template_editor_sub_container);
        // Pins the input bar to the bottom of the edit container at full width.
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editContainer.addView(textEditLayout, tlp);

        mTimeLinePresenter.addTimeLineSelectListener(new TimeLinePresenter.ITimeLineSelectListener() {
            @Override
            public void onTimeLineClick(int type, int position) {
                // Only events of type 2 are handled, the same type this panel passes to
                // setTimeLineSelectIndex and setTimeLineState.
                if (type != 2) {
                    return;
                }

                // A valid index selects the layer matching that flower text; -1 clears the
                // selection. Any other out-of-range index is ignored.
                if (mTimeLinePresenter.getData().getFlowerTexts() != null
                    && position < mTimeLinePresenter.getData().getFlowerTexts().size()
                    && position >= 0) {

                    FlowerText flowerText = mTimeLinePresenter.getData().getFlowerTexts().get(position);
                    LayerObject layerObject = findClickTextLayer(flowerText);
                    if (layerObject != null) {
                        onSelectText(layerObject);
                        TemplateStaUtil.EditText.selectTextInTimeline(mDataContext.templateId, layerObject, mEditableTexts);
                    }
                } else if (position == -1) {
                    // Skips deselecting when no group is active.
                    if (!mEditableTexts.isEmpty()) {
                        deselectText();
                        DeviceUtil.hideSoftInput(mInputEditText);
                    }
                }
            }
        });

        mPlayerController.addOnPrepareListener(new LiteEffectCreator.OnPrepareListener() {
            @Override
            public void onScriptAvailable() {

            }

            @Override
            public void onPrepared() {

                // Keys of this map are the editable layers; click handlers are attached only once
                // the player is prepared.
                final Map<LayerObject, String> editableTexts = mDataContext.mEditableTexts.getData();
                if (editableTexts == null) {
                    return;
                }

                // Widens each layer's hit area by 10dp on the left and right and 2dp on the top
                // and bottom. For example, at a density of 3 this gives Rect(-30, -6, 30, 6).
                int touchX = DeviceUtil.dp2px(inflater.getContext(), 10);
                int touchY = DeviceUtil.dp2px(inflater.getContext(), 2);

                for (LayerObject layerObject : editableTexts.keySet()) {
                    layerObject.setTouchExtension(new Rect(-touchX, -touchY, touchX, touchY));
                    layerObject.setOnClickListener(new LayerObject.OnClickListener() {
                        @Override
                        public void onClick(final LayerObject layerObject) {
                            // Two-step tap: the first tap on a layer outside the current group
                            // selects it and its group. A tap on a grouped layer opens the input
                            // bar for that layer.
                            if (mEditableTexts.contains(layerObject)) {
                                mSelectedLayerObject = layerObject;
                                mPreviewFrameLayout.setShowEditText(false);
                                mInputLayout.setVisibility(View.VISIBLE);
                                DeviceUtil.showSoftInput(mInputEditText);

                                if (mSelectedLayerObject != null) {
                                    if (mSelectedLayerObject.getContent() != null) {
                                        String data = mSelectedLayerObject.getContent().mData;
                                        // This counter uses String.length(), but setText on the
                                        // next line fires afterTextChanged, which rewrites it from
                                        // the code point count.
                                        mTextCountLimit.setText(((TextUtils.isEmpty(data) ? 0 : data.length())) + "/" + mSelectedLayerObject.getMaxTextLength());
                                        mInputEditText.setText(data);
                                        // Selects the whole existing text so that typing replaces
                                        // it.
                                        mInputEditText.setSelection(0, mInputEditText.getText().length());
                                    }

                                    TemplateStaUtil.EditText.editText(mDataContext.templateId, mSelectedLayerObject);
                                }
                            } else {
                                // When another tab is active, "activeTab" is sent with tabKey 1,
                                // the value getPanelType returns, before the timeline selection is
                                // synced.
                                int curTab = ((BaseEditorFragment)mFragment).getCurrentType();
                                if (curTab != getPanelType()) {
                                    EventCenter.getInstance().sendEventSync("activeTab", OnionParam.instance().put("tabKey", 1));
                                }
                                // getFlowerTextIndex returns -1 when no flower text matches, and
                                // that value is passed on unchanged.
                                mTimeLinePresenter.setTimeLineSelectIndex(2, getFlowerTextIndex(layerObject));
                                onSelectText(layerObject);
                                TemplateStaUtil.EditText.selectTextInPreview(mDataContext.templateId, curTab, layerObject, mEditableTexts);
                            }
                        }
                    });
                }

            }

            @Override
            public void onPrepareFailed() {

            }
        });

        mPlayerController.addOnPreviewListener(new LiteEffectCreator.OnPreviewListener() {
            @Override
            public void onPreviewStart() {
                // Starting playback always drops any selection.
                deselectText();
            }

            @Override
            public void onPreviewProgressChanged(double progress) {

            }

            @Override
            public void onPreviewPause() {

            }

            @Override
            public void onPreviewTimeChanged(long visibleTime) {
                // The first branch fires when the player lands exactly on the clicked layer's
                // visible time, as after the seek in onSelectText; it draws the borders. The task
                // stays set, so the branch runs again whenever that exact time recurs.
                if (mShowDashBorderTask != null && visibleTime == mShowDashBorderTask.clickTextLayer.getVisibleTime()) {
                    mShowDashBorderTask.action.run();
                    mSelectState = SelectState.SELECTED_AND_MATCH_TIME;
                } else if (mSelectState == SelectState.SELECTED_AND_NOT_MATCH_TIME && mShowDashBorderTask != null &&
                        visibleTime > mShowDashBorderTask.clickTextLayer.getBeginTime() &&
                        visibleTime < mShowDashBorderTask.clickTextLayer.getBeginTime() + mShowDashBorderTask.clickTextLayer.getDuration()) {
                    // Re-entering the span after leaving it restores the group's clickability and
                    // borders. The test is strict: with begin 1000 and duration 2000, only 1000 <
                    // t < 3000 counts as inside.
                    mSelectState = SelectState.SELECTED_AND_MATCH_TIME;
                    makeUnselectTextLayerUnclickable(mShowDashBorderTask.clickTextLayer.getBeginTime());
                    mPreviewFrameLayout.setLayerObjects(mEditableTexts.toArray(new LayerObject[0]));
                } else if (mSelectState == SelectState.SELECTED_AND_MATCH_TIME && mShowDashBorderTask != null &&
                        (visibleTime < mShowDashBorderTask.clickTextLayer.getBeginTime() ||
                                visibleTime > mShowDashBorderTask.clickTextLayer.getBeginTime() + mShowDashBorderTask.clickTextLayer.getDuration())) {
                    // Leaving the span clears the borders and makes every layer clickable. The
                    // exact boundary times 1000 and 3000 trigger neither this branch nor the one
                    // above.
                    mSelectState = SelectState.SELECTED_AND_NOT_MATCH_TIME;
                    mPreviewFrameLayout.setLayerObjects(null);
                    makeTextLayerClickable();
                }
            }
        });

        ViewGroup.LayoutParams params = editContainer.getLayoutParams();
        // Sizes the edit container to the real screen height minus the status bar, for example
        // 2400 − 80 = 2320 px.
        params.height = DeviceUtil.getRealScreenHeight((Activity) inflater.getContext()) - DeviceUtil.getStatusBarHeight(inflater.getContext());
        editContainer.setLayoutParams(params);

        mInputEnsureBtn.setOnClickListener(v -> {
            if (mSelectedLayerObject == null) {
                return;
            }
            // Below the minimum length, a toast shows the layer's minimum and nothing is saved.
            if (!mTextEditable) {
                Toast.makeText(inflater.getContext(), String.format(inflater.getContext().getString(R.string.str_template_panel_text_min_tip), mSelectedLayerObject.getMinTextLength()), Toast.LENGTH_SHORT).show();
            } else {
                mInputLayout.setVisibility(View.GONE);
                DeviceUtil.hideSoftInput(mInputEditText);

                // The text is captured before the field is cleared, because clearing it also fires
                // the text watcher.
                final String text = mInputEditText.getText().toString();
                mInputEditText.setText("");
                // Stores the new text for the selected layer; the selection itself is not cleared
                // here.
                mDataContext.putEditableText(mSelectedLayerObject, text);

                TemplateStaUtil.EditText.confirmEditText(mDataContext.templateId, mSelectedLayerObject, text);
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mSelectedLayerObject == null) {
                    return;
                }
                int max = mSelectedLayerObject.getMaxTextLength();
                int min = mSelectedLayerObject.getMinTextLength();

                String text = editable.toString();
                // Counts code points, so a character made of a surrogate pair counts once. With
                // max 5 and 7 code points typed, the text is cut after the fifth code point using
                // offsetByCodePoints, and the counter shows "5/5".
                int count = text.codePointCount(0, text.length());
                if (count > max) {
                    Toast.makeText(inflater.getContext(), String.format(inflater.getContext().getString(R.string.str_template_panel_text_max_tip), max), Toast.LENGTH_SHORT).show();

                    String newText = text.substring(0, text.offsetByCodePoints(0, max));
                    // The watcher is detached around setText so the truncation does not re-enter
                    // this method.
                    mInputEditText.removeTextChangedListener(this);
                    mInputEditText.setText(newText);
                    mInputEditText.setSelection(newText.length());
                    mInputEditText.addTextChangedListener(this);

                    mTextCountLimit.setText(mSelectedLayerObject.getMaxTextLength() + "/" + mSelectedLayerObject.getMaxTextLength());
                } else {
                    mTextCountLimit.setText(count + "/" + mSelectedLayerObject.getMaxTextLength());
                }

                // count is the value before any truncation. With min 2, a single code point
                // disables the button and sets mTextEditable to false.
                if (count < min) {
                    mInputEnsureBtn.setBackgroundResource(R.drawable.dw_template_input_ok_bg_disable);
                    mTextEditable = false;
                } else {
                    mInputEnsureBtn.setBackgroundResource(R.drawable.dw_template_input_ok_bg_enable);
                    mTextEditable = true;
                }
            }
        });

        // Keyboard show and hide events are observed on the editor's root container.
        SoftInputFullScreenWorkaround softInputWorkaround = new SoftInputFullScreenWorkaround(((Activity)inflater.getContext()).findViewById(R.id.template_editor_container));
        softInputWorkaround.listenSoftInput(new SoftInputFullScreenWorkaround.SoftInputListener() {
            @Override
            public void onSoftInputShow(int height) {
                // Slides the bar up by the keyboard height while fading its alpha from 0 to 1 over
                // DELTA.
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(mInputLayout, "translationY", 0, -height);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(DELTA);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mInputLayout.setAlpha(animation.getAnimatedFraction());
                    }
                });
                animator.start();

            }

            @Override
            public void onSoftInputHide() {
                // Closing the keyboard sends "immersive", ends the selection and clears the input.
                // It then animates the bar back to its resting position while fading it out.
                EventCenter.getInstance().sendEventSync("immersive", null);
                deselectText();
                mInputLayout.setVisibility(View.GONE);
                mInputEditText.setText("");

                ObjectAnimator animator = ObjectAnimator.ofFloat(mInputLayout, "translationY", mInputLayout.getTranslationY(), 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(DELTA);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mInputLayout.setAlpha(1 - animation.getAnimatedFraction());
                    }
                });
                animator.start();

                // Sets the bar to GONE a second time after the animation's duration has passed.
                new Handler(Looper.getMainLooper()).postDelayed(() -> mInputLayout.setVisibility(View.GONE), DELTA);

                mPreviewFrameLayout.setLayerObjects(null);
            }
        });


        // The returned view is the panel body; the input bar was attached to the activity above.
        return inflater.inflate(R.layout.lay_template_editor_panel_text_hit, null);
    }

    /**
     * Finds the editable layer with the flower text's begin time, end time (begin + duration) and
     * text. When several match, the first in the map's iteration order wins; returns null when
     * none match or the map is empty.
     */
    private LayerObject findClickTextLayer(FlowerText flowerText) {
        if (mDataContext.mEditableTexts.getData() != null && !mDataContext.mEditableTexts.getData().isEmpty()) {
            for (LayerObject layerObject : mDataContext.mEditableTexts.getData().keySet()) {
                if (layerObject.getBeginTime() == flowerText.startTime &&
                        layerObject.getBeginTime() + layerObject.getDuration() == flowerText.endTime &&
                        TextUtils.equals(layerObject.getContent().mData, flowerText.text)) {
                    return layerObject;
                }
            }
        }
        return null;
    }

    /**
     * Reverse of findClickTextLayer: returns the first flower text index with the same begin time,
     * end time and text, or -1 when none matches.
     */
    private int getFlowerTextIndex(LayerObject layerObject) {
        int index = -1;
        if (mTimeLinePresenter.getData().getFlowerTexts().isEmpty()) {
            return index;
        } else {
            List<FlowerText> flowerTexts = mTimeLinePresenter.getData().getFlowerTexts();
            int length = flowerTexts.size();
            for (int i = 0; i < length; i++) {
                FlowerText flowerText = flowerTexts.get(i);
               if (flowerText.startTime == layerObject.getBeginTime() &&
                       flowerText.endTime == layerObject.getBeginTime() + layerObject.getDuration() &&
                       TextUtils.equals(flowerText.text, layerObject.getContent().mData)) {
                   index = i;
                   break;
               }
            }
        }
        return index;
    }

    /**
     * Rebuilds the group from layers whose begin time lies in the open window visibleTime ± delta.
     * With delta 500 and visibleTime 3000, begin times from 2501 to 2499+1000 (3499) qualify.
     * Layers inside the window become clickable and all others unclickable.
     */
    private void findEditableTextsAndSetClickable(long visibleTime) {
        mEditableTexts.clear();
        if (mDataContext.mEditableTexts.getData() != null && !mDataContext.mEditableTexts.getData().isEmpty()) {
            int groupTextDelta = OrangeUtil.getGroupTextStartTimeDelta();
            for (LayerObject layerObject : mDataContext.mEditableTexts.getData().keySet()) {
                if (layerObject.getBeginTime() < visibleTime + groupTextDelta &&
                        layerObject.getBeginTime() > visibleTime - groupTextDelta) {
                    mEditableTexts.add(layerObject);
                    layerObject.setClickable(true);
                } else {
                    layerObject.setClickable(false);
                }
            }
        }
    }

    /**
     * Applies the same window as findEditableTextsAndSetClickable to clickability only, leaving
     * mEditableTexts untouched.
     */
    private void makeUnselectTextLayerUnclickable(long visibleTime) {
        if (mDataContext.mEditableTexts.getData() != null && !mDataContext.mEditableTexts.getData().isEmpty()) {
            int groupTextDelta = OrangeUtil.getGroupTextStartTimeDelta();
            for (LayerObject layerObject : mDataContext.mEditableTexts.getData().keySet()) {
                if (layerObject.getBeginTime() < visibleTime + groupTextDelta &&
                        layerObject.getBeginTime() > visibleTime - groupTextDelta) {
                    layerObject.setClickable(true);
                } else {
                    layerObject.setClickable(false);
                }
            }
        }
    }

    /**
     * The group is built around the layer's begin time, but the seek targets its visible time. The
     * border task waits for onPreviewTimeChanged to report that time. mSelectState is not changed
     * here.
     */
    private void onSelectText(LayerObject layerObject) {
        mShowTextEdit = true;
        long visibleTime = layerObject.getBeginTime();
        findEditableTextsAndSetClickable(visibleTime);

        mPlayerController.pausePreview();
        mPlayerController.seekTo(layerObject.getVisibleTime());
        mPreviewFrameLayout.setShowEditText(true);

        mShowDashBorderTask = new ShowDashBorderTask(layerObject, () -> mPreviewFrameLayout.setLayerObjects(mEditableTexts.toArray(new LayerObject[0])));
    }

    /**
     * Restores the idle state: no selection, no group, no borders, and every editable layer
     * clickable.
     */
    private void deselectText() {
        mSelectedLayerObject = null;
        mEditableTexts.clear();
        mPreviewFrameLayout.setLayerObjects(null);
        mShowDashBorderTask = null;
        makeTextLayerClickable();
        mSelectState = SelectState.UNSELECTED;
        mShowTextEdit = false;
    }

    /**
     * True from onSelectText until the next deselectText.
     */
    public boolean isShowTextEdit() {
        return mShowTextEdit;
    }

    private void makeTextLayerClickable() {
        if (mDataContext.mEditableTexts.getData() != null && !mDataContext.mEditableTexts.getData().isEmpty()) {
            for (LayerObject layerObject : mDataContext.mEditableTexts.getData().keySet()) {
                layerObject.setClickable(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Switches the timeline to state 2, the type this panel handles in onTimeLineClick.
        mTimeLinePresenter.setTimeLineState(2);
    }

    @Override
    public int getPanelType() {
        // Also sent as tabKey when a preview tap comes from another tab.
        return 1;
    }

    /**
     * Pairs the clicked layer with the action that draws its borders; onPreviewTimeChanged calls
     * the action directly, and run simply delegates to it.
     */
    private static class ShowDashBorderTask implements Runnable {
        public LayerObject clickTextLayer;
        public Runnable action;

        public ShowDashBorderTask(LayerObject layerObject, Runnable action) {
            this.clickTextLayer = layerObject;
            this.action = action;
        }

        @Override
        public void run() {
            action.run();
        }
    }

    /**
     * UNSELECTED until the player reports the clicked layer's visible time; afterwards the state
     * alternates as the preview time enters or leaves the layer's span.
     */
    private enum SelectState {
        UNSELECTED, SELECTED_AND_MATCH_TIME, SELECTED_AND_NOT_MATCH_TIME
    }
}
