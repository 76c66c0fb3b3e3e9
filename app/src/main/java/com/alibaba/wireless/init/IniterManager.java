/*
 * Static registry of Initer instances, holding a map keyed by task name plus one list per priority
 * level. Initer constructors call registerIniter, so every constructed Initer ends up here.
 */
package com.alibaba.wireless.init;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IniterManager {
    protected static Map<String, Initer> initers = new HashMap<>();
    protected static List<Initer> highInitList = new LinkedList<>(); // 关键路径上的init, 第1优先级
    protected static List<Initer> norInitList = new LinkedList<>();

    public static void registerIniter(Initer initer) {
        initers.put(initer.getTaskName(), initer);
        norInitList.add(initer);
    }

    public static void registerIniter(Initer initer, int level) {
        initers.put(initer.getTaskName(), initer);
        // A level other than NOR or HIGH is put in the map but in neither list.
        if (level == Initer.NOR) {
            norInitList.add(initer);
        } else if (level == Initer.HIGH) {
            highInitList.add(initer);
        }
    }

    public static void checkInit(String taskName) {
    }
}
