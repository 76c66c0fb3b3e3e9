/*
 * Shows a list of sub-menu entries in a popup placed above an anchor view. The constructor sets
 * the window a quarter of the screen wide and sizes its height from the entry count. It adds one
 * centered text row per name, with dashed separators between rows, and tags each row with the
 * matching data object. A tap passes the row to the caller's listener, which reads the tag, and
 * then dismisses the window. showSubsMenu centers the window horizontally over the anchor, keeps
 * it within the screen width and sets its bottom edge at the anchor's top.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alibaba.wireless.util.DensityUtil2;

public class WNIndexMenuPopupWindow extends PopupWindow implements View.OnClickListener{

    private LinearLayout subMenuContainer;

    private final int OFFSET = 5;

    private final int HEIGHT_SUB_MENU = 40;

    private final int TEXT_COLOR = 0xFF333333;

    /**
     * The caller's handler; it receives the tapped row view, whose tag is that row's data object.
     */
    private View.OnClickListener listener;

    public WNIndexMenuPopupWindow(Context context, String[] subMenuNames, Object[] subMenuDatas,
                          View.OnClickListener listener) {
        // Any failure during setup is passed on unchanged through rethrow.
        try {
            this.listener = listener;
            initPopupWindowAttrs();

            View contentView = LayoutInflater.from(context).inflate(R.layout.widget_wn_bottom_sub_menu_layout, null);
            subMenuContainer = (LinearLayout) contentView.findViewById(R.id.widget_wn_bottom_sub_menu_container);
            setContentView(contentView);

            // Example: a screen 1080 pixels wide gives a popup width of 270.
            float width = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()) * 1.0f / 4;

            setWidth((int)width);
            // Each row is 40 dp, plus 5 dp overall, and each separator adds 1 pixel. Three names
            // give dipToPixel(125) plus 2 pixels.
            int height = DensityUtil2.dipToPixel(HEIGHT_SUB_MENU * subMenuNames.length + OFFSET);
            int extraHeight = subMenuNames.length - 1;
            setHeight(height + extraHeight);

            // subMenuDatas must be at least as long as subMenuNames.
            for (int i = 0; i < subMenuNames.length; i++) {
                addMenuWithData(context, subMenuNames[i], subMenuDatas[i]);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    private void addMenuWithData(Context context, String name, Object data) {
        TextView item = new TextView(context);
        // A separator goes before every row except the first.
        if (subMenuContainer.getChildCount() != 0) {
            WNIndexDepartLineView depart = new WNIndexDepartLineView(context);
            subMenuContainer.addView(depart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        item.setTag(data);
        item.setText(name);
        item.setTextColor(TEXT_COLOR);
        item.setGravity(Gravity.CENTER);
        item.setEllipsize(TextUtils.TruncateAt.END);
        int height   = DensityUtil2.dipToPixel(HEIGHT_SUB_MENU);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subMenuContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(this);
    }

    private void initPopupWindowAttrs() {
        // Focusable, outside-touchable and a non-null background together let a tap outside close
        // the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.style_wn_home_bottom_menu);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal, so it still gets the live row view; errors from
        // dismiss are swallowed.
        if (listener != null) {
            listener.onClick(v);
        }

        try{
            dismiss();
        } catch (Exception e) {

        }
    }

    public void showSubsMenu(View anchor, Context context) {
        try {
            Point point = new Point();
            // The context must be an Activity for this cast.
            Display.getSize(((Activity)context).getWindowManager().getDefaultDisplay(), point);

            int bottomX = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(point) - getWidth();

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Centers the popup on the anchor, then clamps x to between 0 and the screen width
            // minus the popup width. Example: screen 1080, popup 270, anchor at x 360 and 360 wide
            // gives 405; an anchor at x 900 would give 945, which is clamped to 810.
            int deltaX = location[0] + (anchor.getWidth() - getWidth()) / 2;

            if (deltaX > bottomX) {
                deltaX = bottomX;
            }

            deltaX = deltaX >= 0 ? deltaX : 0;

            // The window's bottom edge meets the anchor's top; y is not clamped.
            int deltaY = location[1] - getHeight();

            showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, deltaX, deltaY);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes a checked exception from the helper calls on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
