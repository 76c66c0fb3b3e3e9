/*
 * Runnable that applies up to two named entries to a manifest manager through the static a_2.a
 * call, each gated by its own flag. The primary entry is always applied before the secondary, and
 * both run on whichever thread executes the task.
 */
package app.manifest;

import com.taobao.pha.core.manifest.a_2;

public final class ManifestApplyTask implements Runnable {
    public final a_2 manifestManager;
    public final boolean applyPrimary;

    public final String primaryName;

    public final boolean applySecondary;

    public final String secondaryName;

    @Override
    public final void run() {

        if (this.applyPrimary) {
            a_2.a(manifestManager, primaryName);
        }

        if (this.applySecondary) {
            a_2.a(manifestManager, secondaryName);
        }
    }

    public ManifestApplyTask(a_2 manifestConfig, boolean bl, String string, boolean bl2,
            String string2) {
        this.manifestManager = manifestConfig;
        this.applyPrimary = bl;
        this.primaryName = string;
        this.applySecondary = bl2;
        this.secondaryName = string2;
    }
}
