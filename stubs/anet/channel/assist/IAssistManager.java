// Stand-in for the network SDK interface anet.channel.assist.IAssistManager: the network assistant, which
// the app supplies.
package anet.channel.assist;

import android.content.Context;

public interface IAssistManager {
    ICapability getCapability(int type);

    void initialize(Context context);

    boolean isInitialized();
}
