/*
 * A DinamicX widget node that draws a horizontal row holding a 13dp icon followed by the fixed
 * label "搜索" in 13sp dark grey text. onCreateView builds the views and gives them resource ids;
 * onRenderView finds them by those ids, fills in their content and attaches a click listener. Each
 * click posts InteractiveEvent code 5046 with an empty map to the live event center. The liveInfo
 * map attribute is stored and copied by onClone.
 */
package com.alibaba.wireless.livecore.dinamicx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.HashMap;

public class DXLiveRoomBabybagSearchViewWidgetNode extends DXWidgetNode{

    public DXLiveRoomBabybagSearchViewWidgetNode() {
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXLiveRoomBabybagSearchViewWidgetNode();
    }

    /**
     * Ignores a null or foreign source, including the super.onClone call; otherwise it copies the
     * liveInfo reference, so the clone and the template share one JSONObject.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean bIsForLayoutOnly) {
        if(widgetNode == null || !(widgetNode instanceof DXLiveRoomBabybagSearchViewWidgetNode)){
            return;
        }
        super.onClone(widgetNode, bIsForLayoutOnly);
        DXLiveRoomBabybagSearchViewWidgetNode template = (DXLiveRoomBabybagSearchViewWidgetNode) widgetNode;
        this.liveInfo = template.liveInfo;
    }

    public static final long DXLIVEROOMBABYBAGSEARCHVIEW_LIVEINFO = 4399736969343397956L;

    /**
     * widget名称
     */
    public static final long DXLIVEROOMBABYBAGSEARCHVIEW_LIVEROOMBABYBAGSEARCHVIEW = 1281832349788696031L;



    /**
     * Set only from the map attribute keyed by DXLIVEROOMBABYBAGSEARCHVIEW_LIVEINFO.
     */
    private JSONObject liveInfo;

    @Override
    protected View onCreateView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The layout params use the node's width and height as they stand when the view is
        // created.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWidth(),getHeight());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(context);
        // These ids are how onRenderView finds the children again, so changing them here requires
        // the same change in onRenderView.
        textView.setId(R.id.live_room_search_title_id);
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.live_room_search_img_id);
        // The icon is a 13dp square with a 4dp gap to its right; it is added before the text, so
        // it sits on the left in the horizontal row.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(dp2Px(context , 13) , dp2Px(context,13));
        marginLayoutParams.rightMargin = dp2Px(context , 4);
        imageView.setLayoutParams(marginLayoutParams);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);

        return linearLayout;
    }

    @Override
    protected void onRenderView(final Context context, View widget) {
        super.onRenderView(context, widget);
        if (!(widget instanceof LinearLayout)) {
            return;
        }
        // findViewById can return null if the layout differs, so each child is null-checked before
        // use.
        LinearLayout viewGroup = (LinearLayout) widget;
        TextView textView = viewGroup.findViewById(R.id.live_room_search_title_id);
        if (textView != null) {
            textView.setText("搜索");
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        ImageView imageView = viewGroup.findViewById(R.id.live_room_search_img_id);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.live_room_bottom_search_goods_baby_icon);
        }

        // A new listener replaces the previous one on every render, so repeated renders never
        // stack click handlers.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sends no data: the payload is an empty map and liveInfo is not
                // included.
                HashMap<String , String> hashMap = new HashMap<>();
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5046,hashMap));

            }
        });
    }

    @Override
    protected void onBindEvent(Context context, View view, long j) {
        super.onBindEvent(context, view, j);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    /**
     * liveInfo is the only map attribute handled here; every other key is passed to the
     * superclass.
     */
    @Override
    protected void onSetMapAttribute(long key, JSONObject attr) {
        if(key == DXLIVEROOMBABYBAGSEARCHVIEW_LIVEINFO){
            this.liveInfo = attr;
        }else {
            super.onSetMapAttribute(key, attr);
        }
    }

    /**
     * Converts dp to pixels with the display density, and the int cast truncates: 13dp at density
     * 2.75 gives 35.75, which becomes 35.
     */
    private int  dp2Px(Context mContext, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Looks for the Activity in this order: the context itself, the base context of a
     * ComponentContext's page context, then the base context of a PageContext; it returns null
     * when none of these is an Activity.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context context1 = ((PageContext) context).getBaseContext();
            if (context1 instanceof Activity) {
                return (Activity) context1;
            }
        }
        return null;
    }

    /**
     * Builder that creates a new, empty node on each call, so liveInfo stays null until it is set
     * or cloned.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXLiveRoomBabybagSearchViewWidgetNode();
        }
    }
}
