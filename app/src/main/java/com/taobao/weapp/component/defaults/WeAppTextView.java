/*
 * A text component backed by WeBasicTextView. bindingCSS applies the style manager's colour,
 * gravity, maximum width, bold, line count, italic, size and strike-through or underline, and
 * bindingData fills in the text. The text is the data manager's expression value when that is
 * non-empty; otherwise it is the bound value wrapped in the "prefix" and "suffix" bindings.
 * setText is skipped when the text has not changed. getTextSize converts the style font size to
 * sp, two units smaller on screens narrower than WeAppConfig.BASE_WIDTH.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicTextView;

import java.util.Map;

/**
 * ConfigurableView对象
 * <p/>
 * 封装了TextView，负责提供一个的文本展示功能
 */
public class WeAppTextView extends WeAppComponent {

    public WeAppTextView(Activity context, WeAppComponentDO wvd, View parent, WeAppEngine engine, Map<String, Object> data) {
        super(context, wvd, parent, engine, data);
    }

    /**
     * 样式绑定
     */
    @Override
    protected boolean bindingCSS() {
        // Styles apply only when the base binding succeeded and the view is a TextView. Otherwise
        // false is returned, so callers can tell that nothing was applied.
        if (super.bindingCSS()) {
            if (view != null
                    && configurableViewDO != null
                    && mStyleManager != null && view instanceof TextView) {
                TextView temp = (TextView) view;
                temp.setEllipsize(TextUtils.TruncateAt.END);
                int textColor = ResourceUtils.getColor(mStyleManager
                        .getTextColor());
                // Integer.MIN_VALUE is treated as no colour, so the view keeps its current text
                // colour.
                if (textColor != Integer.MIN_VALUE) {
                    temp.setTextColor(textColor);
                }
                // A gravity of 0 or below falls back to vertical centring.
                if (mStyleManager.getGravity() > 0) {
                    temp.setGravity(mStyleManager.getRealGravity());
                } else {
                    temp.setGravity(Gravity.CENTER_VERTICAL);
                }
                if (mStyleManager.getMaxWidth() > 0) {
                    temp.setMaxWidth(getSize(mStyleManager.getMaxWidth()));
                }
                if (mStyleManager.isFontBold()) {
                    temp.getPaint().setFakeBoldText(true);
                }
                // The line count goes to setMaxLines as given. A count of exactly 1 also switches
                // on single-line mode, which together with the END ellipsize cuts off overflow
                // with an ellipsis.
                temp.setMaxLines(mStyleManager.getLines());
                if (mStyleManager.getLines() == 1) {
                    temp.setSingleLine(true);
                }
                // Font style 2 makes the text italic and keeps the current typeface family.
                if (mStyleManager.getFontStyle() == 2) {
                    temp.setTypeface(temp.getTypeface(), Typeface.ITALIC);
                }

                // The size is set only for a positive font size, so otherwise the view's default
                // size stays.
                if (mStyleManager.getFontSize() > 0) {
                    temp.setTextSize(getTextSize());
                }
                if (mStyleManager.getLineType() != 0) {
                    switch (mStyleManager.getLineType()) {
                        case 2:
                            // Line type 2 strikes through, 3 underlines; the flags are added to
                            // the current ones, so fake bold stays.
                            temp.setPaintFlags(temp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                            break;
                        case 3:
                            temp.setPaintFlags(temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public float getTextSize() {
        // Returns 0 when there is no DO or no style manager. widthPixels is compared with
        // BASE_WIDTH: with a font size of 14 on a narrower screen, getTextSize(12) is converted by
        // px2sp, and on a wider screen getTextSize(14) is used.
        float fontsz = 0 ;
        if(configurableViewDO != null && mStyleManager != null) {
            DisplayMetrics dm = WeAppConfig.getCurrentApplication().getResources().getDisplayMetrics();
            float density = dm.widthPixels;
            if (density < WeAppConfig.BASE_WIDTH) {
                fontsz =  (float)ViewUtils.px2sp(getTextSize(mStyleManager.getFontSize()-2));
            } else  {
                fontsz =  ViewUtils.px2sp(getTextSize(mStyleManager.getFontSize()));
            }
        }
        return fontsz;
    }


    @Override
    protected void initView() {
        // mStyleManager must already be set when initView runs, because the typeface is read from
        // it here.
        view = new WeBasicTextView(context, mStyleManager.getTypeface());
    }

    /**
     * 数据绑定
     */
    @Override
    protected void bindingData() {
        super.bindingData();
        if (view != null && view instanceof TextView) {
            TextView temp = (TextView) view;
            String value;
            String valueExpressionResult = mDataManager.getExpressionValue();
            if (!StringUtils.isEmpty(valueExpressionResult)) {
                value = valueExpressionResult;
            } else {
                value = mDataManager.getValueFromDataBinding();
                // An empty or null bound value becomes "" with no prefix or suffix. A value such
                // as "9.9" with prefix "$" and suffix " each" becomes "$9.9 each".
                if (TextUtils.isEmpty(value) || value == null) {
                    value = "";
                } else {
                    value = mDataManager.getStringFromDataBinding("prefix")
                                    + value
                                    + mDataManager.getStringFromDataBinding("suffix");
                }
            }
            // 文本未变化时不重复设置
            CharSequence src = temp.getText();
            // Equal text is not set again. In debuggable builds the skip is logged.
            if (src != null && src.toString().equals(value)) {
                if(ConfigUtils.isApkDebugable()){
                    WeAppLogUtils.print("WeAppOpt textView src text equals dest,donot set");
                }
            } else {
                temp.setText(value);
            }
        }
    }

    @Override
    public int getLazyLoadRecommendHeight() {
        // Recommends a 40dp placeholder height for lazy loading.
        return ViewUtils.dip2px(40);
    }

}
