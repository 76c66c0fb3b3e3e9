/*
 * Carries the config adapter and navigation adapter that SettingPageManager.init reads when
 * settings support starts. PrivacyConfigBuilder fixes the config adapter when it is constructed
 * and copies its navigation adapter into each PrivacyConfig it builds. Each method first asks
 * InstrumentAPI whether the class's $surgeonFlag handler supports its key. If it does, the method
 * returns whatever surgeon$dispatch yields instead of running its own body.
 */
package app.privacy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;

import config.DefaultConfigAdapter;

public final class PrivacyConfig {
    private transient static ISurgeon $surgeonFlag;
    public final IConfigAdapter configAdapter;
    public INavigationAdapter navigationAdapter;

    /**
     * The config adapter is final, so it cannot change after construction; navigationAdapter
     * starts null until assigned, as build does.
     */
    public PrivacyConfig(final IConfigAdapter configAdapter) {
        this.configAdapter = configAdapter;
    }

    public final IConfigAdapter getConfigAdapter() {
        final ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (IConfigAdapter) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.configAdapter;
    }

    public final INavigationAdapter getNavigationAdapter() {
        final ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (INavigationAdapter) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.navigationAdapter;
    }

    public static final class PrivacyConfigBuilder {
        private transient static ISurgeon $surgeonFlag;
        public final IConfigAdapter configAdapter;
        public INavigationAdapter navigationAdapter;

        public PrivacyConfigBuilder(final DefaultConfigAdapter iConfigAdapter) {
            this.configAdapter = iConfigAdapter;
        }

        public final PrivacyConfig build() {
            final ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (PrivacyConfig) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // build sets navigationAdapter after construction because the constructor takes only
            // the config adapter. Each call makes a new PrivacyConfig, so later builder changes do
            // not reach configs already built.
            final PrivacyConfig privacyConfig = new PrivacyConfig(this.configAdapter);
            privacyConfig.navigationAdapter = this.navigationAdapter;
            return privacyConfig;
        }

        public final PrivacyConfigBuilder clearNavigationAdapter() {
            final ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (PrivacyConfigBuilder) iSurgeon.surgeon$dispatch("1", new Object[]{this, null});
            }
            // Configs built after this carry a null navigation adapter, and
            // SettingPageManager.getNavigationAdapter then falls back to an
            // ActivityNavigationAdapter.
            this.navigationAdapter = null;
            return this;
        }
    }
}
