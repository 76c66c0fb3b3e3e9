/*
 * Opens the "url" parameter through Navn. When "closeAfterOpen" is set, it then finishes the
 * hosting AiInOneActivity, which it reaches through the chat user context and its controller.
 * Navigation is always attempted first. The close step is skipped quietly at each link that is
 * missing: a non-chat user context, an empty screen reference, or a context of another type. The
 * builder and the surgeon hook behave as in the sibling abilities.
 */
package chat.bridge;

import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class OpenUrlAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    public static final class OpenUrlAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (OpenUrlAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new OpenUrlAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        // Cast before the hook check, so a wrong context type fails even when the hook would have
        // handled the call; the hook receives the cast context.
        DXUIAbilityRuntimeContext uiContext = (DXUIAbilityRuntimeContext) abilityContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, uiContext, callback});
        }
        String url = abilityParams.getString("url");
        boolean closeAfterOpen = abilityParams.getBoolean("closeAfterOpen");
        // Navigation is requested before any closing, so the new page is started first and the
        // chat activity is finished afterwards.
        Navn.from().to(Uri.parse(url));
        if (closeAfterOpen) {
            // The root runtime context is dereferenced directly here, with no null check before
            // getUserContext().
            DXUserContext userContext = uiContext.getDXRootViewRuntimeContext().getUserContext();
            if (userContext instanceof ChatUserContext) {
                ChatController chatController = ((ChatUserContext) userContext).getScreenRef().get();
                if (chatController != null) {
                    Context context = chatController.context;
                    // Only an AiInOneActivity host is finished; any other Context leaves the
                    // screen open even when closeAfterOpen is true.
                    AiInOneActivity activity = context instanceof AiInOneActivity ? (AiInOneActivity) context : null;
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
        // The result does not say whether the activity was closed.
        return new JsonResult();
    }
}
