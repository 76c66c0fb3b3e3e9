/*
 * Renders a tixel Drawing2D into a DelegateLayout. A document drawable paints the drawing as the
 * view background with its text turned off, and each Text2D child is inflated as a TextView laid
 * over it. setViewModel attaches a DrawingViewModel, and onDrawingChanged rebuilds all child views
 * from that model's current drawing. In editable mode, typing in those TextViews is written back
 * into the Text2D nodes. In read-only mode, a click on the layout is forwarded to the view model.
 */
package com.taobao.taopai.business.drawing.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.drawing.DrawingViewModel;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.tixel.DrawingElementSupport;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.shape.Text2D;

public class DrawingBinding implements View.OnClickListener {
    private final DelegateLayout view;

    private DrawingViewModel viewModel;

    /**
     * A single drawable per binding, reused across view models by pointing it at a new node.
     */
    private final DocumentDrawable drawable = Sessions.newDocumentDrawable();

    private final boolean editable;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public DrawingBinding(final DelegateLayout view, final boolean editable) {
        this.view = view;
        // Text is left to the inflated TextViews, so the background drawable only paints the rest
        // of the drawing.
        this.drawable.setDrawText(false);
        this.view.setBackground(drawable);
        this.editable = editable;
        // Only read-only instances forward clicks to onDrawingClick. Editable ones rely on their
        // text fields instead.
        if (!editable) {
            view.setOnClickListener(this);
        }
    }

    public void setViewModel(final DrawingViewModel viewModel) {
        // Clearing first drops the previous model's child views and tag before the new model is
        // drawn.
        unbind();

        this.viewModel = viewModel;

        if (null != this.viewModel) {
            onDrawingChanged();
        }
    }

    public void unbind() {
        // Does nothing when no model is bound, so repeated calls are harmless.
        if (null != this.viewModel) {
            this.viewModel = null;
            view.removeAllViews();
            view.setTag(null);
        }
    }

    /**
     * Also called by DrawingEditorBinding when its list reports a changed item. It needs a bound
     * view model.
     */
    void onDrawingChanged() {
        // Rebuilds from scratch, so earlier TextViews and their TextBindings are discarded on
        // every change.
        view.removeAllViews();

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The ratio is only applied when the layout sits in a ConstraintLayout. It is set as a
        // width-divided-by-height string.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            Drawing2D drawing = viewModel.getDrawing();
            params.dimensionRatio = "" + drawing.getWidth() / drawing.getHeight();
            view.setLayoutParams(params);
        }

        Drawing2D drawing = viewModel.getDrawing();
        // The tag carries the Drawing2D so that the editor's layout managers can read its size and
        // position from the view.
        view.setTag(drawing);
        drawable.setNode(drawing);

        if (null == drawing) {
            return;
        }

        // Every direct child is treated as a Drawing2D. inflateDrawing only builds views for
        // Text2D nodes and skips any other kind.
        for (final Node node : drawing.getChildNodes()) {
            inflateDrawing(view, (Drawing2D) node);
        }

        if (editable) {
            view.requestFocus();
        }
    }

    /**
     * Inflates without attaching so that the container's layout params are generated, and adds the
     * view only once it is fully configured.
     */
    private void inflateDrawing(final DelegateLayout container, final Drawing2D drawing) {
        final LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        if (drawing instanceof Text2D) {
            Text2D text2D = (Text2D) drawing;
            final TextView textView = (TextView) layoutInflater.inflate(
                    editable ? R.layout.taopai_drawing_editable_text : R.layout.taopai_drawing_text, container, false);
            textView.setText(text2D.getTextContent());

            textView.setTextSize(text2D.getFontSize());
            // This second call overrides the first, so the font size takes effect in raw pixels,
            // the same units as the drawing.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2D.getFontSize());
            // The Text2D tag lets the layout manager size this view from the node's own width and
            // height.
            textView.setTag(text2D);
            // Opaque white is what the view falls back to when getSolidColor gets no solid color
            // from the fill paint.
            textView.setTextColor(DrawingElementSupport.getSolidColor(text2D.getFillPaint(), 0xFFFFFFFF));

            if (editable) {
                textView.addTextChangedListener(new TextBinding(text2D));
            }

            container.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        viewModel.onDrawingClick();
    }

    /**
     * Writes edits from one TextView back into its Text2D. Only afterTextChanged acts.
     */
    private static class TextBinding implements TextWatcher {

        private Text2D target;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public TextBinding(Text2D target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after every edit and copies the full current text, not just the changed range.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // property 5 holds the text content
            target.setObjectProperty(5, s.toString());
        }
    }
}
