/*
 * Builds an Android view tree from a grid template string. The string is parsed, falling back to a
 * built-in default, and may be rewritten by the injector. Its root box is then laid out inside an
 * inflated card whose width comes from a layout name or a width fraction. Positions and sizes are
 * in grid units of one twelfth of the card width in dp. Each "fix" box becomes an absolutely
 * positioned RelativeLayout and each "flex" box a LinearLayout; getContentLayoutFromItems builds
 * their children recursively. Clickable views carry their action list as a tag that
 * TemplateOnClickListener passes to the action handler.
 */
package com.taobao.wangxin.inflater.flex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.wangxin.inflater.data.IViewInlfater;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IButtonStyleInflater;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.adapter.ITemplateInjector;
import com.taobao.wangxin.inflater.data.bean.Box;
import com.taobao.wangxin.inflater.data.bean.BoxItem;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.data.bean.TemplateBody;
import com.taobao.wangxin.inflater.data.parse.TemplateParser;
import com.taobao.wangxin.inflater.data.util.DensityUtil;
import com.taobao.wangxin.inflater.flex.util.FlexCustomUtil;
import com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedHorizontalScrollView;
import com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedListener;
import com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedScrollView;
import com.taobao.wangxin.inflater.flex.view.box.RoundedLinearLayout;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.taobao.wangxin.inflater.flex.view.image.RoundImageView;
import com.alibaba.mobileim.extra.flexgrid.StyledLine;
import com.taobao.wangxin.inflater.flex.view.text.EllipsizingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers use isSupport to test a template string and inflate to build it. One instance keeps the
 * widths derived from the screen at construction, the collaborators passed in, and the touch and
 * scroll listeners shared by every scrollable box it creates.
 */
public class FlexGridViewInflater implements IViewInlfater {

    /**
     * Log tag for the parse timing in inflateTemplate and for the error logged when building the
     * root box fails.
     */
    private static final String TAG = "FlexGridViewManager";

    /**
     * Called first on every click that passes the throttle, before the view's action list is
     * dispatched, whether or not the view has actions.
     */
    private View.OnClickListener contentClickListener;
    /**
     * Receives the inflated card's root view, not the pressed view, for any long press inside the
     * card; its return value decides whether the press is consumed.
     */
    private View.OnLongClickListener mContentLongClickListener;

    /**
     * Any of these collaborators may be null. No image loader means images are never loaded, no
     * style inflater means buttons keep plain TextView styling, and no action handler means clicks
     * reach only contentClickListener.
     */
    private IImageLoader imageLoader;
    private ITemplateInjector templateInjector;
    private IButtonStyleInflater buttonStyleInflater;
    private IActionHandler actionHandler;

    private Context mContext;

    /**
     * Card widths in pixels. They are assigned only in the constructor, from the screen width read
     * at that time, and private inflate picks one of them by the template's layout name.
     */
    private int LAYOUT_SIDE_WIDTH = 0;
    private int LAYOUT_WIDESIDE_WIDTH = 0;
    private int LAYOUT_FULLSCREEN_WIDTH = 0;
    private int LAYOUR_CENTER_WIDTH = 0;

    /**
     * Negative sentinels never equal a real Gravity value, because those are non-negative bit
     * flags, so they can travel through the same int as a gravity. NO_VALUE also matches neither
     * LinearLayout.HORIZONTAL (0) nor VERTICAL (1), which turns off spacing, stretch and per-item
     * alignment for children of "fix" boxes.
     */
    private static final int SPACE_BETWEEN = -1;
    private static final int SPACE_AROUND = -2;
    private static final int STRETCH = -3;
    private static final int NO_VALUE = -4;

    /**
     * One parser per inflater, used both to read the template type in isSupport and to build the
     * Template object in inflateTemplate.
     */
    private TemplateParser templateParser = new TemplateParser();
    /**
     * Replaced by a new instance on each inflate call. Views built earlier keep the instance they
     * were handed as a parameter, so their clicks still report their own root view and template.
     */
    private TemplateOnClickListener templateOnClickListener;

    /**
     * Precomputes the four card widths from the screen width. For a 1080 px screen the casts
     * truncate to fullscreen 1080, side 702 (from 702.72), wideside 866 (from 866.88) and center
     * 1010 (from 1010.88).
     */
    public FlexGridViewInflater(Context AppContext,View.OnLongClickListener contentListener,
                                View.OnClickListener contentClickListener, IImageLoader imageLoader, ITemplateInjector inject,
                                IButtonStyleInflater buttomStyleInflater, IActionHandler actionHandler) {
        this.mContext = AppContext;
        this.mContentLongClickListener = contentListener;
        this.contentClickListener = contentClickListener;

        int screenWidth = DisplayMetrics.getwidthPixels(mContext.getResources()
                .getDisplayMetrics());
        LAYOUT_FULLSCREEN_WIDTH = screenWidth;
        LAYOUT_SIDE_WIDTH = (int) (screenWidth * 0.65066666666666666666666666666667f);
        LAYOUT_WIDESIDE_WIDTH = (int) (screenWidth * 0.80266666666666666666666666666667f);
        LAYOUR_CENTER_WIDTH = (int) (screenWidth * 0.936f);

        this.imageLoader = imageLoader;

        this.templateInjector = inject;

        this.buttonStyleInflater = buttomStyleInflater;

        this.actionHandler = actionHandler;
    }

    /**
     * Public entry point: parses the string, and if that yields null, parses
     * FlexGridConstants.DefaultTemplate instead so a bad template still produces a card.
     */
    @Override
    public View inflate(String templateString) {
        View resultView = null;
        Template template = inflateTemplate(templateString);
        if(template == null){
            // fall back to the default template
            template = inflateTemplate(FlexGridConstants.DefaultTemplate);
        }
        // Building from a null template, or any Throwable escaping the build, is discarded here,
        // so callers must be ready to receive null instead of a view.
        try {
            resultView = inflate(template);
        } catch (Throwable e) {

        }
        return resultView;
    }

    /**
     * Only the two template type codes below are accepted; the type is read by the parser without
     * building the full template.
     */
    @Override
    public boolean isSupport(String templateString) {
        int templateType = templateParser.parseTemplateType(templateString);
        if(templateType == 20014 || templateType == 20013){
            return true;
        }
        return false;
    }

    /**
     * Wraps the parser so any Throwable becomes a null result, which inflate(String) treats as the
     * signal to use the default template. The elapsed time in milliseconds is logged at info level
     * whether or not parsing succeeded.
     */
    @Override
    public Template inflateTemplate(String templateString) {
        long begin = System.currentTimeMillis();
        Template result = null;
        try {
            result = templateParser.inflate(templateString);
        } catch (Throwable e) {

        }
        Log.i(TAG, "inflateTemplate spend=" + (System.currentTimeMillis() - begin));
        return result;
    }

    /**
     * The injector runs first and its returned template replaces the parsed one for everything
     * below, including the template held by the click listener. The inflated layout must contain a
     * RelativeLayout with id content_layout; the root box is added to it.
     */
    private View inflate(Template template){
        if(templateInjector != null){
            template = templateInjector.inject(template);
        }
        View resultView = View.inflate(mContext, R.layout.alimp_dynamic_flex_grid_item, null);
        RelativeLayout contentLayout = (RelativeLayout)resultView.findViewById(R.id.content_layout);

        TemplateBody templateBody = template.getTemplateBody();
        String layout = template.getLayout();
        double widthPercent = template.getWd();
        // Created before any box is built, because inflateRoot hands this same object down as both
        // the click and the long-click listener for every view in the card.
        templateOnClickListener = new TemplateOnClickListener(resultView,template);
        // Layout names are compared exactly, case included. An unknown or null name keeps the
        // center width. Example on a 1080 px screen: "side" gives 702 px.
        int itemWidth = LAYOUR_CENTER_WIDTH;
        if(TextUtils.equals(layout,"side")){
            itemWidth = LAYOUT_SIDE_WIDTH;
        }else if(TextUtils.equals(layout,"wideside")){
            itemWidth = LAYOUT_WIDESIDE_WIDTH;
        }else if(TextUtils.equals(layout,"fullscreen")){
            itemWidth = LAYOUT_FULLSCREEN_WIDTH;
        }else if(TextUtils.equals(layout,"center")){
            itemWidth = LAYOUR_CENTER_WIDTH;
        }
        // A non-zero wd overrides the layout name as a fraction of the full screen width. For
        // example, wd 0.5 on a 1080 px screen gives 540 px even if the layout is "side".
        if(widthPercent != 0){
            itemWidth = (int)(LAYOUT_FULLSCREEN_WIDTH*widthPercent);
        }
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = itemWidth;
        contentLayout.setLayoutParams(params);
        if(templateOnClickListener != null){
            contentLayout.setOnLongClickListener(templateOnClickListener);
        }
        // The card is treated as 12 grid units wide, and every span, location, padding and radius
        // below is multiplied by this dp value. If px2dip reports 336 for the card, one unit is 28
        // dp.
        float unitLenth = DensityUtil.px2dip(mContext,itemWidth)/12f;
        // An Exception while building boxes is logged and dropped, so the card is still returned
        // with whatever views were added before the failure. Errors, not being Exceptions, reach
        // the catch in inflate(String) instead.
        try {
            inflateRoot(mContext, unitLenth, contentLayout, templateBody.getView(), templateOnClickListener,templateOnClickListener,MyOnTouchListener,MyOnScrollChangeListener);
        } catch (Exception e) {
            Log.e(TAG, "handleView: ");
        }

        return resultView;
    }

    /**
     * Builds the top-level box and adds it to mParent. The type must be non-null. Only "fix" and
     * "flex", matched case-insensitively, add a view; any other type adds nothing. Locations
     * become left and top margins, so mParent is expected to be a RelativeLayout.
     */
    public void inflateRoot(final Context mContext, final float unitLength,
                            final ViewGroup mParent, final Box box, View.OnClickListener onClickListener,
                            View.OnLongClickListener onLongClickListener,
                            View.OnTouchListener onTouchListener,
                            OnScrollChangedListener onScrollChangeListener) {

        if(box.getType().equalsIgnoreCase("fix")){

            RoundedRelativeLayout fixLayout = new RoundedRelativeLayout(mContext);
            // The two-argument overload passes isEM true, which makes the result 0 whatever the
            // string holds, so the root box gets no padding. A non-numeric padding string still
            // throws from parseFloat before it is discarded.
            float paddingTop = getPaddingFromString(unitLength,box.getPaddingTop());
            float paddingLeft = getPaddingFromString(unitLength,box.getPaddingLeft());
            float paddingBottom = getPaddingFromString(unitLength,box.getPaddingDown());
            float paddingRight = getPaddingFromString(unitLength,box.getPaddingRight());
            // Width is xSpan times the unit minus left and right padding, passed through dip2px.
            // With a unit of 28 dp, xSpan "12" gives 336 dp and xLocation "1" gives a left margin
            // of 28 dp. Spans here must be numeric; "FIT" makes parseFloat throw.
            RelativeLayout.LayoutParams fixLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(
                    mContext, Float.parseFloat(box.getxSpan())*unitLength - paddingRight - paddingLeft), DensityUtil.dip2px(mContext,
                    Float.parseFloat(box.getySpan())*unitLength - paddingBottom - paddingTop));
            fixLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(box.getyLocation())*unitLength + paddingTop);
            fixLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(box.getxLocation())*unitLength + paddingLeft);

            // When both color and radius are set, the radius is in grid units. When only a color
            // is set, the corners get a fixed 4 dp radius. When only a radius is set, the
            // background is transparent. With neither, the layout is left as created.
            // Color.parseColor throws on an unrecognized color string.
            if(!TextUtils.isEmpty(box.getBgColor()) && !TextUtils.isEmpty(box.getRadius())){
                fixLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*unitLength));
                fixLayout.setBackgroundColor(Color.parseColor(box.getBgColor()));
            }else if(!TextUtils.isEmpty(box.getBgColor())){
                fixLayout.setRadius(DensityUtil.dip2px(mContext, 4f));
                fixLayout.setBackgroundColor(Color.parseColor(box.getBgColor()));
            }else if(!TextUtils.isEmpty(box.getRadius())){
                fixLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*unitLength));
                fixLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // At the root only the box's own actions apply. The view is made clickable only when
            // at least one non-empty action exists, so boxes without actions let clicks fall
            // through.
            List<String> actionList = getAllActions(box.getAction());
            if(actionList != null && actionList.size() > 0){
                setTag(fixLayout, actionList);
                fixLayout.setOnClickListener(onClickListener);
            }

            if(onLongClickListener != null){
                fixLayout.setOnLongClickListener(onLongClickListener);
            }

            // Children of an absolute box get NO_VALUE for gravity, alignment and orientation and
            // the "fix" mode, so they are placed purely by their margins. The root's action array
            // is passed down as the default that children without their own actions inherit.
            if(box.getChildrenItem() != null && box.getChildrenItem().size() > 0){
                getContentLayoutFromItems(mContext, unitLength, fixLayout, fixLayoutParams, box.getChildrenItem(), NO_VALUE, NO_VALUE,
                        NO_VALUE, "fix",box.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
            }

            // Added to the parent only after all children exist, using the RelativeLayout params
            // built above, which were also passed to the children as their parent's params.
            mParent.addView(fixLayout, fixLayoutParams);

        }else if (box.getType().equalsIgnoreCase("flex")) {

            // A flex box is a RoundedLinearLayout whose orientation is the main axis.
            // justifyContent and alignItems are mapped to gravities, or to weighted spacer views
            // for space-around and space-between.
            RoundedLinearLayout flexLayout = new RoundedLinearLayout(mContext);

            float paddingTop = getPaddingFromString(unitLength,box.getPaddingTop());
            float paddingLeft = getPaddingFromString(unitLength,box.getPaddingLeft());
            float paddingBottom = getPaddingFromString(unitLength,box.getPaddingDown());
            float paddingRight = getPaddingFromString(unitLength,box.getPaddingRight());

            // Any value other than "row" or "column", including none, keeps the LinearLayout
            // default of horizontal.
            if (!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("row")) {
                flexLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else if (!TextUtils.isEmpty(box.getFlexDirection()) && box.getFlexDirection().equalsIgnoreCase("column")) {
                flexLayout.setOrientation(LinearLayout.VERTICAL);
            }

            int flexWidth = 0;
            int flexHeight = 0;

            // "FIT" on one axis wraps content on that axis. If both spans are "FIT", both axes
            // wrap.
            if(box.getxSpan().equalsIgnoreCase("FIT")){
                flexWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                flexHeight = box.getySpan().equalsIgnoreCase("FIT") ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(mContext, Float.parseFloat(box.getySpan())*unitLength - paddingBottom - paddingTop);
            }else if(box.getySpan().equalsIgnoreCase("FIT")){
                flexWidth = DensityUtil.dip2px(mContext, Float.parseFloat(box.getxSpan())*unitLength - paddingRight - paddingLeft);
                flexHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                flexWidth = DensityUtil.dip2px(mContext, Float.parseFloat(box.getxSpan())*unitLength - paddingRight - paddingLeft);
                flexHeight = DensityUtil.dip2px(mContext, Float.parseFloat(box.getySpan())*unitLength - paddingBottom - paddingTop);
            }
            // A scroll wrapper is added only when both sizes are fixed and positive, so a FIT
            // (WRAP_CONTENT, -2) or a zero size on either axis means no scrolling. The wrapper
            // scrolls along the main axis, hides its scrollbar, and shares the inflater's touch
            // and scroll-change listeners.
            View scrollView = null;
            if(flexWidth > 0 && flexHeight > 0){
                if(flexLayout.getOrientation() == LinearLayout.HORIZONTAL){
                    scrollView = new OnScrollChangedHorizontalScrollView(mContext);
                    ((OnScrollChangedHorizontalScrollView)scrollView).setHorizontalScrollBarEnabled(false);
                    ((OnScrollChangedHorizontalScrollView)scrollView).setOnScrollChangedListener(onScrollChangeListener);
                    scrollView.setOnTouchListener(onTouchListener);
                }else if(flexLayout.getOrientation() == LinearLayout.VERTICAL){
                    scrollView = new OnScrollChangedScrollView(mContext);
                    ((OnScrollChangedScrollView)scrollView).setVerticalScrollBarEnabled(false);
                    ((OnScrollChangedScrollView)scrollView).setOnScrollChangedListener(onScrollChangeListener);
                    scrollView.setOnTouchListener(onTouchListener);
                }
            }
            // These params, including the margins from location and padding, end up on the
            // outermost view: the scroll wrapper if one was made, otherwise the flex layout
            // itself.
            RelativeLayout.LayoutParams flexLayoutParams = new RelativeLayout.LayoutParams(flexWidth, flexHeight);
            flexLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(box.getyLocation())*unitLength + paddingTop);
            flexLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(box.getxLocation())*unitLength + paddingLeft);


            List<String> actionList = getAllActions(box.getAction());
            if(actionList != null && actionList.size() > 0){
                setTag(flexLayout, actionList);
                flexLayout.setOnClickListener(onClickListener);
            }

            if(onLongClickListener != null){
                flexLayout.setOnLongClickListener(onLongClickListener);
            }

            // Both mappings depend on the orientation set just above, so the direction must be
            // applied before this point.
            int gravity = getGravityFromJustifyContent(box.getJustifyContent(), flexLayout.getOrientation());
            int alignGravity = getGravityFromAlignItems(box.getAlignItems(), flexLayout.getOrientation());

            // With space-around or space-between the main-axis spacing comes from spacer views, so
            // only the cross-axis gravity is set. STRETCH is not a real gravity and is never
            // passed to setGravity. Example for a row: justify "ct" and align "ct" give
            // CENTER_HORIZONTAL | CENTER_VERTICAL; justify "fs" with align "st" gives just LEFT.
            if(gravity == SPACE_AROUND || gravity == SPACE_BETWEEN){
                if(alignGravity != STRETCH){
                    flexLayout.setGravity(alignGravity);
                }
            }else{
                if(alignGravity == STRETCH){
                    flexLayout.setGravity(gravity);
                }else{
                    flexLayout.setGravity(gravity | alignGravity);
                }
            }

            if(!TextUtils.isEmpty(box.getBgColor()) && !TextUtils.isEmpty(box.getRadius())){
                flexLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*unitLength));
                flexLayout.setBackgroundColor(Color.parseColor(box.getBgColor()));
            }else if(!TextUtils.isEmpty(box.getBgColor())){
                flexLayout.setRadius(DensityUtil.dip2px(mContext, 4f));
                flexLayout.setBackgroundColor(Color.parseColor(box.getBgColor()));
            }else if(!TextUtils.isEmpty(box.getRadius())){
                flexLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(box.getRadius())*unitLength));
                flexLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Children receive this box's justify and align results and orientation, so
            // getContentLayoutFromItems can insert spacers and apply stretch along the right axes.
            if(box.getChildrenItem() != null && box.getChildrenItem().size() > 0){
                getContentLayoutFromItems(mContext, unitLength, flexLayout, flexLayoutParams, box.getChildrenItem(), gravity, alignGravity,
                        flexLayout.getOrientation(), "flex",box.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
            }

            // Inside the scroll wrapper the flex layout fills the viewport but wraps content along
            // the main axis, which lets it grow past the wrapper's fixed size and scroll.
            if(scrollView != null){
                ViewGroup.LayoutParams outLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if(flexLayout.getOrientation() == LinearLayout.HORIZONTAL){
                    outLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else if(flexLayout.getOrientation() == LinearLayout.VERTICAL){
                    outLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                ((ViewGroup)scrollView).addView(flexLayout, outLayoutParams);

                mParent.addView(scrollView, flexLayoutParams);
            }else{
                mParent.addView(flexLayout, flexLayoutParams);
            }
        }
    }

    /**
     * Builds each child box into parent, in list order, as a view of the matching kind. The
     * currentLayout value, "flex" or "fix", decides whether children get LinearLayout or
     * RelativeLayout params. The actions argument is the inherited action list that children
     * without their own actions fall back to. Nested boxes recurse with their own settings.
     */
    private void getContentLayoutFromItems(final Context mContext,
                                           final float unitLength, final ViewGroup parent, final ViewGroup.LayoutParams parentLayoutParams,
                                           ArrayList<Box> items,
                                           int gravity, int alignGravity,
                                           int orientation, String currentLayout,
                                           String[] actions,
                                           View.OnClickListener onClickListener,
                                           View.OnLongClickListener onLongClickListener,
                                           View.OnTouchListener onTouchListener,
                                           OnScrollChangedListener onScrollChangeListener) {

        for (int i = 0; i < items.size(); i++) {
            // For space-around a weighted spacer goes before every item and another after it. With
            // three items that gives one spacer at each edge and two between neighbours, so inner
            // gaps are twice the edge gaps.
            if (gravity == SPACE_AROUND && currentLayout.equalsIgnoreCase("flex")) {
                View spaceView = new View(mContext);
                if (orientation == LinearLayout.HORIZONTAL) {
                    LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    spaceLayoutParams.weight = 1;
                    parent.addView(spaceView, spaceLayoutParams);
                } else if (orientation == LinearLayout.VERTICAL) {
                    LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    spaceLayoutParams.weight = 1;
                    parent.addView(spaceView, spaceLayoutParams);
                }
            }
            // Types are matched case-insensitively. Label, button, line and image entries are cast
            // to BoxItem, so they must be BoxItem instances or a ClassCastException follows.
            // Unknown types add no view, though the spacers around them are still added.
            if(items.get(i).getType().equalsIgnoreCase("lbl")){
                inflateLabel(mContext, unitLength, parent, parentLayoutParams, items, alignGravity, orientation, currentLayout,actions,onClickListener,onLongClickListener,i);

            }else if (items.get(i).getType().equalsIgnoreCase("btn")){
                inflateButton(mContext, unitLength, parent, items, alignGravity, orientation, currentLayout,actions,onClickListener,onLongClickListener,i);
            }else if (items.get(i).getType().equalsIgnoreCase("line")) {

                inflateLine(mContext, unitLength, parent, items, currentLayout,i);

            } else if (items.get(i).getType().equalsIgnoreCase("img")) {

                infalteImage(mContext, (BoxItem)items.get(i), unitLength, parent, alignGravity, orientation, currentLayout,actions,onClickListener,onLongClickListener);

            } else if(items.get(i).getType().equalsIgnoreCase("fix")){

                Box item = items.get(i);
                // Nested boxes use isEM false, so padding counts in grid units: "0.5em" has its
                // "em" suffix removed and becomes 0.5 × 28 = 14 dp with a 28 dp unit. A bare "0.5"
                // is read the same way.
                float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop(),false);
                float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft(),false);
                float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown(),false);
                float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight(),false);

                // "FIT" on an axis wraps content on that axis, and a numeric span is reduced by
                // the padding on that axis. With xSpan "4", 0.5em padding on both sides and a 28
                // dp unit, the width is 112 − 14 − 14 = 84 dp.
                int fixWidth = 0;
                int fixHeight = 0;
                if(item.getxSpan().equalsIgnoreCase("FIT")){
                    fixWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    fixHeight = item.getySpan().equalsIgnoreCase("FIT") ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
                }else if(item.getySpan().equalsIgnoreCase("FIT")){
                    fixWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
                    fixHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else{
                    fixWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
                    fixHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
                }

                RoundedRelativeLayout fixLayout = new RoundedRelativeLayout(mContext);
                // Unlike the root box, a nested box with only a background color keeps square
                // corners; no 4 dp default radius is applied.
                if(!TextUtils.isEmpty(item.getBgColor()) && !TextUtils.isEmpty(item.getRadius())){
                    fixLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(item.getRadius())*unitLength));
                    fixLayout.setBackgroundColor(Color.parseColor(item.getBgColor()));
                }else if(!TextUtils.isEmpty(item.getBgColor())){
                    fixLayout.setBackgroundColor(Color.parseColor(item.getBgColor()));
                }else if(!TextUtils.isEmpty(item.getRadius())){
                    fixLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(item.getRadius())*unitLength));
                    fixLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                // The box's click list holds its own actions followed by the inherited ones, with
                // empty strings dropped, so a nested box can trigger both sets.
                List<String> actionList = getAllActions(item.getAction(),actions);
                if(actionList != null && actionList.size() > 0){
                    setTag(fixLayout, actionList);
                    fixLayout.setOnClickListener(onClickListener);
                }
                if(onLongClickListener != null){
                    fixLayout.setOnLongClickListener(onLongClickListener);
                }

                // Padding is turned into margins around a box already shrunk by that padding. In
                // the 84 dp example the left margin is xLocation × 28 + 14 dp and the right margin
                // 14 dp, so the box still occupies its full 112 dp.
                if(currentLayout.equalsIgnoreCase("flex")){

                    LinearLayout.LayoutParams fixLayoutParams = new LinearLayout.LayoutParams(fixWidth,fixHeight);
                    fixLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
                    fixLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
                    fixLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
                    fixLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

                    // An item's own align sets its layout gravity on the parent's cross axis: the
                    // orientation argument is the parent's, not this box's. A row parent maps "fs"
                    // to TOP, and a column parent maps "fs" to LEFT.
                    if(!TextUtils.isEmpty(item.getAlign())){
                        if(item.getAlign().equalsIgnoreCase("fs")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                fixLayoutParams.gravity = Gravity.TOP;
                            }else if(orientation == LinearLayout.VERTICAL){
                                fixLayoutParams.gravity = Gravity.LEFT;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("fe")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                fixLayoutParams.gravity = Gravity.BOTTOM;
                            }else if(orientation == LinearLayout.VERTICAL){
                                fixLayoutParams.gravity = Gravity.RIGHT;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("ct")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                fixLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            }else if(orientation == LinearLayout.VERTICAL){
                                fixLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("st")){
                            // "st" stretches only when the cross-axis span is FIT; a numeric span
                            // keeps its fixed size.
                            if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                                fixLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                                fixLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if(alignGravity == STRETCH){
                        // The parent's STRETCH applies only to items without their own align.
                        // Other parent alignments were already set as the parent's gravity, so
                        // nothing per item is needed.
                        if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                            fixLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                            fixLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }
                    // A null action array on this box passes the inherited actions down unchanged.
                    // Any non-null array, even an empty one, replaces them, so grandchildren no
                    // longer see the outer actions.
                    if(item.getChildrenItem() != null && item.getChildrenItem().size() > 0){
                        if(item.getAction() == null){
                            getContentLayoutFromItems(mContext, unitLength, fixLayout, fixLayoutParams, item.getChildrenItem(), NO_VALUE, NO_VALUE,
                                    NO_VALUE, "fix",actions,onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }else{
                            getContentLayoutFromItems(mContext, unitLength, fixLayout, fixLayoutParams, item.getChildrenItem(), NO_VALUE, NO_VALUE,
                                    NO_VALUE, "fix",item.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }
                    }
                    parent.addView(fixLayout,fixLayoutParams);
                }else if(currentLayout.equalsIgnoreCase("fix")){
                    // Inside an absolute parent only margins position the box; align and stretch
                    // settings are ignored.
                    RelativeLayout.LayoutParams fixLayoutParams = new RelativeLayout.LayoutParams(fixWidth,fixHeight);
                    fixLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
                    fixLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
                    fixLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
                    fixLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

                    fixLayout.setLayoutParams(fixLayoutParams);

                    if(item.getChildrenItem() != null && item.getChildrenItem().size() > 0){
                        if(item.getAction() == null){
                            getContentLayoutFromItems(mContext, unitLength, fixLayout, fixLayoutParams, item.getChildrenItem(), NO_VALUE, NO_VALUE,
                                    NO_VALUE, "fix",actions,onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }else{
                            getContentLayoutFromItems(mContext, unitLength, fixLayout, fixLayoutParams, item.getChildrenItem(), NO_VALUE, NO_VALUE,
                                    NO_VALUE, "fix",item.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }
                    }
                    parent.addView(fixLayout,fixLayoutParams);
                }


            }else if(items.get(i).getType().equalsIgnoreCase("flex")){

                // A nested flex box is built like the root flex box, except that padding uses grid
                // units and a color-only background gets no default radius.
                Box item = items.get(i);
                float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop(),false);
                float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft(),false);
                float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown(),false);
                float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight(),false);

                int flexWidth = 0;
                int flexHeight = 0;
                if(item.getxSpan().equalsIgnoreCase("FIT")){
                    flexWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    flexHeight = item.getySpan().equalsIgnoreCase("FIT") ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
                }else if(item.getySpan().equalsIgnoreCase("FIT")){
                    flexWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
                    flexHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else{
                    flexWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
                    flexHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
                }

                RoundedLinearLayout flexLayout = new RoundedLinearLayout(mContext);
                // As at the root, a missing flexDirection on a nested flex box keeps the
                // horizontal default.
                if (!TextUtils.isEmpty(item.getFlexDirection()) && item.getFlexDirection().equalsIgnoreCase("row")) {
                    flexLayout.setOrientation(LinearLayout.HORIZONTAL);
                } else if (!TextUtils.isEmpty(item.getFlexDirection()) && item.getFlexDirection().equalsIgnoreCase("column")) {
                    flexLayout.setOrientation(LinearLayout.VERTICAL);
                }

                // Same rule as at the root: scrolling only when both sizes are fixed and positive,
                // along this box's own main axis.
                View scrollView = null;
                if(flexWidth > 0 && flexHeight > 0){
                    if(flexLayout.getOrientation() == LinearLayout.HORIZONTAL){
                        scrollView = new OnScrollChangedHorizontalScrollView(mContext);
                        ((OnScrollChangedHorizontalScrollView)scrollView).setHorizontalScrollBarEnabled(false);
                        ((OnScrollChangedHorizontalScrollView)scrollView).setOnScrollChangedListener(onScrollChangeListener);
                        scrollView.setOnTouchListener(onTouchListener);
                    }else if(flexLayout.getOrientation() == LinearLayout.VERTICAL){
                        scrollView = new OnScrollChangedScrollView(mContext);
                        ((OnScrollChangedScrollView)scrollView).setVerticalScrollBarEnabled(false);
                        ((OnScrollChangedScrollView)scrollView).setOnScrollChangedListener(onScrollChangeListener);
                        scrollView.setOnTouchListener(onTouchListener);
                    }
                }

                // These come from this box's own properties and its own orientation; the flex
                // parent's gravity and alignGravity only affect this box's own layout params.
                int flexGravity = getGravityFromJustifyContent(item.getJustifyContent(), flexLayout.getOrientation());
                int flexAlignGravity = getGravityFromAlignItems(item.getAlignItems(), flexLayout.getOrientation());

                if(flexGravity == SPACE_AROUND || flexGravity == SPACE_BETWEEN){
                    if(flexAlignGravity != STRETCH){
                        flexLayout.setGravity(flexAlignGravity);
                    }
                }else{
                    if(flexAlignGravity == STRETCH){
                        flexLayout.setGravity(flexGravity);
                    }else{
                        flexLayout.setGravity(flexGravity | flexAlignGravity);
                    }
                }

                if(!TextUtils.isEmpty(item.getBgColor()) && !TextUtils.isEmpty(item.getRadius())){
                    flexLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(item.getRadius())*unitLength));
                    flexLayout.setBackgroundColor(Color.parseColor(item.getBgColor()));
                }else if(!TextUtils.isEmpty(item.getBgColor())){
                    flexLayout.setBackgroundColor(Color.parseColor(item.getBgColor()));
                }else if(!TextUtils.isEmpty(item.getRadius())){
                    flexLayout.setRadius(DensityUtil.dip2px(mContext, Float.parseFloat(item.getRadius())*unitLength));
                    flexLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                List<String> actionList = getAllActions(item.getAction(),actions);
                if(actionList != null && actionList.size() > 0){
                    setTag(flexLayout, actionList);
                    flexLayout.setOnClickListener(onClickListener);
                }

                if(onLongClickListener != null){
                    flexLayout.setOnLongClickListener(onLongClickListener);
                }

                // In a flex parent the per-item align or the parent's stretch is applied to these
                // params, which are later given to the scroll wrapper when one exists.
                if(currentLayout.equalsIgnoreCase("flex")){

                    LinearLayout.LayoutParams flexLayoutParams = new LinearLayout.LayoutParams(flexWidth,flexHeight);
                    flexLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
                    flexLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
                    flexLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
                    flexLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

                    if(!TextUtils.isEmpty(item.getAlign())){
                        if(item.getAlign().equalsIgnoreCase("fs")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                flexLayoutParams.gravity = Gravity.TOP;
                            }else if(orientation == LinearLayout.VERTICAL){
                                flexLayoutParams.gravity = Gravity.LEFT;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("fe")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                flexLayoutParams.gravity = Gravity.BOTTOM;
                            }else if(orientation == LinearLayout.VERTICAL){
                                flexLayoutParams.gravity = Gravity.RIGHT;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("ct")){
                            if(orientation == LinearLayout.HORIZONTAL){
                                flexLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            }else if(orientation == LinearLayout.VERTICAL){
                                flexLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        }else if(item.getAlign().equalsIgnoreCase("st")){
                            if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                                flexLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                                flexLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }else if(alignGravity == STRETCH){
                        if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                            flexLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                            flexLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        }
                    }

                    // Children get this box's own spacing, alignment and orientation, not those of
                    // the outer flex parent.
                    if(item.getChildrenItem() != null && item.getChildrenItem().size() > 0){
                        if(item.getAction() == null){
                            getContentLayoutFromItems(mContext, unitLength, flexLayout, flexLayoutParams, item.getChildrenItem(), flexGravity,
                                    flexAlignGravity, flexLayout.getOrientation(), "flex",actions,onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }else{
                            getContentLayoutFromItems(mContext, unitLength, flexLayout, flexLayoutParams, item.getChildrenItem(), flexGravity,
                                    flexAlignGravity, flexLayout.getOrientation(), "flex",item.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }
                    }
                    if(scrollView != null){
                        ViewGroup.LayoutParams outLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        if(flexLayout.getOrientation() == LinearLayout.HORIZONTAL){
                            outLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }else if(flexLayout.getOrientation() == LinearLayout.VERTICAL){
                            outLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                            ((ViewGroup)scrollView).addView(flexLayout, outLayoutParams);

                            parent.addView(scrollView, flexLayoutParams);
                    }else{
                            parent.addView(flexLayout, flexLayoutParams);
                    }

                }else if(currentLayout.equalsIgnoreCase("fix")){
                    // Inside an absolute parent the nested flex box is placed by margins only, yet
                    // its own children are still laid out in "flex" mode.
                    RelativeLayout.LayoutParams flexLayoutParams = new RelativeLayout.LayoutParams(flexWidth,flexHeight);
                    flexLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
                    flexLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
                    flexLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
                    flexLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);
                    if(item.getChildrenItem() != null && item.getChildrenItem().size() > 0){
                        if(item.getAction() == null){
                            getContentLayoutFromItems(mContext, unitLength, flexLayout, flexLayoutParams, item.getChildrenItem(), flexGravity,
                                    flexAlignGravity, flexLayout.getOrientation(), "flex",actions,onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                        }else{
                            try {
                            getContentLayoutFromItems(mContext, unitLength, flexLayout, flexLayoutParams, item.getChildrenItem(), flexGravity,
                                        flexAlignGravity, flexLayout.getOrientation(), "flex",item.getAction(),onClickListener,onLongClickListener,onTouchListener,onScrollChangeListener);
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    }
                    if(scrollView != null){
                        ViewGroup.LayoutParams outLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        if(flexLayout.getOrientation() == LinearLayout.HORIZONTAL){
                            outLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }else if(flexLayout.getOrientation() == LinearLayout.VERTICAL){
                            outLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                            ((ViewGroup)scrollView).addView(flexLayout, outLayoutParams);

                            parent.addView(scrollView, flexLayoutParams);
                    }else{
                        parent.addView(flexLayout, flexLayoutParams);
                    }
                }
            }

            // After each item a trailing spacer is added for space-around, and for space-between
            // everywhere except after the last item. With three items and "sb", the result is A,
            // spacer, B, spacer, C, so the outer items touch the edges.
            if((gravity == SPACE_AROUND || gravity == SPACE_BETWEEN) && currentLayout.equalsIgnoreCase("flex")){


                if(!(i == (items.size()-1) && gravity == SPACE_BETWEEN)){

                    View spaceView = new View(mContext);
                    if (orientation == LinearLayout.HORIZONTAL) {
                        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        spaceLayoutParams.weight = 1;
                        parent.addView(spaceView, spaceLayoutParams);
                    } else if (orientation == LinearLayout.VERTICAL) {
                        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        spaceLayoutParams.weight = 1;
                        parent.addView(spaceView, spaceLayoutParams);
                    }

                }

            }
        }
    }
    /**
     * Builds a RoundImageView sized from its spans. It maps imageRender to a scale type and starts
     * loading the local or remote picture once the view is in its parent.
     */
    private void infalteImage(final Context mContext,
                              final BoxItem item,
                              final float unitLength, final ViewGroup parent, int alignGravity,
                              int orientation, String currentLayout,
                              String[] actions,
                              View.OnClickListener onClickListener,
                              View.OnLongClickListener onLongClickListener
    ) {
        int imgWidth = 0;
        int imgHeight = 0;
        float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop(),false);
        float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft(),false);
        float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown(),false);
        float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight(),false);
        // At most one axis may be FIT here: when xSpan is FIT the ySpan is parsed as a number
        // without a FIT check.
        if(item.getxSpan().equalsIgnoreCase("FIT")){
            imgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }else if(item.getySpan().equalsIgnoreCase("FIT")){
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }

        RoundImageView imageView = new RoundImageView(mContext);
        if(!TextUtils.isEmpty(item.getBgColor())){
            imageView.setBackgroundColor(Color.parseColor(item.getBgColor()));
        }
        // The radius is in grid units. With no radius the border radius is set to 0.
        float radius = 0;
        if(!TextUtils.isEmpty(item.getRadius())){
            radius = DensityUtil.dip2px(mContext, Float.parseFloat(item.getRadius())*unitLength);
        }else{
            radius = 0;
        }
        imageView.setBorderRadius(radius);
        // "fill" stretches to FIT_XY, "al" crops with CENTER_CROP, "at" fits inside with
        // CENTER_INSIDE and "ct" centers unscaled. Any other value keeps the ImageView default.
        if(!TextUtils.isEmpty(item.getImageRender())){
            if(item.getImageRender().equalsIgnoreCase("fill")){
                imageView.setScaleType(ScaleType.FIT_XY);
            }else if(item.getImageRender().equalsIgnoreCase("al")){
                imageView.setScaleType(ScaleType.CENTER_CROP);
            }else if(item.getImageRender().equalsIgnoreCase("at")){
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            }else if(item.getImageRender().equalsIgnoreCase("ct")){
                imageView.setScaleType(ScaleType.CENTER);
            }
        }
        List<String> actionList = getAllActions(item.getAction(),actions);
        if(actionList != null && actionList.size() > 0){
            setTag(imageView, actionList);
            imageView.setOnClickListener(onClickListener);
        }
        if(onLongClickListener != null){
            imageView.setOnLongClickListener(onLongClickListener);
        }
        if(currentLayout.equalsIgnoreCase("flex")){

            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(imgWidth,imgHeight);
            imgLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
            imgLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
            imgLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
            imgLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            if(!TextUtils.isEmpty(item.getAlign())){
                if(item.getAlign().equalsIgnoreCase("fs")){
                    if(orientation == LinearLayout.HORIZONTAL){
                        imgLayoutParams.gravity = Gravity.TOP;
                    }else if(orientation == LinearLayout.VERTICAL){
                        imgLayoutParams.gravity = Gravity.LEFT;
                    }
                }else if(item.getAlign().equalsIgnoreCase("fe")){
                    if(orientation == LinearLayout.HORIZONTAL){
                        imgLayoutParams.gravity = Gravity.BOTTOM;
                    }else if(orientation == LinearLayout.VERTICAL){
                        imgLayoutParams.gravity = Gravity.RIGHT;
                    }
                }else if(item.getAlign().equalsIgnoreCase("ct")){
                    if(orientation == LinearLayout.HORIZONTAL){
                        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    }else if(orientation == LinearLayout.VERTICAL){
                        imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                }else if(item.getAlign().equalsIgnoreCase("st")){
                    if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                        imgLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                        imgLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                }
            }else if(alignGravity == STRETCH){
                if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                    imgLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                    imgLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
            // Loading starts only after the view has its layout params and parent, and only when a
            // remote or a local source is non-empty.
            parent.addView(imageView, imgLayoutParams);
            if(!(TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getLocalImg()))){
                loadImageView(imageView, item.getContent(), item.getLocalImg(),radius);
            }

        }else if(currentLayout.equalsIgnoreCase("fix")){

            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgWidth,imgHeight);
            imgLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
            imgLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
            imgLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
            imgLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);
            parent.addView(imageView, imgLayoutParams);

            if(!(TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getLocalImg()))){
                loadImageView(imageView, item.getContent(), item.getLocalImg(),radius);
            }
        }
    }

    /**
     * Builds a StyledLine between the item's start and end grid points. Which coordinate pair is
     * equal picks the orientation; the thickness is fixed at 2 px.
     */
    private void inflateLine(final Context mContext, final float unitLength,
                             final ViewGroup parent, ArrayList<Box> items, String currentLayout,int i) {
        int lineWidth = 0, lineHeigth = 0;

        final BoxItem item = ((BoxItem)items.get(i));
        // These use the two-argument padding overload, so they always come out as 0 while still
        // requiring numeric strings.
        float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop());
        float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft());
        float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown());
        float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight());
        StyledLine line = new StyledLine(mContext);

        if(Float.parseFloat(item.getxLocationEnd()) - Float.parseFloat(item.getxLocation()) == 0){
            // Clamping at 0 keeps an end point before the start from producing a negative size,
            // which LayoutParams would read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
            lineHeigth = Math.max(0, DensityUtil.dip2px(mContext, (Float.parseFloat(item.getyLocationEnd())-Float.parseFloat(item.getyLocation()))*unitLength - paddingTop - paddingBottom));
            lineWidth = 2;
            // vertical line
            line.setOrientation(1);
        }else if(Float.parseFloat(item.getyLocationEnd()) - Float.parseFloat(item.getyLocation()) == 0){
            lineWidth = Math.max(0, DensityUtil.dip2px(mContext, (Float.parseFloat(item.getxLocationEnd())-Float.parseFloat(item.getxLocation()))*unitLength - paddingLeft - paddingRight));
            lineHeigth = 2;
            // horizontal line
            line.setOrientation(2);
        }
        if(!TextUtils.isEmpty(item.getColor())){
            line.setColor(Color.parseColor(item.getColor()));
        }

        // "dot" also sets the color to #999999 after the item's own color, so dotted lines ignore
        // the template color. Other style values leave the style unset.
        if(!TextUtils.isEmpty(item.getLineStyle())){
            if(item.getLineStyle().equalsIgnoreCase("stock")){
                line.setStyle(4);
            }else if(item.getLineStyle().equalsIgnoreCase("dot")){
                line.setStyle(3);
                line.setColor(Color.parseColor("#999999"));
            }
        }
        if(currentLayout.equalsIgnoreCase("flex")){

            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(lineWidth,lineHeigth);
            lineLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
            lineLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
            lineLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
            lineLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            parent.addView(line, lineLayoutParams);

        }else if(currentLayout.equalsIgnoreCase("fix")){

            RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(lineWidth,lineHeigth);
            lineLayoutParams.topMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getyLocation())*unitLength + paddingTop);
            lineLayoutParams.leftMargin = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxLocation())*unitLength + paddingLeft);
            lineLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom );
            lineLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            parent.addView(line, lineLayoutParams);

        }
    }
    /**
     * Builds a centered TextView button from a BoxItem, styled through buttonStyleInflater, sized
     * from spans with defaults, and clickable when it has actions.
     */
    private void inflateButton(final Context mContext,
                               final float unitLength, final ViewGroup parent,
                               ArrayList<Box> items, int alignGravity, int orientation,
                               String currentLayout, String[] actions,
                               View.OnClickListener onClickListener,
                               View.OnLongClickListener onLongClickListener,int i) {

        int imgWidth = 0;
        int imgHeight = 0;
        final BoxItem item = ((BoxItem)items.get(i));
        float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop());
        float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft());
        float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown());
        float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight());
        // Missing locations become "0". Missing or "0" spans become 2 units wide and 1 unit tall.
        // These defaults are written back into the BoxItem, so the template object keeps them for
        // any later use. As with images, at most one span may be FIT.
        if(TextUtils.isEmpty(item.getxLocation())){
            item.setxLocation("0");
        }
        if(TextUtils.isEmpty(item.getyLocation())){
            item.setyLocation("0");
        }
        if(TextUtils.isEmpty(item.getxSpan()) || item.getxSpan().equalsIgnoreCase("0")){
            item.setxSpan("2");
        }
        if(TextUtils.isEmpty(item.getySpan()) || item.getySpan().equalsIgnoreCase("0")){
            item.setySpan("1");
        }
        if(item.getxSpan().equalsIgnoreCase("FIT")){
            imgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }else if(item.getySpan().equalsIgnoreCase("FIT")){
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }

        TextView button = new TextView(mContext);
        button.setGravity(Gravity.CENTER);
        // "bb", "bg", "bn" and "bt" select blue, gray, naked and theme styles. Other values, or a
        // missing style inflater, leave the default TextView appearance.
        if(buttonStyleInflater != null){
            String btnType = item.getButtonStyle();
            if(!TextUtils.isEmpty(btnType)){
                if(btnType.equalsIgnoreCase("bb")){
                    buttonStyleInflater.drawButtonBlue(button);
                }else if(btnType.equalsIgnoreCase("bg")){
                    buttonStyleInflater.drawButtonGray(button);
                }else if(btnType.equalsIgnoreCase("bn")){
                    buttonStyleInflater.drawButtonNaked(button);
                }else if(btnType.equalsIgnoreCase("bt")){
                    buttonStyleInflater.drawButtonTheme(button);
                }
            }
        }
        if (item.getContent() != null) {
            button.setText(item.getContent());
        }
        // Named sizes are passed to setTextSize(float), so they are in sp; without a size the
        // button uses 14 sp.
        if(!TextUtils.isEmpty(item.getTextSize())){
            button.setTextSize(getTextRealSize(item.getTextSize()));
        }else{
            button.setTextSize(14);
        }
        List<String> actionList = getAllActions(item.getAction(),actions);
        if(actionList != null && actionList.size() > 0){
            setTag(button, actionList);
            button.setOnClickListener(onClickListener);
        }
        if(onLongClickListener != null){
            button.setOnLongClickListener(onLongClickListener);
        }

        if (currentLayout.equalsIgnoreCase("flex")) {

            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            buttonLayoutParams.topMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getyLocation()) * unitLength + paddingTop);
            buttonLayoutParams.leftMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getxLocation()) * unitLength + paddingLeft);
            buttonLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom);
            buttonLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            if (!TextUtils.isEmpty(item.getAlign())) {
                if (item.getAlign().equalsIgnoreCase("fs")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        buttonLayoutParams.gravity = Gravity.TOP;
                    }else if(orientation == LinearLayout.VERTICAL){
                        buttonLayoutParams.gravity = Gravity.LEFT;
                    }
                } else if (item.getAlign().equalsIgnoreCase("fe")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        buttonLayoutParams.gravity = Gravity.BOTTOM;
                    }else if(orientation == LinearLayout.VERTICAL){
                        buttonLayoutParams.gravity = Gravity.RIGHT;
                    }
                } else if (item.getAlign().equalsIgnoreCase("ct")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    }else if(orientation == LinearLayout.VERTICAL){
                        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                } else if (item.getAlign().equalsIgnoreCase("st")) {
                    if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                        buttonLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                        buttonLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                }
            }else if(alignGravity == STRETCH){
                if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                    buttonLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                    buttonLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
            parent.addView(button, buttonLayoutParams);

        } else if (currentLayout.equalsIgnoreCase("fix")) {

            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            buttonLayoutParams.topMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getyLocation()) * unitLength + paddingTop);
            buttonLayoutParams.leftMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getxLocation()) * unitLength + paddingLeft);
            buttonLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom);
            buttonLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            parent.addView(button, buttonLayoutParams);

        }
    }
    /**
     * Builds an EllipsizingTextView label. It applies color, size and decorations, then caps the
     * number of lines by the height available. parentLayoutParams is the enclosing box's params
     * and is read only when the label's own height wraps.
     */
    private void inflateLabel(final Context mContext,
                              final float unitLength,
                              final ViewGroup parent,
                              final ViewGroup.LayoutParams parentLayoutParams,
                              final ArrayList<Box> items,
                              final int alignGravity,final int orientation, String currentLayout,
                              String[] actions,
                              View.OnClickListener onClickListener,
                              View.OnLongClickListener onLongClickListener,int i) {
        int imgWidth = 0;
        int imgHeight = 0;

        final BoxItem item = ((BoxItem)items.get(i));
        float paddingTop = getPaddingFromString(unitLength,item.getPaddingTop());
        float paddingLeft = getPaddingFromString(unitLength,item.getPaddingLeft());
        float paddingBottom = getPaddingFromString(unitLength,item.getPaddingDown());
        float paddingRight = getPaddingFromString(unitLength,item.getPaddingRight());

        if(item.getxSpan().equalsIgnoreCase("FIT")){
            imgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }else if(item.getySpan().equalsIgnoreCase("FIT")){
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            imgWidth = DensityUtil.dip2px(mContext, Float.parseFloat(item.getxSpan())*unitLength - paddingRight - paddingLeft);
            imgHeight = DensityUtil.dip2px(mContext, Float.parseFloat(item.getySpan())*unitLength - paddingBottom - paddingTop);
        }

        EllipsizingTextView label = new EllipsizingTextView(mContext);
        label.setIncludeFontPadding(false);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        if(!TextUtils.isEmpty(item.getColor())){
            label.setTextColor(Color.parseColor(item.getColor()));
        }
        // textFontSize wins over textSize and is in grid units converted to pixels: "0.5" with a
        // 28 dp unit is 14 dp. textSize takes the named sp sizes. With neither, the TextView
        // default size remains.
        if(!TextUtils.isEmpty(item.getTextFontSize())){
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getTextFontSize()) * unitLength));
        }else if(!TextUtils.isEmpty(item.getTextSize())){
            label.setTextSize(getTextRealSize(item.getTextSize()));
        }
        String lblText = item.getContent();

        // Decorations are substring matches, so one value such as "ul bold" can combine several.
        // Flags are OR-ed into the paint's existing flags.
        if(!TextUtils.isEmpty(item.getTextDecoration()) && item.getTextDecoration().contains("ul")){
            TextPaint textPaint = label.getPaint();
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if(!TextUtils.isEmpty(item.getTextDecoration()) && item.getTextDecoration().contains("lt")){
            TextPaint textPaint = label.getPaint();
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if(!TextUtils.isEmpty(item.getTextDecoration()) && item.getTextDecoration().contains("bold")){
            TextPaint textPaint = label.getPaint();
            textPaint.setFakeBoldText(true);
        }
        label.setText(lblText);
        // limit the line count to what fits in the available height
        if(imgWidth > 0 && imgHeight > 0){
            // The line cap is the height divided by the font line height, rounded down, never
            // below 1. A 130 px label with a 51 px line height gets 2 lines; a label shorter than
            // one line still shows 1. The text size must be set before this call because
            // getTextSize feeds the calculation.
            label.setMaxLines(Math.max(1, (int)Math.floor((double)imgHeight / getFontHeight(label.getTextSize()))));
            label.setEllipsize(TruncateAt.END);
        }else if(imgWidth > 0 && imgHeight == ViewGroup.LayoutParams.WRAP_CONTENT && parentLayoutParams != null && parentLayoutParams.height > 0){
            // With a wrapping height the enclosing box's fixed height bounds the line count
            // instead. A parent height of WRAP_CONTENT or MATCH_PARENT is negative and skips the
            // cap.
            label.setMaxLines(Math.max(1, (int)Math.floor((double)parentLayoutParams.height / getFontHeight(label.getTextSize()))));
            label.setEllipsize(TruncateAt.END);
        }

        List<String> actionList = getAllActions(item.getAction(),actions);
        if(actionList != null && actionList.size() > 0){
            setTag(label, actionList);
            label.setOnClickListener(onClickListener);
        }
        if(onLongClickListener != null){
            label.setOnLongClickListener(onLongClickListener);
        }

        if (currentLayout.equalsIgnoreCase("flex")) {

            LinearLayout.LayoutParams lblLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            lblLayoutParams.topMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getyLocation()) * unitLength + paddingTop);
            lblLayoutParams.leftMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getxLocation()) * unitLength + paddingLeft);
            lblLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom);
            lblLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            if (!TextUtils.isEmpty(item.getAlign())) {
                if (item.getAlign().equalsIgnoreCase("fs")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        lblLayoutParams.gravity = Gravity.TOP;
                    }else if(orientation == LinearLayout.VERTICAL){
                        lblLayoutParams.gravity = Gravity.LEFT;
                    }
                } else if (item.getAlign().equalsIgnoreCase("fe")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        lblLayoutParams.gravity = Gravity.BOTTOM;
                    }else if(orientation == LinearLayout.VERTICAL){
                        lblLayoutParams.gravity = Gravity.RIGHT;
                    }
                } else if (item.getAlign().equalsIgnoreCase("ct")) {
                    if(orientation == LinearLayout.HORIZONTAL){
                        lblLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    }else if(orientation == LinearLayout.VERTICAL){
                        lblLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                } else if (item.getAlign().equalsIgnoreCase("st")) {
                    if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                        lblLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                        lblLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                }
            } else if (alignGravity == STRETCH) {
                if(orientation == LinearLayout.HORIZONTAL && item.getySpan().equalsIgnoreCase("FIT")){
                    lblLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                }else if(orientation == LinearLayout.VERTICAL && item.getxSpan().equalsIgnoreCase("FIT")){
                    lblLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
            parent.addView(label, lblLayoutParams);
        } else if (currentLayout.equalsIgnoreCase("fix")) {

            RelativeLayout.LayoutParams lblLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            lblLayoutParams.topMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getyLocation()) * unitLength + paddingTop);
            lblLayoutParams.leftMargin = DensityUtil.dip2px(mContext,
                    Float.parseFloat(item.getxLocation()) * unitLength + paddingLeft);
            lblLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, paddingBottom);
            lblLayoutParams.rightMargin = DensityUtil.dip2px(mContext, paddingRight);

            parent.addView(label, lblLayoutParams);
        }
    }

    /**
     * Maps the main-axis justify codes to gravity: "fs", "fe" and "ct" follow the orientation, and
     * "sa" and "sb" return the spacing sentinels. Empty or unknown codes, and an orientation that
     * is neither constant, return 0, which sets no gravity and leaves OR combinations unchanged.
     */
    private int getGravityFromJustifyContent(String justifyContent ,int orientation){
        if(!TextUtils.isEmpty(justifyContent)){
            if(justifyContent.equalsIgnoreCase("fs")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.LEFT;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.TOP;
                }
            }else if(justifyContent.equalsIgnoreCase("fe")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.RIGHT;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.BOTTOM;
                }
            }else if(justifyContent.equalsIgnoreCase("ct")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.CENTER_HORIZONTAL;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.CENTER_VERTICAL;
                }
            }else if(justifyContent.equalsIgnoreCase("sa")){
                return SPACE_AROUND;
            }else if(justifyContent.equalsIgnoreCase("sb")){
                return SPACE_BETWEEN;
            }
        }
        return 0;

    }
    /**
     * Cross-axis counterpart of the justify mapping: in a row "fs" means TOP, in a column it means
     * LEFT. "st" returns the STRETCH sentinel, and anything unrecognized returns 0.
     */
    private int getGravityFromAlignItems(String alignItems ,int orientation){
        if(!TextUtils.isEmpty(alignItems)){
            if(alignItems.equalsIgnoreCase("fs")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.TOP;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.LEFT;
                }
            }else if(alignItems.equalsIgnoreCase("fe")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.BOTTOM;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.RIGHT;
                }
            }else if(alignItems.equalsIgnoreCase("ct")){
                if(orientation == LinearLayout.HORIZONTAL){
                    return Gravity.CENTER_VERTICAL;
                }else if(orientation == LinearLayout.VERTICAL){
                    return Gravity.CENTER_HORIZONTAL;
                }
            }else if(alignItems.equalsIgnoreCase("st")){
                return STRETCH;
            }
        }
        return 0;

    }
    /**
     * Used for root boxes, lines, buttons and labels; because it passes isEM true, the result is
     * always 0.
     */
    private float getPaddingFromString(float unitLength,String padding){
        return getPaddingFromString(unitLength,padding,true);
    }
    /**
     * Removes the last "em" and parses what is left, so "1.5em" and "1.5" both give 1.5. With isEM
     * false that is multiplied by the unit, 1.5 × 28 = 42 dp; with isEM true the result is zeroed.
     * Empty input gives 0, and a non-numeric string throws NumberFormatException either way.
     */
    private float getPaddingFromString(float unitLength,String padding,boolean isEM){
        float result = 0;
        if(!TextUtils.isEmpty(padding)){
            int index = padding.lastIndexOf("em");
            if(index != -1){
                result = Float.parseFloat(padding.substring(0, index));
            }else{
                result = Float.parseFloat(padding);
            }
        }
        if(!isEM){
            result *= unitLength;
        }else{
            result = 0;
        }
        return result;
    }

    /**
     * Maps "xl", "l", "m", "s" and "xs" to 18, 16, 14, 12 and 10, compared case-insensitively.
     * Anything else, including empty, gives 14.
     */
    private float getTextRealSize(String fontSize){
        if(!TextUtils.isEmpty(fontSize)){
            if(fontSize.equalsIgnoreCase("xl")){
                return 18;
            }else if(fontSize.equalsIgnoreCase("l")){
                return 16;
            }else if(fontSize.equalsIgnoreCase("m")){
                return 14;
            }else if(fontSize.equalsIgnoreCase("s")){
                return 12;
            }else if(fontSize.equalsIgnoreCase("xs")){
                return 10;
            }
        }

        return 14;
    }
    /**
     * Stores the action list under the template_item_action key, where
     * TemplateOnClickListener.onClick reads it back.
     */
    private void setTag(View view,List<String> action){
        view.setTag(R.id.template_item_action,action);
    }
    /**
     * Flattens any number of action arrays in argument order, skipping null arrays and empty
     * strings and keeping duplicates. Arguments (["a", ""], null, ["b"]) give ["a", "b"]. The
     * result is never null, only possibly empty.
     */
    private List<String> getAllActions(String[]... actions){
        List<String> list = new ArrayList<String>();
        if(actions != null){
            for(String[] a : actions){
                if(a != null && a.length > 0) {
                    for(String s : a) {
                        if (!TextUtils.isEmpty(s)) {
                            list.add(s);
                        }
                    }
                }
            }
        }
        return list;
    }
    /**
     * A local picture takes priority over the remote one. A remote value that URLUtil does not
     * accept as a URL gets "http:" prepended, which turns a value starting with two slashes into a
     * full http URL. The radius argument is not passed to the loader.
     */
    private void loadImageView(RoundImageView photoView ,String url,String localPic,float radius) {
        if (imageLoader == null) {
            return;
        }
        if(!TextUtils.isEmpty(localPic)){
            imageLoader.loadImage(photoView, localPic);
        }else{
            if(!URLUtil.isValidUrl(url)){
                url = "http:"+url;
            }
            imageLoader.loadImage(photoView, url);
        }

    }



    /**
     * Single listener shared by every clickable view in one card. It remembers the card's root
     * view and template so the action handler and the long-press callback receive the card as a
     * whole rather than the pressed child.
     */
    @SuppressWarnings("unused")
    private final class TemplateOnClickListener implements View.OnClickListener, View.OnLongClickListener{

        public Template template;
        private View rootView;

        TemplateOnClickListener(View rootView,Template template){
            this.template = template;
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            // FlexCustomUtil.isClickable700ms decides whether this click may proceed; refused
            // clicks reach neither contentClickListener nor the action handler.
            if (!FlexCustomUtil.isClickable700ms(R.id.template_item_action)) {
                return;
            }
            if (contentClickListener != null) {
                contentClickListener.onClick(v);
            }
            // The tag is present only on views that setTag marked, and a list that is empty or not
            // a List is ignored.
            final Object actionObject = v.getTag(R.id.template_item_action);
            if (actionObject != null && actionObject instanceof List) {
                List<String> action = (List<String>) actionObject;
                if(action != null && !action.isEmpty()) {
                    if(actionHandler != null){
                        actionHandler.callActions(rootView,mContext,template, action);
                    }

                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != mContentLongClickListener) {
               return mContentLongClickListener.onLongClick(rootView);
            }
            return false;

        }
    }

    /**
     * Shared by every scroll wrapper. The tag compare works by reference, relying on
     * Integer.valueOf returning the same cached object for 0. Only forward movement, where left or
     * top grows, marks a scroll.
     */
    OnScrollChangedListener MyOnScrollChangeListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(View scrollView, int l, int t, int old_l, int old_t) {
            // touch state 0 = idle, 1 = scroll detected
            if (scrollView.getTag(R.id.template_item_touch_state) == Integer.valueOf(0)
                    && (l - old_l > 0 || t - old_t > 0)) {
                // Stays 1 until the next ACTION_UP resets it to 0. Before the first release the
                // tag is null, so no scroll is recorded.
                scrollView.setTag(R.id.template_item_touch_state, Integer.valueOf(1));
            }
        }
    };

    /**
     * Resets the touch state to 0 when a finger lifts. It returns false so the scroll view still
     * receives and handles every event.
     */
    View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setTag(R.id.template_item_touch_state, Integer.valueOf(0));
            }
            return false;
        }
    };

    /**
     * Line height in pixels for a given text size: top is negative, so descent − top spans the
     * whole line, then it is rounded up and 2 px are added. With top −38.5 and descent 10.2 the
     * result is ceil(48.7) + 2 = 51.
     */
    private int getFontHeight(float fontSize)
    {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top)+2);
    }
}
