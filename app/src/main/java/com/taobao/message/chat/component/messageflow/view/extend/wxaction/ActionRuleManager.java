/*
 * Keeps one shared registry of objects stored under string names. Callers get the single instance
 * from getInstance, then bind, check, fetch or remove entries by name.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import java.util.HashMap;
import java.util.Map;

public class ActionRuleManager {

    /**
     * Created on the first getInstance call.
     */
    private static ActionRuleManager sManager;
    private Map<String, Object> actionObjMap = new HashMap<String, Object>();

    public class SecurityLevel {
        public final static int DEFAULT = 0;
        public final static int LOW = 1;
        public final static int MEDIUM = 2;
        public final static int HIGH = 3;
        public final static int SEVERE = 4;
    }

    public synchronized static ActionRuleManager getInstance() {
        if (sManager == null) {
            sManager = new ActionRuleManager();
        }
        return sManager;
    }

    public void bindActionParser(String name, Object obj) {
        // Binding an existing name replaces the object stored before.
        actionObjMap.put(name, obj);
    }

    public boolean containsAction(String name) {
        return actionObjMap.containsKey(name);
    }

    /**
     * 移除Action
     *
     * @param name Object name
     */
    public void removeActionParser(String name) {
        actionObjMap.remove(name);
    }

    public Object getActionParser(String name) {
        // Returns null when the name is unbound, the same as when null was bound.
        return actionObjMap.get(name);
    }

}
