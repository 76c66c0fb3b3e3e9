/*
 * Runnable that picks its work by kind: 0 reports SKU optimization through OrderMainFragment, and
 * every other value saves timing information to a file.
 */
package app.deferred;

import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment;
import com.alibaba.wireless.watcher.RunWatcher$2;

public final class DeferredAction implements Runnable {
    public final int kind;

    public DeferredAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                OrderMainFragment.reportSkuOptimization();
                break;
            default:
                RunWatcher$2.saveTimeInfoToFile();
                break;
        }
    }
}
