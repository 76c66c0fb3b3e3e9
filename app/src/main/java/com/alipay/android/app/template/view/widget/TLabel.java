/*
 * Text element for the template window: inflateView picks a marquee view, an emoji-capable text
 * view found by reflection, or a plain TextView. fillElementView then applies gravity, wrapping,
 * decoration, bold, size, line spacing and marquee behaviour, and resetElementView refreshes text,
 * colour, overflow and line limits. Displayed text comes from getText, which resolves markup in
 * mProparser.text and parses it as HTML when it holds closing tags. Script writes through setValue
 * and setInnerText touch the view only after the window's onload has run; before that they only
 * store the text.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.LogUtils;
import com.alipay.tag.html.Html;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class TLabel extends TElement {
    private static final float DEFAULT_TEXT_SIZE = 16.0F;

    /**
     * Reflection cache shared by all labels: sEmojiAvailable stays null until the first
     * non-marquee inflate probes for the emoji class, then keeps the result so the probe runs
     * once.
     */
    static Constructor constructor;
    static Method method_setSupportEmoji;
    static Class clazz;
    static Boolean sEmojiAvailable = null;

    protected TextView mTextView;

    /**
     * Receives the text from setValue before onload, and from setInnerText whenever the view is
     * not updated.
     */
    protected String mLastText = "";
    public TLabel(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void resetElementView(Activity contex, boolean bForce) {
        super.resetElementView(contex, bForce);

        // Hidden views are refreshed only when forced, and the text is set only if it differs from
        // what the view already shows.
        if (bForce || mTextView.getVisibility() == View.VISIBLE) {
            CharSequence sourceText = getText();

            if (!TextUtils.equals(mTextView.getText(), sourceText)) {
                mTextView.setText(sourceText);
            }

            setTextColor(bForce);

            if (mProparser.textOverflow != null) {
                switch (mProparser.textOverflow) {
                    case ellipsis:
                        mTextView.setEllipsize(TruncateAt.END);
                        break;
                    default:
                        break;
                }
            }
            // -1 means no limit was configured; a limit of 1 uses setSingleLine, which also turns
            // off wrapping, instead of setMaxLines(1).
            if (mProparser.maxLines != -1) {
                if (mProparser.maxLines == 1) {
                    mTextView.setSingleLine();
                } else {
                    mTextView.setMaxLines(mProparser.maxLines);
                }
            }

        }
    }

    private void setTextColor(boolean force) {
        // Runs only when forced or when some entry still needs markup; all three entries are
        // resolved in place, and if the second and third are null afterwards one plain colour is
        // applied, otherwise a selector is built from all three.
        if (mProparser.textColors != null && (force || isArrayNeedMarkUp(mProparser.textColors))) {
            mProparser.textColors[0] = markUp(mProparser.textColors[0]);
            mProparser.textColors[1] = markUp(mProparser.textColors[1]);
            mProparser.textColors[2] = markUp(mProparser.textColors[2]);
            if (mProparser.textColors[1] == null && mProparser.textColors[2] == null) {
                mTextView.setTextColor(UiUtil.getColorByValue(mProparser.textColors[0]));
            } else {
                mTextView.setTextColor(UiUtil.genTextSelector(mProparser.textColors));
            }
        }
    }

    public CharSequence getText() {

        CharSequence sourceText = null;
        if (!TextUtils.isEmpty(mProparser.text)) {

            String markedText = markUp(mProparser.text);
            sourceText = markedText;

            // Side effect: every call toggles the emoji view's support flag depending on whether
            // the resolved text contains "[emoji]"; empty text returns null and skips this.
            if(Boolean.TRUE.equals(sEmojiAvailable)) {
                boolean bSupportEmoji = markedText.contains("[emoji]");
                // The flag is set only when the view really is the reflected class, so a marquee
                // view or a plain TextView fallback is left alone.
                if (mTextView != null && clazz.getName().equals(mTextView.getClass().getName())) {
                    try {
                        method_setSupportEmoji.invoke(mTextView,bSupportEmoji);
                    } catch (Exception e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }

            }

            // Text containing a closing or self-closing tag is parsed as HTML by the tag library,
            // passing UiUtil.DP; any other text stays plain.
            if (markedText.contains("</") || markedText.contains("/>")) {
                sourceText = Html.fromHtml(UiUtil.DP, markedText);
            }
        }

        return sourceText;
    }

    @Override
    public void setValue(String value) {
        // The literal "undefined" coming from script is ignored entirely, leaving text and value
        // untouched.
        if (!TextUtils.equals(value, "undefined")) {
            super.setValue(value);

            mProparser.text = value;
            mProparser.value = value;

            if (mWindow.isExecutedOnload()) {
                // For input-like types, the password service's stored content for this element,
                // keyed by hashCode, is cleared before the new value is shown.
                if (mProparser.viewType == ViewType.input || mProparser.viewType == ViewType.password
                        || mProparser.viewType == ViewType.payword) {
                    TemplatePasswordService templatePasswordService = mWindow.getTemplatePasswordService();
                    if (templatePasswordService != null) {
                        templatePasswordService.clear(hashCode());
                    }
                }

                // An EditText has its existing Editable replaced in place rather than receiving a
                // new text object.
                if (mTextView instanceof EditText) {
                    Editable editable = mTextView.getEditableText();
                    mTextView.getEditableText().replace(0, editable.length(), value);
                } else {
                    mTextView.setText(value);
                }
            } else {
                mLastText = value;
            }
        }
    }

    @Override
    public String getValue() {
        // Before onload a non-empty stored value wins, and a null view always falls back to the
        // stored value; otherwise the live view text is read, so user edits are reflected.
        if ((!mWindow.isExecutedOnload() && !TextUtils.isEmpty(mProparser.value)) || mTextView == null) {
            return mProparser.value;
        }

        return mTextView.getText().toString();
    }

    @Override
    void inflateView(Activity context) {
        if (mProparser.viewType == ViewType.marquee) {
            mTextView = new MarqueeTextView(context);
        } else {

            // Any failure to find the class, constructor or method disables the emoji view for all
            // later labels.
            if (sEmojiAvailable == null) {
                try {
                    clazz = Class.forName("com.alipay.mobile.commonui.widget.APTextView");
                    constructor = clazz.getConstructor(Context.class);
                    method_setSupportEmoji = clazz.getMethod("setSupportEmoji",
                        boolean.class);
                    sEmojiAvailable = true;
                } catch (Exception e) {
                    sEmojiAvailable = false;
                }
            }

            // If construction fails at runtime this label falls back to a plain TextView, which
            // getText then treats as having no emoji support.
            if (sEmojiAvailable) {
                try {
                    mTextView = (TextView) constructor.newInstance(context);
                } catch (Throwable e) {
                    mTextView = new TextView(context);
                }
            } else {
                mTextView = new TextView(context);
            }
        }

        // DEFAULT_UNITSPEC marks an unset size; fillElementView sets the size again later,
        // including the default.
        if(mProparser.textSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertPxToDp(mProparser.textSize));
        }
        mProparser.view = mTextView;
    }

    @Override
    // 子元素可以继承父容器的属性
    public void extendParentProperty(TemplateLayoutParams parentProperty) {
        super.extendParentProperty(parentProperty);

        if (mProparser.textDecoration == null && parentProperty.textDecoration != null) {
            mProparser.textDecoration = parentProperty.textDecoration;
        }

        if (mProparser.textOverflow == null && parentProperty.textOverflow != null) {
            mProparser.textOverflow = parentProperty.textOverflow;
        }

        if (TextUtils.isEmpty(mProparser.whiteSpace)
                && !TextUtils.isEmpty(parentProperty.whiteSpace)) {
            mProparser.whiteSpace = parentProperty.whiteSpace;
        }
    }

    protected int getDefaultGravity() {
        return Gravity.LEFT;
    }

    @Override
    public void fillElementView(Activity activity) {
        super.fillElementView(activity);

        // contentAlign is honoured only for the label, p and a element types and is always
        // combined with vertical centring; every other case gets getDefaultGravity.
        int gravity = getDefaultGravity();
        ViewType elementType = getElementType();

        if (mProparser.contentAlign != null && (elementType == ViewType.label || elementType == ViewType.p || elementType == ViewType.a)) {
            gravity = UiUtil.parseGravity(mProparser.contentAlign) | Gravity.CENTER_VERTICAL;
        } else {
            gravity = getDefaultGravity();
        }
        mTextView.setGravity(gravity);

        // nowrap forces one line with an ellipsis at the end, whatever textOverflow says.
        if (TextUtils.equals(mProparser.whiteSpace, "nowrap")) {
            mTextView.setSingleLine();
            mTextView.setEllipsize(TruncateAt.END);
        }


        // Only one of line_through and underline is applied; the other paint flags are kept.
        if (mProparser.textDecoration != null)
            switch (mProparser.textDecoration) {
                case line_through:
                    mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case underline:
                    mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    break;
            }
        // Any non-empty fontWeight, whatever its value, turns on fake bold.
        if (!TextUtils.isEmpty(mProparser.fontWeight)) {
            mTextView.getPaint().setFakeBoldText(true);
        }
        // An unset size defaults to 16 scaled by UiUtil.DP, for example 16 * 3.0 = 48 px when DP
        // is 3.0.
        if (mProparser.textSize == TemplateLayoutParams.DEFAULT_UNITSPEC) {
            mTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE * UiUtil.DP);
        } else {
            mTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertPxToDp(mProparser.textSize));
        }

        int lineSpacingPixels;
        if (mProparser.lineHeight > 0) {
            // mode 1073741824 marks a percentage of the font height
            if (TemplateUnitSpec.getMode(mProparser.lineHeight) == 1073741824) {
                Paint.FontMetrics fm = mTextView.getPaint().getFontMetrics();
                // Example: ascent -30 and descent 8 give a font height of 38; a value of 150 adds
                // 38 * 150 / 100 = 57 px between lines, and the multiplier of 1 leaves line height
                // otherwise unchanged.
                float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
                lineSpacingPixels = (int) (1 * fontHeight * TemplateUnitSpec
                        .getValue(mProparser.lineHeight) / 100);
            } else {
                // Any other mode is taken as an absolute size converted through
                // UiUtil.convertPxToDp.
                lineSpacingPixels = UiUtil.convertPxToDp(mProparser.lineHeight);
            }
            mTextView.setLineSpacing(lineSpacingPixels, 1);
        }
        // A TextView marquee scrolls only on a single line with MARQUEE ellipsize while selected
        // or focused, so all of these are set together; this overrides the gravity chosen above.
        if (mProparser.viewType == ViewType.marquee) {
            mTextView.setSelected(true);
            mTextView.setSingleLine();
            mTextView.setEllipsize(TruncateAt.MARQUEE);
            mTextView.setFocusable(true);
            mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mTextView.setHorizontallyScrolling(true);
            mTextView.setFocusableInTouchMode(true);
        }
        // When no colours are configured, Oppo devices get an explicit dark grey instead of the
        // system default.
        if (mProparser.textColors == null && UiUtil.isOppoDevice()) {
            mTextView.setTextColor(Color.parseColor("#333333"));
        }
        // Runs last so it measures with the final text size and paint flags.
        autoSizeText();
    }

    @Override
    public void putJsConfig(TScriptConfigHelper helper, String key) throws NoSuchMethodException {
        super.putJsConfig(helper, key);

        // Exposes "innerText" to script through reflective public getter and setter lookups.
        Method setInnerText = getClass().getMethod("setInnerText", new Class[]{String.class});
        helper.putFieldConfig(key, "innerText", getClass().getMethod("getInnerText"),
                setInnerText);
    }

    public void setInnerText(String src) {
        if (!TextUtils.equals(src, "undefined")) {
            mProparser.text = src;

            // The view is updated only after onload and when the text differs; autoSizeText
            // already measures the new text because mProparser.text was set above, and the layout
            // params are then passed to AnimatorLayoutUtil.
            if (mWindow.isExecutedOnload() && !TextUtils.equals(mTextView.getText(), src)) {
                autoSizeText();
                setTextColor(true);
                mTextView.setText(getText());
                AnimatorLayoutUtil.getInstance().addParamToLayout(mProparser);
            } else {
                mLastText = src;
            }
        }
    }

    /**
     * Active only with mFontSizeAdjust: before the view is measured it restores the configured or
     * default size; afterwards it shrinks the size proportionally when the text plus one space is
     * wider than the view.
     */
    private void autoSizeText() {
        if (mProparser.mFontSizeAdjust) {
            float needSpaceWidth = mTextView.getPaint().measureText(getText() + " ");
            float currentSpaceWidth = mTextView.getMeasuredWidth();
            // The view has not been measured yet, so the configured or default size is used.
            if (currentSpaceWidth == 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mProparser.textSize == TemplateLayoutParams.DEFAULT_UNITSPEC
                                ? DEFAULT_TEXT_SIZE * UiUtil.DP
                                : UiUtil.convertPxToDp(mProparser.textSize));
            } else if (needSpaceWidth > currentSpaceWidth) {
                // Example: 330 px needed in a 300 px view gives (330 + 2) / 300 ≈ 1.107, so a 48
                // px size becomes about 43.4 px; the extra 2 px leaves a small margin.
                float needDpSize = (needSpaceWidth + 2) / currentSpaceWidth;
                float newTextSize = mTextView.getTextSize() / needDpSize;
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            }
        }
    }

    public String getInnerText() {
        return mProparser.text;
    }

    @Override
    public void destroy() {
        super.destroy();

        // With the view gone, getValue falls back to mProparser.value.
        mTextView = null;
    }

}
