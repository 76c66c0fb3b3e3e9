// Stand-in for the behaviour SDK's (BehaviX) node registry under a renamed package. The SDK's
// recorder is absent, so no page node is registered and a lookup finds nothing.
package behaviornode;

import java.util.HashMap;
import java.util.Map;

public class NodeCenter {

    private static final Map<String, DecisionRequest> NODES = new HashMap<>();

    /** The node kept for this scene and session key, or null. */
    public static synchronized DecisionRequest findNode(String scene, String sessionKey) {
        return NODES.get(scene + "_" + sessionKey);
    }
}
