/*
 * Reads the "componentTypes" array from the ability parameters, gathers the names into a set and,
 * when the rendering root belongs to a chat screen, posts a DispatchRunnable carrying the chat
 * user context and that set to the shared Handler_. The builder makes a new ability per build
 * call. Both methods first read the static surgeon field: when InstrumentAPI.support reports it
 * handles key "1", its surgeon$dispatch result is returned and the code below the check is
 * skipped.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import java.util.HashSet;

import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;
import com.alibaba.wireless.guess.cyberv2.service.DispatchRunnable;

public final class ComponentTypesAbility extends Ability {

    /**
     * Hook read at the start of each execute call; the dispatched array passes the receiver first,
     * then the original arguments in order.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final class ComponentTypesAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ComponentTypesAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new ComponentTypesAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        JSONArray componentTypes = abilityParams.getJSONArray("componentTypes");
        if (componentTypes != null) {
            // A HashSet drops repeats, so ["text","text","image"] gives two entries; the set's
            // order is not the array's order.
            HashSet types = new HashSet();
            for (int i = 0; i < componentTypes.size(); i++) {
                types.add(componentTypes.getString(i));
            }
            // The cast requires the incoming context to be a DXUIAbilityRuntimeContext; any other
            // subtype throws ClassCastException here.
            DXRuntimeContext rootContext = ((DXUIAbilityRuntimeContext) abilityContext).getDXRootViewRuntimeContext();
            if (rootContext != null) {
                DXUserContext userContext = rootContext.getUserContext();
                if (userContext instanceof ChatUserContext) {
                    // Posted rather than run inline, so the dispatch happens later on the
                    // handler's thread, after this method has returned; 2 is passed through
                    // unchanged.
                    Handler_.getInstance().post(new DispatchRunnable(2, userContext, types));
                }
            }
        }
        // The same empty JsonResult comes back when componentTypes is missing, the root context is
        // null or the user context is not a chat one.
        return new JsonResult();
    }
}
