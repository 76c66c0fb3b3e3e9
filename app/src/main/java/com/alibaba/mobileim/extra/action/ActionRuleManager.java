/*
 * Keeps one process-wide registry that maps API names, which match the host part of a call URI, to
 * the objects serving them. The single instance is created eagerly in a static block and reached
 * through getAcitonRuleManager.
 */
package com.alibaba.mobileim.extra.action;

import java.util.HashMap;
import java.util.Map;

/** 
 * 用此类来管理API对象相关信息。<br> 
 * 该类为单例模式，请使用方法<code>getAcitonRuleManager</code>获取实例. 
 */
public class ActionRuleManager {

    /**
     * A plain HashMap with no synchronization, so concurrent registration needs outside locking;
     * adding an existing name replaces its object.
     */
    private Map<String, Object> actionObjMap = new HashMap<String, Object>();
    private static ActionRuleManager sManager;

    static {
        sManager = new ActionRuleManager();
    }

    /** 
     * 获取调用管理实例 
     */
    public static ActionRuleManager getAcitonRuleManager() {
        return sManager;
    }

    /**
     *  添加API对象，<code>name</code>用来标志该API对象，对应调用URI中的host.
     */
    public void addActionApi(String name, Object instance) {
        actionObjMap.put(name, instance);
    }

    /** 
     * 删除API 
     */
    public void removeActionApi(String name) {
        actionObjMap.remove(name);
    }

    /** 
     * 获取对应的API 
     */
    public Object getActionApi(String name) {
        // Returns null for a name that was never added or has been removed.
        return actionObjMap.get(name);
    }

    /**
     * Severity levels numbered 0 to 4, rising from DEFAULT to SEVERE.
     */
    public class SecurityLevel {
        public static final int DEFAULT = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;
        public static final int SEVERE = 4;
    }
}
