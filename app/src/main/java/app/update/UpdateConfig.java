/*
 * Holds the update prompt settings in one shared instance: a show flag, a title, a message format
 * and a list of activity names. UpdateConfigManager writes these fields from remote config, and
 * readers reach them through getInstance. Each accessor first lets the instrumentation hook handle
 * the call under its own index. The text and list setters ignore null or empty values, so the
 * constructor defaults stay until a non-empty value arrives, while the flag setter takes any
 * value.
 */
package app.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Collections;
import java.util.List;

public final class UpdateConfig {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created eagerly when the class loads, so getInstance never returns null unless the hook
     * supplies its own result.
     */
    public static final UpdateConfig instance = new UpdateConfig();
    @NonNull
    public List<String> activityWhitelist;
    public boolean enabled;
    @NonNull
    public String updateMessageFormat;
    @NonNull
    public String updateTitle;

    public static UpdateConfig getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (UpdateConfig) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    @NonNull
    public final List<String> getActivityWhitelist() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.activityWhitelist;
        }
        return (List) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    @NonNull
    public final String getUpdateMessageFormat() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.updateMessageFormat;
        }
        return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    @NonNull
    public final String getUpdateTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.updateTitle;
        }
        return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
    }

    /**
     * Returns the show flag, which defaults to true.
     */
    public final boolean isShowAtWorkbench() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.enabled;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public final void setActivityWhitelist(@Nullable List<String> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A null or empty list keeps the previous whitelist, so remote config cannot clear it
            // to empty through this setter.
            if (list != null && !list.isEmpty()) {
                this.activityWhitelist = list;
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this, list});
    }

    public final void setShowAtWorkbench(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // Unlike the other setters, this one has no guard: applyConfig passes false whenever
            // its key is missing.
            this.enabled = z;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    public final void setUpdateMessageFormat(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            if (str != null && !str.isEmpty()) {
                this.updateMessageFormat = str;
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
    }

    public final void setUpdateTitle(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            if (str != null && !str.isEmpty()) {
                this.updateTitle = str;
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
    }

    public UpdateConfig() {
        this.enabled = true;
        // Default title, kept until remote config supplies a non-empty one.
        this.updateTitle = "Shoply有新版本可以升级";
        // The default format holds one %s placeholder, and a replacement format from config is
        // stored as given.
        this.updateMessageFormat = "%s的用户选择了升级";
        // Collections.singletonList is immutable, so the default whitelist cannot be changed in
        // place.
        this.activityWhitelist = Collections.singletonList("LandingActivity");
    }
}
