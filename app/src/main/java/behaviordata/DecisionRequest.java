package behaviordata;

import java.util.HashMap;
import java.util.Map;

/**
 * One stored behaviour node (a row of a dc_userBehavior_*_node table) as read back by
 * {@link NodeStoreHelper#readNode}. A holder: it keeps what is set.
 */
public class DecisionRequest {

    public long seqId = -1;

    public String sessionId;

    public String bizId;

    public String scene;

    public long createTime;

    public long updateTime;

    public String actionType;

    public String actionName;

    public long actionDuration;

    public String actionArgs;

    public String bizArgs;

    public boolean isFirstEnter;

    public String fromScene;

    public String toScene;

    public String periodSessionId;

    public String bizArgKVS;

    /** Business arguments kept by key; merged over the base fields when a node is listed. */
    public Map<String, Object> extraArgs;

    /** Type-specific columns (expose and scroll tables), or null for other node types. */
    HashMap<String, Object> specialData;

    /** The type-specific data of this node, or null when its type has none. */
    public HashMap<String, Object> collectExtraArgs() {
        return specialData;
    }
}
