/*
 * Connects a DinamicX template node to a DXLinePageIndicator view, which is given pageCount items
 * and the selected pageIndex. The int and string setters store template attributes in fields.
 * onRenderView then pushes those fields into the view, looks up the slider named by
 * relatedComponentId from the expanded root, and makes indicator clicks scroll that slider. Page
 * changes come back the other way through onEvent, which moves the highlight and records pageIndex
 * so the next render starts on that page. onClone copies the stored attributes when the framework
 * duplicates the node.
 */
package com.alibaba.wireless.newsearch.result.dxview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXPageChangeEvent;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCBULinePageIndicatorWidgetNode extends DXWidgetNode {
    /**
     * Attribute keys that the setters and getDefaultValueForIntAttr compare against attrId; each
     * one must equal the key the template uses for that attribute.
     */
    public static final long DXCBULINEPAGEINDICATOR_HIDESFORSINGLEPAGE = 5486881853309576485L;
    public static final long DXCBULINEPAGEINDICATOR_ITEMMARGIN = -884050990290307049L;
    public static final long DXCBULINEPAGEINDICATOR_ITEMSELECTEDBORDERCOLOR = 956057309702335052L;
    public static final long DXCBULINEPAGEINDICATOR_ITEMSELECTEDBORDERWIDTH = 1687099697943502157L;
    public static final long DXCBULINEPAGEINDICATOR_ITEMUNSELECTEDBORDERCOLOR = -2071489811568019695L;
    public static final long DXCBULINEPAGEINDICATOR_ITEMUNSELECTEDBORDERWIDTH = 852679479955548690L;
    public static final long DXCBULINEPAGEINDICATOR_LINECORNERRADIUS = 8572991940006843273L;
    public static final long DXCBULINEPAGEINDICATOR_MAXDISPLAYCOUNT = -3284462966979738828L;
    public static final long DXCBULINEPAGEINDICATOR_OFFCOLOR = 5279668588453924930L;
    public static final long DXCBULINEPAGEINDICATOR_ONCOLOR = 5176469557014791523L;
    public static final long DXCBULINEPAGEINDICATOR_PAGECOUNT = 7816476278377541039L;
    public static final long DXCBULINEPAGEINDICATOR_PAGEINDEX = 7816489696776271262L;

    public static final long DXCBULINEPAGEINDICATOR_RELATEDCOMPONENTID = -4472384284971071661L;
    public static final long DXCBULINEPAGEINDICATOR_CBULINEPAGEINDICATOR = 946181379340572816L;
    /**
     * Any nonzero int attribute turns this on. When it is on and pageCount is exactly 1,
     * onRenderView builds no items.
     */
    private boolean hidesForSinglePage = false;
    private int itemMargin;
    private int itemSelectedBorderColor;
    private int itemSelectedBorderWidth;
    private int itemUnSelectedBorderColor;
    private int itemUnSelectedBorderWidth;
    private int lineCornerRadius = 0;
    private int maxDisplayCount = 5;
    private int offColor = 0xDEDEDE;
    private int onColor = 0xFF7700;
    private int pageCount = 10;
    /**
     * The selected page used when onRenderView builds items; onEvent overwrites it each time the
     * related slider reports a page change.
     */
    private int pageIndex = 0;
    private String relatedComponentId;
    /**
     * Resolved from relatedComponentId during onRenderView. onClone does not copy it, so a clone
     * only gets a slider after its own render. The click listener reads it at click time, and it
     * stays null while relatedComponentId is empty.
     */
    private DXSliderLayout dxSliderLayout;


    /**
     * Returns a new, empty node on each call and ignores the argument; attributes are filled in
     * later by the setters or by onClone.
     */
    @Override
    public DXWidgetNode build(Object object) {
        return new DXCBULinePageIndicatorWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        // Defaults for attributes the template leaves unset. Colors come back as opaque ARGB
        // values with alpha 0xFF, while itemMargin and the border attributes fall through to the
        // superclass.
        if (attrId == DXCBULINEPAGEINDICATOR_HIDESFORSINGLEPAGE) {
            return 0;
        } else if (attrId == DXCBULINEPAGEINDICATOR_MAXDISPLAYCOUNT) {
            return 5;
        }else if (attrId == DXCBULINEPAGEINDICATOR_OFFCOLOR) {
            return 0xFFDEDEDE;
        }else if (attrId == DXCBULINEPAGEINDICATOR_ONCOLOR) {
           return 0xFFFF7700;
        }else if (attrId == DXCBULINEPAGEINDICATOR_PAGECOUNT) {
           return 10;
        }else if (attrId == DXCBULINEPAGEINDICATOR_PAGEINDEX) {
            return 0;
        }else if (attrId == DXCBULINEPAGEINDICATOR_LINECORNERRADIUS) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // When the source is null or another node type, nothing is copied, not even the superclass
        // state.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBULinePageIndicatorWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBULinePageIndicatorWidgetNode rhs = (DXCBULinePageIndicatorWidgetNode)dxWidgetNode;
        this.hidesForSinglePage = rhs.hidesForSinglePage;
        this.itemMargin = rhs.itemMargin;
        this.itemSelectedBorderColor = rhs.itemSelectedBorderColor;
        this.itemSelectedBorderWidth = rhs.itemSelectedBorderWidth;
        this.itemUnSelectedBorderColor = rhs.itemUnSelectedBorderColor;
        this.itemUnSelectedBorderWidth = rhs.itemUnSelectedBorderWidth;
        this.lineCornerRadius = rhs.lineCornerRadius;
        this.maxDisplayCount = rhs.maxDisplayCount;
        this.offColor = rhs.offColor;
        this.onColor = rhs.onColor;
        this.pageCount = rhs.pageCount;
        this.pageIndex = rhs.pageIndex;
        this.relatedComponentId = rhs.relatedComponentId;
    }

    @Override
    public View onCreateView(Context context) {
        return new DXLinePageIndicator(context);
    }

    @Override
    public boolean onEvent(DXEvent event) {
        // The superclass gets the first chance at the event; if it consumes it, the slider sync
        // below is skipped.
        if(super.onEvent(event)){
            return true;
        }

        // page change event of the related slider
        if(event.getEventId() == -8975195222378757716L){

            // With no pages there is nothing to highlight, so the event is consumed without
            // touching the view or pageIndex.
            if(pageCount <=0){
                return true;
            }
            DXPageChangeEvent pageChangeEvent = (DXPageChangeEvent)event;

            // If the native view does not exist yet or is another type, only pageIndex is updated.
            // Example: the slider moves to page 3, so setSelectedView(3) runs and pageIndex
            // becomes 3; a later render then calls addChildViews(pageCount, 3).
            View nativeView = this.getDXRuntimeContext().getNativeView();
            if(nativeView instanceof DXLinePageIndicator){
                ((DXLinePageIndicator) nativeView).setSelectedView(pageChangeEvent.pageIndex);
            }
            pageIndex = pageChangeEvent.pageIndex;
            return true;
        }

        return false;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A desired size of 0 goes to resolveSize on both axes, so the measured size comes from
        // the parent's measure specs rather than from the page count.
        setMeasuredDimension(
                resolveSize(0, widthMeasureSpec),
                resolveSize(0, heightMeasureSpec));
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Every step below needs the concrete indicator view, so any other view type gets only the
        // base rendering.
        if (!(view instanceof DXLinePageIndicator)) {
            return;
        }


        //找到根节点
        DXWidgetNode rootNodeSource = this.getDXRuntimeContext().getRealRootExpandWidget();
        // Without an expanded root the slider cannot be looked up, and the indicator is left
        // unconfigured.
        if(rootNodeSource == null){
            return;
        }

        // An empty id keeps whatever dxSliderLayout already held. The found node is cast directly,
        // so the id is expected to name a DXSliderLayout.
        if(!TextUtils.isEmpty(relatedComponentId)){
            DXWidgetNode dxSliderLayout = rootNodeSource.queryWidgetNodeByUserId(relatedComponentId);
            this.dxSliderLayout = (DXSliderLayout)dxSliderLayout;
        }

        DXLinePageIndicator dxLinePageIndicator = (DXLinePageIndicator)view;
        dxLinePageIndicator.setLineCornerRadius(lineCornerRadius);
        dxLinePageIndicator.setItemMargin(itemMargin);
        dxLinePageIndicator.setItemSelectedBorderWidth(itemSelectedBorderWidth);
        dxLinePageIndicator.setItemSelectedBorderColor(itemSelectedBorderColor);
        dxLinePageIndicator.setItemUnSelectedBorderWidth(itemUnSelectedBorderWidth);
        dxLinePageIndicator.setItemUnSelectedBorderColor(itemUnSelectedBorderColor);
        // This reads getMeasuredWidth and getMeasuredHeight, so onMeasure must have run before
        // rendering.
        dxLinePageIndicator.setItemLineDisplayTypeSize(pageCount,getMeasuredWidth(),getMeasuredHeight());
        // On a click the listener stops the slider's timer, scrolls to the clicked index, then
        // starts the timer again. With no slider resolved, a click does nothing.
        dxLinePageIndicator.setOnPageIndicatorClickListener(new OnPageIndicatorClickListener(){
            @Override
            public final void onPageIndicatorClick(int index) {
                Log.e("qqq","onPageIndicatorClick: "+index);
                if(dxSliderLayout != null){
                    dxSliderLayout.stopTimer();
                    dxSliderLayout.scrollToPageIndex(index);
                    dxSliderLayout.startTimer();
                }
            }
        });


        // These locals shadow the onColor and offColor fields, so the stored attributes stay
        // unchanged. The view gets the result of tryFetchDarkModeColor, which is given the
        // attribute name and the stored value.
        int onColor = this.tryFetchDarkModeColor("onColor",1,this.onColor);
        int offColor = this.tryFetchDarkModeColor("offColor",1,this.offColor);

        dxLinePageIndicator.setSelectedDrawable(onColor);
        dxLinePageIndicator.setUnselectedDrawable(offColor);

        // Example: pageCount 1 with hidesForSinglePage on builds zero items, and so does any
        // pageCount of 0 or less. pageCount 1 with the flag off still builds one item, selected at
        // pageIndex.
        if(hidesForSinglePage && pageCount == 1){
            //不显示
            dxLinePageIndicator.addChildViews(0,0);
        }else if(pageCount <= 0){
            dxLinePageIndicator.addChildViews(0,0);
        }
        else{
            dxLinePageIndicator.addChildViews(pageCount,pageIndex);

        }


    }


    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (DXCBULINEPAGEINDICATOR_HIDESFORSINGLEPAGE == attrId) {
            this.hidesForSinglePage = value == 0 ? false : true;
        } else if (DXCBULINEPAGEINDICATOR_ITEMMARGIN == attrId) {
            this.itemMargin = value;
        } else if (DXCBULINEPAGEINDICATOR_ITEMSELECTEDBORDERCOLOR == attrId) {
            this.itemSelectedBorderColor = value;
        } else if (DXCBULINEPAGEINDICATOR_ITEMSELECTEDBORDERWIDTH == attrId) {
            this.itemSelectedBorderWidth = value;
        } else if (DXCBULINEPAGEINDICATOR_ITEMUNSELECTEDBORDERCOLOR == attrId) {
            this.itemUnSelectedBorderColor = value;
        } else if (DXCBULINEPAGEINDICATOR_ITEMUNSELECTEDBORDERWIDTH == attrId) {
            this.itemUnSelectedBorderWidth = value;
        } else if (DXCBULINEPAGEINDICATOR_LINECORNERRADIUS == attrId) {
            this.lineCornerRadius = value;
        } else if (DXCBULINEPAGEINDICATOR_MAXDISPLAYCOUNT == attrId) {
            this.maxDisplayCount = value;
        } else if (DXCBULINEPAGEINDICATOR_OFFCOLOR == attrId) {
            this.offColor = value;
        } else if (DXCBULINEPAGEINDICATOR_ONCOLOR == attrId) {
            this.onColor = value;
        } else if (DXCBULINEPAGEINDICATOR_PAGECOUNT == attrId) {
            this.pageCount = value;
        } else if (DXCBULINEPAGEINDICATOR_PAGEINDEX == attrId) {
            this.pageIndex = value;
        }  else {
            // Keys not matched above are handed to the superclass so its own attributes still
            // apply.
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String result) {
        // The id is only stored here; the lookup against the root happens in onRenderView.
        if (DXCBULINEPAGEINDICATOR_RELATEDCOMPONENTID == attrId) {
            this.relatedComponentId = result;
        }
        else {
            super.onSetStringAttribute(attrId, result);
        }
    }

    /**
     * Factory the framework can call to create this node; like build, it returns a fresh node each
     * time.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXCBULinePageIndicatorWidgetNode();
        }
    }

}
