/*
 * Keeps one shared instance, handed out by getInstance, that holds a label, an enabled flag, a
 * string value and a cached placeholder. Each accessor for label, enabled and value first asks
 * InstrumentAPI whether $surgeonFlag supports that accessor's id. If it does, the call goes to
 * surgeon$dispatch and that result is returned. Otherwise the accessor reads or writes the field.
 * The placeholder accessors skip that check, and all fields are public, so direct field access
 * bypasses dispatch as well.
 */
package app.obbevio;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Holds a label, an enabled flag and a value.
 */
public final class AbTestConfig {
    /**
     * Shared by every method of the class, each checking it under its own id string; a supported
     * id replaces that method's body with the dispatched call and its arguments.
     */
    private static transient ISurgeon $surgeonFlag;
    public static AbTestConfig instance;
    public String label;
    public boolean enabled;
    public String value;
    /**
     * The input box's last placeholder, kept so a rebuilt input bar can show it again.
     */
    public String cachedPlaceholder;
    
    /**
     * Creates the instance on the first call and returns the same one afterwards. The class lock
     * keeps two first calls on different threads from making two objects, though the setters take
     * no lock. A dispatched result is returned without creating or storing an instance.
     */
    public static synchronized AbTestConfig getInstance() {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (AbTestConfig)$surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (AbTestConfig.instance == null) {
            AbTestConfig.instance = new AbTestConfig();
        }
        return AbTestConfig.instance;
    }
    
    public final String getValue() {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String)$surgeonFlag.surgeon$dispatch("7", new Object[] { this });
        }
        return this.value;
    }
    
    public final boolean isEnabled() {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("4", new Object[] { this });
        }
        return this.enabled;
    }
    
    public final String getLabel() {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[] { this });
        }
        return this.label;
    }
    
    public final void setValue(final String value) {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { this, value });
            return;
        }
        this.value = value;
    }
    
    public final void setEnabled(final boolean enabled) {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this, enabled });
            return;
        }
        this.enabled = enabled;
    }
    
    public final void setLabel(final String label) {
        final ISurgeon $surgeonFlag = AbTestConfig.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, label });
            return;
        }
        this.label = label;
    }

    public final String getCachedPlaceholder() {
        return this.cachedPlaceholder;
    }

    public final void setCachedPlaceholder(final String cachedPlaceholder) {
        this.cachedPlaceholder = cachedPlaceholder;
    }
}
