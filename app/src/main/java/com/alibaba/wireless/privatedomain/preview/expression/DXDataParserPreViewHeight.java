/*
 * Evaluates a DinamicX expression to the height of the hosting activity's content view, scaled so
 * that the content width counts as 375 units, and returns it as a string. evalWithArgs reaches the
 * Android Context through the DinamicContext user context and its UI component. getActivityContext
 * unwraps that Context to an Activity, and pix2dxHeight measures the activity's content view with
 * it.
 */
package com.alibaba.wireless.privatedomain.preview.expression;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserPreViewHeight extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_PREVIEWHEIGHT = 856193761324305992L;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Assumes the user context is a DinamicContext holding a UI component; any other user
        // context type fails the cast.
        DinamicContext userContext2 = (DinamicContext) context.getDxUserContext();
        RocUIComponent rocUIComponent = userContext2.getUiComponent();
        Context context2 = rocUIComponent.mContext;

        // The result is a String such as "667", not a number.
        return String.valueOf(pix2dxHeight(context2));
    }

    // Content height converted to DX units, with the content width mapped to 375
    private int pix2dxHeight(Context context) {
        // Despite its name, density holds the content view's width in pixels, so the scale below
        // is DX units per pixel.
        float density = getActivityContext(context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getWidth();
        float dxunit = 375 / density;
        // For example, width 750 px and height 1334 px give 375 / 750 = 0.5 units per pixel, so
        // 1334 × 0.5 + 0.5 = 667.5, which truncates to 667; adding 0.5 rounds to the nearest unit.
        return (int) (getActivityContext(context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight() * dxunit + 0.5f);
    }

    /**
     * Checks in order: the context itself, then the base context of a ComponentContext's page
     * context, then a PageContext's base context. Returns null when none of these is an Activity.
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
}
