/*
 * A TextView that paints a rounded rectangle behind its text: a filled shape in one colour and an
 * outline in another, both sized to the measured view. Colours, corner radius and stroke width are
 * read from the ShapeTextView styleable attributes at construction. They can later be changed
 * through setters, each of which stores the value and requests a redraw and relayout. onDraw
 * pushes the stored values into the two Paints that initPaintAndRect creates, so those Paints must
 * exist before the first draw. Every method except the constructors first checks whether
 * $surgeonFlag handles its id, and if so it dispatches there and skips its own body.
 */
package com.alibaba.wireless.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

@SuppressLint("AppCompatCustomView")
public class ShapeTextView extends TextView {
    private Paint shapeStrokePaint;
    private Paint shapeSolidPaint;
    private RectF shapeStrokeRect;
    private RectF shapeSolidRect;

    /**
     * Both colours default to 0 when the attribute is absent, and onDraw skips the fill or outline
     * whose colour is 0.
     */
    private int shapeStrokeColor;
    private int shapeSolidColor;
    /**
     * Pixel sizes truncated from the float that getDimension returns, e.g. 4.5 becomes 4; a stroke
     * width of 0 suppresses the outline.
     */
    private int shapeStrokeWidth;
    private int shapeCornerRadius;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved against the theme with no default style; the finally block
        // recycles the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShapeTextView, 0, 0);

        try {
            shapeStrokeColor = a.getColor(R.styleable.ShapeTextView_strokeTextColor, 0);
            shapeSolidColor = a.getColor(R.styleable.ShapeTextView_solidColor, 0);
            shapeCornerRadius  =(int)a.getDimension(R.styleable.ShapeTextView_cornerRadius, 0);
            shapeStrokeWidth = (int)a.getDimension(R.styleable.ShapeTextView_strokeWidth, 0);
        } finally {
            a.recycle();
        }
        // Paints are built once here; onDraw recolours them and applies the current stroke width.
        initPaintAndRect();
    }

    private void initPaintAndRect() {
        // When InstrumentAPI reports that $surgeonFlag supports id "1", the call goes to
        // surgeon$dispatch with this view and this body does not run, so it does not create the
        // Paints and rects onDraw uses.
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return ;
        }
        shapeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapeStrokePaint.setStyle(Paint.Style.STROKE);
        shapeStrokePaint.setStrokeWidth(shapeStrokeWidth);
        shapeStrokePaint.setAntiAlias(true);
        shapeSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapeSolidPaint.setStyle(Paint.Style.FILL);
        shapeSolidPaint.setAntiAlias(true);
        // Bounds start empty and are recomputed from the measured size on every draw.
        shapeStrokeRect = new RectF(0,0,0,0);
        shapeSolidRect = new RectF(0,0,0,0);
    }

    public int getShapeSolidColor(){
        if(InstrumentAPI.support($surgeonFlag,"4")){
            return ((Integer)$surgeonFlag.surgeon$dispatch("4",new Object[]{this})).intValue();
        }
        return shapeSolidColor;
    }

    public int getShapeStrokeColor(){
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return ((Integer)$surgeonFlag.surgeon$dispatch("3",new Object[]{this})).intValue();
        }
        return shapeStrokeColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this, canvas});
            return ;
        }
        // Empty text draws nothing at all, not even the text layer, because super.onDraw is
        // skipped too.
        if (getText().toString().length() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(getText())) {
            shapeStrokePaint.setColor(shapeStrokeColor);
            shapeStrokePaint.setStrokeWidth(shapeStrokeWidth);
            shapeSolidPaint.setColor(shapeSolidColor);

            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            // Inset is half the stroke width rounded up, which keeps a centred stroke inside the
            // view: width 5 gives 5/2 = 2 plus 1 for the odd remainder, so 3, while width 4 gives
            // 2.
            int diffStrokeWidth = shapeStrokeWidth/2;
            if(shapeStrokeWidth%2 != 0){
                diffStrokeWidth+=1;
            }
            // Both rects share the inset bounds, e.g. a 100x40 view with inset 3 gives (3, 3, 97,
            // 37).
            shapeStrokeRect.set(diffStrokeWidth, diffStrokeWidth, viewWidth - diffStrokeWidth, viewHeight - diffStrokeWidth);
            shapeSolidRect.set(diffStrokeWidth, diffStrokeWidth, viewWidth - diffStrokeWidth, viewHeight - diffStrokeWidth);
            // The fill is drawn before the outline so the stroke sits on top, and both come before
            // super.onDraw so the text is painted over the shape.
            if (shapeSolidColor != 0) {
                canvas.drawRoundRect(shapeSolidRect, shapeCornerRadius, shapeCornerRadius, shapeSolidPaint);
            }

            if(shapeStrokeWidth != 0 && shapeStrokeColor != 0) {
                canvas.drawRoundRect(shapeStrokeRect, shapeCornerRadius, shapeCornerRadius, shapeStrokePaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The radius is used for both the x and y corner radii; requestLayout also asks for a new
     * measure pass on top of the redraw.
     */
    public void setShapeCornerRadius(int shapeCornerRadius) {
        if(InstrumentAPI.support($surgeonFlag,"8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this, shapeCornerRadius});
            return ;
        }
        this.shapeCornerRadius = shapeCornerRadius;
        invalidate();
        requestLayout();
    }

    public void setShapeSolidColor(int shapeSolidColor) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this, shapeSolidColor});
            return ;
        }
        this.shapeSolidColor = shapeSolidColor;
        invalidate();
        requestLayout();
    }

    public void setShapeStrokeColor(int shapeStrokeColor) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this, shapeStrokeColor});
            return ;
        }
        this.shapeStrokeColor = shapeStrokeColor;
        invalidate();
        requestLayout();
    }

    public void setShapeStrokeWidth(int shapeStrokeWidth) {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this, shapeStrokeWidth});
            return ;
        }
        // This sets the field; onDraw applies it to the stroke paint.
        this.shapeStrokeWidth = shapeStrokeWidth;
        invalidate();
        requestLayout();
    }

    private static  transient ISurgeon $surgeonFlag;
}
