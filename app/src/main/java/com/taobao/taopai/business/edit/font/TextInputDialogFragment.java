/*
 * Shows a frameless text-entry dialog where the user types a caption, picks one of two builtin
 * typefaces and optionally a color from a palette, then reports the outcome as an Intent. Callers
 * fill the initial text, index, color, typeface and read-only flag through Builder, which stores
 * them as fragment arguments together with a request code. onCreate and onCreateView read those
 * arguments to seed the fields and the input view, and the click handlers keep the typeface and
 * textColor fields in step with what the input shows. Confirm and cancel both go through
 * sendResult, and the static getters read the returned extras with the same keys and defaults.
 */
package com.taobao.taopai.business.edit.font;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.FontEditText;
import com.taobao.taopai.business.view.TPRoundClipView;
import com.taobao.taopai.stage.Typefaces;

public class TextInputDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Only ever read in onDestroyView, where its callback is cleared if it is non-null.
     */
    private Drawable mHintDrawable;

    private static final String KEY_TEXT = "text";
    private static final String KEY_INDEX = "index";
    private static final String KEY_TYPEFACE = "typeface";
    private static final String KEY_TEXT_SIZE = "text-size";
    private static final String KEY_TEXT_COLOR = "text-color";
    private static final String KEY_RO_TEXT_COLOR = "ro-text-color";
    private static final String KEY_REQUEST_CODE = "request-code";

    /**
     * -1 selects the default builtin typeface and -2 the monospace one; the style buttons write
     * only these two values.
     */
    private int typeface = -1;
    /**
     * -1 marks that no color was preset; when it is -1 and the color is editable, onCreateView
     * clicks the first swatch to replace it.
     */
    private int textColor = -1;

    private FontEditText etInput;
    private View vCancel;
    private View vConfirm;
    private ViewGroup llColorPicker;


    /**
     * The static getters read a result Intent built by sendResult; on cancel the typeface and
     * color extras are 0 and the text extra is null, not these defaults.
     */
    public static String getText(Intent intent) {
        return intent.getStringExtra(KEY_TEXT);
    }

    public static int getTypeface(Intent intent) {
        return intent.getIntExtra(KEY_TYPEFACE, -1);
    }

    public static int getTextColor(Intent intent) {
        return intent.getIntExtra(KEY_TEXT_COLOR, -1);
    }

    public static float getTextSize(Intent intent) {
        return intent.getFloatExtra(KEY_TEXT_SIZE, 1.0f);
    }

    /**
     * The index is not set by sendResult itself; it reaches the result because the whole argument
     * bundle is copied into the Intent.
     */
    public static int getIndex(Intent intent) {
        return intent.getIntExtra(KEY_INDEX, -1);
    }

    public static class Builder {
        private String text;
        private int index;
        private int textColor = -1;
        private int typeface = -1;
        private boolean roTextColor = false;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTypeface(int typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setReadOnlyTextColor(boolean roTextColor) {
            this.roTextColor = roTextColor;
            return this;
        }

        public Bundle getArguments() {
            Bundle args = new Bundle();
            args.putString(KEY_TEXT, text);
            args.putInt(KEY_INDEX, index);
            args.putInt(KEY_TYPEFACE, typeface);
            args.putInt(KEY_TEXT_COLOR, textColor);
            args.putBoolean(KEY_RO_TEXT_COLOR, roTextColor);
            return args;
        }

        /**
         * Adds the request code to the argument bundle, which sendResult later uses to reach an
         * activity when no target fragment is set.
         */
        public TextInputDialogFragment get(OnActivityResult glue, int requestCode) {
            Bundle args = getArguments();
            args.putInt(KEY_REQUEST_CODE, requestCode);
            TextInputDialogFragment fragment = new TextInputDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Taopai_Dialog_TextInput);

        final Bundle args = getArguments();
        // Defaults match the field initializers, so a bundle without these keys leaves the "unset"
        // markers in place.
        textColor = args.getInt(KEY_TEXT_COLOR, -1);
        typeface = args.getInt(KEY_TYPEFACE, -1);
    }

    private int lastChooseTag = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.tp_edit_font_input_panel, container, false);
        etInput = root.findViewById(R.id.et_font_input);
        // From API 21 the EditText opens the keyboard itself on focus; older versions get an
        // explicit showSoftInput call in onResume instead.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            etInput.setShowSoftInputOnFocus(true);
        }

        vCancel = root.findViewById(R.id.tv_font_input_cancel);
        vCancel.setOnClickListener(this);
        vConfirm = root.findViewById(R.id.tv_font_input_confirm);
        vConfirm.setOnClickListener(this);

        final View btnDefault = root.findViewById(R.id.btn_edit_font_default);
        // Starts selected, but the performClick near the end of onCreateView re-applies the
        // selection from the preset typeface.
        btnDefault.setSelected(true);
        btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                root.findViewById(R.id.btn_edit_font_monospace).setSelected(false);
                TextInputDialogFragment.this.typeface = -1;

                // If no builtin typeface exists for the id, the input keeps whatever typeface it
                // already had.
                Typeface tf = Typefaces.getBuiltin(TextInputDialogFragment.this.typeface);
                if (tf != null){
                    etInput.setTypeface(tf);
                }
            }
        });
        root.findViewById(R.id.btn_edit_font_monospace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                root.findViewById(R.id.btn_edit_font_default).setSelected(false);
                TextInputDialogFragment.this.typeface = -2;

                Typeface tf = Typefaces.getBuiltin(TextInputDialogFragment.this.typeface);
                if (tf != null){
                    etInput.setTypeface(tf);
                }
            }
        });

        final Bundle args = getArguments();
        final boolean roTextColor = args.getBoolean(KEY_RO_TEXT_COLOR, false);
        final String text = args.getString(KEY_TEXT);
        final Typeface typeface = Typefaces.getBuiltin(this.typeface);
        if (text != null) {
            etInput.append(text);
        }
        // Before any swatch click, an unset value of -1 is the int 0xFFFFFFFF, so the text is
        // drawn opaque white.
        etInput.setTextColor(this.textColor);

        if (typeface != null){
            etInput.setTypeface(typeface);
        }

        View.OnClickListener onColorPickerColorItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is on each row's second child; the color is read from its sibling
                // at index 0, the TPRoundClipView.
                View view = ((ViewGroup)v.getParent()).getChildAt(0);
                onColorPickerColorClick(view);

                // -1 means nothing is selected yet; otherwise the tag is the row's 1-based
                // position, so tag 3 deselects the clickable child of row index 2.
                if(lastChooseTag != -1) {
                    ViewGroup ll = (ViewGroup)llColorPicker.getChildAt(lastChooseTag - 1);
                    ll.getChildAt(1).setSelected(false);
                }
                v.setSelected(true);
                // Stored after the previous row was cleared, so only one swatch stays selected at
                // a time.
                lastChooseTag = (int)((ViewGroup) v.getParent()).getTag();
            }
        };

        llColorPicker = root.findViewById(R.id.color_picker);
        TypedArray ta = getResources().obtainTypedArray(R.array.taopai_edit_color_picker);
        int len = ta.length();
        for (int i = 0; i < len; i++) {
            ViewGroup item = (ViewGroup)inflater.inflate(R.layout.taopai_item_color_picker_color, llColorPicker, false);
            // An array entry that is not a color falls back to opaque black.
            final int color = ta.getColor(i, 0xFF000000);
            ((TPRoundClipView)item.getChildAt(0)).setColor(color);
            item.getChildAt(1).setOnClickListener(onColorPickerColorItemClick);
            // Tags are 1-based so that -1 in lastChooseTag can never collide with a real row.
            item.setTag(i + 1);
    	    llColorPicker.addView(item);
    	    // When no color was preset and the color is editable, clicking the first swatch right
    	    // after it is added runs the shared listener, so the input text color and the
    	    // textColor field take the first palette color.
    	    if(i == 0 && this.textColor == -1 && !roTextColor) {
    	        item.getChildAt(1).performClick();
    	    }
    	}
        ta.recycle();

        // Hiding the pickers leaves the preset color in place; the typeface click below still
        // runs, so the preset typeface is still applied.
        if (roTextColor) {
            llColorPicker.setVisibility(View.GONE);
            root.findViewById(R.id.ll_style_picker).setVisibility(View.GONE);
        }

        // Runs after the picker rows are built so the style button matching the preset typeface
        // marks itself selected and applies the matching builtin typeface to the input.
        root.findViewById(this.typeface == -2 ? R.id.btn_edit_font_monospace : R.id.btn_edit_font_default).performClick();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is requested on each resume so the keyboard comes back after the dialog returns to
        // the foreground.
        etInput.requestFocus();
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onConfirm() {
        String text = etInput.getText().toString();
        // An empty input shows a toast and leaves the dialog open with nothing sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShow(getContext(), R.string.taopai_text_empty_error_toast);
        } else {
            // The size is read before dismiss so it comes from the live view.
            float textSize = etInput.getTextSize();
            dismiss();
            sendResult(Activity.RESULT_OK, text, textSize, textColor, typeface);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Result code -2 marks cancellation and carries no usable text, size, color or typeface.
        // It runs both from the cancel button and when the dialog itself is cancelled.
        sendResult(-2, null, 0, 0, 0);
    }

    private void sendResult(int resultCode, String text, float textSize, int textColor, int typeface) {
        Bundle bundle = getArguments();
        Intent intent = new Intent();
        // All arguments, including index, request code and read-only flag, are copied first; the
        // four result extras then overwrite the preset text, typeface and color.
        intent.putExtras(bundle);
        intent.putExtra(KEY_TEXT, text);
        intent.putExtra(KEY_TYPEFACE, typeface);
        intent.putExtra(KEY_TEXT_SIZE, textSize);
        intent.putExtra(KEY_TEXT_COLOR, textColor);

        Fragment target = getTargetFragment();
        // Reads 0 when the arguments came from Builder.getArguments alone, and 0 fails the check
        // below, so no activity is notified.
        int requestCode = bundle.getInt(KEY_REQUEST_CODE);
        // A target fragment takes precedence and receives its own target request code; with
        // neither target nor a listening activity, the result is dropped.
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, intent);
        } else if (getActivity() instanceof OnActivityResult && requestCode > 0) {
            ((OnActivityResult)getActivity()).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mHintDrawable) {
            mHintDrawable.setCallback(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_font_input_cancel == id) {
            // Dismissing a dialog does not cancel it, so calling onCancel here is what delivers
            // the cancel result; dismiss then closes the dialog.
            onCancel(getDialog());
            dismiss();
        } else if (R.id.tv_font_input_confirm == id) {
            onConfirm();
        }
    }

    /**
     * Updates both the view and the field, so a later confirm returns the color that is shown.
     */
    private void onColorPickerColorClick(View v) {
        View view = v;
        int color = ((TPRoundClipView) view).getColor();
        etInput.setTextColor(color);
        textColor = color;
    }
}
