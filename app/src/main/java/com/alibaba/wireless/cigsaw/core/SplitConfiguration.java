package com.alibaba.wireless.cigsaw.core;

import android.app.Activity;

import com.alibaba.wireless.cigsaw.core.common.ProcessReport;
import com.alibaba.wireless.cigsaw.core.common.SplitLog;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitInstallReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitLoadReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitUninstallReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitUpdateReporter;

/**
 * Settings of the split framework, made with {@link #newBuilder()}.
 */
public final class SplitConfiguration {

    final int splitLoadMode;
    final SplitLog.Logger logger;
    final boolean verifySignature;
    final SplitLoadReporter loadReporter;
    final SplitInstallReporter installReporter;
    final SplitUninstallReporter uninstallReporter;
    final SplitUpdateReporter updateReporter;
    final Class<? extends Activity> obtainUserConfirmationDialogClass;
    final ProcessReport.Reporter processReporter;

    private SplitConfiguration(Builder builder) {
        this.splitLoadMode = builder.splitLoadMode;
        this.logger = builder.logger;
        this.verifySignature = builder.verifySignature;
        this.loadReporter = builder.loadReporter;
        this.installReporter = builder.installReporter;
        this.uninstallReporter = builder.uninstallReporter;
        this.updateReporter = builder.updateReporter;
        this.obtainUserConfirmationDialogClass = builder.obtainUserConfirmationDialogClass;
        this.processReporter = builder.processReporter;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int splitLoadMode;
        private SplitLog.Logger logger;
        private boolean verifySignature = true;
        private SplitLoadReporter loadReporter;
        private SplitInstallReporter installReporter;
        private SplitUninstallReporter uninstallReporter;
        private SplitUpdateReporter updateReporter;
        private Class<? extends Activity> obtainUserConfirmationDialogClass;
        private ProcessReport.Reporter processReporter;

        private Builder() {
        }

        public Builder splitLoadMode(int splitLoadMode) {
            this.splitLoadMode = splitLoadMode;
            return this;
        }

        public Builder logger(SplitLog.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder verifySignature(boolean verifySignature) {
            this.verifySignature = verifySignature;
            return this;
        }

        public Builder loadReporter(SplitLoadReporter loadReporter) {
            this.loadReporter = loadReporter;
            return this;
        }

        public Builder installReporter(SplitInstallReporter installReporter) {
            this.installReporter = installReporter;
            return this;
        }

        public Builder uninstallReporter(SplitUninstallReporter uninstallReporter) {
            this.uninstallReporter = uninstallReporter;
            return this;
        }

        public Builder updateReporter(SplitUpdateReporter updateReporter) {
            this.updateReporter = updateReporter;
            return this;
        }

        public Builder obtainUserConfirmationDialogClass(Class<? extends Activity> dialogClass) {
            this.obtainUserConfirmationDialogClass = dialogClass;
            return this;
        }

        public Builder processReporter(ProcessReport.Reporter processReporter) {
            this.processReporter = processReporter;
            return this;
        }

        public SplitConfiguration build() {
            return new SplitConfiguration(this);
        }
    }
}
