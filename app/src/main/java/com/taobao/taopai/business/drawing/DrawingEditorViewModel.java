/*
 * Data-binding layer over DrawingEditorModel. It relays the model's activeDrawing notifications
 * and keeps one DrawingViewModel per drawing, aligned with the model's list through insert and
 * remove callbacks. It also turns UI actions into model calls. Text editing runs through
 * onActionEditText and then onActionCommit or onActionCancel, and each of these raises
 * mutableDrawing so the fragment can report start or stop. Move and delete act only on the active
 * drawing.
 */
package com.taobao.taopai.business.drawing;

import android.graphics.Rect;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.ArrayList;
import java.util.List;

public class DrawingEditorViewModel extends BaseObservable {
    private final DrawingEditorModel model;
    /**
     * Index-aligned with model.getDrawingList(); each entry's index must equal its position here.
     */
    final private ArrayList<DrawingViewModel> drawingViewModelList = new ArrayList<>();

    /**
     * Only activeDrawing is relayed; the model never raises mutableDrawing, this class does.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // property id of activeDrawing
            if(38 == propertyId) {
                notifyPropertyChanged(38);
            }
        }
    };

    /**
     * Only inserts and removals change the view-model list; in-place replacement needs no work
     * because each DrawingViewModel looks up its drawing by index at call time.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<Drawing2D>> onDrawingListChanged = new ObservableList.OnListChangedCallback<ObservableList<Drawing2D>>() {
        @Override
        public void onChanged(ObservableList<Drawing2D> sender) {

        }

        @Override
        public void onItemRangeChanged(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeInserted(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {
            // For example, with three view models, inserting one at position 1 adds a new entry at
            // index 1 and then renumbers the old entries now at 2 and 3.
            for (int i = positionStart; i < positionStart + itemCount; ++i) {
                DrawingViewModel drawing = new DrawingViewModel(model, i);
                drawingViewModelList.add(i, drawing);
            }

            // View models after the inserted range are re-indexed so each index matches the model
            // list again.
            final int size = drawingViewModelList.size();
            for (int i = positionStart + itemCount; i < size; ++i) {
                drawingViewModelList.get(i).setIndex(i);
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList<Drawing2D> sender, int fromPosition, int toPosition, int itemCount) {

        }

        @Override
        public void onItemRangeRemoved(ObservableList<Drawing2D> sender, int positionStart, int itemCount) {
            // Removing from the end backwards keeps the lower indices of the range valid; removing
            // positions 1 and 2 from four entries deletes 2, then 1, and renumbers the survivors
            // to 0 and 1.
            for(int i = positionStart + itemCount - 1; i >= positionStart; --i) {
                drawingViewModelList.remove(i);
            }

            final int size = drawingViewModelList.size();
            for(int i = 0; i < size; ++i) {
                DrawingViewModel vm = drawingViewModelList.get(i);

                vm.setIndex(i);
            }
        }
    };

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public DrawingEditorViewModel(DrawingEditorModel model)
    {
        this.model = model;

        model.addOnPropertyChangedCallback(onPropertyChanged);

        ObservableList<Drawing2D> drawingList = model.getDrawingList();
        drawingList.addOnListChangedCallback(onDrawingListChanged);

        // Existing drawings are treated as a single insert at position 0, which creates their view
        // models.
        onDrawingListChanged.onItemRangeInserted(drawingList, 0, drawingList.size());
    }

    public DrawingEditorModel getModel() {
        return model;
    }

    public ObservableList<Drawing2D> getDrawingList() {
        return model.getDrawingList();
    }

    public List<DrawingViewModel> getDrawingViewModelList()
    {
        return drawingViewModelList;
    }

    @Bindable
    public boolean isActive() {
        return null != model.getActiveDrawing();
    }

    @Bindable
    public Drawing2D getActiveDrawing() {
        return model.getActiveDrawing();
    }

    /**
     * Tied to the mutableDrawing property, so notifying 39 also refreshes bindings on this value.
     */
    @Bindable("mutableDrawing")
    public boolean isEditing() {
        return null != model.getMutableDrawing();
    }

    /**
     * Carries no value; bindings on it are refreshed only by the notification sent in onMove.
     */
    @Bindable
    public Void getActiveDrawingPosition() {
        return null;
    }

    @Bindable
    public Rect getSafeRect() {
        return model.getSafeRect();
    }

    public void onMove(float dx, float dy) {
        if(model.offsetActiveDrawingBy(dx, dy)) {
            // property id of activeDrawingPosition
            notifyPropertyChanged(37);
        }
    }

    public void onActionDelete() {
        model.removeActiveDrawing();
    }

    private DrawingViewModel mutableDrawingViewModel;
    @Bindable
    public DrawingViewModel getMutableDrawing() {
        return mutableDrawingViewModel;
    }

    public void onActionClearActive() {
        model.clearActiveDrawing();
    }

    /**
     * The editing view model uses index -1, so it always reads the model's current clone; when the
     * model holds no clone, it is null.
     */
    public void onActionEditText() {
        model.startEditing();

        Drawing2D drawing = model.getMutableDrawing();
        if (null != drawing) {
            mutableDrawingViewModel = new DrawingViewModel(model, -1);
        } else {
            mutableDrawingViewModel = null;
        }
        // property id of mutableDrawing
        notifyPropertyChanged(39);
    }

    /**
     * Also raises activeDrawing, because committing replaces the active drawing object with its
     * clone.
     */
    public void onActionCommit() {
        mutableDrawingViewModel = null;

        model.commitEditing();

        notifyPropertyChanged(39);
        notifyPropertyChanged(38);
    }

    public void onActionCancel() {
        mutableDrawingViewModel = null;

        model.cancelEditing();

        notifyPropertyChanged(39);
    }
}
