package app.detail5;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.detail_ng.lifecycle.DetailLifeCycle;

/**
 * 沿用 DetailLifeCycle 的默认实现。
 */
public class DetailLifecycleObserver implements DetailLifeCycle {
    /**
     * Only a patch hook; all behaviour comes from the DetailLifeCycle defaults.
     */
    private static transient ISurgeon $surgeonFlag;
}
