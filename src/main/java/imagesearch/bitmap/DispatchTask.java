/*
 * Runnable that carries an operation number and two untyped arguments. When run, it casts the
 * arguments to the types that operation needs and calls one static handler, so unrelated callbacks
 * can share a single Runnable class. Cases 0 to 4 each map to one handler, and any other opId goes
 * to the default branch.
 */
package imagesearch.bitmap;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.divine_imagesearch.util.BitmapCallback;
import com.alibaba.wireless.home.falco.HomeObservableBase;
import com.alibaba.wireless.home.falco.HomeObservableBase$reportToConan$listener$1;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragmentV2$onResume$1$1;
import com.alibaba.wireless.orderlistV2.model.CartReplaceRecommendHelper;
import com.alibaba.wireless.workbench.v2.util.ScrollerPositionHelper;
import com.braletro.FBView;

import java.util.HashMap;

public final class DispatchTask implements Runnable {

    public final int opId;
    public final Object ID;
    public final Object Presenter;

    /**
     * ID and Presenter must match the casts for the chosen opId. A mismatch throws
     * ClassCastException when run executes, not when the task is built.
     */
    public DispatchTask(int opId, Object ID, Object Presenter) {
        this.opId = opId;
        this.ID = ID;
        this.Presenter = Presenter;
    }

    public final void run() {
        switch (opId) {
            case 0:
                // Case 0 hands the bitmap to the callback through BitmapProcessor2, the same class
                // whose blurBitmap BlurTask runs.
                BitmapProcessor2.deliverBitmap((BitmapCallback) ID, (Bitmap) Presenter);
                return;
            case 1:
                HomeObservableBase$reportToConan$listener$1.onHomeInteractiveBridge((HomeObservableBase) ID, (HashMap) Presenter);
                return;
            case 2:
                HaoHuoFragmentV2$onResume$1$1.onStreamRequestSuccessTask((Protocol) ID, (HaoHuoFragmentV2) Presenter);
                return;
            case 3:
                CartReplaceRecommendHelper.runTriggerAfterRender((CartReplaceRecommendHelper) ID, (JSONArray) Presenter);
                return;
            case 4:
                ScrollerPositionHelper.runStickyCheck((ScrollerPositionHelper) ID, (RecyclerView) Presenter);
                return;
            // Every unmatched opId, including negative ones, ends here. This branch needs ID to be
            // an FBView and Presenter to be a String.
            default:
                ((FBView) ID).c((String) Presenter);
        }
    }

}
