/*
 * Extends a Phenix-backed image view with XML-set placeholders, a scale type for each load phase,
 * rounded or circular shapes, aspect-ratio measuring and one fallback reload. The constructors
 * that take attributes run initAttr first, then addListener registers one success handler and one
 * failure handler. These handlers switch the scale type and forward events to the listeners
 * gathered by addSuccessListener and addFailListener. Shape comes from ImageShapeFeature corner
 * and stroke settings, from bitmap processors passed through setPhenixOptions, or from a clip path
 * that onDraw builds once clipToRoundRext has set isClip. Each method except the constructors
 * first asks InstrumentAPI whether a handler is registered for its key and, if so, passes its
 * arguments to surgeon$dispatch.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.phenix.AspectRatioMeasure;
import com.alibaba.wireless.image.phenix.listener.PhenixFailListener;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;

import app.bitmap.CircleBitmapProcessor;
import io.ViewSizeHelper;
import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

import imageurl.FileUrlHelper;

public class AlibabaImageView extends PhenixImageView {

    /**
     * Checked at the top of each method through InstrumentAPI.support. When a handler exists for
     * the method's key, that method hands its arguments to surgeon$dispatch, and all but
     * setAfterLayout then return without running their own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "alibabaImage";

    /**
     * Created lazily by getImageShapeFeature and shared by setCornerRadius, setStrokeColor and
     * setStrokeWidth. The feature that initAttr builds is never stored here.
     */
    private ImageShapeFeature mImageShapeFeature;

    protected int width = 0;
    protected int height = 0;

    /**
     * Resource ids read from XML; 0 means the attribute was absent, and initAttr then skips the
     * matching setter.
     */
    protected int placeHolder;
    protected int errorHolder;
    /**
     * Corner radius in pixels. initAttr rounds it up from the dimension, clipToRoundRext truncates
     * it, and onDraw uses it for the clip arcs.
     */
    protected int radius = 0;
    protected int fadeDuration;
    /**
     * A value of 0 is the default and is passed unchanged to AspectRatioMeasure on every
     * onMeasure.
     */
    protected float viewAspectRatio = 0;
    protected int backgroundImage;

    // 是否是圆形图像
    protected boolean roundAsCircle;

    protected int roundingBorderColor;

    protected int roundingBorderWidth;

    protected boolean roundBottomLeft;

    protected boolean roundBottomRight;

    protected boolean roundTopLeft;

    protected boolean roundTopRight;

    protected String url;
    protected String originUrl;

    /**
     * Names that getScaleType maps to ImageView.ScaleType; any name outside its cases falls back
     * to CENTER_CROP.
     */
    protected String actualImageScaleType = "centerCrop";
    protected String placeholderImageScaleType = "fitCenter";
    protected String failureImageScaleType = "fitCenter";

    /**
     * Listeners are notified in the order they were added; nothing removes them, and a listener
     * added twice is called twice.
     */
    private ArrayList<PhenixFailListener> failListeners = new ArrayList<PhenixFailListener>();
    private ArrayList<PhenixSuccListener> succListeners = new ArrayList<PhenixSuccListener>();

    public AlibabaImageView(Context context) {
        super(context);
        // The one-argument constructor skips initAttr, so every field keeps its declared default.
        addListener();
    }

    /**
     * Registers the internal success and failure handlers. The constructors call it after
     * initAttr, so scale-type strings read from XML are already set when an event arrives.
     */
    private void addListener() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.succListener(new IPhenixListener<BitmapLoadEvent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent})).booleanValue();
                }
                // The view may still be using the placeholder scale type chosen in initAttr, so it
                // switches to the actual-image scale type before notifying listeners.
                AlibabaImageView.this.setScaleType(getScaleType(actualImageScaleType));
                for (PhenixSuccListener succListener : succListeners) {
                    succListener.onSuccess(bitmapLoadEvent);
                }
                return false;
            }
        });
        this.failListener(new IPhenixListener<LocalLoadFailEvent>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onHappen(LocalLoadFailEvent localLoadFailEvent) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, localLoadFailEvent})).booleanValue();
                }
                // Same idea for failure: the error image is shown with failureImageScaleType, then
                // each registered fail listener runs.
                AlibabaImageView.this.setScaleType(getScaleType(failureImageScaleType));
                for (PhenixFailListener failListener : failListeners) {
                    failListener.onFail(localLoadFailEvent);
                }

                // At most one fallback reload. It happens only if nothing has failed yet and
                // baseUrl is non-empty. The reload binds baseUrl without the loading strategy, and
                // only when the failed event's uri matches the current image url.
                if (!hasFailed && !TextUtils.isEmpty(baseUrl)) {
                    // just try once more
                    if (localLoadFailEvent.uri.theSame(getImageUrl())) {
                        validImageService();
                        imageService.bindImageWithoutStrategy(AlibabaImageView.this, baseUrl, getHeight(), getWidth());
                    }
                    // hasFailed is set even when the uri did not match, so a failure for some
                    // other request still uses up the single retry.
                    hasFailed = true;
                } else {
                    // Second or later failure, or no baseUrl to fall back to: nothing is reloaded
                    // and only an error log records baseUrl.
                    hasFailed = true;
                    Log.e("Phenix", "图片兜底请求失败！ url:     " + baseUrl);
                }
                return false;
            }
        });
    }

    //获取 ImageShapeFeature， 如果没有则进行创建
    private ImageShapeFeature getImageShapeFeature() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (ImageShapeFeature) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        // Created at most once and added as a feature once; later callers get the same instance.
        if (null == mImageShapeFeature) {
            mImageShapeFeature = new ImageShapeFeature();
            addFeature(mImageShapeFeature);
        }
        return mImageShapeFeature;
    }

    private ScaleType getScaleType(String actualImageScaleType) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (ScaleType) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, actualImageScaleType});
        }
        // Starts at CENTER_CROP, so an unknown name such as "fill" leaves that value. A null name
        // throws NullPointerException, because a Java switch on a null String does.
        ScaleType result = ScaleType.CENTER_CROP;
        switch (actualImageScaleType) {
            case "center":
                result = ScaleType.CENTER;
                break;
            case "centerCrop":
                result = ScaleType.CENTER_CROP;
                break;
            case "fitCenter":
                result = ScaleType.FIT_CENTER;
                break;
            case "fitEnd":
                result = ScaleType.FIT_END;
                break;
            case "fitStart":
                result = ScaleType.FIT_START;
                break;
            case "fitXY":
                result = ScaleType.FIT_XY;
                break;
            case "matrix":
                result = ScaleType.MATRIX;
                break;
            case "centerInside":
                result = ScaleType.CENTER_INSIDE;
                break;
        }
        return result;
    }

    /**
     * Reads the AlibabaImageView styleable attributes into fields and applies placeholder, error
     * image, scale type, fade, background and shape. Fields that are not set stay at their
     * defaults.
     */
    private void initAttr(Context c, AttributeSet attributeSet) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, c, attributeSet});
            return;
        }

        // Hook run before any attribute is read; its body here does nothing beyond the dispatch
        // check.
        beforeInit();

        TypedArray a = c.obtainStyledAttributes(attributeSet,
                R.styleable.AlibabaImageView);

        placeHolder = a.getResourceId(R.styleable.AlibabaImageView_placeholderImage, 0);
        errorHolder = a.getResourceId(R.styleable.AlibabaImageView_failureImage, 0);
        Resources res = c.getResources();
        if (placeHolder != 0) {
            setPlaceHoldForeground(res.getDrawable(placeHolder));
        }
        if (errorHolder != 0) {
            setErrorImageResId(errorHolder);
        }

        // FIT_CENTER is the default while the placeholder shows. A placeholderImageScaleType
        // attribute replaces it at once, because the placeholder is what is visible first. The
        // actual and failure types are only stored until their events fire.
        setScaleType(ScaleType.FIT_CENTER);
        if (a.getString(R.styleable.AlibabaImageView_placeholderImageScaleType) != null) {
            placeholderImageScaleType = a.getString(R.styleable.AlibabaImageView_placeholderImageScaleType);
            setScaleType(getScaleType(placeholderImageScaleType));
        }

        if (a.getString(R.styleable.AlibabaImageView_actualImageScaleType) != null) {
            actualImageScaleType = a.getString(R.styleable.AlibabaImageView_actualImageScaleType);
        }

        if (a.getString(R.styleable.AlibabaImageView_failureImageScaleType) != null) {
            failureImageScaleType = a.getString(R.styleable.AlibabaImageView_failureImageScaleType);
        }

        // The dimension is in pixels and rounded up, so 4.2 becomes a radius of 5. A result of 0
        // leaves radius at 0, and then no rounded shape is added below.
        if ((int) Math.ceil(a.getDimension(R.styleable.AlibabaImageView_roundedCornerRadius, 0.0f)) != 0) {
            radius = (int) Math.ceil(a.getDimension(R.styleable.AlibabaImageView_roundedCornerRadius, 0.0f));
        }
        // Any non-zero fadeDuration only turns fade-in on; the number itself is stored but not
        // passed on here.
        fadeDuration = a.getInteger(R.styleable.AlibabaImageView_fadeDuration, 0);
        if (fadeDuration != 0) {
            setFadeIn(true);
        }
        if (0.0f != a.getFloat(R.styleable.AlibabaImageView_viewAspectRatio, 0.0f)) {
            viewAspectRatio = a.getFloat(R.styleable.AlibabaImageView_viewAspectRatio, 0.0f);
        }
        // backgroundImage is applied as the placeholder image resource, separate from
        // placeholderImage, which goes to the placeholder foreground.
        backgroundImage = a.getResourceId(R.styleable.AlibabaImageView_backgroundImage, 0);
        if (backgroundImage != 0) {
            setPlaceHoldImageResId(backgroundImage);
        }

        roundAsCircle = a.getBoolean(R.styleable.AlibabaImageView_roundAsCircle, false);
        roundingBorderColor = a.getColor(R.styleable.AlibabaImageView_roundingBorderColor, 0);
        roundingBorderWidth = (int) Math.ceil(a.getDimension(R.styleable.AlibabaImageView_roundingBorderWidth, 0.0f));
        roundBottomLeft = a.getBoolean(R.styleable.AlibabaImageView_roundBottomLeft, false);
        roundBottomRight = a.getBoolean(R.styleable.AlibabaImageView_roundBottomRight, false);
        roundTopLeft = a.getBoolean(R.styleable.AlibabaImageView_roundTopLeft, false);
        roundTopRight = a.getBoolean(R.styleable.AlibabaImageView_roundTopRight, false);
        // Each read from the TypedArray happens before recycle, which an Android TypedArray
        // requires.
        a.recycle();

        ImageShapeFeature shapeFeature = new ImageShapeFeature();


        // With radius 8 and only roundTopLeft and roundTopRight set, the corners become (8, 8, 0,
        // 0). If no corner flag is set, all four corners get the full radius.
        if (radius != 0) {
            if (roundBottomLeft || roundBottomRight || roundTopLeft || roundTopRight) {
                // 1: 圆角矩形
                shapeFeature.setShape(1);
                shapeFeature.setCornerRadius(roundTopLeft ? radius : 0,
                        roundTopRight ? radius : 0,
                        roundBottomLeft ? radius : 0,
                        roundBottomRight ? radius : 0);
                addFeature(shapeFeature);
            } else {

                shapeFeature.setShape(1);
                shapeFeature.setCornerRadius(radius, radius, radius, radius);
                addFeature(shapeFeature);
            }
        }

        // Checked after the corner branch, so when both are configured the shape is switched from
        // 1 to 0 on the same feature, and the circle wins.
        if (roundAsCircle) {
            // 0: 圆形
            shapeFeature.setShape(0);
            addFeature(shapeFeature);
        }
    }


    public void setImageUrl(String url, ImageLoadedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, url, listener});
            return;
        }

        // Stores the listener in the inherited field, then loads at the sizes ViewSizeHelper
        // reports for this view rather than the image's own size.
        this.listener = listener;

        int width = ViewSizeHelper.widthOf(this);
        int height = ViewSizeHelper.heightOf(this);
        // 按控件大小加载图片
        super.setImageUrl(url, width, height);
    }


    public AlibabaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        addListener();
    }

    public AlibabaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        addListener();
    }

    public void addFailListener(PhenixFailListener failListener) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, failListener});
            return;
        }
        failListeners.add(failListener);
    }

    public void addSuccessListener(PhenixSuccListener succListener) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, succListener});
            return;
        }
        succListeners.add(succListener);
    }

    /**
     * Takes effect only on the next successful load, when the success handler maps it. Passing
     * null makes that mapping throw.
     */
    public void setActualImageScaleType(String actualImageScaleType) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, actualImageScaleType});
            return;
        }
        this.actualImageScaleType = actualImageScaleType;
    }

    @Override
    public void setImageURI(Uri uri) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, uri});
            return;
        }
        String uriStr = uri.toString();
        String[] uriArr = uriStr.split("/");
        String idStr = uriArr[uriArr.length - 1];
        int id = Integer.valueOf(idStr);
        setImageUrl(FileUrlHelper.resourceUrl(id));
    }

    public void playLocalGif(String uriStr) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, uriStr});
            return;
        }
        // A null or empty path is ignored. Otherwise auto-sizing is switched off before the local
        // file url is loaded.
        if (!TextUtils.isEmpty(uriStr)) {
            this.setSkipAutoSize(true);
            setImageUrl(FileUrlHelper.localFileUrl(uriStr));
        }
    }

    private boolean shouldAttachListener() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        // Returns true unless a dispatch handler answers otherwise.
        return true;
    }

    @Override
    public void setImageResource(int resId) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, resId});
            return;
        }
        // Routes resources through the same url loading path as remote images instead of
        // ImageView's direct resource drawing.
        setImageUrl(FileUrlHelper.resourceUrl(resId));
    }

    /**
     * 圆角矩形设置
     */
    public void setCornerRadius(float topleft, float topright, float bottomleft, float bottomright) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, Float.valueOf(topleft), Float.valueOf(topright), Float.valueOf(bottomleft), Float.valueOf(bottomright)});
            return;
        }
        // Goes through the lazily created shared feature. After inflation with a radius, this adds
        // a second feature next to the one initAttr built.
        getImageShapeFeature().setCornerRadius(topleft, topright, bottomleft, bottomright);
    }

    public float getAspectRatio() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("14", new Object[]{this})).floatValue();
        }
        return viewAspectRatio;
    }

    /**
     * 设置该控件的宽高比
     */
    public void setAspectRatio(float ratio) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Float.valueOf(ratio)});
            return;
        }
        // An unchanged ratio returns early to avoid a needless layout pass. A new one requests
        // layout so that onMeasure applies it.
        if (viewAspectRatio == ratio) {
            return;
        }
        viewAspectRatio = ratio;
        requestLayout();
    }

    public void beforeInit() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
    }

    public void setProcessor(BitmapProcessor... bitmapProcessor) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, bitmapProcessor});
            return;
        }
        // Builds fresh options holding only the given processors, so no priority is set on them,
        // then requests layout.
        PhenixOptions phenixOptions2 = new PhenixOptions();
        phenixOptions2.bitmapProcessors(bitmapProcessor);
        setPhenixOptions(phenixOptions2);
        requestLayout();
    }

    public void setRoundAsCircle() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Sets the flag and loads through CircleBitmapProcessor at schedule priority 3.
        roundAsCircle = true;
        setPhenixOptions(new PhenixOptions().schedulePriority(3)
                .bitmapProcessors(new CircleBitmapProcessor()));
    }

    public void setRadius(int radius) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(radius)});
            return;
        }
        // The processor takes the view's current size. Before the first layout, getWidth and
        // getHeight are both 0.
        setPhenixOptions(new PhenixOptions().schedulePriority(3)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, RoundedCornersBitmapProcessor.CornerType.ALL)));
    }

    public void setStrokeColor(int color) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Each stroke setter turns stroke drawing on for the shared feature, so calling either one
        // alone enables the border.
        getImageShapeFeature().setStrokeEnable(true);
        getImageShapeFeature().setStrokeColor(color);
    }

    public void setStrokeWidth(float width) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, Float.valueOf(width)});
            return;
        }
        getImageShapeFeature().setStrokeEnable(true);
        getImageShapeFeature().setStrokeWidth(width);
    }

    public void setRadius(int radius, boolean roundLeft, boolean roundBottom, boolean roundTop, boolean roundRight) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(radius), Boolean.valueOf(roundLeft), Boolean.valueOf(roundBottom), Boolean.valueOf(roundTop), Boolean.valueOf(roundRight)});
            return;
        }
        // Each true flag builds new options with one processor for that side and passes them to
        // setPhenixOptions. The calls run in the order top, left, right, bottom, so with several
        // flags set the last one made is what gets passed last.
        if (roundTop) {
            PhenixOptions phenixOptions = new PhenixOptions();
            BitmapProcessor[] processorsTo = new BitmapProcessor[1];
            processorsTo[0] = new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, RoundedCornersBitmapProcessor.CornerType.TOP);
            setPhenixOptions(phenixOptions.schedulePriority(3).bitmapProcessors(processorsTo));
        }
        if (roundLeft) {
            PhenixOptions phenixOptions = new PhenixOptions();
            BitmapProcessor[] processorsTo = new BitmapProcessor[1];
            processorsTo[0] = new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, RoundedCornersBitmapProcessor.CornerType.LEFT);
            setPhenixOptions(phenixOptions.schedulePriority(3).bitmapProcessors(processorsTo));
        }
        if (roundRight) {
            PhenixOptions phenixOptions = new PhenixOptions();
            BitmapProcessor[] processorsTo = new BitmapProcessor[1];
            processorsTo[0] = new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, RoundedCornersBitmapProcessor.CornerType.RIGHT);
            setPhenixOptions(phenixOptions.schedulePriority(3).bitmapProcessors(processorsTo));
        }
        if (roundBottom) {
            PhenixOptions phenixOptions = new PhenixOptions();
            BitmapProcessor[] processorsTo = new BitmapProcessor[1];
            processorsTo[0] = new RoundedCornersBitmapProcessor(getWidth(), getHeight(), radius, RoundedCornersBitmapProcessor.CornerType.BOTTOM);
            setPhenixOptions(phenixOptions.schedulePriority(3).bitmapProcessors(processorsTo));
        }
    }

    /**
     * Set only by clipToRoundRext; when true, onDraw clips to the rounded path built from radius
     * and the four corner flags.
     */
    private boolean isClip;

    public void clipToRoundRext(int borderWidth, int borderColor, float radius) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(borderWidth), Integer.valueOf(borderColor), Float.valueOf(radius)});
            return;
        }
        // Only stores the clip settings. They apply at the next draw, and the float radius is
        // truncated, so 6.8 becomes 6.
        isClip = true;
        this.radius = (int) radius;
        roundTopLeft = true;
        roundTopRight = true;
        roundBottomLeft = true;
        roundBottomRight = true;
    }

    /**
     * Same as the overload above but with a flag for each corner. Note the parameter order:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public void clipToRoundRext(int borderWidth, int borderColor, float radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomRight, boolean roundBottomLeft) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, Integer.valueOf(borderWidth), Integer.valueOf(borderColor), Float.valueOf(radius), Boolean.valueOf(roundTopLeft), Boolean.valueOf(roundTopRight), Boolean.valueOf(roundBottomRight), Boolean.valueOf(roundBottomLeft)});
            return;
        }
        isClip = true;
        this.radius = (int) radius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomRight = roundBottomRight;
        this.roundBottomLeft = roundBottomLeft;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, canvas});
            return;
        }
        // Traces the outline clockwise from the top-left. With w=200, h=100, radius=10 and all
        // corners on, it goes from (0,10) by an arc to (10,0), a line to (190,0), an arc to
        // (200,10), a line to (200,90), an arc to (190,100), a line to (10,100), an arc to (0,90),
        // then closes. Each unrounded corner is a straight line to the view's corner point.
        if (isClip) {
            int w = getWidth();
            int h = getHeight();
            Path path = new Path();
            if (roundTopLeft) {
                path.moveTo(0, radius);
                path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -180.0f, 90.0f);
            } else {
                path.moveTo(0, 0);
            }
            if (roundTopRight) {
                path.lineTo(w - radius, 0);
                path.arcTo(new RectF(w - radius * 2, 0, w, radius * 2), -90.0f, 90.0f);
            } else {
                path.lineTo(w, 0);
            }
            if (roundBottomRight) {
                path.lineTo(w, h - radius);
                path.arcTo(new RectF(w - radius * 2, h - radius * 2, w, h), 0, 90.0f);
            } else {
                path.lineTo(w, h);
            }
            if (roundBottomLeft) {
                path.lineTo(radius, h);
                path.arcTo(new RectF(0, h - radius * 2, radius * 2, h), 90.0f, 90.0f);
            } else {
                path.lineTo(0, h);
            }
            path.close();
            // The clip must be set before super.onDraw so that the image is drawn only inside the
            // path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * Reused across measure passes so that onMeasure allocates nothing; updateMeasureSpec rewrites
     * its width and height.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, widthSpec, heightSpec});
            return;
        }
        // The incoming specs, viewAspectRatio, the layout params and the padding sums go to
        // AspectRatioMeasure; with 8px padding on the left and right, paddingWidth is 16. The
        // parent then measures with whatever specs updateMeasureSpec left in mMeasureSpec.
        mMeasureSpec.width = widthSpec;
        mMeasureSpec.height = heightSpec;
        float aspectRatio = viewAspectRatio;
        ViewGroup.LayoutParams params = getLayoutParams();
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, aspectRatio, params, paddingWidth, paddingHeight);

        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    /**
     * Replaces the inherited behavior with nothing beyond the dispatch check.
     */
    @Override
    public void setAfterLayout(int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, width, height});
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        // Only delegates to the parent after the dispatch check.
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void setPhenixOptions(PhenixOptions options) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, options});
            return;
        }
        // Only delegates to the parent; setProcessor, setRoundAsCircle and both setRadius methods
        // pass their options through here.
        super.setPhenixOptions(options);
    }
}
