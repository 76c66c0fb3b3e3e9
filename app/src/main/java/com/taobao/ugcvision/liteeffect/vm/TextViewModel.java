/*
 * Copies a text model's color, style, stroke, content, pixel font size and shadow onto a GPU text
 * view on every frame after the base transform update. For non-point text it also sets tracking,
 * alignment and line spacing. The style comes from the loader's text loader.
 */
package com.taobao.ugcvision.liteeffect.vm;

import android.text.Layout;
import android.util.Size;
import android.util.TypedValue;

import com.taobao.gpuviewx.view.GPUTextView;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.loader.ITextLoader;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.liteeffect.DataManager;

public class TextViewModel extends BaseViewModel<GPUTextView, TextModel> {

    /**
     * The size is given explicitly. mLoader must be non-null because onUpdate reads the text
     * loader from it.
     */
    public TextViewModel(GPUTextView rootView, Size size, TextModel model, ILoader loader, DataManager dataManager) {
        super(rootView, size, model, loader, dataManager);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUTextView view = mRootView;
        TextModel textModel = getModel();

        // font color
        view.setColor(textModel.textColorInt);

        // font style
        ITextLoader.TextStyle textStyle = mLoader.getTextLoader().getTextStyle(getModel());
        // With no style returned, the view keeps its current style. A style without a typeface
        // changes only the style flags.
        if (textStyle != null) {
            if (textStyle.mTypeface != null) {
                view.setStyle(textStyle.mTypeface, textStyle.mStyle);
            } else {
                view.setStyle(textStyle.mStyle);
            }
        }
        // font stroke
        view.setStroke(textModel.strokeColor, textModel.strokeWidth, textModel.strokeOverFill);

        // font content
        view.setText(textModel.content);

        // font size
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.fontSize);
        // shadow
        if (textModel.mShadow != null) {
            // Opacity is truncated to an int, so a fraction is dropped. For example, 0.8 becomes
            // 0.
            view.setShadow(textModel.mShadow.dx, textModel.mShadow.dy, textModel.mShadow.color, textModel.mShadow.r, (int) textModel.mShadow.opacity);
        }

        // font align
        if (!textModel.pointText) {
            // Point text skips tracking, alignment and line spacing and keeps what the view
            // already has.
            view.setLetterTracking(1f);
            setJustification(view, textModel.justification);
            // Line spacing is the ratio of line height to font size. For example, 60 / 40 gives
            // 1.5. The float cast forces floating-point division, so a zero font size yields
            // infinity or NaN rather than an exception.
            view.setLineSpace((float) textModel.lineHeight / textModel.fontSize);
        }
    }

    /**
     * CENTER, LEFT_ALIGN and RIGHT_ALIGN map to the layout alignments, and any other value falls
     * back to ALIGN_NORMAL. A null justification makes the switch throw NullPointerException.
     */
    private void setJustification(GPUTextView view, TextModel.Justification justification) {
        Layout.Alignment alignment;
        switch (justification) {
            case CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case LEFT_ALIGN:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case RIGHT_ALIGN:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
        }
        view.setTextAlign(alignment);
    }
}
