/*
 * Answers the retry action of the no-view widget by navigating to a fixed home page address rather
 * than reloading the current content; a surgeon handler registered for key "1" replaces that
 * navigation.
 */
package purchase.cart;

import android.net.Uri;

import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.AlibabaNoView;

/**
 * 重试时跳转首页
 */
public final class NoViewRetryHandler implements AlibabaNoView.OnNoViewCallBack {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void tryAgainHandler() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NavRouter.from(null).navigate(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
    }
}
