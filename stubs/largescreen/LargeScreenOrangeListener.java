// Stand-in for the auto-size SDK's listener of the large-screen display rules in the remote config (renamed package
// "largescreen"): each update hands the namespace's current configs to the policy.
package largescreen;

import android.content.Context;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class LargeScreenOrangeListener implements OConfigListener {

    private final LargeScreenPolicy policy;

    /** The context is the application's; the rules need none of it here. */
    public LargeScreenOrangeListener(LargeScreenPolicy policy, Context context) {
        this.policy = policy;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> args) {
        policy.updateRules(OrangeConfig.getInstance().getConfigs(namespace));
    }
}
