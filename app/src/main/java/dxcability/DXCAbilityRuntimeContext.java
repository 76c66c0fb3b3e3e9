package dxcability;

import com.taobao.android.abilitykit.AKUserContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

/**
 * Runtime context of an ability run from an event chain inside a DX container; the container's
 * user context is handed to the ability through it.
 */
public class DXCAbilityRuntimeContext extends DXUIAbilityRuntimeContext {
    private AKUserContext userContext;

    /** Keeps the user context that wraps the container's own one. */
    public void setUserContext(AKUserContext userContext) {
        this.userContext = userContext;
    }
}
