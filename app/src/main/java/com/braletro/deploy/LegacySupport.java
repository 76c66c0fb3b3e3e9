/*
 * Creates a template decider for a cashier id and hands it to a callback, keeping creation off the
 * main thread.
 */
package com.braletro.deploy;

import com.alipay.birdnest.platform.Platform;
import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;
import com.braletro.support.utility.Fun;
import com.braletro.support.utility.ThreadUtils;

public class LegacySupport {
    @Deprecated
    public static void createDeciderForCashier(final String cashierId, final FBTemplateDeciderCreateOptions options, final Fun<FBTemplateDecider, Void, Void> callback) {
        // Makes sure the platform is initialized before a decider is created.
        Platform.ensureInit();
        // On the main thread, creation and the callback run later on the shared executor; on any
        // other thread both run synchronously here, so the callback's thread depends on the
        // caller's.
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.executor.submit(new Runnable() {
                @Override
                public void run() {
                    callback.apply(FBTemplateDecider.create(cashierId, options));
                }
            });
        } else {
            callback.apply(FBTemplateDecider.create(cashierId, options));
        }
    }
}
