/*
 * Builds a labelled input row from an inflated layout: a name label, an EditText, a clear button
 * and an optional image button, styled from XML attributes when the view is created with them. The
 * constructor order matters: inflateLayout finds the child views, findViewsFromThis sets default
 * sizes and hint color, the attributes are read and pushed through the public setters, and
 * afterInflate installs the text watcher, clear handler, background and touch handler. The text
 * watcher shows the clear button when the field has text and focus, and, when an AUFormatter is
 * set, runs it on the edited text with the field's input filters lifted for the duration.
 * Subclasses replace inflateLayout and afterInflate to use another layout.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.R;
import com.ali.user.mobile.ui.widget.util.BackgroundTypeHelper;
import com.ali.user.mobile.utils.FontUtil;

import java.lang.reflect.Field;

/**
 * 通用输入框
 */
public class AUInputBox extends LinearLayout implements View.OnFocusChangeListener {

    protected EditText mInputContent;
    protected TextView mInputName;
    protected TextView mClearButton;
    protected ImageButton mSpecialFuncImgButton;
    protected TextView hidePwd;
    protected TextView showPwd;
    /**
     * Pixel size read from aliuser_default_fontsize in findViewsFromThis; it is the fallback for
     * both text sizes when the attributes do not give them.
     */
    private float defaultSize;

    protected OnClickListener mCleanButtonListener;

    /**
     * Outside focus listener; onFocusChange updates the clear button first and then relays the
     * event here.
     */
    private OnFocusChangeListener mFouchesChangeListener;

    private boolean isNeedShowClearButton = true;

    protected AUFormatter mTextFormatter = null;
    private String inputName = null;
    private float inputNameTextSize;
    private float inputTextSize;
    private int inputTextColor = Color.BLACK;
    private int inputType = 1;
    private int inputCursorDrawable;//输入光标的drawable资源
    private Drawable mSpecialFuncImg;
    private int hintTextColor;
    /**
     * -1 means no limit: setLength treats any negative value as "remove all filters".
     */
    private int maxlength = -1;
    private int inputNameType;
    private int bgType;
    private String hintString = null;
    private boolean isBold = false;
    /**
     * Applied by setPwdLength as the ems width of the name label.
     */
    private int pwdlength = 4;
    /**
     * Applied by setPwdColor as the name label's text color; the attribute default is
     * aliuser_color_black.
     */
    private int pwdColor = 1;//默认色1

    public AUInputBox(Context context) {
        this(context, null);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor nothing is inflated and afterInflate is skipped, so the child view
        // fields stay null there.
        if (isInEditMode()) {
            return;
        }

        // inflateLayout must run first because initViewAttr sets typefaces on mInputName and
        // mClearButton; findViewsFromThis must run before the attributes are read because
        // defaultSize is their fallback.
        inflateLayout(context);
        findViewsFromThis(context);

        // Without attributes the setters are skipped, the layout's own styling stays, and bgType
        // keeps its field default of 0 rather than the attribute default of 4 when setBackground
        // runs.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.aliuser_generic_inputbox);

            initViewAttr(a);

            // Each setter applies one field: sizes of 0 or less are ignored, a null or empty name
            // hides the label, and a null or empty hint leaves the layout's hint.
            setInputName(inputName);
            setInputNameTextSize(inputNameTextSize);
            setInputTextSize(inputTextSize);
            setInputTextColor(inputTextColor);
            setInputCursorDrawable(inputCursorDrawable);
            setInputType(inputType);
            setLength(maxlength);
            setPwdLength(pwdlength);
            setHintTextColor(hintTextColor);
            setHint(hintString);
            setApprerance(isBold);
            setSepciaFunBtn();
            setPwdColor(pwdColor);
            a.recycle();
        }
        // Runs with or without attributes, so the watcher, clear handler, background and touch
        // handler are always installed outside edit mode.
        afterInflate();
    }

    /**
     * Reads the styled attributes into fields; defaults are black text, input type 1, no length
     * limit (-1), pwd length 4, and background type 4. The hint is read here and applied by the
     * constructor.
     */
    private void initViewAttr(TypedArray a) {
        inputName = a.getString(R.styleable.aliuser_generic_inputbox_inputName);
        // getDimension returns pixels, which is why the size setters use COMPLEX_UNIT_PX.
        inputNameTextSize = a.getDimension(R.styleable.aliuser_generic_inputbox_inputNameTextSize, defaultSize);
        inputTextSize = a.getDimension(R.styleable.aliuser_generic_inputbox_inputTextSize, defaultSize);
        inputTextColor = a.getColor(R.styleable.aliuser_generic_inputbox_inputTextColor, Color.BLACK);
        inputCursorDrawable = a.getResourceId(R.styleable.aliuser_generic_inputbox_inputCursorDrawable, 0);
        inputType = a.getInt(R.styleable.aliuser_generic_inputbox_inputType, 1);
        pwdColor = a.getColor(R.styleable.aliuser_generic_inputbox_pwdColor, getResources().getColor(R.color.aliuser_color_black));
        maxlength = a.getInt(R.styleable.aliuser_generic_inputbox_maxInputLength, -1);
        pwdlength = a.getInt(R.styleable.aliuser_generic_inputbox_pwdLength, 4);
        hintString = a.getString(R.styleable.aliuser_generic_inputbox_inputHint);
        hintTextColor = a.getColor(R.styleable.aliuser_generic_inputbox_inputHintTextColor, getResources().getColor(R.color.aliuser_color_ccc));
        isBold = a.getBoolean(R.styleable.aliuser_generic_inputbox_isBold, false);
        bgType = a.getInt(R.styleable.aliuser_generic_inputbox_bgType, 4);
        mSpecialFuncImg = a.getDrawable(R.styleable.aliuser_generic_inputbox_specialFuncImg);
        inputNameType = a.getInt(R.styleable.aliuser_generic_inputbox_inputNameType, 1);
        // Only name type 2 switches the label to the FontUtil default font; any other value keeps
        // the layout's typeface, and a failure is printed and ignored.
        switch (inputNameType) {
            case 2:
                try {
                    mInputName.setTypeface(FontUtil.getDefaultFont());
                } catch (Throwable ee) {
                    ee.printStackTrace();
                }
                break;
        }
        // The clear button gets the default font for every name type.
        mClearButton.setTypeface(FontUtil.getDefaultFont());
    }

    private void setSepciaFunBtn() {
        // The button is shown only when the attribute supplies a drawable; otherwise it is GONE
        // and takes no space in the row.
        boolean isShowImg = mSpecialFuncImg != null;
        if (isShowImg) {
            mSpecialFuncImgButton.setImageDrawable(mSpecialFuncImg);
        }
        mSpecialFuncImgButton.setVisibility(!isShowImg ? View.GONE : View.VISIBLE);
    }

    private void findViewsFromThis(Context context) {
        defaultSize = context.getResources().getDimension(R.dimen.aliuser_default_fontsize);
        inputNameTextSize = defaultSize;
        inputTextSize = defaultSize;
        hintTextColor = getResources().getColor(R.color.aliuser_color_ccc);
    }

    protected void inflateLayout(Context context) {
        // attachToRoot true adds the layout's children straight into this LinearLayout; the four
        // ids must exist in aliuser_inputbox, otherwise findViewById returns null for that field.
        LayoutInflater.from(context).inflate(
                R.layout.aliuser_inputbox, this, true);
        mInputContent = (EditText)findViewById(R.id.aliuser_content);
        mInputName = (TextView)findViewById(R.id.aliuser_content_name);
        mClearButton = (TextView)findViewById(R.id.aliuser_clear_button);
        mSpecialFuncImgButton = (ImageButton)findViewById(R.id.aliuser_special_func_img_button);
    }

    /**
     * 设置输入框名称的错误状态颜色
     */
    public void setInputErrorState(boolean isErrorState){
        // This overwrites whatever color setPwdColor gave the label, and clearing the error state
        // sets black, not the earlier color.
        if (isErrorState){
            mInputName.setTextColor(getResources().getColor(R.color.aliuser_color_red));
        }else {
            mInputName.setTextColor(getResources().getColor(R.color.aliuser_color_black));

        }
    }

    protected void afterInflate() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {}

            @Override
            public void afterTextChanged(Editable inputedStr) {
                // Empty text or no focus hides the clear button; text plus focus shows it if
                // showing is allowed.
                onInputTextStatusChanged(inputedStr.length() == 0, mInputContent.hasFocus());
                if (mTextFormatter != null) {
                    // Kept so the same filters can be restored after formatting.
                    InputFilter[] fs = inputedStr.getFilters();

                    if(fs != null && fs.length > 0) {
                        for(InputFilter f : fs) {
                            // For each LengthFilter, the formatter's own declared fields (not
                            // inherited ones) are searched for the first whose type name starts
                            // with "InputFilter", and it is set to an array holding that filter,
                            // so the formatter learns the limit; if the field's type is not an
                            // InputFilter array the set throws and the error is only printed; with
                            // several LengthFilters the last one stays.
                            if(f instanceof InputFilter.LengthFilter) {
                                try {
                                    Field fi[] = mTextFormatter.getClass().getDeclaredFields();
                                    for (Field field : fi) {
                                        if (field.getType().getSimpleName().startsWith("InputFilter")) {
                                            field.setAccessible(true);
                                            field.set(mTextFormatter, new InputFilter[]{f});
                                            break;
                                        }
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Filters are lifted so the formatter's edits are not cut: with maxLength 11,
                    // a formatter turning 11 digits into "123 4567 8901" writes 13 characters,
                    // which the LengthFilter would refuse.
                    inputedStr.setFilters(new InputFilter[]{});

                    mTextFormatter.format(inputedStr);

                    // The original filters go back on, so the user's own typing is limited again.
                    inputedStr.setFilters(fs);

                }
            }
        });

        addClearListener();
        setBackground();

        // A touch anywhere on the row moves focus into the field; returning false lets the event
        // continue to normal handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!mInputContent.hasFocus())
                    mInputContent.requestFocus();
                return false;
            }
        });
    }

    private void setBackground() {
        // BackgroundTypeHelper chooses the drawable from bgType.
        BackgroundTypeHelper.setBackground(this, bgType);
    }

    /**
     * Sets the background for the box's place in a group (AULineGroupItemInterface's position
     * styles): 0x11, 0x13 and 0x12 are the background types 1, 2 and 3, anything else type 4, as
     * AUCheckCodeGetter maps its background types to these styles.
     */
    public void setItemPositionStyle(int style) {
        switch (style) {
            case 0x11:
                bgType = 1;
                break;
            case 0x13:
                bgType = 2;
                break;
            case 0x12:
                bgType = 3;
                break;
            default:
                bgType = 4;
                break;
        }
        setBackground();
    }

    public void setTextFormatter(AUFormatter textFormatter) {
        // Takes effect on the next text change; the current text is not reformatted.
        this.mTextFormatter = textFormatter;
    }

    protected void addClearListener() {
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which already hides the button;
                // exceptions from setText are swallowed.
                if (mInputContent != null) {
                    try {
                        mInputContent.setText("");
                    } catch (Exception e) {
                    }
                }
                // The button is hidden explicitly as well, then the outside listener is called
                // with the clear button as the clicked view.
                if (mClearButton != null) {
                    mClearButton.setVisibility(GONE);
                    if (mCleanButtonListener != null) {
                        mCleanButtonListener.onClick(mClearButton);
                    }
                }
            }
        });
    }

    public void setApprerance(boolean isBold){
        // Keeps the current font family and changes only the style.
        Typeface currentTypeface = mInputContent.getTypeface();
        if (isBold){
            mInputContent.setTypeface(currentTypeface, Typeface.BOLD);
        }else {
            mInputContent.setTypeface(currentTypeface, Typeface.NORMAL);

        }
    }

    public void setOnEditorActionListener (TextView.OnEditorActionListener l){
        if (mInputContent != null){
            mInputContent.setOnEditorActionListener(l);
        }
    }

    //监听输入框变化，用于上下移动
    public void addScrollListenerTextWatcher(final ScrollListener scrollListener) {
        // beforeTextChanged calls scroll before every edit; afterTextChanged repeats the clear
        // button and formatter steps of the watcher from afterInflate, and both watchers stay
        // registered.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (scrollListener != null){
                    scrollListener.scroll();
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {}

            @Override
            public void afterTextChanged(Editable inputedStr) {
                onInputTextStatusChanged(inputedStr.length() == 0, mInputContent.hasFocus());
                if (mTextFormatter != null) {
                    InputFilter[] fs = inputedStr.getFilters();

                    if (fs != null && fs.length > 0) {
                        for (InputFilter f : fs) {
                            if (f instanceof InputFilter.LengthFilter) {
                                try {
                                    Field fi[] = mTextFormatter.getClass().getDeclaredFields();
                                    for (Field field : fi) {
                                        if (field.getType().getSimpleName().startsWith("InputFilter")) {
                                            field.setAccessible(true);
                                            field.set(mTextFormatter, new InputFilter[]{f});
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    inputedStr.setFilters(new InputFilter[]{});

                    mTextFormatter.format(inputedStr);

                    inputedStr.setFilters(fs);

                }
            }
        });

        // setOnClickListener replaces the handler from afterInflate with an identical one.
        addClearListener();
        // The box registers itself as the field's focus listener; onFocusChange relays to the
        // stored listener.
        mInputContent.setOnFocusChangeListener(this);
        // Replaces the touch handler from afterInflate with the same behavior.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!mInputContent.hasFocus())
                    mInputContent.requestFocus();
                return false;
            }
        });
    }

    public void addTextChangedListener (TextWatcher watcher){
        if (mInputContent != null){
            mInputContent.addTextChangedListener(watcher);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (mInputContent != null) {
            mFouchesChangeListener = l;
            mInputContent.setOnFocusChangeListener(this);
        }
    }

    public void setCleanButtonListener(OnClickListener l) {
        mCleanButtonListener = l;
    }

     public ImageButton getSpecialFuncImg() {
         return mSpecialFuncImgButton;
     }

     public void setText(CharSequence text) {
        // Moves the cursor to the end of the new text.
        mInputContent.setText(text);
        CharSequence ct = mInputContent.getText();
        if (ct instanceof Spannable) {
            Spannable s = (Spannable)ct;
            Selection.setSelection(s, ct.length());
        }
    }

    public String getInputedText() {
        return mInputContent.getText().toString();
    }

    public EditText getEtContent() {
        return mInputContent;
    }

    public void setInputName(String name) {
        // Trimming happens after the emptiness check, so a name of only spaces shows a visible
        // label with empty text.
        if (name != null && !"".equals(name)) {
            name = name.trim();
            mInputName.setText(name);
            mInputName.setVisibility(View.VISIBLE);
        } else {
            mInputName.setText("");
            mInputName.setVisibility(View.GONE);
        }
    }

    public TextView getInputName() {
        return mInputName;
    }

    public void setInputNameTextSize(float textSize) {
        // A size of 0 or less is ignored, which keeps the layout's size when no attribute was
        // given.
        if (textSize > 0) {
            mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setInputTextSize(float textSize) {
        if (textSize > 0) {
            mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setInputTextColor(int color){
        mInputContent.setTextColor(color);
    }

    /**
     * The parameter holds a drawable resource id, written by reflection into TextView's private
     * mCursorDrawableRes; 0 is the attribute default, and if the field cannot be found the error
     * is printed and the cursor stays unchanged.
     */
    public void setInputCursorDrawable(int color) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mInputContent, color);

        } catch (final Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void setInputType(int type) {
        mInputContent.setInputType(type);
    }

    public int getInputType() {
        return mInputContent.getInputType();
    }

    public void setHint(String hint) {
        // A null or empty hint leaves the current hint, so this cannot clear it.
        if (hint != null && !"".equals(hint)) {
            mInputContent.setHint(hint);
        }
    }

    public void setHintTextColor(int color) {
        mInputContent.setHintTextColor(color);
    }

    public void setLength(int maxlength) {
        // Replaces every filter on the field, so filters set elsewhere are dropped; 0 allows no
        // input and a negative value removes the limit.
        if(maxlength >= 0) {
            mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }else{
            mInputContent.setFilters(new InputFilter[]{});
        }
    }

    public void setPwdLength(int length){
        // Fixes the name label's width to this many ems, 4 by default.
        mInputName.setEms(length);
    }

    public void setPwdColor(int pwdColor){
        mInputName.setTextColor(pwdColor);
    }

    protected void onInputTextStatusChanged(boolean isEmpty, boolean isFoucesed) {
        // The button is shown only for non-empty text in a focused field; every other case hides
        // it.
        if(!isEmpty && isFoucesed) {
            setClearButtonVisiable(true);
        } else {
            setClearButtonVisiable(false);
        }
    }

    protected void setClearButtonVisiable(boolean visiable) {
        // isNeedShowClearButton can only block showing; hiding always goes through.
        if (visiable && isNeedShowClearButton) {
            mClearButton.setVisibility(VISIBLE);
        } else {
            mClearButton.setVisibility(GONE);
        }
    }

    public boolean isNeedShowClearButton() {
        return isNeedShowClearButton;
    }

    /**
     * 设置是否显示清除按钮（即x）
     */
    public void setNeedShowClearButton(boolean isNeedShowClearButton) {
        // An already visible button stays until the next status update.
        this.isNeedShowClearButton = isNeedShowClearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the text length at the moment focus changes, then relays to the outside listener.
        onInputTextStatusChanged(mInputContent.getText().length() == 0, hasFocus);
        if (mFouchesChangeListener != null) {
            mFouchesChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Goes on the EditText, so the row's own focus-on-touch handler is unaffected.
     */
    public void setEditTextOnTouchListener(OnTouchListener onTouchListener) {
        mInputContent.setOnTouchListener(onTouchListener);
    }

    /**
     * Enabling shows the clear button only when there is text and showing it is allowed.
     */
    public void setEditable(boolean flag){
        // Disabling always hides the clear button; enabling shows it whenever there is text,
        // without checking focus, subject to isNeedShowClearButton.
        if (null != mInputContent){
            mInputContent.setEnabled(flag);
            mInputContent.setFocusable(flag);
            if(flag){
                setClearButtonVisiable(mInputContent.getText().length() > 0);
            }else{
                mClearButton.setVisibility(View.GONE);
            }
        }
    }
}
