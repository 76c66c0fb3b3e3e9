/*
 * Holds six nullable spm values: scene, page, position, module, item and extra. Each getter and
 * setter first asks InstrumentAPI whether the patch entry supports its key. If it does, the call
 * is handed to surgeon$dispatch and the field is not touched by this class. The fields are also
 * public, so direct access skips that check. No value is validated or defaulted.
 */
package app.tracking2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public final class SpmParams {
    // 热修复插桩入口，存在补丁时转发调用
    private static transient ISurgeon $surgeonFlag;

    /**
     * Sets nothing, so all six fields start as null until a setter or a direct assignment fills
     * them.
     */
    public SpmParams() {
    }

    /**
     * The dispatch keys are scene 1 and 2, page 3 and 4, position 5 and 6, module 7 and 8, item 9
     * and 10, and extra 11 and 12, with each getter using the odd key and its setter the next even
     * one.
     */
    @Nullable
    public final String getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The patched result is cast to String, so any other non-null return type throws
            // ClassCastException here.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.scene;
    }

    @Nullable
    public final String getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.item;
    }

    @Nullable
    public final String getPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.page;
    }

    @Nullable
    public final String getPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.position;
    }

    @Nullable
    public final String getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.extra;
    }

    @Nullable
    public final String getModule() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.module;
    }

    public final void setScene(@Nullable String scene) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Setters pass this and the new value to the patch and return, so this method itself
            // stores nothing on that path.
            surgeon.surgeon$dispatch("2", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public final void setItem(@Nullable String item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, item});
            return;
        }
        this.item = item;
    }

    public final void setPage(@Nullable String page) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, page});
            return;
        }
        this.page = page;
    }

    public final void setPosition(@Nullable String position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public final void setExtra(@Nullable String extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    public final void setModule(@Nullable String module) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, module});
            return;
        }
        this.module = module;
    }

    /**
     * Public fields: reading or writing them directly skips the dispatch check made in the
     * accessors above.
     */
    @Nullable
    public String scene;
    @Nullable
    public String page;
    @Nullable
    public String position;

    @Nullable
    public String module;
    @Nullable
    public String item;
    @Nullable
    public String extra;
}
