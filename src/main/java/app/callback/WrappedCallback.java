/*
 * One object serves four callback interfaces. Each callback casts the single target to a different
 * type and forwards to that type's static handler. An instance is therefore usable only through
 * the interface that matches its target; any other callback fails the cast with
 * ClassCastException.
 */
package app.callback;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.shop.media.ShopVideoView;
import com.alibaba.wireless.widget.loadinglayout.OnErrorRetryListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.message.chat.component.gallery.ViewGallery;
import com.taobao.monitor.olympic.LeakedDetector;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import io.reactivex.functions.Predicate;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class WrappedCallback implements IDWMutedChangeListener, IUTCrashCaughtListener,
    Predicate, OnErrorRetryListener {

  public final Object target;

  public WrappedCallback(final Object target) {
    this.target = target;
  }

  @Override
  public Map onCrashCaught(Thread thread, Throwable exception) {
    return LeakedDetector.handleCrashCaught((LeakedDetector) this.target, thread, exception);
  }

  @Override
  public void onErrorRetry() {
    RefreshController.handleErrorRetry((RefreshController) this.target);
  }

  @Override
  public void onMutedChange(boolean isMuted) {
    ShopVideoView.handleMutedChange((ShopVideoView) this.target, isMuted);
  }

  @Override
  public boolean test(Object o_s) {
    // Passes the tested value and the target, used as a Kotlin function, to the gallery filter,
    // whose result becomes the predicate's answer.
    return ViewGallery.applyFilterPredicate(o_s, (Function1) this.target);
  }
}
