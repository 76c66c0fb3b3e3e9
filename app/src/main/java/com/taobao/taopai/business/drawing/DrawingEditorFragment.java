/*
 * Hosts the drawing editor screen and turns its changes into results for the caller. When the
 * activity is created, it reads the element name and an optional safe rectangle from its arguments
 * and builds a DrawingEditorModel over the CompositionClient that it locates through the context.
 * It wraps that model in a DrawingEditorViewModel and binds it to the inflated layout. It then
 * listens to the view model's activeDrawing and mutableDrawing changes. When the active drawing
 * becomes empty, it returns the names, serialized templates and poster bitmaps of all drawings;
 * when text editing starts or stops, it sends start or stop codes. Builder packs the arguments
 * that this fragment reads.
 */
package com.taobao.taopai.business.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.drawing.binding.DrawingEditorBinding;
import com.taobao.taopai.business.ui.common.ResponseFragmentV2;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.v1.TixelDocument;

public class DrawingEditorFragment extends ResponseFragmentV2 {

    private static final String KEY_ELEMENT_NAME = "el-name";
    private static final String KEY_SAFE_RECT = "safe-rect";

    /**
     * Default safe rectangles, in the canvas units DrawingEditorModel works in, picked by
     * orientation when the arguments carry none; the model copies their values, so these shared
     * instances are not changed through it.
     */
    private static final Rect DEFAULT_SAFE_RECT_PORTRAIT = new Rect(75, 330, 645, 760);

    private static final Rect DEFAULT_SAFE_RECT_LANDSCAPE = new Rect(525, 160, 675, 590);

    private static final int RESULT_FIRST_USER = 1;

    /**
     * Custom result codes 1 and 2, distinct from Activity.RESULT_OK, sent with no data when text
     * editing starts or stops.
     */
    public static final int RESULT_CONTENT_EDIT_START = RESULT_FIRST_USER + 0;
    public static final int RESULT_CONTENT_EDIT_STOP = RESULT_FIRST_USER + 1;

    /**
     * Registered on the view model, which relays activeDrawing from the model and raises
     * mutableDrawing itself.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // 38: activeDrawing, 39: mutableDrawing
            if (38 == propertyId) {
                onActiveDrawingChanged();
            } else if (39 == propertyId) {
                onMutableDrawingChanged();
            }
        }
    };

    private static final String KEY_RESULT_NAME_LIST = "name-list";
    private static final String KEY_RESULT_DRAWING_LIST = "drawing-list";
    private static final String KEY_RESULT_POSTER_LIST = "poster-list";

    private DrawingEditorModel model;
    private DrawingEditorViewModel viewModel;
    private DrawingEditorBinding editorDecorBinding;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Read the arrays put by onActiveDrawingChanged; the three arrays are index-aligned, one entry
     * per drawing in list order.
     */
    public static String[] getResultNameList(@NonNull Intent intent) {
        return intent.getStringArrayExtra(KEY_RESULT_NAME_LIST);
    }

    public static String[] getResultDrawingList(@NonNull Intent intent) {
        return intent.getStringArrayExtra(KEY_RESULT_DRAWING_LIST);
    }

    public static Bitmap[] getResultPosterList(@NonNull Intent intent) {
        return (Bitmap[]) intent.getParcelableArrayExtra(KEY_RESULT_POSTER_LIST);
    }

    public DrawingEditorModel getModel() {
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taopai_fragment_drawing_editor, container, false);

        // The view model is attached later in onActivityCreated, once the model can be built from
        // the arguments.
        editorDecorBinding = new DrawingEditorBinding(root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        String name = arguments.getString(KEY_ELEMENT_NAME);
        Rect safeRect = arguments.getParcelable(KEY_SAFE_RECT);

        Context context = getContext();
        // The host context must implement ObjectLocator or this cast fails; the located client
        // supplies the document the model edits.
        CompositionClient compositionClient = (CompositionClient) ((ObjectLocator)context).locate(this, CompositionClient.class);
        // A null safe rect means the Builder was given none, so the document's orientation picks a
        // default.
        if (null == safeRect) {
            safeRect = getDefaultSafeRect(compositionClient.getDocument());
        }

        model = new DrawingEditorModel(context, name, compositionClient);
        model.setSafeRect(safeRect);

        viewModel = new DrawingEditorViewModel(model);
        viewModel.addOnPropertyChangedCallback(onPropertyChanged);

        editorDecorBinding.setViewModel(viewModel);
    }

    @Override
    public void onDestroyView() {
        // The binding lives only as long as the views; a new one is made in the next onCreateView.
        editorDecorBinding.unbind();

        super.onDestroyView();
    }

    /**
     * A null active drawing, whether the selection was cleared or the drawing removed, ends the
     * session with an OK result listing every remaining drawing; a change to a non-null drawing
     * sends nothing.
     */
    private void onActiveDrawingChanged() {
        Drawing2D activeDrawing = model.getActiveDrawing();
        if (null == activeDrawing) {
            Bitmap[] posterList = model.getPosterList();
            String[] serializationList = model.getSerializationList();
            String[] nameList = model.getNameList();
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT_POSTER_LIST, posterList);
            intent.putExtra(KEY_RESULT_NAME_LIST, nameList);
            intent.putExtra(KEY_RESULT_DRAWING_LIST, serializationList);
            sendResult(Activity.RESULT_OK, intent);
        }
    }

    private void onMutableDrawingChanged() {
        Drawing2D mutableDrawing = model.getMutableDrawing();
        if (null == mutableDrawing) {
            sendResult(RESULT_CONTENT_EDIT_STOP, null);
        } else {
            sendResult(RESULT_CONTENT_EDIT_START, null);
        }
    }

    /**
     * Equal sides count as portrait; for example a 1920x1080 document gets the landscape rectangle
     * and a 1080x1920 one the portrait rectangle.
     */
    private static Rect getDefaultSafeRect(Document document) {
        TixelDocument tixelDocument = (TixelDocument) document;
        int canvasWidth = tixelDocument.getWidth();
        int canvasHeight = tixelDocument.getHeight();

        boolean landscape = canvasWidth > canvasHeight;
        return landscape ? DEFAULT_SAFE_RECT_LANDSCAPE : DEFAULT_SAFE_RECT_PORTRAIT;
    }

    /**
     * Collects the element name and safe rect into the fragment's argument Bundle; a name with no
     * matching track makes the model create a new group for it.
     */
    public static final class Builder extends ResponseFragmentV2.Builder<DrawingEditorFragment> {
        private String mElementName;
        private Rect mSafeRect;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public Builder() {
            super(DrawingEditorFragment::new);
        }

        public Builder setElementName(String name) {
            mElementName = name;

            return this;
        }

        public Builder setSafeRect(int left, int top, int right, int bottom) {
            return setSafeRect(new Rect(left, top, right, bottom));
        }

        public Builder setSafeRect(Rect safeRect) {
            mSafeRect = safeRect;

            return this;
        }

        /**
         * An unset safe rect is stored as null, which onActivityCreated replaces with an
         * orientation default.
         */
        @Override
        protected void fillArguments(Bundle arguments) {
            super.fillArguments(arguments);

            arguments.putString(KEY_ELEMENT_NAME, mElementName);
            arguments.putParcelable(KEY_SAFE_RECT, mSafeRect);
        }
    }
}
