/*
 * Square avatar image view whose side length and corner radius come from one of five HeadType
 * sizes. setHeadType stores the type and writes getHeadSize into both layout dimensions, creating
 * layout params when none are attached yet. getHeadSize and getHeadRadius convert fixed dp values
 * to pixels through QUI.dp2px with the stored context, so both follow the current mHeadType.
 * setIsGray can put a shared grayscale filter on mPaint, and GenerateRoundedBitmap paints a bitmap
 * through that same paint as a rounded rectangle.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.QUI;

public class CeHeadImageView extends ImageView {

    private static final String TAG = "CeHeadImageView";
    private Paint mPaint;
    /**
     * Defaults to the 44dp size with a 6dp radius until setHeadType is called.
     */
    private HeadType mHeadType = HeadType.HEAD_TYPE_3;
    private Context mContext;
    /**
     * Built once in the static block below and shared by every instance; a saturation of 0 maps
     * each color to its gray level.
     */
    private static ColorMatrixColorFilter colorFeature = null;

    static{
        ReportUtil.addClassCallTime(219533006);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        colorFeature = new ColorMatrixColorFilter(matrix);
    }

    public CeHeadImageView(Context context) {
        this(context,null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();
    }

    /**
     * 是否变灰
     * @param isGray
     */
    public void setIsGray(boolean isGray){
        // The filter sits on mPaint, so it applies to whatever is later drawn with that paint,
        // including the shader set in GenerateRoundedBitmap; passing false removes it.
        if(isGray){
            mPaint.setColorFilter(colorFeature);
        }
        else{
            mPaint.setColorFilter(null);
        }
    }

    public void setHeadType(HeadType headType){
        // A null type throws before mHeadType changes, so the view keeps its previous size.
        checkNull(headType);
        mHeadType = headType;
        // Either path ends with both sides equal, e.g. HEAD_TYPE_2 gives a 40dp by 40dp square;
        // setLayoutParams is called even when the existing params object was edited in place, so a
        // new layout is requested.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if(layoutParams != null){
            layoutParams.height = getHeadSize();
            layoutParams.width = getHeadSize();
        }
        else{
            layoutParams = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * 非法的参数进行抛出异常
     * @param id
     */
    @Override
    public void setImageResource(int id){
        // Zero and negative ids are rejected with a RuntimeException instead of being passed on to
        // ImageView.
        if (id <= 0){
            throw new RuntimeException("参数错误!");
        }
        super.setImageResource(id);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    public static enum HeadType{
        HEAD_TYPE_1(1),
        HEAD_TYPE_2(2),
        HEAD_TYPE_3(3),
        HEAD_TYPE_4(4),
        HEAD_TYPE_5(5)
        ;

        /**
         * Numeric key read by getHeadSize and getHeadRadius; the five constants carry 1 to 5.
         */
        private int mType;
        HeadType(int type){
            mType = type;
        }
    }

    public int getHeadSize(){
        int arroundSize = 0;
        // Sides in dp by type: 1 is 24, 2 is 40, 3 is 44, 4 is 60, 5 is 76; the default branch
        // repeats type 3.
        switch (mHeadType.mType){
            case 1:
                arroundSize = QUI.dp2px(mContext,24);
                break;
            case 2:
                arroundSize = QUI.dp2px(mContext,40);
                break;
            case 3:
                arroundSize = QUI.dp2px(mContext,44);
                break;
            case 4:
                arroundSize = QUI.dp2px(mContext,60);
                break;
            case 5:
                arroundSize = QUI.dp2px(mContext,76);
                break;
            default:
                arroundSize = QUI.dp2px(mContext,44);
                break;
        }

        return arroundSize;
    }

    public int getHeadRadius(){
        int arroundSize = 0;
        // Radii in dp by type: 1 is 4, 2 to 4 are 6, 5 is 10, so HEAD_TYPE_5 pairs a 76dp side
        // with 10dp corners.
        switch (mHeadType.mType){
            case 1:
                arroundSize = QUI.dp2px(mContext,4);
                break;
            case 2:
                arroundSize = QUI.dp2px(mContext,6);
                break;
            case 3:
                arroundSize = QUI.dp2px(mContext,6);
                break;
            case 4:
                arroundSize = QUI.dp2px(mContext,6);
                break;
            case 5:
                arroundSize = QUI.dp2px(mContext,10);
                break;
            default:
                arroundSize = QUI.dp2px(mContext,6);
                break;
        }

        return arroundSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 以圆角矩形绘制bitmap
     * @param canvas
     * @param bitmap
     */
    private void GenerateRoundedBitmap(Canvas canvas,Bitmap bitmap){

        // save and restore bracket the draw so the caller's canvas state is returned unchanged.
        canvas.save();
        //对bitmap的内容进行填充
        BitmapShader bitmapShader = new BitmapShader(bitmap,BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Log.e("RoundRectFeature", "b'w = " + bitmap.getWidth() + " , b'h = " + bitmap.getHeight());
        // The scale is the larger of the two view-to-bitmap ratios, so the bitmap covers the whole
        // view: a 60x80 bitmap in a 120x120 view gives ratios 2 and 1.5, scales by 2 to 120x160,
        // and the lower 40 pixels fall outside the rect; with matching sizes the ratio stays 1.
        float ratio = 1f;
        //将bitmap在长和宽进行一次放大
        if((bitmap.getWidth() != this.getWidth()) || (bitmap.getHeight() != this.getHeight())) {
            float widthRatio = this.getWidth() * 1f / bitmap.getWidth();
            float heightRatio = this.getHeight() * 1f / bitmap.getHeight();

            ratio = Math.max(widthRatio, heightRatio);
        }
        // The matrix only scales and does not translate, so the scaled bitmap is anchored at the
        // top-left corner and any overflow is cut from the right or bottom.
        Matrix shaderMatrix = new Matrix();
        shaderMatrix.setScale(ratio,ratio);
        bitmapShader.setLocalMatrix(shaderMatrix);

        mPaint.setShader(bitmapShader);
        // The rounded rectangle fills the view bounds and uses the current head type's radius for
        // both corner axes.
        canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()),
                getHeadRadius(),getHeadRadius(), mPaint);
        canvas.restore();
    }


    private void checkNull(Object obj){
        // Shared guard for setter arguments; it throws an unchecked RuntimeException rather than
        // ignoring null.
        if(obj == null){
            throw new RuntimeException("参数不能为空!");
        }
    }
}
