/*
 * Renders text on the GPU by painting it with an inner Drawable onto an ARGB bitmap, uploading
 * that bitmap as a GL texture, and drawing the texture over the view's full size. Every setter
 * forwards to the TextDrawable, raises the shared mTextureUpdated flag, and then asks for a
 * layout, a redraw or both. onMeasure sizes the view from the drawable's StaticLayout, and
 * onLayout hands the size back as drawable bounds and builds the bitmap and canvas. The flag is
 * consumed by updateTextureIfNeeded, called from onLayout and each onRender, and detaching
 * recycles the bitmap and releases the texture.
 */
package com.taobao.gpuviewx.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.texture.GLBitmapTexture;

public class GPUTextView extends GPUView {

    public GPUTextView(DisplayMetrics displayMetrics) {
        mTextDrawable = new TextDrawable(displayMetrics);
    }

    /**
     * Holds all text styling and builds the StaticLayout that both measuring and drawing read.
     */
    private TextDrawable mTextDrawable;

    /**
     * Created on the first successful redraw of the bitmap and reused afterwards through
     * updateImage, until detaching releases it.
     */
    private GLBitmapTexture mTexture;

    /**
     * Bitmap and canvas stay null until a layout pass gives a positive width and height, so no
     * texture can exist before that.
     */
    private Bitmap mCanvasBitmap;

    private Canvas mCanvas;

    /**
     * Dirty flag shared by all setters; it stays set until the bitmap is actually redrawn, so
     * changes made before a canvas exists are not lost.
     */
    private boolean mTextureUpdated = false;

    /**
     * Kept only to compare against new text; the drawable holds the text that is actually laid
     * out.
     */
    private CharSequence mText;

    /**
     * Equal text returns early, so repeated calls with the same content cause no relayout or
     * texture upload; null equals null here.
     */
    public void setText(CharSequence text) {
        if (TextUtils.equals(text, mText)) {
            return;
        }
        mText = text;
        mTextDrawable.setText(mText);
        mTextureUpdated = true;
        requestLayout();
        invalidate();
    }

    /**
     * The drawable reads this value as sp, so the pixel size depends on the display's scaled
     * density.
     */
    public void setTextSize(float value) {
        mTextDrawable.setTextSize(value);
        mTextureUpdated = true;
        requestLayout();
    }

    public void setTextSize(int unit, float value) {
        mTextDrawable.setTextSize(unit, value);
        mTextureUpdated = true;
        requestLayout();
    }

    public void setColor(int color) {
        mTextDrawable.setTextColor(color);
        mTextureUpdated = true;
        invalidate();
    }

    public void setStroke(int color, float width, boolean isOverFill) {
        mTextDrawable.setStroke(color, width, isOverFill);
        mTextureUpdated = true;
        invalidate();
    }

    /**
     * The one-argument form always uses the monospace typeface with the given style.
     */
    public void setStyle(int style) {
        mTextDrawable.setTypeface(Typeface.MONOSPACE, style);
        mTextureUpdated = true;
        invalidate();
    }

    public void setStyle(Typeface typeface, int style) {
        mTextDrawable.setTypeface(typeface, style);
        mTextureUpdated = true;
        invalidate();
    }

    /**
     * A positive radius picks the blurred outer shadow, otherwise a hard offset copy; for example
     * r = 0 sets only the sharp shadow. Each call replaces just the chosen kind, so a shadow of
     * the other kind set earlier stays.
     */
    public void setShadow(float dx, float dy, int color, float r, int alpha) {
        if (r > 0) {
            mTextDrawable.setOuterShadow(r, dx, dy, color, alpha);
        } else {
            mTextDrawable.setSharpShadow(dx, dy, color, alpha);
        }
        mTextureUpdated = true;
        invalidate();
    }

    /**
     * The strings are stored as given and parsed only while drawing, so a malformed value surfaces
     * then rather than here.
     */
    public void setBackGround(String color, String radius, String[] padding) {
        mTextDrawable.setBackGround(color, radius, padding);
        mTextureUpdated = true;
        invalidate();
    }

    /**
     * Spacing is inserted into the drawable's current text, so a later setText with different text
     * replaces it and drops the spacing.
     */
    public void setLetterTracking(float letterTracking) {
        mTextDrawable.setLetterTracking(letterTracking);
        mTextureUpdated = true;
        requestLayout();
        invalidate();
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        mTextDrawable.setTextAlign(textAlign);
        mTextureUpdated = true;
        invalidate();
    }

    public void setLineSpace(float lineSpace) {
        mTextDrawable.setLineSpace(lineSpace);
        mTextureUpdated = true;
        requestLayout();
        invalidate();
    }

    /**
     * An EXACTLY spec is taken as is; any other mode uses the content size, which
     * resolveSizeAndState then caps for AT_MOST. For example a line width of 120 with paddings 4
     * and 4 and a shadow dx of 2 gives 130. The height comes from the drawable's current layout,
     * whose wrap width is its bounds, or 10000 before any bounds were set.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // The text is measured at a 10000-pixel width so line 0 reports its natural
            // width, not the wrap width.
            width = desiredWidth(new StaticLayout(mTextDrawable.mText, mTextDrawable.mTextPaint, 10000,
                    mTextDrawable.mTextAlignment, mTextDrawable.mLineSpacingmult, 0, false));
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(mTextDrawable.getLayout());
        }

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec),
                resolveSizeAndState(height, heightMeasureSpec));
    }

    /**
     * setBounds triggers onBoundsChange, which rebuilds the StaticLayout at the new width before
     * the bitmap is redrawn from it. A zero width or height leaves both bitmap and canvas null, so
     * nothing is drawn until a later layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTextDrawable.setBounds(0, 0, v_size.width.intValue(), v_size.height.intValue());
        // The bitmap is rebuilt when the layout changed or no bitmap exists. The drawable bounds
        // are still set on every pass, so the StaticLayout always follows the current size.
        if (changed || mCanvasBitmap == null) {
            if (mCanvasBitmap != null) {
                mCanvasBitmap.recycle();
                mCanvasBitmap = null;
            }
            mCanvas = null;
            if (v_size.width > 0 && v_size.height > 0) {
                mCanvasBitmap = Bitmap.createBitmap(v_size.width.intValue(), v_size.height.intValue(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mCanvasBitmap);
                mTextureUpdated = true;
                updateTextureIfNeeded();
            }
        }
    }

    /**
     * Redrawing here catches changes from setters that only invalidate; the texture is stretched
     * to the view's current size.
     */
    @Override
    protected void onRender(GLCanvas canvas, boolean needsInvalidate) {
        updateTextureIfNeeded();
        if (mTexture != null && mCanvasBitmap != null) {
            canvas.drawTexture(mTexture, 0, 0, v_size.width.intValue(), v_size.height.intValue());
        }
    }

    /**
     * The texture is handed to requestDetachFromGL and the reference dropped, so the next redraw
     * creates and attaches a new one.
     */
    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        // After detaching, nothing is pending because the bitmap and texture are gone. The next
        // layout rebuilds both.
        mTextureUpdated = false;
        if (mCanvasBitmap != null) {
            mCanvasBitmap.recycle();
            mCanvasBitmap = null;
        }
        mCanvas = null;
        if (mTexture != null) {
            requestDetachFromGL(mTexture);
            mTexture = null;
        }
    }

    /**
     * The bitmap is redrawn and sent to GL only when something changed.
     * Clearing the text clears the texture image too.
     */
    private void updateTextureIfNeeded() {
        // Without a canvas the flag is left set, so the redraw happens on the first layout that
        // creates a bitmap.
        if (mTextureUpdated) {
            if (mCanvas != null) {
                mCanvas.save();
                // CLEAR wipes every pixel to transparent, so text from the previous draw does not
                // show through thinner new text.
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                mTextDrawable.draw(mCanvas);
                mCanvas.restore();
                mTextureUpdated = false;
                // The first upload creates and attaches the texture; later ones reuse it with the
                // new bitmap contents and attach again.
                if (mTexture == null) {
                    mTexture = new GLBitmapTexture(mCanvasBitmap);
                    attachToGL(mTexture);
                } else {
                    attachToGL(mTexture.updateImage(mCanvasBitmap));
                }
            }
        }
    }

    private int desiredWidth(Layout layout) {
        int desiredWidth = 0;

        if (layout.getLineCount() == 0) {
            return desiredWidth;
        }

        return (int) (layout.getLineWidth(0) + v_paddings.left + v_paddings.right + mTextDrawable.getMaxShadowDx()
                + mTextDrawable.getItalicOffset() + mTextDrawable.getStrokeWidth());
    }

    /**
     * Only the vertical shadow offset is added; stroke width and italic slant are not counted in
     * the height.
     */
    private int getDesiredHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }

        return (int) (layout.getHeight() + v_paddings.top + v_paddings.bottom + mTextDrawable.getMaxShadowDy());
    }

    /**
     * Draws text through a StaticLayout that is rebuilt whenever text, size, alignment, typeface,
     * scale or spacing changes, or the bounds change. draw layers a rounded background, a sharp
     * shadow, a blurred shadow, the fill, then an optional stroke.
     */
    private final static class TextDrawable extends Drawable {

        private final DisplayMetrics mDisplayMetrics;

        private TextPaint mTextPaint;

        /**
         * Its width is the StaticLayout wrap width; empty until bounds are set, then
         * measureContent fills it with a 10000 by 10000 placeholder.
         */
        private Rect mTextBounds;

        private Layout.Alignment mTextAlignment = Layout.Alignment.ALIGN_CENTER;

        private StaticLayout mTextLayout;

        /**
         * Never null, because setText maps null to the empty string.
         */
        private CharSequence mText = "";

        private int mCurTextColor;

        private ColorStateList mTextColors;

        private SharpShadow mSharpShadow;

        private Shadow mOuterShadow;

        private float mLineSpacingmult = 1.0f;

        private BackGround mBackGround;
        private Paint mBgPaint;
        private RectF mBgBounds;

        public TextDrawable(DisplayMetrics displayMetrics) {
            mDisplayMetrics = displayMetrics;
            // mTextBounds and mText must exist before the size and typeface setters below, since
            // either may call measureContent.
            mTextBounds = new Rect();
            mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.density = mDisplayMetrics.density;
            mTextPaint.setDither(true);
            setTextColor(ColorStateList.valueOf(Color.BLACK));
            // The raw setter takes pixels, so this default is 12 px, not 12 sp.
            setRawTextSize(12.0f);
            setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
            mBgPaint = new Paint();
            mBgPaint.setAntiAlias(true);
            mBgBounds = new RectF();
        }

        public void setText(CharSequence text) {
            mText = text == null ? "" : text;
            measureContent();
        }

        public void setTextSize(float value) {
            // sp is converted with the display metrics; for example 14 sp at a scaled density of 2
            // becomes 28 px.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        }

        public void setTextSize(int unit, float value) {
            value = TypedValue.applyDimension(
                    unit, value, mDisplayMetrics);
            setRawTextSize(value);
        }

        private StrokeInfo mStrokeInfo;

        /**
         * The stroke is centered on the glyph outline, so half its width is added to both offsets
         * of any existing shadow; a width of 4 shifts them by 2. No relayout follows.
         */
        public void setStroke(int color, float width, boolean isOverFill) {
            if (mStrokeInfo == null) {
                mStrokeInfo = new StrokeInfo();
            }
            mStrokeInfo.strokeColor = color;
            mStrokeInfo.strokeWidth = width;
            mStrokeInfo.isOverFill = isOverFill;
            if (mSharpShadow != null) {
                mSharpShadow.extraOffset = mStrokeInfo.strokeWidth / 2;
            }
            if (mOuterShadow != null) {
                mOuterShadow.extraOffset = mStrokeInfo.strokeWidth / 2;
            }
        }

        /**
         * The layout is rebuilt only when the size really changes.
         */
        private void setRawTextSize(float size) {
            if (size != mTextPaint.getTextSize()) {
                mTextPaint.setTextSize(size);
                measureContent();
            }
        }

        public void setTextScaleX(float size) {
            if (size != mTextPaint.getTextScaleX()) {
                mTextPaint.setTextScaleX(size);
                measureContent();
            }
        }

        public void setTextAlign(Layout.Alignment align) {
            if (mTextAlignment != align) {
                mTextAlignment = align;
                measureContent();
            }
        }

        public void setTypeface(Typeface typeface) {
            if (mTextPaint.getTypeface() != typeface) {
                mTextPaint.setTypeface(typeface);
                measureContent();
            }
        }

        /**
         * A positive style with a null typeface falls back to the platform default for that style.
         * Italic is a skew of -0.25, and style 0 clears both fake bold and skew before setting the
         * typeface, which may be null.
         */
        public void setTypeface(Typeface typeface, int style) {
            if (style > 0) {
                if (typeface == null) {
                    typeface = Typeface.defaultFromStyle(style);
                }
                setTypeface(typeface);
                // bold and italic are applied by the paint, not taken from the typeface
                mTextPaint.setFakeBoldText(style == Typeface.BOLD || style == Typeface.BOLD_ITALIC);
                mTextPaint.setTextSkewX(style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC ? -0.25f : 0);
            } else {
                mTextPaint.setFakeBoldText(false);
                mTextPaint.setTextSkewX(0);
                setTypeface(typeface);
            }
        }

        public void setTextColor(int color) {
            setTextColor(ColorStateList.valueOf(color));
        }

        /**
         * The color is resolved at once against the drawable's current state, so the paint is
         * updated immediately.
         */
        public void setTextColor(ColorStateList colors) {
            mTextColors = colors;
            updateTextColors(getState());
        }

        /**
         * Replaces any earlier sharp shadow and picks up the current stroke half-width, so the
         * call order with setStroke does not matter.
         */
        public void setSharpShadow(float hDx, float vDy, int color, int alpha) {
            mSharpShadow = new SharpShadow(hDx, vDy, color, alpha);
            if (getStrokeWidth() > 0) {
                mSharpShadow.extraOffset = getStrokeWidth() / 2;
            }
        }

        public void setOuterShadow(float r, float hDx, float vDy, int color, int alpha) {
            mOuterShadow = new Shadow(r, hDx, vDy, color, alpha);
            if (getStrokeWidth() > 0) {
                mOuterShadow.extraOffset = getStrokeWidth() / 2;
            }
        }

        public void setBackGround(String color, String radius, String[] padding) {
            mBackGround = new BackGround(color, radius, padding);
        }

        /**
         * Spacing changes the text itself, so the layout must be rebuilt from the new spanned
         * text.
         */
        public void setLetterTracking(float letterTracking) {
            mText = applyKerning(mText, letterTracking);
            measureContent();
        }

        public void setLineSpace(float lineSpacingMult) {
            // The layout is rebuilt at once with the new multiplier.
            mLineSpacingmult = lineSpacingMult;
            measureContent();
        }

        /**
         * Returns the largest absolute horizontal offset of either shadow including the stroke
         * offset; for example sharp dx -3 with offset 1 gives 2. The blur radius is not counted.
         */
        public float getMaxShadowDx() {
            float dx = 0;
            if (mSharpShadow != null) {
                dx = Math.max(Math.abs(mSharpShadow.dx + mSharpShadow.extraOffset), 0);
            }
            if (mOuterShadow != null) {
                dx = Math.max(Math.abs(mOuterShadow.dx + mOuterShadow.extraOffset), dx);
            }
            return dx;
        }

        public float getMaxShadowDy() {
            float dy = 0;
            if (mSharpShadow != null) {
                dy = Math.max(Math.abs(mSharpShadow.dy + mSharpShadow.extraOffset), 0);
            }
            if (mOuterShadow != null) {
                dy = Math.max(Math.abs(mOuterShadow.dy + mOuterShadow.extraOffset), dy);
            }
            return dy;
        }

        /**
         * For a skew of -0.25, atan gives about -0.245 rad and sin about -0.2425; at 40 px text,
         * 40 × 0.2425 = 9.7, rounded up to 10. With no skew the result is 0.
         */
        public float getItalicOffset() {
            double radian = Math.atan(mTextPaint.getTextSkewX());
            return (float) Math.ceil(-getTextSize() * Math.sin(radian));
        }

        public float getTextSize() {
            return mTextPaint.getTextSize();
        }

        public float getStrokeWidth() {
            return mStrokeInfo == null ? 0 : mStrokeInfo.strokeWidth;
        }

        /**
         * Puts a no-break space between each pair of characters and scales its width by kerning;
         * "abc" becomes a five-character text with two scaled spaces. Text shorter than two
         * characters only gets wrapped as Spannable, and a SpannableStringBuilder argument is
         * changed in place.
         */
        public static Spannable applyKerning(CharSequence src, float kerning) {
            if (src == null)
                return null;
            final int srcLen = src.length();
            if (srcLen < 2)
                return (src instanceof Spannable) ? (Spannable) src : (Spannable) new SpannableString(src);
            final String nbsp = "\u00A0"; // no break space
            final SpannableStringBuilder builder = src instanceof SpannableStringBuilder ?
                    (SpannableStringBuilder) src : new SpannableStringBuilder(src);
            for (int i = srcLen - 1; i >= 1; --i) { // backwards so indexes are not upset by insertions
                builder.insert(i, nbsp);
                builder.setSpan(new ScaleXSpan(kerning), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }

        /**
         * Before any bounds exist, the placeholder makes the layout wrap at 10000 px, so text is
         * effectively one line per paragraph until onBoundsChange sets the real width.
         */
        private void measureContent() {
            if (mTextBounds.isEmpty()) {
                mTextBounds.set(0, 0, 10000, 10000);
            }
            mTextLayout = new StaticLayout(mText, mTextPaint,
                    mTextBounds.width(), mTextAlignment, mLineSpacingmult, 0, false);
        }

        /**
         * White is the fallback when the state list has no match. The result reports whether the
         * paint color changed, which onStateChange passes on as the need to redraw.
         */
        private boolean updateTextColors(int[] state) {
            int color = mTextColors.getColorForState(state, Color.WHITE);
            if (color != mCurTextColor) {
                mCurTextColor = color;
            }
            if (mTextPaint.getColor() != mCurTextColor) {
                mTextPaint.setColor(mCurTextColor);
                return true;
            }
            return false;
        }

        public int getCurrentTextColor() {
            return mCurTextColor;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            mTextBounds.set(bounds);
            mTextLayout = new StaticLayout(mText, mTextPaint, mTextBounds.width(), mTextAlignment, mLineSpacingmult, 0, false);
        }

        @Override
        public boolean isStateful() {
            return mTextColors.isStateful();
        }

        @Override
        protected boolean onStateChange(int[] state) {
            return updateTextColors(state);
        }

        /**
         * -1 means no intrinsic size while the bounds are empty; otherwise the bounds' own size is
         * returned.
         */
        @Override
        public int getIntrinsicHeight() {
            return mTextBounds.isEmpty() ? -1 : mTextBounds.bottom - mTextBounds.top;
        }

        @Override
        public int getIntrinsicWidth() {
            return mTextBounds.isEmpty() ? -1 : mTextBounds.right - mTextBounds.left;
        }

        @Override
        public void draw(Canvas canvas) {
            TextPaint paint = mTextLayout.getPaint();
            final int color = getCurrentTextColor();
            final int alpha = paint.getAlpha();
            if (mBackGround != null) {
                mBgPaint.setColor(Color.parseColor(mBackGround.color));
                mBgBounds.left = (int) (mTextLayout.getLineLeft(0) + getFloatValue(mBackGround.padding[0]));
                mBgBounds.top = (int) (mTextLayout.getLineTop(0) + getFloatValue(mBackGround.padding[1]));
                mBgBounds.right = (int) (mTextLayout.getLineRight(0) - getFloatValue(mBackGround.padding[2]));
                mBgBounds.bottom = (int) (mTextLayout.getHeight() - getFloatValue(mBackGround.padding[3]));
                canvas.drawRoundRect(mBgBounds, getFloatValue(mBackGround.radius), getFloatValue(mBackGround.radius), mBgPaint);
            }
            // The sharp shadow is a translated copy drawn in the shadow color and alpha; the fill
            // color and alpha are restored before the real text is drawn.
            if (mSharpShadow != null) {
                canvas.save();
                canvas.translate(mSharpShadow.dx + mSharpShadow.extraOffset, mSharpShadow.dy + mSharpShadow.extraOffset);
                setTextColor(mSharpShadow.color);
                paint.setAlpha(mSharpShadow.alpha);
                mTextLayout.draw(canvas);
                setTextColor(color);
                paint.setAlpha(alpha);
                canvas.restore();
            }
            // The blur layer applies only to this pass and is cleared afterwards, so the fill and
            // stroke passes carry no shadow.
            if (mOuterShadow != null) {
                paint.setShadowLayer(mOuterShadow.r, mOuterShadow.dx + mOuterShadow.extraOffset,
                        mOuterShadow.dy + mOuterShadow.extraOffset, mOuterShadow.color);
                paint.setAlpha(mOuterShadow.alpha);
                mTextLayout.draw(canvas);
                paint.setShadowLayer(0, 0, 0, 0);
                paint.setAlpha(alpha);
            }
            mTextLayout.draw(canvas);
            // After the stroke pass the fill is drawn again on top, covering the inner half of the
            // stroke so only its outer half shows.
            if (mStrokeInfo != null && mStrokeInfo.strokeWidth > 0) {
                float originWidth = paint.getStrokeWidth();
                paint.setStyle(Paint.Style.STROKE);
                setTextColor(mStrokeInfo.strokeColor);
                paint.setStrokeWidth(mStrokeInfo.strokeWidth);
                mTextLayout.draw(canvas);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(originWidth);
                setTextColor(color);
                mTextLayout.draw(canvas);
            }
        }

        /**
         * A value ending in H or W is a factor of the layout height or width: with a height of 80,
         * "0.5H" becomes "0.5*80", splits on the star and returns 40. Anything else is parsed as a
         * plain number.
         */
        private float getFloatValue(String value) {
            if (value.contains("H") || value.contains("W")) {
                String[] sizes = value.replace("H", "*" + String.valueOf(mTextLayout.getHeight())).replace("W",
                        "*" + String.valueOf(mTextLayout.getWidth())).split("\\*");
                return Float.parseFloat(sizes[0]) * Float.parseFloat(sizes[1]);
            } else {
                return Float.parseFloat(value);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (mTextPaint.getAlpha() != alpha) {
                mTextPaint.setAlpha(alpha);
            }
        }

        @Override
        public int getOpacity() {
            return mTextPaint.getAlpha();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mTextPaint.getColorFilter() != colorFilter) {
                mTextPaint.setColorFilter(colorFilter);
            }
        }

        /**
         * Returns the layout built by the latest rebuild; onMeasure reads it for the height.
         */
        public final Layout getLayout() {
            return mTextLayout;
        }
    }

    /**
     * Hard shadow drawn as an offset copy of the text; extraOffset holds half the stroke width and
     * is added to both axes.
     */
    static class SharpShadow {

        final float dx;
        final float dy;
        final int color;
        final int alpha;

        float extraOffset;

        public SharpShadow(float hDx, float vDy, int color, int alpha) {
            this.dx = hDx;
            this.dy = vDy;
            this.color = color;
            this.alpha = alpha;
        }
    }

    /**
     * Blurred shadow drawn through the paint's shadow layer with radius r; extraOffset works as in
     * SharpShadow.
     */
    static class Shadow {

        final float r;
        final float dx;
        final float dy;
        final int color;
        final int alpha;

        float extraOffset;

        public Shadow(float r, float hDx, float vDy, int color, int alpha) {
            this.r = r;
            this.dx = hDx;
            this.dy = vDy;
            this.color = color;
            this.alpha = alpha;
        }
    }

    /**
     * Stores the raw strings; padding is read in draw as left, top, right, bottom, so the array
     * must have four entries.
     */
    static class BackGround {

        final String radius;
        final String color;
        final String[] padding;

        public BackGround(String color, String radius, String[] padding) {
            this.radius = radius;
            this.color = color;
            this.padding = padding;
        }
    }

    /**
     * Mutable record filled by setStroke; a width of 0 or less turns off the stroke pass in draw.
     */
    static class StrokeInfo {
        public int strokeColor;
        public float strokeWidth;
        public boolean isOverFill;
    }
}
