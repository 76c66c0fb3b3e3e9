/*
 * Turns a JSON array of view descriptions into a horizontal row of child views. parse maps each
 * array element to a DynamicViewVO, and render converts each one with convertToView and appends it
 * with its margins and click handler. convertToView picks a TextView, a nested DynamicView, an
 * image view or an icon-font view by the attribute's view type. style2Gradient builds the gradient
 * or stroked background shared by text and icon views and by the background component. Clicks are
 * forwarded as bubble events through the public processor field, which nested rich-text rows
 * receive when they are built.
 */
package com.taobao.message.container.ui.component.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.ResourceUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicView extends LinearLayout{
    private Context mContext;
    /**
     * Top-level clicks read this field when they happen, so it can be set after parse and still
     * take effect. Nested rows, however, copy it when they are rendered.
     */
    public EventProcessor processor;
    public DynamicView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Every constructor calls this, so children line up left to right and are centred vertically.
     */
    private void init(){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    public static View convertToView(final DynamicViewVO model, Context context){
        return convertToView(model, context, null);
    }

    /**
     * Fills in an empty Style and Attr on the model itself when either is missing, so render can
     * read model.style afterwards. Dimension fields go through CompatWXViewUtil.getRealPxByWidth
     * and are truncated to whole pixels; width, height and font size apply only when positive.
     */
    public static View convertToView(final DynamicViewVO model, Context context, EventProcessor processor){
        if(model.style == null){
            model.style = new Style();
        }
        int width = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(model.style.width)).intValue();
        int height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(model.style.height)).intValue();
        int fontSize = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(model.style.fontSize)).intValue();
        String fontColor = model.style.fontColor;
        String backgroundColor = model.style.bgColor;
        Style.BgGradientColor bgGradientColor = model.style.bgGradientColor;
        int bgCornerRadius = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(model.style.bgCornerRadius)).intValue();
        Style.Stroke stroke = model.style.stroke;
        int lineNum = model.style.numberOfLines;
        int maxLength = model.style.maxLength;



        if(model.attr == null){
            model.attr = new Attr();
        }
        String viewType = model.attr.viewType;
        String viewValue = model.attr.viewValue;
        String desc = model.attr.description;
        // Unknown view types keep this empty placeholder view, which still gets the description.
        View realView = new View(context);
        switch (viewType){
            case "text":
                TextView textView = new TextView(context);
                realView = textView;
                // Text views use their own text as the accessibility description when none is
                // given.
                if(TextUtils.isEmpty(desc)){
                    desc = viewValue;
                }
                // A line count of zero or one becomes a single line; numberOfLines 3, for example,
                // allows three lines, with middle ellipsis truncation.
                if(lineNum > 1){
                    textView.setMaxLines(lineNum);
                }else{
                    textView.setMaxLines(1);
                }
                if(maxLength > 0){
                    textView.setMaxEms(maxLength);
                }
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // Width and height are applied only together; a model with just a width keeps
                // wrapping its text.
                if(width > 0 && height >0){
                    textView.setWidth(width);
                    textView.setHeight(height);
                }
                if(fontSize > 0){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }
                // An unparsable font color falls back to the default title text color instead of
                // failing the whole view.
                try {
                    if (!TextUtils.isEmpty(fontColor)) {
                        textView.setTextColor(Color.parseColor(fontColor));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.open_page_head_title_txt));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    textView.setTextColor(context.getResources().getColor(R.color.open_page_head_title_txt));
                }
                // A solid bgColor wins over a gradient or stroke. Any parse error here, including
                // one thrown inside style2Gradient, leaves the view transparent.
                try {
                    GradientDrawable gradient = style2Gradient(bgGradientColor, bgCornerRadius, stroke);
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        realView.setBackgroundColor(Color.parseColor(backgroundColor));
                    } else if(gradient!= null){
                        realView.setBackgroundDrawable(gradient);
                    }else{
                        realView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    realView.setBackgroundColor(Color.TRANSPARENT);
                }
                textView.setText(viewValue);
                textView.setGravity(Gravity.CENTER);
                break;
            case "richtext":
                // Rich text nests a whole row: viewValue must itself be a JSON array string, and
                // the nested row gets the same processor so its clicks are dispatched too.
                DynamicView dynamicView = new DynamicView(context);
                realView = dynamicView;
                dynamicView.processor = processor;
                dynamicView.setGravity(Gravity.CENTER);
                dynamicView.parse(viewValue);
                break;
            case "localImage":
                TImageView imageView = new TImageView(context);
                ImageShapeFeature feature = new ImageShapeFeature();
                // Shape 1 with four equal radii gives the image rounded corners.
                feature.setShape(1);
                int defaultRadius = DisplayUtil.dip2px(3.0F);
                int radius = defaultRadius;
                // A non-zero cornerRadius is used as given, without the width conversion the other
                // sizes get; otherwise 3 dp is used.
                if(model.style.cornerRadius != 0){
                    radius = model.style.cornerRadius;
                }

                feature.setCornerRadius(radius, radius, radius, radius);
                imageView.addFeature(feature);
                // viewValue names a drawable resource that is looked up by name.
                imageView.setImageDrawable(ResourceUtil.getDrawableResourceByName(viewValue));
                // With a fixed size, the image sits in a FrameLayout as a width-by-height child,
                // vertically centred; without one, the image view is returned directly.
                if(width > 0 && height >0){
                    FrameLayout frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    frameLayout.addView(imageView, params);
                    realView = frameLayout;
                }else{
                    realView = imageView;
                }

                break;
            case "webImage":
                TUrlImageView urlImageView = new TUrlImageView(context);
                // imageView is the variable declared in the localImage case, since all cases of a
                // switch share one scope; it is newly assigned here.
                imageView = urlImageView;
                ImageShapeFeature feature2 = new ImageShapeFeature();
                feature2.setShape(1);
                int defaultRadius2 = DisplayUtil.dip2px(3.0F);
                int radius2 = defaultRadius2;
                if(model.style.cornerRadius != 0){
                    radius2 = model.style.cornerRadius;
                }

                feature2.setCornerRadius(radius2, radius2, radius2, radius2);
                imageView.addFeature(feature2);
                urlImageView.setImageUrl(viewValue);
                // Center crop fills the rounded frame without distorting the downloaded picture.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(width > 0 && height >0){
                    FrameLayout frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    frameLayout.addView(imageView, params);
                    realView = frameLayout;
                }else{
                    realView = imageView;
                }
                break;
            case "iconfont":
                TIconFontTextView fontTextView = new TIconFontTextView(context);
                realView = fontTextView;
                if(!TextUtils.isEmpty(desc)){
                    realView.setContentDescription(desc);
                }
                if(width > 0 && height >0){
                    fontTextView.setWidth(width);
                    fontTextView.setHeight(height);
                }
                if(fontSize > 0){
                    fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }

                try {
                    if (!TextUtils.isEmpty(fontColor)) {
                        fontTextView.setTextColor(Color.parseColor(fontColor));
                    } else {
                        fontTextView.setTextColor(context.getResources().getColor(R.color.open_page_head_title_txt));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    fontTextView.setTextColor(context.getResources().getColor(R.color.open_page_head_title_txt));
                }

                try {
                    GradientDrawable gradient = style2Gradient(bgGradientColor, bgCornerRadius, stroke);
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        realView.setBackgroundColor(Color.parseColor(backgroundColor));
                    } else if(gradient!= null){
                        realView.setBackgroundDrawable(gradient);
                    }else{
                        realView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    realView.setBackgroundColor(Color.TRANSPARENT);
                }

                // The glyph comes from a string resource named after the value; for example,
                // viewValue "back" looks up "uik_icon_back".
                fontTextView.setText(ResourceUtil.getStringResourceByName("uik_icon_"+viewValue));
                fontTextView.setGravity(Gravity.CENTER);
                break;
            default:
                break;
        }
        // Applies to every type; for text it may be the viewValue fallback set above.
        if(!TextUtils.isEmpty(desc)){
            realView.setContentDescription(desc);
        }
        return realView;
    }

    /**
     * Used for view backgrounds here and, by BackgroundComponent, for the page root.
     */
    public static GradientDrawable style2Gradient(Style.BgGradientColor gradientColor, int bgCornerRadius, Style.Stroke stroke){
        // A gradient needs at least two colors, and only the first two are drawn; for example,
        // ["#FF0000", "#0000FF", "#00FF00"] gives red to blue.
        if (gradientColor != null && gradientColor.colorArr != null && gradientColor.colorArr.size() > 1) {
            String startColor = gradientColor.colorArr.get(0);
            String endColor = gradientColor.colorArr.get(1);
            if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                GradientDrawable gradient = new GradientDrawable();
                // only the first 2 colors are used
                gradient.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
                if (bgCornerRadius != 0) {
                    gradient.setCornerRadius(bgCornerRadius);
                }
                // direct is an angle in degrees: 0 runs left to right, and each 45-degree step
                // turns the direction clockwise, so 90 runs top to bottom. Any other angle keeps
                // GradientDrawable's default orientation, top to bottom.
                switch (gradientColor.direct) {
                    case 0:
                    case 360:
                        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        break;
                    case 45:
                        gradient.setOrientation(GradientDrawable.Orientation.TL_BR);
                        break;
                    case 90:
                        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                        break;
                    case 135:
                        gradient.setOrientation(GradientDrawable.Orientation.TR_BL);
                        break;
                    case 180:
                        gradient.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                        break;
                    case 225:
                        gradient.setOrientation(GradientDrawable.Orientation.BR_TL);
                        break;
                    case 270:
                        gradient.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                        break;
                    case 315:
                        gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
                        break;
                }
                return gradient;
            }
        }
        // Without a usable gradient, a positive stroke width gives a transparent shape with only a
        // colored border, with the width used in pixels as given. Otherwise, the null return tells
        // callers to choose their own background.
        if(stroke != null && stroke.width > 0){
            GradientDrawable gradient = new GradientDrawable();
            gradient.setColor(Color.TRANSPARENT);
            gradient.setStroke(stroke.width, Color.parseColor(stroke.color));
            if (bgCornerRadius != 0) {
                gradient.setCornerRadius(bgCornerRadius);
            }
            return gradient;
        }
        return null;
    }

    /**
     * Children are appended to any already present, so calling parse twice shows both sets.
     */
    public void parse(String dataStr){
        List<DynamicViewVO> models = new ArrayList<>();
        JSONArray array = JSON.parseArray(dataStr);
        // fastjson binds each array element to a DynamicViewVO, and array order becomes the
        // left-to-right order on screen.
        for(int i=0; i<array.size(); i++){
            DynamicViewVO model = array.getObject(i, DynamicViewVO.class);
            models.add(model);
        }
        render(models);
    }

    public void render(List<DynamicViewVO> models){
        for (final DynamicViewVO model: models){
            View view = convertToView(model, mContext, processor);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only horizontal margins are read, taken as pixels without conversion; top and bottom
            // stay 0.
            if(model.style.leftMargin > 0 || model.style.rightMargin > 0){
                params.setMargins(model.style.leftMargin, 0, model.style.rightMargin, 0);
            }
            // Only models with an action or an actions value become clickable.
            if(model.action != null || model.actions != null){
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With both set, two events are dispatched, action first; nothing happens
                        // while processor is null.
                        if(processor != null){
                            if(model.action != null) {
                                processor.dispatch(new BubbleEvent<>("event.header.right.click", model.action));
                            }
                            if(model.actions != null){
                                processor.dispatch(new BubbleEvent<>("event.header.right.click", model.actions));
                            }
                        }
                    }
                });
            }
            addView(view, params);
        }
    }

    /**
     * Copies the top-level keys of a JSON object into a new HashMap, keeping nested values as
     * parsed by fastjson; null or empty input gives an empty map.
     */
    public static Map<String, Object> json2Map(String json){
        Map<String, Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(json)){
            JSONObject jsonObject = JSON.parseObject(json);
            for (Iterator iterator = jsonObject.keySet().iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();
                map.put(key, jsonObject.get(key));
            }
        }
        return map;
    }
    /**
     * The layout-inflation constructors run the same init, so a DynamicView declared in XML also
     * lays out horizontally.
     */
    public DynamicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DynamicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
}
