package tasks;

import com.alibaba.wireless.home.h5.HomeCH5Fragment;

/**
 * Runnable posted for a deferred page action; kind picks the action. Kind 0 reloads the page url
 * of a HomeCH5Fragment.
 */
public final class BoundItemClickListener implements Runnable {

    public final int kind;
    public final Object target;

    public BoundItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                HomeCH5Fragment.loadPageUrl((HomeCH5Fragment) target);
                return;
            default:
                throw new IllegalStateException("unknown action kind " + kind);
        }
    }
}
