package app.detail;

import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.nav.Navn;

/**
 * The floating area at the bottom of the offer detail page. A tap on the float puts it away, and it
 * comes back when the user returns to the page; the footprint button opens the browsing history.
 */
public final class OdBottomFloatController {
    private static final String FOOTPRINT_URL = "https://air.market.example/kapp/fastx/favorite/footprint?__immersive__=1&__removesafearea__=1&__existtitle__=1";

    private final View floatView;
    private boolean hiddenByClick;

    public OdBottomFloatController(View floatView) {
        this.floatView = floatView;
    }

    /** Shows the float again when a tap had put it away; otherwise leaves it as it is. */
    public static void restoreAfterReturn(OdBottomFloatController controller) {
        if (controller.hiddenByClick) {
            controller.hiddenByClick = false;
            controller.floatView.setVisibility(View.VISIBLE);
        }
    }

    public static void onFootprintClick(OdBottomFloatController controller, View view) {
        Navn.from().to(Uri.parse(FOOTPRINT_URL));
        DetailUTHelper.commitClickEvent(view.getContext(), "OFFERDETAIL_FOOTPRINT");
    }

    public static void onBottomFloatClick(OdBottomFloatController controller, View view) {
        controller.hiddenByClick = true;
        controller.floatView.setVisibility(View.GONE);
    }
}
