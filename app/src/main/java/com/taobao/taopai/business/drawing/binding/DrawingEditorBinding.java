/*
 * Drives the drawing editor screen from a DrawingEditorViewModel. drawingBindingList holds one
 * read-only DrawingBinding per item of the view model's observable drawing list, index-aligned
 * with the first children of the position container, and a list callback inserts, refreshes and
 * removes them. Two custom layout managers map the model's canvas coordinates to pixels: the
 * position container scales children by container size over canvas size, and the content editor
 * stretches its drawing to fill. Property ids from the view model choose one of four refresh
 * methods, and setViewModel runs them all once after binding. Dragging the decor turns finger
 * movement into canvas units for the view model.
 */
package com.taobao.taopai.business.drawing.binding;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableList;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.android.view.ViewSupport;
import com.taobao.taopai.android.widget.AbstractMarginLayoutManager;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.drawing.DrawingEditorModel;
import com.taobao.taopai.business.drawing.DrawingEditorViewModel;
import com.taobao.taopai.business.drawing.DrawingViewModel;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.ArrayList;
import java.util.List;

public class DrawingEditorBinding extends Observable.OnPropertyChangedCallback implements View.OnClickListener, View.OnTouchListener {
    /**
     * Root view. Its alpha hides the whole editor while no drawing is active.
     */
    private final View view;

    private final DelegateLayout container;

    /**
     * Keeps the position container at the canvas aspect ratio inside the root view.
     */
    private final CenterCropAspectRatioBinding centerCrop;

    /**
     * Frame shown around the active drawing. It lives in the container and its tag is the active
     * Drawing2D, or null when nothing is active.
     */
    private final View decor;

    private final ImageView ivCancel;

    private final ImageView ivCommit;

    private final View vwContentEditorDim;

    private final DelegateLayout contentEditor;

    private final DelegateLayout editableDrawing;

    private DrawingEditorViewModel viewModel;

    /**
     * Touch-down point. Each move is measured from here, not from the previous move event.
     */
    private float downX;

    private float downY;

    /**
     * Maps canvas units to container pixels with scale = container size / canvas size. Every child
     * except the decor is measured at the drawing's canvas size and then shrunk by view scaling.
     * The decor is measured at the scaled size minus its margins.
     */
    private final DelegateLayout.LayoutManager layoutManager = new AbstractMarginLayoutManager() {
        @Override
        protected void onMeasure(final DelegateLayout container, final int widthMeasureSpec, final int heightMeasureSpec) {
            final int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            final int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(container, parentWidth, parentHeight);

            final DrawingEditorModel model = viewModel.getModel();
            final int contentWidth = model.getCanvasWidth();
            final int contentHeight = model.getCanvasHeight();
            final int childCount = container.getChildCount();
            final float scaleX = 1.0f * parentWidth / contentWidth;
            final float scaleY = 1.0f * parentHeight / contentHeight;
            for (int i = 0; i < childCount; i++) {
                final View child = container.getChildAt(i);
                final Drawing2D drawing = (Drawing2D) child.getTag();
                // Children with no Drawing2D tag, such as the decor while nothing is active, are
                // not measured.
                if (null == drawing) {
                    continue;
                }
                float width = drawing.getWidth();
                float height = drawing.getHeight();

                if (isChildScaled(child)) {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);

                    child.setScaleX(scaleX);
                    child.setScaleY(scaleY);
                    // A top-left pivot keeps the scaled content starting at the child's layout
                    // position.
                    child.setPivotX(0);
                    child.setPivotY(0);
                } else {
                    final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    // The decor margins are negative (set in the constructor), so subtracting them
                    // enlarges it. For example, a drawing 200 wide at scale 0.5 with a 12px inset
                    // gives 100 + 12 + 12 = 124.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (width * scaleX) - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (height * scaleY) - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }
            }
        }

        @Override
        protected void onLayout(final DelegateLayout container, final boolean changed, final int left, final int top, final int right, final int bottom) {
            final DrawingEditorModel model = viewModel.getModel();
            final int contentWidth = model.getCanvasWidth();
            final int contentHeight = model.getCanvasHeight();
            final int childCount = container.getChildCount();
            final float scaleX = 1.0f * (right - left) / contentWidth;
            final float scaleY = 1.0f * (bottom - top) / contentHeight;
            for (int i = 0; i < childCount; i++) {
                final View child = container.getChildAt(i);
                final Drawing2D drawing = (Drawing2D) child.getTag();
                if (null == drawing) {
                    return;
                }

                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                float x = drawing.getX();
                float y = drawing.getY();

                // For example, with x = 100, scale 0.5 and the decor's -12 margin, left = -12 + 50
                // = 38, which puts the frame 12px outside the drawing's edge.
                final int leftPos = lp.leftMargin + (int) (x * scaleX);
                final int rightPos = leftPos + child.getMeasuredWidth();
                final int topPos = lp.topMargin + (int) (y * scaleY);
                final int bottomPos = topPos + child.getMeasuredHeight();
                child.layout(leftPos, topPos, rightPos, bottomPos);
            }
        }

    };

    /**
     * Measures each Drawing2D-tagged child at its canvas size, then scales it to fill the editor
     * exactly. For example, a 400x200 drawing in an 800x400 editor gets scale 2 on both axes. Both
     * scales agree because onMutableDrawingChanged gives the editor the drawing's ratio.
     */
    private final DelegateLayout.LayoutManager contentEditorLayoutManager = new DelegateLayout.LayoutManager() {
        @Override
        protected void onMeasure(final DelegateLayout container, final int widthMeasureSpec, final int heightMeasureSpec) {
            final int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            final int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(container, parentWidth, parentHeight);

            final int childCount = container.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = container.getChildAt(i);
                final Object tag = child.getTag();

                if (tag instanceof Drawing2D) {
                    Drawing2D drawing = (Drawing2D) tag;
                    int widthSpec = View.MeasureSpec.makeMeasureSpec((int) drawing.getWidth(), View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec((int) drawing.getHeight(), View.MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }
            }
        }

        @Override
        protected void onLayout(final DelegateLayout container, final boolean changed, final int left, final int top, final int right, final int bottom) {
            final int refWidth = right - left;
            final int refHeight = bottom - top;

            final int childCount = container.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = container.getChildAt(i);
                if (child.getTag() instanceof Drawing2D) {
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    child.setPivotX(0);
                    child.setPivotY(0);
                    child.setScaleX(1.0f * refWidth / childWidth);
                    child.setScaleY(1.0f * refHeight / childHeight);
                    child.layout(0, 0, childWidth, childHeight);
                }
            }
        }
    };

    /**
     * Index i matches item i of the drawing list and child i of the container. The decor stays
     * after these children because each insert uses the list index.
     */
    private final ArrayList<DrawingBinding> drawingBindingList = new ArrayList<>();

    private final ObservableList.OnListChangedCallback<ObservableList<Drawing2D>> onDrawingListChanged =
            new ObservableList.OnListChangedCallback<ObservableList<Drawing2D>>() {
                @Override
                public void onChanged(ObservableList<Drawing2D> sender) {

                }

                @Override
                public void onItemRangeChanged(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {
                    // Refreshes each affected binding from its view model's current drawing.
                    for (int i = positionStart; i < positionStart + itemCount; i++) {
                        drawingBindingList.get(i).onDrawingChanged();
                    }
                }

                @Override
                public void onItemRangeInserted(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {
                    // Expects the view model list to already hold an entry at every inserted index
                    // of the drawing list.
                    final List<DrawingViewModel> objList = viewModel.getDrawingViewModelList();

                    final LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

                    for (int i = positionStart; i < positionStart + itemCount; i++) {
                        DrawingViewModel drawingViewModel = objList.get(i);
                        final DelegateLayout child = (DelegateLayout) layoutInflater.inflate(R.layout.taopai_drawing_drawing, container, false);
                        child.setLayoutManager(DrawingLayoutManager.INSTANCE);
                        container.addView(child, i);
                        // Item views are read-only, so a tap on one goes to that item's
                        // onDrawingClick.
                        final DrawingBinding drawingComponentBinding = new DrawingBinding(child, false);
                        drawingComponentBinding.setViewModel(drawingViewModel);
                        drawingBindingList.add(i, drawingComponentBinding);
                    }
                }

                @Override
                public void onItemRangeMoved(ObservableList<Drawing2D> sender, int fromPosition, int toPosition, int itemCount) {

                }

                @Override
                public void onItemRangeRemoved(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {
                    // Works from the highest index down so that each removal leaves the lower
                    // indexes still to be removed in place. For example, removing 2 items at
                    // position 3 handles 4 and then 3.
                    for (int i = positionStart + itemCount - 1; i >= positionStart; i--) {
                        drawingBindingList.remove(i).unbind();
                        container.removeViewAt(i);
                    }
                }
            };

    private final DrawingBinding editableDrawingBinding;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public DrawingEditorBinding(final View view) {
        this.view = view;
        this.container = view.findViewById(R.id.drawing_position_editor);

        // Watches the root view's size and keeps the position container at the canvas ratio.
        this.centerCrop = new CenterCropAspectRatioBinding(view, this.container);

        this.decor = container.findViewById(R.id.drawing_editor_decor);

        this.ivCancel = view.findViewById(R.id.iv_cancel);
        this.ivCancel.setOnClickListener(this);

        this.ivCommit = view.findViewById(R.id.iv_commit);
        this.ivCommit.setOnClickListener(this);

        this.vwContentEditorDim = view.findViewById(R.id.drawing_content_editor_dim);

        this.decor.findViewById(R.id.iv_delete).setOnClickListener(this);
        this.decor.findViewById(R.id.iv_edit_text).setOnClickListener(this);

        // The decor consumes touches so that it can be dragged.
        this.decor.setOnTouchListener(this);

        this.container.setLayoutManager(layoutManager);

        this.contentEditor = view.findViewById(R.id.drawing_content_editor);
        this.contentEditor.setLayoutManager(contentEditorLayoutManager);

        this.editableDrawing = view.findViewById(R.id.editable_drawing);
        this.editableDrawingBinding = new DrawingBinding(editableDrawing, true);
        this.editableDrawing.setLayoutManager(DrawingLayoutManager.INSTANCE);

        // Equal negative margins make the decor extend past the drawing by the inset on every
        // side. Both the measure and layout passes account for this.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) decor.getLayoutParams();
        int inset = -decor.getResources().getDimensionPixelOffset(R.dimen.taopai_editor_decor_inset);
        layoutParams.setMargins(inset, inset, inset, inset);
    }

    public void setViewModel(final DrawingEditorViewModel viewModel) {
        // Detaches any previous model before the new one is bound.
        unbind();

        this.viewModel = viewModel;

        if (null != this.viewModel) {
            this.viewModel.addOnPropertyChangedCallback(this);
            final ObservableList<Drawing2D> list = this.viewModel.getDrawingList();
            // The list callback is attached first, then replayed over the whole current list to
            // build the views for items that already exist.
            list.addOnListChangedCallback(this.onDrawingListChanged);
            onDrawingListChanged.onItemRangeInserted(list, 0, list.size());

            final DrawingEditorModel model = this.viewModel.getModel();
            // Every refresh runs once so the views match the model's state without waiting for
            // property events.
            this.centerCrop.setAspectRatio(model.getCanvasWidth(), model.getCanvasHeight());

            onLayoutChanged();
            onMutableDrawingChanged();
            onActiveDrawingChanged();
            onActiveDrawingPositionChanged();
            onSafeRectChanged();
        }
    }

    public void unbind() {
        if (null != this.viewModel) {
            // The drawing views are removed from the container and their bindings are
            // detached.
            this.viewModel.getDrawingList().removeOnListChangedCallback(this.onDrawingListChanged);
            this.viewModel.removeOnPropertyChangedCallback(this);
            this.viewModel = null;

            for (final DrawingBinding binding : this.drawingBindingList) {
                binding.unbind();
            }
            // Removes exactly the children owned by the bindings, leaving the decor in place.
            this.container.removeViews(0, this.drawingBindingList.size());
            this.drawingBindingList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (R.id.iv_delete == id) {
            this.viewModel.onActionDelete();
        } else if (R.id.iv_edit_text == id) {
            this.viewModel.onActionEditText();
        } else if (container == v) {
            this.viewModel.onActionClearActive();
        } else if (R.id.iv_commit == id) {
            this.viewModel.onActionCommit();
        } else if (R.id.iv_cancel == id) {
            this.viewModel.onActionCancel();
        }
    }

    /**
     * Moves every child whose tag is the active drawing, which is both its item view and the
     * decor. Offsetting avoids a full layout pass. For example, a 540-wide container with a
     * 1080-wide canvas maps x = 200 to 100, and adding the decor's -12 margin gives 88.
     */
    private void onActiveDrawingPositionChanged() {
        final DrawingEditorModel model = this.viewModel.getModel();
        final int contentWidth = model.getCanvasWidth();
        final int contentHeight = model.getCanvasHeight();

        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View decor = container.getChildAt(i);
            final Drawing2D drawing = (Drawing2D) decor.getTag();
            if (!this.viewModel.getModel().isActive(drawing)) {
                continue;
            }

            float x = drawing.getX();
            float y = drawing.getY();

            final int leftPos = (int) (this.container.getWidth() * x / contentWidth);
            final int topPos = (int) (this.container.getHeight() * y / contentHeight);

            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) decor.getLayoutParams();
            int left = leftPos + lp.leftMargin;
            int top = topPos + lp.topMargin;
            // Offsets are relative, so the child is shifted by the difference from where it
            // currently sits.
            decor.offsetLeftAndRight(left - decor.getLeft());
            decor.offsetTopAndBottom(top - decor.getTop());
        }
    }

    private void onMove(float x, float y) {
        final DrawingEditorModel model = this.viewModel.getModel();

        final int contentWidth = model.getCanvasWidth();
        final int contentHeight = model.getCanvasHeight();

        // Converts the pixel drag back to canvas units. For example, a 10px drag with canvas 1080
        // and container 540 becomes 20. Truncating to int drops moves of less than one canvas
        // unit.
        final int deltaX = (int) ((x - downX) * contentWidth / this.container.getWidth());
        final int deltaY = (int) ((y - downY) * contentHeight / this.container.getHeight());

        // Nothing is reported when the drag rounds to zero on both axes.
        if (deltaX == 0 && deltaY == 0) {
            return;
        }

        viewModel.onMove(deltaX, deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int actionMasked = event.getActionMasked();
        switch(actionMasked) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            onMove(event.getX(), event.getY());
            break;

        case MotionEvent.ACTION_UP:
            break;
        }
        // Returning true for every event keeps the whole gesture on the decor, including the down
        // event needed to receive later moves.
        return true;
    }

    private void onLayoutChanged() {
        if (null == this.viewModel) {
            return;
        }

        // Relayout only applies while a view model is bound.
        this.decor.requestLayout();
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // data binding property ids of the view model
        if (37 == propertyId) {
            onActiveDrawingPositionChanged();
        } else if (38 == propertyId) {
            onActiveDrawingChanged();
        } else if (39 == propertyId) {
            onMutableDrawingChanged();
        } else if (40 == propertyId) {
            onSafeRectChanged();
        }
    }

    private void onActiveDrawingChanged() {
        final Drawing2D child = this.viewModel.getActiveDrawing();
        // The decor's tag becomes the active drawing, which both the layout manager and
        // onActiveDrawingPositionChanged read.
        this.decor.setTag(child);

        final boolean active = this.viewModel.isActive();
        if (active) {
            this.decor.requestLayout();
        }

        this.decor.setVisibility(active ? View.VISIBLE : View.GONE);
        // With nothing active the editor stays in the layout but is fully transparent.
        this.view.setAlpha(active ? 1 : 0);
        // The container only takes clicks while a drawing is active, so a tap on an empty area
        // clears the selection.
        this.container.setOnClickListener(active ? this : null);
        this.container.setClickable(active);
    }

    private void onMutableDrawingChanged() {
        // Editing swaps the position container for the content editor overlay with its dim layer
        // and cancel and commit buttons.
        final boolean editing = this.viewModel.isEditing();
        this.ivCancel.setVisibility(editing ? View.VISIBLE: View.GONE);
        this.ivCommit.setVisibility(editing ? View.VISIBLE: View.GONE);
        this.vwContentEditorDim.setVisibility(editing ? View.VISIBLE: View.GONE);
        this.editableDrawing.setVisibility(editing ? View.VISIBLE: View.GONE);

        this.container.setVisibility(editing ? View.GONE : View.VISIBLE);

        final DrawingViewModel drawingViewModel = this.viewModel.getMutableDrawing();
        if (null == drawingViewModel) {
            this.editableDrawingBinding.unbind();
        } else {
            this.editableDrawingBinding.setViewModel(drawingViewModel);
            final Drawing2D drawing = drawingViewModel.getDrawing();

            // The content editor gets the drawing's width-to-height ratio so that its layout
            // manager scales both axes equally.
            float ratio = drawing.getWidth() / drawing.getHeight();
            ViewSupport.setConstraintDimensionRatio(this.contentEditor, ratio);
            this.editableDrawing.requestLayout();
        }
    }

    private void onSafeRectChanged() {
        final Rect rect = this.viewModel.getSafeRect();

        final DrawingEditorModel model = this.viewModel.getModel();
        final int contentWidth = model.getCanvasWidth();
        final int contentHeight = model.getCanvasHeight();

        Path path = new Path();
        path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);

        // A PathShape sized to the canvas is scaled to the container's bounds when drawn, so a
        // rect given in canvas units lands in place. For example, on a container half the canvas
        // size every edge is halved.
        PathShape pathShape = new PathShape(path, contentWidth, contentHeight);
        ShapeDrawable d = new ShapeDrawable(pathShape);
        Paint paint = d.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        // The fill is black, with its transparency taken from a resource.
        d.setAlpha(this.view.getResources().getInteger(R.integer.taopai_drawing_safe_rect_alpha));
        this.container.setBackground(d);
    }

    private boolean isChildScaled(View view) {
        // Only the decor is left unscaled, so it is measured at on-screen size instead of canvas
        // size.
        return view != decor;
    }
}
