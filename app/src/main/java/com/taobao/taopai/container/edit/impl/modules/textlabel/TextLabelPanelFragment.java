/*
 * Hosts the label timeline: a thumbnail scroll bar whose scrolling seeks the player, a drag
 * overlay whose edges set the current label's in and out points, and a button that opens a text
 * input dialog. On creation it resets the list and current model. It then registers the panel
 * interface so the overlay can show or hide a selected label's range. A confirmed dialog result
 * becomes a new TextTrack stored as the current model. addFont then hands that model to the
 * overlay fragment, which builds its view and decoration.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

/**
 * 字幕添加主页面
 */
public final class TextLabelPanelFragment extends CustomFragment<TextLabelPanelFragmentModule>
        implements IObserver {

    /**
     * The thumbnail interval in milliseconds, passed to the scroll bar's init.
     */
    public static final int DURATION_PER_IMG = 1000;
    /**
     * The label count at which showInputPanel refuses to open the dialog.
     */
    public static final int K_MAX_LIMIT = 4;
    /**
     * The minimum playback time, in ms, that must remain for a new label, and also the initial
     * length of its drag overlay.
     */
    public static final int K_INIT_OVERLAY_DURATION = 3000;

    private VideoEditor mVideoEditor;
    private DecorationEditor mDecorationEditor;
    private PlayerController mPlayerController;

    // 字幕拖动
    private TPVideoHorizonScrollView fontSeekBar;

    private TextView tvEditFont;

    private TextInputDialogFragment textInputDialogFragment;
    /**
     * The request code under which the dialog's result returns to onActivityResult.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 256;

    private ArrayList<FontViewModel> fontViewModels;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_textlabel_panel, null);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each panel starts with an empty list and no current model; the overlay refills both when
        // it rebuilds existing decorations.
        getModule().getModuleGroup().getFontViewModels().clear();
        getModule().getModuleGroup().mCurrentModel = null;

        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
        mPlayerController = getModule().getEditorSession().getPlayController();
        fontViewModels = getModule().getModuleGroup().getFontViewModels();

        getModule().getEditorSession().addObserver(this);

        // Lets the overlay drive the drag overlay. Delete hides it, and an edit-state change shows
        // or hides the selected track's in/out range.
        getModule().getModuleGroup().registerPanelInterface(new TextLabelModuleGroup.IPanelInterface() {
            @Override
            public void removeFont() {
                fontSeekBar.hideDragOverlay();
            }

            @Override
            public void fontEditable(FontViewModel model, boolean editable) {
                if (editable) {
                    fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(model.fontModel), ProjectCompat.getOutPointMillis(model.fontModel));
                } else {
                    fontSeekBar.hideDragOverlay();
                }
            }
        });

        // 根据配置设置panel的背景色
        if (null != getArguments()) {
            String colorConfigName = getArguments().getString("key_module_bgcolor");
            // Missing or empty names skip the lookup. A resource id of Integer.MIN_VALUE is
            // skipped too, so the layout's own background stays.
            if (null != colorConfigName && !"".equals(colorConfigName)) {
                int colorConfigValue = CustomManager.getInstance().getResourceId(colorConfigName);
                if (Integer.MIN_VALUE != colorConfigValue) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), colorConfigValue));
                }
            }
        }

        fontSeekBar = view.findViewById(R.id.tp_edit_font_seekbar);

        TimelineThumbnailer thumbnailer = mVideoEditor.createTimelineThumbnailer();
        int durationMs = (int) mVideoEditor.getDurationMs();
        fontSeekBar.init(thumbnailer, durationMs, DURATION_PER_IMG, new TPVideoClipAreaView.VideoClipAreaChangedListener() {
            @Override public void onClipStartChanged(long ms) {
                // Edge moves with no current model are ignored, and the same holds for the end
                // edge below.
                FontViewModel currentModel = getModule().getModuleGroup().mCurrentModel;
                if (null == currentModel) return;
                TextTrack fontModel = currentModel.fontModel;
                // 更新生效起点并写回相对时间范围
                ProjectCompat.setInPointMillis(fontModel, (int) ms);
                // After the absolute in point is set, writeRelativeTimeRange stores it against the
                // current video slices.
                ProjectCompat.writeRelativeTimeRange(fontModel, mVideoEditor.getSlices());
            }

            @Override public void onClipEndChanged(long ms) {
                FontViewModel currentModel = getModule().getModuleGroup().mCurrentModel;
                if (null == currentModel) return;
                TextTrack fontModel = currentModel.fontModel;
                ProjectCompat.setOutPointMillis(fontModel, (int) ms);
                ProjectCompat.writeRelativeTimeRange(fontModel, mVideoEditor.getSlices());
            }

            @Override public void onDragStart() {
                // This is paired with onDragEnd, so interception is off only for the length of an
                // edge drag.
                fontSeekBar.disableInterceptTouchEvent();
            }

            @Override public void onDragEnd() {
                fontSeekBar.enableInterceptTouchEvent();
            }
        });

        // The overlay starts hidden until a label is added or selected.
        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {
            @Override public void onScrollChanged(float progress) {
                // 按滚动进度跳转播放位置
                int seekTime = (int) (mPlayerController.getDurationMs() * progress);
                mPlayerController.seekToTime(seekTime);
            }

            @Override public void onVideoClipTouched() {
                // 暂停播放
                mPlayerController.pause();
            }
        });

        tvEditFont = view.findViewById(R.id.tev_edit_font);
        tvEditFont.setOnClickListener((View vv) -> {
            showInputPanel(-1);
        });
    }

    private void showInputPanel(int typeface) {
        int currentMs = mPlayerController.getCurrentMs();
        // The time check runs before the pause and the count check. For example, at 18000 ms of a
        // 20000 ms video only 2000 ms remain, which is below 3000, so only the toast shows.
        if (mPlayerController.getDurationMs() - currentMs < K_INIT_OVERLAY_DURATION) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_not_enough_time_left), Toast.LENGTH_SHORT).show();
            return;
        }

        mPlayerController.pause();

        // The dialog is refused once exactly K_MAX_LIMIT labels exist. Playback is already paused
        // at this point.
        if (fontViewModels.size() == K_MAX_LIMIT) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.tp_edit_font_max_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        hideCurrentFontStyle();

        // Detaches any earlier dialog from this fragment so its result no longer targets it.
        if (null != textInputDialogFragment) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder().setTypeface(typeface).get(null, -1);
        // The dialog's result comes back through onActivityResult with REQUEST_CODE_TEXT_INPUT.
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    private void hideCurrentFontStyle() {
        for (FontViewModel model : fontViewModels) {
            model.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    /**
     * Only the dialog's request code is handled here; every other code goes to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TEXT_INPUT) {
            onTextInputResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onTextInputResult(int resultCode, Intent data) {
        // Cancelled or other non-OK results add nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int textColor = TextInputDialogFragment.getTextColor(data);
        float textSize = TextInputDialogFragment.getTextSize(data);
        onTextInputResult(text, textSize, textColor, typeface);
    }

    // 真正渲染文字
    public void onTextInputResult(String text, float fontSize, int textColor, int typeface) {
        // The track is created but not added as a decoration here; the overlay's add-font callback
        // adds it.
        TextTrack fontModel = mDecorationEditor.createTextTrack();
        fontModel.setFontSize(fontSize);
        fontModel.setTextColor(textColor);
        fontModel.setText(text);
        fontModel.setTypeface(typeface);

        getModule().getModuleGroup().mCurrentModel = new FontViewModel();
        getModule().getModuleGroup().mCurrentModel.fontModel = fontModel;

        // If the overlay has not registered, mCurrentModel stays set but no view or decoration is
        // made.
        getModule().getModuleGroup().addFont();

        // 调整时需要展示带拖动框的
        fontSeekBar.showInitDragOverlay(K_INIT_OVERLAY_DURATION);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // 释放一些资源
        getModule().getEditorSession().removeObserver(this);
        getModule().getModuleGroup().unRegisterPanelInterface();
    }

    @Override public void onPlayStateChanged(String state, Object arg) {
        switch (state) {
            case "state_player_video_progress":
                int videoProgress = (int) arg;
                // Maps the current time to a scroll fraction, so 5000 ms of 20000 ms slides to
                // 0.25. Every progress event also hides the drag overlay.
                fontSeekBar.slideViewTo(videoProgress * 1.f / mPlayerController.getDurationMs());
                fontSeekBar.hideDragOverlay();
                break;
        }
    }

    @Override public void onEditorDataChanged(@NonNull String id) {
    }

    @Override public void onCommandResponse(String command, Object response) {
    }
}
