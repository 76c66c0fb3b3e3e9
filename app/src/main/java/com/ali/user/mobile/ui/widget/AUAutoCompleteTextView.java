/*
 * Builds a composite account input row by inflating a layout holding a name label, an
 * auto-complete text field, a clear button and an arrow image, then styling them from XML
 * attributes. The two-argument constructor inflates the layout, looks up the child views, wires
 * listeners, loads the default size and finally applies the styled attributes, in that order
 * because each step relies on the one before. Two listeners keep the clear button's visibility in
 * step with the field's text and focus. A click on the clear button empties the field before any
 * external listener is told.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.util.BackgroundTypeHelper;
import com.ali.user.mobile.utils.FontUtil;

import java.lang.reflect.Field;

public class AUAutoCompleteTextView extends LinearLayout implements View.OnClickListener {
    /**
     * NameFlag
     * 用来显示某些输入的昵称 etc.
     */
    private TextView                  mNameFlag;
    private ImageView                 mDownArrow; // 箭头，切换输入
    private TextView                  mCleanButton; // 清空文本框，如果有值
    private AUAccountAutoCompleteTextView mAccountAutoCompleteTextView; // 真正的输入框对象

    private AdapterView.OnItemClickListener mItemClickListenr;
    private View.OnClickListener      mCleanButtonOnClickListener;

    /**
     * Fallback size in pixels, loaded from a dimension resource before the attributes are read,
     * used when either size attribute is absent.
     */
    private float defaultSize;
    private float inputNameTextSize;
    private float         inputSize;
    private int           bgType;
    private int inputCursorDrawable;
    private int accountColor;
    /**
     * Ems width for the name label from the accountLength attribute, default 4, and the value
     * getEms returns.
     */
    private int accountLength;
    private int inputNameType;

    public AUAutoCompleteTextView(Context context) {
        super(context);
    }

    public AUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first because the lookups below search the inflated children, and
        // the listeners and attribute styling need those views to be non-null.
        initLayoutView(context);
        findViewsFromLayout();
        initViewListener();
        // Sets defaultSize before initViewAttr reads it as the fallback for both text sizes.
        findViewsFrom(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoCompleteTextView);
        initViewAttr(typedArray);
        typedArray.recycle();
    }

    /**
     * Writes the resource id straight into TextView's private mCursorDrawableRes field on the
     * inner field by reflection; any exception from the lookup or the assignment is caught and
     * printed, and the cursor is left as it was.
     */
    public void setInputCursorDrawable(int cursorDrawable) {
        try {
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            cursorDrawableResField.set(mAccountAutoCompleteTextView, cursorDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewAttr(TypedArray a) {
        String nameFlag = a.getString(R.styleable.autoCompleteTextView_nameFlag);
        // A missing or empty nameFlag attribute hides the label completely (GONE, so it takes no
        // space).
        boolean showNameFlag = !TextUtils.isEmpty(nameFlag);
        if (showNameFlag) {
            mNameFlag.setText(nameFlag);
        }
        mNameFlag.setVisibility(showNameFlag ? View.VISIBLE : View.GONE);
        boolean arrowVisiable = a.getBoolean(R.styleable.autoCompleteTextView_arrowVisiable, false);
        mDownArrow.setVisibility(arrowVisiable ? View.VISIBLE : View.GONE);
        int hintColor = a.getColor(R.styleable.autoCompleteTextView_autoInputHintColor, getResources().getColor(R.color
                .aliuser_color_ccc));
        mAccountAutoCompleteTextView.setHintTextColor(hintColor);
        int inputColor = a.getColor(R.styleable.autoCompleteTextView_inputcolor, getResources().getColor(R.color
                .aliuser_color_ccc));
        mAccountAutoCompleteTextView.setTextColor(inputColor);
        boolean useDefaultInputHint = a.getBoolean(R.styleable.autoCompleteTextView_useDefaultInputHint, false);
        LoginApprearanceExtensions apprearance = AliUserLogin.mAppreanceExtentions;
        // The global appearance hint wins unless it is empty or the view sets useDefaultInputHint
        // to true; otherwise the XML hint is used, and that may be null.
        if (apprearance != null && !TextUtils.isEmpty(apprearance.getUserNameInputHint()) && !useDefaultInputHint) {
            mAccountAutoCompleteTextView.setHint(apprearance.getUserNameInputHint());
        } else {
            String hint = a.getString(R.styleable.autoCompleteTextView_autoInputHint);
            mAccountAutoCompleteTextView.setHint(hint);
        }

        // Dimensions come back in pixels, so they are applied as pixel sizes; a result of 0 or
        // less is ignored by setInputSize.
        inputSize = a.getDimension(R.styleable.autoCompleteTextView_autoinputTextSize, defaultSize);
        setInputSize(inputSize);

        inputNameTextSize = a.getDimension(R.styleable.autoCompleteTextView_accountSize, defaultSize);
        inputNameType = a.getInt(R.styleable.autoCompleteTextView_autoinputNameType, 1);
        // Type 1, the default, sizes the label; type 2 only changes its typeface and keeps the
        // layout's size; any other value leaves the label untouched.
        switch (inputNameType) {
            case 1:
                setInputNameTextSize(inputNameTextSize);
                break;

            case 2:
                try {
                    mNameFlag.setTypeface(FontUtil.getDefaultFont());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        accountLength = a.getInt(R.styleable.autoCompleteTextView_accountLength, 4);
        accountColor = a.getColor(R.styleable.autoCompleteTextView_accountColor, getResources().getColor(R.color
                .aliuser_color_black));
        mNameFlag.setEms(accountLength);
        mNameFlag.setTextColor(accountColor);

        // The integer (default 4) is passed as is to BackgroundTypeHelper, which picks this row's
        // background.
        bgType = a.getInt(R.styleable.autoCompleteTextView_autoInputBgType, 4);
        BackgroundTypeHelper.setBackground(this, bgType);

        inputCursorDrawable = a.getResourceId(R.styleable.autoCompleteTextView_autoinputCursorDrawable, 0);
        setInputCursorDrawable(inputCursorDrawable);
    }

    /**
     * Guards against non-positive sizes, so an unset dimension cannot shrink the text to zero.
     */
    private void setInputSize(float size) {
        if (size > 0) {
            mAccountAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setInputNameTextSize(float size) {
        if (size > 0) {
            mNameFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void findViewsFrom(Context context) {
        defaultSize = context.getResources().getDimension(R.dimen.alimember_default_hidepwd);
        inputNameTextSize = defaultSize;
    }

    private void initViewListener() {
        mDownArrow.setOnClickListener(this);
        mCleanButton.setOnClickListener(this);

        mAccountAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Depends only on length, not focus: after typing "a", length 1 shows the button;
                // after deleting it, length 0 hides it.
                mCleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        mAccountAutoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shown only when the field has text and focus, so leaving a filled field hides
                // the button and returning to it shows it again.
                mCleanButton.setVisibility(mAccountAutoCompleteTextView.getText().length() > 0 && hasFocus ? View
                        .VISIBLE : View.GONE);
            }
        });

    }

    public void setNameFlagText(String name) {
        mNameFlag.setText(name);
    }

    public void setArrowImageSource(@DrawableRes int id) {
        mDownArrow.setImageResource(id);
    }

    /**
     * 设置输入框的选中事件
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemClickListenr = listener;
        // Also kept in a field, but the inner field is what actually dispatches suggestion clicks.
        mAccountAutoCompleteTextView.setOnItemClickListener(mItemClickListenr);
    }

    public void setCleanButtonOnClickListener(View.OnClickListener listener) {
        // Called after the clear button has emptied the field, not in place of that clearing.
        this.mCleanButtonOnClickListener = listener;
    }

    public ImageView getDownArrowView() {
        return mDownArrow;
    }

    public AUAccountAutoCompleteTextView getInputView() {
        return mAccountAutoCompleteTextView;
    }

    /**
     * 找到布局中的view
     */
    private void findViewsFromLayout() {
        mNameFlag = (TextView) findViewById(R.id.accountNameFlag);
        mAccountAutoCompleteTextView = (AUAccountAutoCompleteTextView) findViewById(R.id.accountCompleteTextView);
        mCleanButton = (TextView) findViewById(R.id.accountClearButton);
        mCleanButton.setTypeface(FontUtil.getDefaultFont());
        mDownArrow = (ImageView) findViewById(R.id.accountSwithArrow);
    }

    private void initLayoutView(Context context) {
        // Inflates with this view as the root, so the layout's children become direct children of
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.autocompletetextview, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the clear button acts here; clearing the text fires the watcher above, which hides
        // the button before the external listener runs.
        if (id == R.id.accountClearButton) {
            try {
                mAccountAutoCompleteTextView.setText("");
                if (mCleanButtonOnClickListener != null) {
                    mCleanButtonOnClickListener.onClick(mCleanButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setNameFlag(String inputName) {
        // Null or empty clears and hides the label; a whitespace-only name such as "  " trims to
        // "" but still leaves the label VISIBLE.
        if (inputName == null || "".equals(inputName)) {
            mNameFlag.setText("");
            mNameFlag.setVisibility(View.GONE);
        } else {
            // Leading and trailing spaces are dropped, so " bob " shows as "bob".
            String s = inputName.trim();
            mNameFlag.setText(s);
            mNameFlag.setVisibility(View.VISIBLE);
        }
    }

    public int getEms() {
        // Returns the ems read from attributes, not the label's current setting.
        return accountLength;
    }
}
