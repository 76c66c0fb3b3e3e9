package com.alibaba.wireless.actionCenter;

/**
 * Marks a class as a native action that ActionManager can register under an action name. The
 * manager calls its execute(String, HashMap, ActionCallback) method by reflection.
 */
public interface ActionInterface {
}
