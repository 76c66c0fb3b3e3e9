/*
 * Login A/B test group with the group id "backup". It reports the fixed component and module keys
 * the test is filed under, and reads the inherited variation's "newBucket" value to decide whether
 * the new login flow is on. Each method first hands the call to the static $surgeonFlag hook when
 * InstrumentAPI reports support for that method's key, and runs its own body only if the hook
 * declines.
 */
package login.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.abtest.LoginTaskABTest;
import com.alibaba.wireless.util.ToastUtils;

import abtest2.VariationGroup;
import logging.GlobalFlags;

public final class DefaultLoginABTest extends VariationGroup implements LoginTaskABTest {
    private static transient ISurgeon $surgeonFlag;

    public DefaultLoginABTest() {
        this.groupId = "backup";
    }

    @Override
    public final String getComponent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public final String getModule() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "4083";
    }

    @Override
    public final boolean isNew() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // z stays false when the variation has no "newBucket" entry; otherwise the entry's boolean
        // decides, with false passed as its default.
        boolean z = false;
        if (this.variation.contains("newBucket")) {
            z = this.variation.getVariation("newBucket").getValueAsBoolean(false);
        }
        // Debuggable builds toast the bucket name on every call, whatever z ends up being.
        if (GlobalFlags.isDebuggable()) {
            ToastUtils.showToastSafe(0, "登陆AB命中 DefaultBucket", false);
        }
        return z;
    }
}
