/*
 * Defines a SQLite table of custom-node user behavior rows in edge_compute.db, giving its version,
 * schema, four indexes and a pruning statement. getClearLegacyDataSql reads optional "limit" and
 * "expire" values from BehaviorConfig, stored under the table name. Every method here only builds
 * or returns values, and reportDataStatus does nothing with the database it is given.
 */
package app.behavior.table;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.datacollector.table.BXTable;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import behaviorconfig.BehaviorConfig;

public final class CustomNodeBehaviorTable implements BXTable {

    /**
     * Number of ids kept behind the newest seqId when the config gives no positive limit.
     */
    private static final int DEFAULT_LIMIT = 1000;
    /**
     * Age cutoff in days when the config gives no positive expire.
     */
    private static final int DEFAULT_EXPIRE = 30;

    @Override
    public String getDBName() {
        return "edge_compute.db";
    }

    @Override
    public int getTableVersion() {
        return 1;
    }

    @Override
    public String getTableName() {
        return "dc_userBehavior_custom_node";
    }

    @Override
    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName()
                + "(seqId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sessionId VARCHAR,"
                + "bizId VARCHAR, "
                + "scene VARCHAR,"
                + "createTime TimeStamp DEFAULT CURRENT_TIMESTAMP,"
                + "updateTime TimeStamp DEFAULT CURRENT_TIMESTAMP,"
                + "userId VARCHAR,"
                + "actionType VARCHAR,"
                + "actionName VARCHAR,"
                + "actionDuration INTEGER,"
                + "actionArgs VARCHAR,"
                + "bizArgs VARCHAR,"
                + "isFirstEnter INTEGER,"
                + "fromScene VARCHAR,"
                + "toScene VARCHAR,"
                + "reserve1 VARCHAR,"
                + "reserve2 VARCHAR,"
                + "periodSessionId VARCHAR,"
                + "bizArg1 VARCHAR,"
                + "bizArg2 VARCHAR,"
                + "bizArg3 VARCHAR,"
                + "bizArg4 VARCHAR,"
                + "bizArg5 VARCHAR,"
                + "bizArg6 VARCHAR,"
                + "bizArg7 VARCHAR,"
                + "bizArg8 VARCHAR,"
                + "bizArg9 VARCHAR,"
                + "bizArg10 VARCHAR,"
                + "bizArgKVS VARCHAR,"
                + "dc_create_time INTEGER"
                + ");";
    }

    @Override
    public String getCreateTableIndexsSql() {
        // Four statements are joined into one string, each ended by its own semicolon; IF NOT
        // EXISTS lets them run again without error.
        return
                "CREATE INDEX IF NOT EXISTS CustomNodeSsidActionNameIdx ON dc_userBehavior_custom_node (sessionId, actionName);"
                        +
                        "CREATE INDEX IF NOT EXISTS CustomNodeSceneActionNameIdx ON dc_userBehavior_custom_node (scene, actionName);"
                        +
                        "CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg1Idx ON dc_userBehavior_custom_node (scene, bizArg1);"
                        +
                        "CREATE INDEX IF NOT EXISTS CustomNodeSceneBizArg2Idx ON dc_userBehavior_custom_node (scene, bizArg2);";
    }

    @Override
    public String getClearLegacyDataSql() {
        BehaviorConfig config = BehaviorConfig.getInstance();
        int limit = DEFAULT_LIMIT;
        int expire = DEFAULT_EXPIRE;
        JSONObject data = config.config;
        if (data != null) {
            JSONObject tableConfigJson = data.getJSONObject(getTableName());
            if (tableConfigJson != null) {
                // fastjson getIntValue yields 0 for a missing key, so a missing or non-positive
                // value falls back to its default, and each key falls back separately.
                limit = tableConfigJson.getIntValue("limit");
                if (limit <= 0) {
                    limit = DEFAULT_LIMIT;
                }
                expire = tableConfigJson.getIntValue("expire");
                if (expire <= 0) {
                    expire = DEFAULT_EXPIRE;
                }
            }
        }
        // With MAX(seqId) 5000 and limit 1000, rows below seqId 4000 are deleted, leaving ids 4000
        // to 5000. A row is also deleted if its createTime is below now minus expire days, taken
        // as Unix seconds times 1000.
        String sql = "DELETE FROM " +
                getTableName() +
                " WHERE seqId < ( SELECT MAX(seqId) FROM " +
                getTableName() +
                ") - " +
                limit +
                " OR createTime < strftime('%s','now','-" +
                expire +
                " days')*1000;";
        return sql;
    }

    @Override
    public void reportDataStatus(SQLiteDatabase db) {

    }
}
