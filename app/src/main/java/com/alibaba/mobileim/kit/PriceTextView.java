/*
 * Draws a price as a yuan sign, an integer part and a fractional part, each in its own paint and
 * size, and does not call TextView's own drawing. setPrice can strip trailing zeros, then stores
 * the text, and getTexts splits it at the first dot into integerPrice and floatPrice. onMeasure
 * measures the three parts into the shared width fields. onDraw reads those fields to place each
 * part and to decide whether to cut the integer or fractional part with an ellipsis. Sizes,
 * strike-through, zero stripping and truncation come from styled attributes read once in init.
 */
package com.alibaba.mobileim.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

/**
 * <pre>
     <declare-styleable name="PriceTextView">
            <attr name="integerSize" format="dimension"/>
            <attr name="floatSize" format="dimension" />
            <attr name="signSize" format="dimension"/>
            <attr name="needDeleteLine" format="boolean"/>
            <attr name="showPostfixZero" format="boolean"/>
            <attr name="needTruncate" format="boolean"/>
     </declare-styleable>
 </pre>
 */
public class PriceTextView extends TextView {

    /**
     * All three paints use the text's default colour but each has its own size: sign, integer part
     * and fraction.
     */
    private Paint signPaint;
    private Paint integerPaint;
    private Paint floatPaint;

    /**
     * Parts of the current text split at the first dot, with the dot kept in the fraction, so
     * "25.50" gives "25" and ".50"; both stay empty until setPrice runs.
     */
    private String integerPrice ="";
    private String floatPrice = "";

    /**
     * Pixel sizes for the three parts, read in init with defaults of 12, 18 and 12 pixels.
     */
    private int signSize;
    private int integerSize;
    private int floatSize;

    /**是否需要删除线*/
    private boolean needDeleteLine;
    /**是否显示小数点后面的0*/
    private boolean showPostfixZero;
    /**是否需要截断*/
    private boolean needTruncate;

    //整数价格的字体测量
    private Paint.FontMetrics fontMetrics;
    //整数部分字体下省略号的宽度
    private int intRemainderWidth;
    //小数部分字体下省略号的宽度
    private int floatRemainderWidth;
    //在单行显示的时候（字数）
    private boolean singleLine;
    //设置省略号的样式
    private TextUtils.TruncateAt truncateAt;

    //各部分的宽高
    int signTextWidth, integerTextWidth, floatTextWidth, textWidth, signTextHeight, integerTextHeight, textHeight;

    static {
        ReportUtil.addClassCallTime(329172890);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public PriceTextView(Context context) {
        this(context,null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * 初始化属性及画笔
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the attributes, then builds the three paints. The integer paint's font metrics are
        // kept because onMeasure takes the view height from them and onDraw uses the ascent to
        // place the baseline.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PriceTextView);
        signSize = typedArray.getDimensionPixelSize(R.styleable.PriceTextView_signSize,12);
        integerSize = typedArray.getDimensionPixelSize(R.styleable.PriceTextView_integerSize,18);
        floatSize = typedArray.getDimensionPixelSize(R.styleable.PriceTextView_floatSize,12);

        needDeleteLine = typedArray.getBoolean(R.styleable.PriceTextView_needDeleteLine,false);
        showPostfixZero = typedArray.getBoolean(R.styleable.PriceTextView_showPostfixZero,true);
        needTruncate = typedArray.getBoolean(R.styleable.PriceTextView_needTruncate,false);
        // Both values are captured only once, here, so later calls to setSingleLine or
        // setEllipsize do not change how onDraw truncates.
        singleLine = isSingleLine_2();
        truncateAt = getEllipsize();

        signPaint = new Paint();
        signPaint.setAntiAlias(true);
        signPaint.setTextSize(signSize);
        signPaint.setColor(getTextColors().getDefaultColor());

        integerPaint = new Paint();
        integerPaint.setAntiAlias(true);
        integerPaint.setTextSize(integerSize);
        integerPaint.setColor(getTextColors().getDefaultColor());
        fontMetrics = integerPaint.getFontMetrics();
        // Ascent is negative in Android font metrics, so negating it gives the height above the
        // baseline in whole pixels.
        integerTextHeight = (int)-fontMetrics.ascent;
        // Each ellipsis width is measured in its part's own paint and rounded to the nearest pixel
        // by adding 0.5 before the cast; onDraw subtracts it from the remaining space before
        // counting how many characters fit.
        intRemainderWidth = (int)(integerPaint.measureText("...") + 0.5f);

        floatPaint = new Paint();
        floatPaint.setAntiAlias(true);
        floatPaint.setTextSize(floatSize);
        floatPaint.setColor(getTextColors().getDefaultColor());
        floatRemainderWidth = (int)(floatPaint.measureText("...") + 0.5f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size TextView measures for the plain text is the starting width and height that the
        // three-part price may widen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize=getMeasuredWidth();
        int heightSize=getMeasuredHeight();

        // Widths are recomputed in every measure pass from the current parts and are left in
        // fields for onDraw.
        signTextWidth = (int)(signPaint.measureText("¥") + 0.5f);
        signTextHeight = (int) (signPaint.getFontMetrics().bottom - signPaint.getFontMetrics().top + 0.5f);

        if(integerPrice !=null){
            integerTextWidth = (int)(integerPaint.measureText(integerPrice) + 0.5f);
        }

        if(floatPrice != null){
            floatTextWidth = (int)(floatPaint.measureText(floatPrice) + 0.5f);
        }
        // Example: a sign 8 px wide, "25" at 20 px and ".50" at 14 px give a textWidth of 42 px;
        // the height comes from the integer font alone.
        textWidth = signTextWidth + integerTextWidth + floatTextWidth;
        textHeight = (int)(fontMetrics.bottom - fontMetrics.top + 0.5f);

        // With truncation on, the min of widthSize and a max that includes widthSize yields
        // widthSize, so the view keeps TextView's width and onDraw cuts the text; otherwise the
        // width grows to fit the text plus horizontal padding.
        if(needTruncate){
            widthSize = Math.min(widthSize,Math.max(widthSize,textWidth + getPaddingRight() + getPaddingLeft()));
        }else{
            widthSize = Math.max(widthSize,textWidth + getPaddingRight() + getPaddingLeft());
        }
        heightSize = Math.max(heightSize,textHeight + getPaddingBottom() + getPaddingTop());
        // The sign width is added once more on top of the chosen width.
        setMeasuredDimension(widthSize + signTextWidth,heightSize);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // Drawing starts 2 px inside the left padding. The baseline centres the integer ascent in
        // the height and shifts it by the top padding, and all three parts share it. For a 60 px
        // view with a 20 px ascent and no padding, the baseline is 60 - 20 = 40, so the glyphs
        // span 20 to 40.
        int signPricePx = 2 + getPaddingLeft();
        float w = signPricePx;
        float left_h = getPaddingTop() + getHeight() - (getHeight() - integerTextHeight)/2;
        canvas.drawText("¥",signPricePx,left_h,signPaint);

        int integerPricePx = signPricePx + signTextWidth;
        // When the sign plus the integer already exceed the inner width, only the integer part is
        // drawn, cut to fit, and the fraction is skipped; in multi-line mode nothing is drawn for
        // the integer either.
        if (integerTextWidth + signTextWidth > getWidth() - getPaddingLeft() - getPaddingRight()) {
            int integerPriceLength = getWidth() - getPaddingLeft() - getPaddingRight() - signTextWidth;
            if(singleLine){

                    // The fitting count comes from the average integer character width: the space
                    // minus the ellipsis, divided by integerTextWidth / length, clamped at zero.
                    // Example: 100 px of space, a 20 px ellipsis and 10 characters measuring 150
                    // px give (100 - 20) / 15 = 5.
                    int displayLetterCount = Math.max(0, (integerPriceLength - intRemainderWidth) / (integerTextWidth / integerPrice.length()));
                    // MIDDLE keeps half the count from each end around the ellipsis, so a count of
                    // 5 keeps 2 leading and 2 trailing characters; any other mode keeps the
                    // leading characters.
                    if(truncateAt==TextUtils.TruncateAt.MIDDLE){
                        canvas.drawText(integerPrice.substring(0, displayLetterCount/2)+"..."+integerPrice.substring(integerPrice.length()-displayLetterCount/2, integerPrice.length()), w + signTextWidth, left_h, integerPaint);
                    }else{
                        canvas.drawText(integerPrice.substring(0, displayLetterCount)+"...",integerPricePx,left_h,integerPaint);
                    }

            }
        }else{
            // The whole integer part fits, so it is drawn in full and the fraction starts right
            // after its measured width.
            canvas.drawText(integerPrice,integerPricePx,left_h,integerPaint);

            int floatPricePx = integerPricePx + integerTextWidth;
            if(!TextUtils.isEmpty(floatPrice)){
                if(floatTextWidth + integerTextWidth + signTextWidth > getWidth() - getPaddingLeft() - getPaddingRight()){
                    int floatPriceLength = getWidth() - getPaddingLeft() - getPaddingRight() - signTextWidth - integerTextWidth;
                    if(singleLine){
                        // The fraction is cut with the same average-width estimate, using only the
                        // space left after the sign and the integer part.
                        int displayLetterCount = Math.max(0, (floatPriceLength - floatRemainderWidth) / (floatTextWidth / floatPrice.length()));
                        if(truncateAt == TextUtils.TruncateAt.MIDDLE){
                            canvas.drawText(floatPrice.substring(0, displayLetterCount/2)+"..."+floatPrice.substring(floatPrice.length()-displayLetterCount/2, floatPrice.length()), floatPricePx, left_h, floatPaint);
                        }else{
                            canvas.drawText(floatPrice.substring(0, displayLetterCount)+"...",floatPricePx,left_h,floatPaint);
                        }

                    }
                }else{
                    canvas.drawText(floatPrice.substring(0, floatPrice.length()),floatPricePx,left_h,floatPaint);
                }
            }
        }

        // The strike-through starts at the left padding, runs for textWidth plus 4 px, lies half
        // the sign height above the bottom edge, and takes the sign paint's colour.
        float deleteLineRight = textWidth + 4;
        float deleteLineLeft = getPaddingLeft();
        float deleteLineTop = getHeight() - signTextHeight/2;

        if(needDeleteLine){
            canvas.drawLine(deleteLineLeft,deleteLineTop,deleteLineLeft+deleteLineRight,deleteLineTop,signPaint);
        }

    }



    /**
     * A dot at index 0, or no dot at all, leaves the whole text as the integer part, so ".5" stays
     * whole, while "12.3.4" gives "12" and ".3.4".
     */
    private void getTexts(){
        String text = getText().toString();
        int dotIndex = text.indexOf('.');
        if(dotIndex > 0){
            integerPrice = text.substring(0, dotIndex);
            floatPrice = text.substring(dotIndex, text.length());
        }else{
            integerPrice = text;
            floatPrice = "";
        }
    }

    /**
     * 设置价格
     * @param price 价格信息
     */
    public void setPrice(String price) {
        // Example: "120.50" loses its last zero to become "120.5", and the loop stops at the 5.
        // "250" has no dot and keeps its zero, and a dot at index 0 also stops the loop.
        if(!showPostfixZero){
            //小数点
            int dotIndex = price.indexOf('.');
            //最后一个出现0的位置
            int zeroIndex = price.lastIndexOf('0');

            /*
            * 25.00 25.
            * 从最后开始遇到0，去掉一个0，在判断是否是小数点，是就去掉小数点；
            * 不是继续判断是否遇到0，一直到遇到字符，或者小数点截止
            *  */
            while(zeroIndex == price.length() - 1 && zeroIndex > dotIndex && dotIndex > 0){
                price = price.substring(0, zeroIndex);
                zeroIndex = price.lastIndexOf('0');
            }

            // This also removes a dot that was already trailing in the input, so "25." becomes
            // "25" even when no zero was stripped.
            if(price.endsWith(".")){
                price = price.substring(0, price.length() - 1);
            }
        }
        // setText must come before getTexts, which reads the parts back from getText(); invalidate
        // then requests a redraw with the new parts.
        setText(price);
        getTexts();
        invalidate();
    }

    /**
     * 判断是否单行
     * @return
     */
    private boolean isSingleLine_2() {
        // Calls TextView's isSingleLine through reflection with access forced on. Any failure is
        // printed and treated as single line, which keeps truncation in onDraw active.
        Class clazz;
        try {
            clazz = Class.forName("android.widget.TextView");
            Method isSingleLine = clazz.getDeclaredMethod("isSingleLine");
            isSingleLine.setAccessible(true);
            return (Boolean) isSingleLine.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

}
