package app.recommend2;

import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX widget builder with its id; any other variant defers to HomeManager.
 */
public final class VideoWidgetSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(1725520605520943992L, new DXCBUVideoViewWidgetNode.Builder());
            default:
                return HomeManager.refreshLoginInfoEventPair();
        }
    }

    public VideoWidgetSupplier(int variant) {
        this.variant = variant;
    }
}
