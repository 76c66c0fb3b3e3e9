// Stand-in for the behaviour SDK's (BehaviX) base node under a renamed package: one recorded user
// action passed to tasks under "baseNode"; a holder that keeps what is set.
package behaviornode;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class DecisionRequest {

    public String actionType;

    public String actionName;

    public String scene;

    public String sessionKey;

    public JSONObject actionArgs;

    public Map<String, Object> bizArgs;

    /** Per-page state that tasks keep between actions (throttle times, first-exposure flags). */
    public Map<String, Object> runtimeState;

    public boolean enabled;
}
