/*
 * A view styled like a form field that only displays a value. With no text, it shows the hint in
 * the hint color, hides the hint label and check mark, and paints the baseline in its idle color.
 * With text, it shows the text, moves the hint into the label above, shows the check mark and
 * paints the baseline in its active color. The hint and all colors come from XML attributes with
 * fixed defaults, read once in the constructor.
 */
package com.alibaba.wireless.v5.home.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class GuideInputView extends RelativeLayout {

    private TextView popHint;
    private TextView editText;
    private ImageView editTextCheck;
    private View inputBaseLine;

    /**
     * Null unless given in XML or through setHint; a null hint leaves the field blank in the empty
     * state.
     */
    private CharSequence hint;
    private int baseLineColor;
    private int baseLineHintColor;

    private int hintColor;
    private int textColor;

    public GuideInputView(@NonNull Context context) {
        this(context, null);
    }

    public GuideInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.home_guide_input, this);
        popHint = (TextView) findViewById(R.id.input_pop_hint);
        editText = (TextView) findViewById(R.id.input_input);
        editTextCheck = (ImageView) findViewById(R.id.input_input_check);
        inputBaseLine = findViewById(R.id.input_baseline);
        // Attributes are read by index in guide_input_attrs: 0 is the hint, 1 the hint color, 2
        // the text color, 3 the idle baseline color and 4 the active baseline color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.guide_input_attrs);
        hintColor = typedArray.getColor(1, Color.parseColor("#999999"));
        textColor = typedArray.getColor(2, Color.parseColor("#333333"));
        baseLineColor = typedArray.getColor(4, Color.parseColor("#FF5900"));
        baseLineHintColor = typedArray.getColor(3, Color.parseColor("#e4e4e4"));
        if(typedArray.hasValue(0)){
            hint = typedArray.getString(0);
        }
        // Applies the empty state at once, so the hint and idle colors show before any text is
        // set.
        setInputText(null);
        typedArray.recycle();
    }

    public void setInputText(CharSequence text) {
        // TextUtils.isEmpty treats null and "" alike, so both select the empty state.
        if (TextUtils.isEmpty(text)) {
            editText.setText(hint);
            editText.setTextColor(hintColor);
            popHint.setVisibility(View.GONE);
            editTextCheck.setVisibility(View.GONE);
            inputBaseLine.setBackgroundColor(baseLineHintColor);
        } else {
            editText.setText(text);
            editText.setTextColor(textColor);
            popHint.setVisibility(View.VISIBLE);
            popHint.setText(hint);
            popHint.setTextColor(hintColor);
            editTextCheck.setVisibility(View.VISIBLE);
            inputBaseLine.setBackgroundColor(baseLineColor);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Resets the view to its empty state, so any text on display is cleared whenever the hint
        // changes.
        setInputText("");
    }

    public String getName() {
        // Returns whatever the text view shows, which in the empty state is the hint, or "" when
        // the hint is null.
        return editText.getText().toString();
    }
}
