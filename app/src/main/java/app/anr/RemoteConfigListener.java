package app.anr;

import com.taobao.message.chat.component.composeinput.dynamic.InputConfigManager;
import com.taobao.orange.OConfigListener;

import java.util.Map;

/**
 * Orange config listener shared by two callers.
 *
 * Kind 0: {@code anr_opt_config}, delegates to {@link AnrOptConfig#updateFromRemote(String)}.
 * Any other kind forwards the update to {@link InputConfigManager}.
 */
public final class RemoteConfigListener implements OConfigListener {

    /**
     * Selects the branch in onConfigUpdate. AnrOptConfig.init registers this listener with kind 0.
     */
    public final int kind;

    public RemoteConfigListener(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigUpdate(final String namespace, final Map configMap) {
        // Every kind other than 0 is forwarded to InputConfigManager, including negative values.
        switch (kind) {
            case 0:
                // anr_opt_config: refresh the ANR switches.
                AnrOptConfig.updateFromRemote(namespace);
                break;
            default:
                // Forward to the InputConfigManager handler.
                InputConfigManager.onConfigChanged(namespace, configMap);
                break;
        }
    }
}
