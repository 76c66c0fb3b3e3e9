/*
 * Registry of handler objects by name: bindActionParser adds or replaces an entry, and
 * ActionBridge looks handlers up by the URI host through getActionParser, which returns null for
 * unknown names. getInstance lazily creates one shared manager, while the public constructor also
 * allows separate ones.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionRuleManager {

    private static ActionRuleManager sManager;

    private Map<String, Object> actionObjMap; //bind obj which used for action

    static {
        ReportUtil.addClassCallTime(1089871094);
    }

    public ActionRuleManager(){
        actionObjMap = new HashMap<String, Object>();
    }

    /**
     * Static method to get object.
     */
    public synchronized static ActionRuleManager getInstance() {
        // Created on first request; the synchronized getter makes concurrent first calls end up
        // with one instance.
        if (sManager == null) {
            sManager = new ActionRuleManager();
        }
        return sManager;
    }

    public void bindActionParser(String key, Object obj) {
        actionObjMap.put(key, obj);
    }

    public boolean containsAction(String key) {
        return actionObjMap.containsKey(key);
    }

    /**
     * remove action parser  from bind object map
     */
    public void removeActionParser(String key){
        actionObjMap.remove(key);
    }

    /**
     * get from map
     */
    public Object getActionParser(String key){
        return actionObjMap.get(key);
    }

    /**
     * Security level constants.
     */
    public class SecurityLevel {
        /**
         * Levels ascend from DEFAULT 0 to SEVERE 4.
         */
        public static final int DEFAULT = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;
        public static final int SEVERE = 4;

        static {
            ReportUtil.addClassCallTime(2058452182);
        }
    }

}
