package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.DefaultLoginListener;

import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig;

/**
 * Keeps the search experiment state in step with login state: a successful login requests it
 * again, and a logout clears it.
 */
public final class LoginStateListener extends DefaultLoginListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void success() {
        // When the ISurgeon supports key "1", the call is handed to it and the start below is
        // skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[] { this });
            return;
        }
        QSearchExpConfig.INSTANCE.requestNewSearchExpState();
        return;
    }

    @Override
    public final void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[] { this });
            return;
        }
        // Both experiment values are cleared; nothing is fetched again until the next login.
        QSearchExpConfig configHolder = QSearchExpConfig.INSTANCE;
        configHolder.clearQSearchExpState();
        configHolder.clearAISearchExpAbValue();
        return;
    }
}
