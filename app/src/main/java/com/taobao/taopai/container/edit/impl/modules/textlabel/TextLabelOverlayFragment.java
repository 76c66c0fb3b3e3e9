/*
 * Shows each text label as a touch view laid over the video and keeps these views in step with the
 * decoration editor's "type_font" decorations. When its view is created, it registers the add-font
 * callback. After layout, it rebuilds views for existing decorations and records the container
 * size. saveFonts later turns view bounds back into normalized coordinates and rewrites every font
 * decoration. Player progress events show only the labels whose in/out range contains the current
 * time. Clicks and deletes update the current model and the panel's drag overlay through the
 * module group.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕添加页面
 */
public final class TextLabelOverlayFragment
        extends CustomFragment<TextLabelOverlayFragmentModule>
        implements IObserver {

    /**
     * This is the module group's list object, so the panel's clear and this fragment's adds act on
     * the same state.
     */
    private ArrayList<FontViewModel> fontViewModels;
    private VideoEditor mVideoEditor;
    private ViewGroup mContainerView;
    private PlayerController mPlayerController;
    private DecorationEditor mDecorationEditor;

    /**
     * The container size is recorded by the posted runnable after layout and used by saveFonts()
     * to normalize positions. Both values stay 0 until that runnable runs.
     */
    private int width;
    private int height;
    
    private final TextRasterizer textRasterizer = new TextRasterizer();

    @Nullable
    @Override public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_textlabel_overlay, null);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerView = (ViewGroup) view;

        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
        mPlayerController = getModule().getEditorSession().getPlayController();
        fontViewModels = getModule().getModuleGroup().getFontViewModels();

        getModule().getEditorSession().addObserver(this);

        // Runs when the panel calls addFont(). It builds a touch view for the current model,
        // appends the model to the list and adds its track as a new decoration. mCurrentModel must
        // already hold a fontModel.
        getModule().getModuleGroup().registerOverlayInterface(() -> {
            TextTrack fontModel = createView(getModule().getModuleGroup().mCurrentModel);
            fontViewModels.add(getModule().getModuleGroup().mCurrentModel);

            DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
            decoration.type = "type_font";
            decoration.data = fontModel;
            mDecorationEditor.addDecoration(decoration);
        });

        // 布局完成后按容器尺寸重建已有字幕
        mContainerView.post(new Runnable() {
            @Override public void run() {
                // Before layout the container reports width and height 0, so the rebuild is posted
                // to run once the container has been measured.
                reconstructExistFont(mContainerView.getWidth(), mContainerView.getHeight());
                width = mContainerView.getWidth();
                height = mContainerView.getHeight();
            }
        });
    }

    /**
     * Rasterizes the text into a bitmap and centers the track in normalized video space, with a
     * box sized as bitmap over video. It then scales the touch view to container pixels and adds
     * it to the container.
     */
    private TextTrack createView(FontViewModel fontViewModel) {
        // 构造SingleTouchView
        TPSingleTouchView view = new TPSingleTouchView(getContext());

        // 实际拿到画布的宽高
        int base_w = mVideoEditor.getVideoWidth();
        int base_h = mVideoEditor.getVideoHeight();

        // 根据输入的字设置图片
        Bitmap src = textRasterizer.getTextLine(
                fontViewModel.fontModel.getText(),
                fontViewModel.fontModel.getFontSize(),
                fontViewModel.fontModel.getTextColor(),
                fontViewModel.fontModel.getTypeface());
        view.setImageBitmap(src);

        view.setOnDeleteListener(new FontViewDeleteListenerImpl(view));
        view.setOnClickListener(new FontViewClickListenerImpl(view));

        // modelwidth -> base ratio
        float wRatio = (float) src.getWidth() / base_w;
        float hRatio = (float) src.getHeight() / base_h;

        TextTrack fontModel = fontViewModel.fontModel;

        // Example: a 200 px wide bitmap on a 1000 px wide video gives wRatio 0.2, so left is 0.4
        // and right is 0.6. The top and bottom follow the same rule with hRatio.
        ProjectCompat.setLeftUNorm(fontModel, 0.5f - wRatio / 2);
        ProjectCompat.setRightUNorm(fontModel, 0.5f + wRatio / 2);
        ProjectCompat.setTopUNorm(fontModel, 0.5f - hRatio / 2);
        ProjectCompat.setBottomUNorm(fontModel, 0.5f + hRatio / 2);

        // 设置缩放系数
        int width = mContainerView.getWidth();
        // wRatio * width / bitmap width reduces to width / base_w, the container pixels per video
        // pixel. For example, a 500 px container over a 1000 px video gives 0.5.
        float viewScaleRatio = wRatio * width / src.getWidth();
        // The center is half the video size, in video pixels, computed with integer division.
        view.setCenterPoint(new PointF(base_w / 2, base_h / 2));
        view.setImageScale(viewScaleRatio);

        fontViewModel.touchView = view;

        // 将其加入容器
        fontViewCreated(fontViewModel);
        return fontModel;
    }

    // 若存在字幕，需要重构字幕
    public void reconstructExistFont(int containerWidth, int containerHeight) {
        // 字幕装饰先都隐藏掉
        mDecorationEditor.setDecorationGroupRenderable("type_font", false);

        List<DecorationEditor.Decoration> fontDecorations = mDecorationEditor.getDecorations("type_font");
        // With no font decorations, the method returns before clearing the list, so existing views
        // and the current model are kept. The decorations stay hidden from the call above.
        if (null == fontDecorations || 0 == fontDecorations.size()) {
            return;
        }

        // 清空
        fontViewModels.clear();

        for (DecorationEditor.Decoration decoration : fontDecorations) {
            TextTrack font = (TextTrack) decoration.data;
            // 构造SingleTouchView
            TPSingleTouchView view = new TPSingleTouchView(getContext());

            Bitmap bitmap = textRasterizer.getTextLine(font.getText(), font.getFontSize(), font.getTextColor(), font.getTypeface());
            view.setImageBitmap(bitmap);

            // 1. 设置缩放系数
            float scale = (font.getRightValue() - font.getLeftValue()) / bitmap.getWidth() * containerWidth;
            // The scale is normalized width * container width / bitmap width. For example, a box
            // from 0.4 to 0.6 in a 500 px container with a 200 px bitmap gives 0.2 * 500 / 200 =
            // 0.5.
            view.setImageScale(scale);

            // 2. 设置中心点
            float x = ((font.getLeftValue() + font.getRightValue()) / 2) * containerWidth;
            float y = ((font.getTopValue() + font.getBottomValue()) / 2) * containerHeight;
            // The center is the box midpoint times the container size. For example, left 0.4 and
            // right 0.6 in a 500 px container gives x = 250.
            view.setCenterPoint(new PointF(x, y));

            FontViewModel model = new FontViewModel();
            model.fontModel = font;
            model.touchView = view;

            fontViewModels.add(model);

            view.setOnDeleteListener(new FontViewDeleteListenerImpl(view));
            view.setOnClickListener(new FontViewClickListenerImpl(view));
            // Every rebuilt view starts non-editable; only the last decoration's view is made
            // editable and current below.
            view.setEditable(false);
        }

        // 通知Panel 其当前的字幕是什么
        getModule().getModuleGroup().mCurrentModel = fontViewModels.get(fontDecorations.size() - 1);
        // 当前最新的字幕Touch view处显示可编辑状态
        getModule().getModuleGroup().mCurrentModel.touchView.setEditable(true);

        // Views are added only after the loop, in decoration order, so the last decoration becomes
        // the container's last child.
        fontAttachViews(fontViewModels);
        // seek to current, 进行字幕预览
        preViewFonts(mPlayerController.getCurrentMs());
        updateEffectPoint();
    }

    /**
     * Refreshes each track's timing from the video's current slices through readRelativeTimeRange;
     * the rebuild calls this after preview.
     */
    public void updateEffectPoint() {
        // 更新一下各个字幕的 生效点
        TrackGroup slices = mVideoEditor.getSlices();
        for (FontViewModel model : fontViewModels) {
            ProjectCompat.readRelativeTimeRange(model.fontModel, slices);
        }
    }

    public void fontAttachViews(ArrayList<FontViewModel> models) {
        // A null or empty list adds no views.
        if (null == models || 0 == models.size()) {
            return;
        }

        for (FontViewModel model : models) {
            mContainerView.addView(model.touchView);
        }
    }

    /**
     * Uses the container size recorded after the first layout.
     */
    public void saveFonts() {
        saveFonts(width, height);
    }

    // fetch所有的font model，更新为最新值并保存
    public void saveFonts(int width, int height) {
        // All font decorations are cleared and added again from the list, so deleted labels drop
        // out and the list order becomes the decoration order.
        mDecorationEditor.clearDecorations("type_font");

        // 将models记录下来
        for (FontViewModel model : fontViewModels) {
            TPSingleTouchView touchView = model.touchView;
            // Each edge moves inward by half the control size to leave out the handles. For
            // example, getLeft 100 with control width 40 gives left 120, which on a 600 px
            // container normalizes to 0.2.
            int left = touchView.getLeft() + touchView.getControlWidth() / 2;
            int top = touchView.getTop() + touchView.getControlHeight() / 2;
            int right = touchView.getRight() - touchView.getControlWidth() / 2;
            int bottom = touchView.getBottom() - touchView.getControlHeight() / 2;

            ProjectCompat.setLeftUNorm(model.fontModel, left / (float) width);
            ProjectCompat.setTopUNorm(model.fontModel, top / (float) height);
            ProjectCompat.setRightUNorm(model.fontModel, right / (float) width);
            ProjectCompat.setBottomUNorm(model.fontModel, bottom / (float) height);

            DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
            decoration.type = "type_font";
            decoration.data = model.fontModel;
            mDecorationEditor.addDecoration(decoration);
        }
    }

    public void fontViewCreated(FontViewModel model) {
        mContainerView.addView(model.touchView);
    }


    /**
     * Only progress events are handled, and each one re-evaluates which labels are visible.
     */
    @Override public void onPlayStateChanged(String state, Object arg) {
        switch (state) {
            case "state_player_video_progress":
                int videoProgress = (int) arg;
                preViewFonts(videoProgress);
        }
    }

    private void preViewFonts(int videoProgress) {
        if (null == fontViewModels || 0 == fontViewModels.size()) return;

        for (FontViewModel model : fontViewModels) {
            // The range is half-open. With in point 1000 and out point 4000, the label shows at
            // 1000 and 3999 but not at 4000.
            if (ProjectCompat.getInPointMillis(model.fontModel) <= videoProgress
                    && videoProgress < ProjectCompat.getOutPointMillis(model.fontModel)) {
                model.touchView.setVisibility(View.VISIBLE);
            } else {
                model.touchView.setVisibility(View.GONE);
            }
            // 需要取消编辑态
            if (model.touchView.isEditable()) {
                model.touchView.setEditable(false);
            }
        }
    }

    /**
     * Sets the view's state and tells the panel, which shows the track's in/out range when
     * editable is true and hides it otherwise.
     */
    private void setFontEditable(FontViewModel model, boolean editable) {
        model.touchView.setEditable(editable);
        getModule().getModuleGroup().setFontEditable(model, editable);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // After this, the panel's addFont no longer reaches this fragment.
        getModule().getModuleGroup().unRegisterOverlayInterface();
        getModule().getEditorSession().removeObserver(this);
    }

    // inner class
    private class FontViewDeleteListenerImpl implements TPSingleTouchView.OnDeleteListener {
        TPSingleTouchView singleTouchView;
        public FontViewDeleteListenerImpl(TPSingleTouchView view) {
            this.singleTouchView = view;
        }

        @Override public void onDelete() {
            // The panel's drag overlay is hidden before the view is taken out of its parent.
            getModule().getModuleGroup().removeFont();
            ((ViewGroup) singleTouchView.getParent()).removeView(singleTouchView);
            for (int i = 0; i < fontViewModels.size(); i++) {
                FontViewModel model = fontViewModels.get(i);
                if (model.touchView == singleTouchView) {
                    // The loop breaks right after the removal, so only the first model holding
                    // this view is removed and no shifted index is read.
                    fontViewModels.remove(model);
                    DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                    decoration.type = "type_font";
                    decoration.data = model.fontModel;
                    mDecorationEditor.removeDecoration(decoration);
                    break;
                }
            }
        }
    }

    private class FontViewClickListenerImpl implements View.OnClickListener {
        TPSingleTouchView singleTouchView;
        public FontViewClickListenerImpl(TPSingleTouchView view) {
            this.singleTouchView = view;
        }
        /**
         * Pauses playback and clears edit state on every other label. The clicked label becomes
         * current and editable, which shows its time range on the panel.
         */
        @Override public void onClick(View v) {
            // 视频需要暂停
            mPlayerController.pause();
            for (FontViewModel model : fontViewModels) {
                if (model.touchView != this.singleTouchView) {
                    // 需要取消编辑态
                    model.touchView.setEditable(false);
                } else {
                    getModule().getModuleGroup().mCurrentModel = model;
                    setFontEditable(model, true);
                }
            }
        }
    }

    /**
     * Committing writes the current view positions back into the font decorations.
     */
    @Override public void commit() {
        super.commit();
        saveFonts();
    }

    @Override public void onEditorDataChanged(@NonNull String id) {
    }

    @Override public void onCommandResponse(String command, Object response) {
    }
}
