package behaviordata;

import android.text.TextUtils;

import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * Reads behaviour nodes back from the node tables. Table names, the database and the latest-node
 * query are those of the behaviour SDK's own {@link com.taobao.android.velsaro.node.NodeStoreHelper};
 * rows are read into {@link DecisionRequest}.
 */
public class NodeStoreHelper {

    private static final String EXPOSE_TABLE_NAME = com.taobao.android.velsaro.node.NodeStoreHelper.EXPOSE_TABLE_NAME;

    private static final String SCROLL_TABLE_NAME = com.taobao.android.velsaro.node.NodeStoreHelper.SCROLL_TABLE_NAME;

    /** Table for an action type; "" for an unknown type. */
    public static String getTableName(String actionType) {
        return com.taobao.android.velsaro.node.NodeStoreHelper.getTableNameByActionType(actionType);
    }

    /** The behaviour database, or null when it is not open. */
    public static SQLiteDatabase getDatabase() {
        return com.taobao.android.velsaro.node.NodeStoreHelper.getSqLiteDatabase();
    }

    /**
     * The newest nodes of a table matching every condition; a limit of zero or less means no limit.
     */
    public static ArrayList<com.taobao.android.velsaro.node.BaseNode> getNodesByTypeAndScene(int limit, String tableName, Map conditions) {
        @SuppressWarnings("unchecked")
        Map<String, String> where = (Map<String, String>) conditions;
        return com.taobao.android.velsaro.node.NodeStoreHelper.getLatestNodes(tableName, where, limit);
    }

    /**
     * Reads the cursor's current row. Columns are read by position: 0-17 base fields, 28 bizArgKVS,
     * 29 onward type-specific (expose and scroll tables only).
     */
    public static DecisionRequest readNode(String tableName, Cursor cursor) {
        DecisionRequest node = new DecisionRequest();
        node.seqId = cursor.getLong(0);
        node.sessionId = cursor.getString(1);
        node.bizId = cursor.getString(2);
        node.scene = cursor.getString(3);
        String createTime = cursor.getString(4);
        if (!TextUtils.isEmpty(createTime)) {
            node.createTime = Long.parseLong(createTime);
        }
        String updateTime = cursor.getString(5);
        if (!TextUtils.isEmpty(updateTime)) {
            node.updateTime = Long.parseLong(updateTime);
        }
        node.actionType = cursor.getString(7);
        node.actionName = cursor.getString(8);
        node.actionDuration = cursor.getLong(9);
        node.actionArgs = cursor.getString(10);
        node.bizArgs = cursor.getString(11);
        node.isFirstEnter = cursor.getInt(12) == 1;
        node.fromScene = cursor.getString(13);
        node.toScene = cursor.getString(14);
        node.periodSessionId = cursor.getString(17);
        node.bizArgKVS = cursor.getString(28);
        if (TextUtils.equals(tableName, EXPOSE_TABLE_NAME)) {
            HashMap<String, Object> special = new HashMap<>();
            special.put("exposeSeries", cursor.getString(29));
            special.put("exposeEndTime", cursor.getString(30));
            special.put("stayMaxArea", cursor.getFloat(31));
            special.put("halfAreaDuration", cursor.getInt(32));
            special.put("actionArg1", cursor.getString(33));
            special.put("actionArg2", cursor.getString(34));
            special.put("actionArg3", cursor.getString(35));
            node.specialData = special;
        } else if (TextUtils.equals(tableName, SCROLL_TABLE_NAME)) {
            HashMap<String, Object> special = new HashMap<>();
            special.put("scrollEndTime", cursor.getString(29));
            special.put("scrollSpeedX", cursor.getFloat(30));
            special.put("scrollSpeedY", cursor.getFloat(31));
            special.put("actionArg1", cursor.getString(32));
            special.put("actionArg2", cursor.getString(33));
            special.put("actionArg3", cursor.getString(34));
            node.specialData = special;
        }
        return node;
    }
}
