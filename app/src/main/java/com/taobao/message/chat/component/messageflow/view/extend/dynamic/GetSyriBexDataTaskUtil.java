package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

/**
 * Which way SyriBexLoader asks for a card's content: the task-based request (GetSyriBexDataTask, run once per task
 * type by ConcurrentExecuteOneceTaskManager) or the older casc request.
 */
public class GetSyriBexDataTaskUtil {
    private GetSyriBexDataTaskUtil() {
    }

    /** The task-based request is the one in use. */
    public static boolean isNewSyriBexReqWay() {
        return true;
    }
}
