/*
 * Keeps search task bookkeeping per identity: getInstance returns one shared manager for each
 * identity string, created lazily under a class lock. addTaskInfo hands out increasing ids
 * starting at 1, stores each task with status true and counts how many tasks share the same
 * keyword plus condition. cancelSearchTask sets a task's status to false, and isCancel reports a
 * task as cancelled when it is not running.
 */
package com.alibaba.wireless.im.ui.search.engine;

import com.alibaba.wireless.im.ui.search.engine.module.SearchTaskInfo;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchTaskManager {

  final AtomicInteger mAtomicInteger = new AtomicInteger(0);
  private Map<Integer, SearchTaskInfo> taskInfoMap;
  private SearchTaskManager mSearchTaskManager;
  private String mIdentity;

  static private Map<String, SearchTaskManager> instanceMap;

  static {
    instanceMap = new ConcurrentHashMap<>(1);
  }

  {
    taskInfoMap = new ConcurrentHashMap<>();
    searchKeyCountMap = new ConcurrentHashMap<>();
  }

  /**
   * Declared below the initializer block that assigns it; it has no initializer of its own, so it
   * keeps the map that block created.
   */
  private Map<String, Integer> searchKeyCountMap;

  public SearchTaskManager(String identity) {
    mIdentity = identity;
  }

  public static SearchTaskManager getInstance(String identity) {

    SearchTaskManager instance = instanceMap.get(identity);

    if (instance == null) {
      // Re-reads inside the lock so two threads that both missed the first lookup create only one
      // manager for the identity.
      synchronized (SearchTaskManager.class) {
        instance = instanceMap.get(identity);
        if (instance == null) {
          instance = new SearchTaskManager(identity);
          instanceMap.put(identity, instance);
        }
      }
    }
    return instance;
  }

  public int addTaskInfo(String key, String searchCondition) {
    int taskId = mAtomicInteger.addAndGet(1);
    SearchTaskInfo taskInfo = new SearchTaskInfo();
    taskInfo.setStatus(true);
    taskInfo.setSearchKey(key);
    taskInfo.setSearchCondition(searchCondition);
    addTaskInfo(taskId, taskInfo);
    return taskId;
  }

  public SearchTaskInfo cancelSearchTask(int taskId) {

    SearchTaskInfo taskInfo = taskInfoMap.get(taskId);
    if (taskInfo != null) {
      taskInfo.setStatus(false);
    }
    return taskInfo;
  }

  public int cutDownCount(String searchKeyWord) {
    int count = ValueUtil.getInteger(searchKeyCountMap, searchKeyWord, 0);

    --count;

    // For example, a count of 2 becomes 1 and is stored, and 1 becomes 0 and is removed; a missing
    // key yields -1, which is stored.
    if (count == 0) {
      searchKeyCountMap.remove(searchKeyWord);
    } else {
      searchKeyCountMap.put(searchKeyWord, count);
    }
    return count;
  }

  public boolean isCancel(int taskId) {
    SearchTaskInfo taskInfo = getTaskInfo(taskId);
    if (taskInfo != null) {
      return !taskInfo.isRunning();
    }
    // An id that was never registered counts as cancelled.
    return true;
  }

  public void addTaskInfo(int taskId, SearchTaskInfo taskInfo) {

    if (taskInfo != null) {
      this.taskInfoMap.put(taskId, taskInfo);
    }

    String key = taskInfo.getSearchKey() + taskInfo.getSearchCondition();
    int count = getSearchKeyCount(key);
    searchKeyCountMap.put(key, count + 1);
  }

  public int getSearchKeyCount(String key) {

    return ValueUtil.getInteger(searchKeyCountMap, key, 0);

  }

  public SearchTaskInfo getTaskInfo(int instanceId) {
    return taskInfoMap.get(instanceId);
  }

  public Map<Integer, SearchTaskInfo> getTaskInfoMap() {

    return taskInfoMap;
  }
}
