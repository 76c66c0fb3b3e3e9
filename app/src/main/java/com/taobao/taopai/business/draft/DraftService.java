/*
 * Runs draft storage operations on the IntentService worker thread, one intent at a time, and
 * answers queries through local broadcasts. Each draft is a directory under the module data dir,
 * named by a hex key. onCreate queues a list load so the cached displayList is built before any
 * later request is handled. A save allocates a new key above the highest existing one, writes the
 * project and cover, appends it to the cache and then removes the draft the document came from. A
 * restore loads a directory back into a TixelDocument tagged with its key, and a delete drops both
 * the directory and its cache entry.
 */
package com.taobao.taopai.business.draft;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

public class DraftService extends IntentService {

  /**
   * Extra key for the serialized TixelDocument, used both in save requests and in restore
   * broadcasts.
   */
  public static final String K_DOC = "effectSetting";

  /**
   * Extra key for a draft's directory name, used in delete and restore requests and in the restore
   * broadcast.
   */
  public static final String K_DRAFT_KEY = "draftKey";

  public static final String RESULT_ACTION_DRAFT_SINGLE_INFO = "com.taobao.taopai.service.draft.single_result";
  public static final String RESULT_ACTION_DRAFT_LIST = "com.taobao.taopai.service.draft.display.list";
  public static final String K_DISPLAY_LIST = "displayList";
  public static final String RESULT_ACTION_LAST_DRAFT = "com.taobao.taopai.service.draft.display.last";
  public static final String K_LAST_DRAFT = "lastDraft";

  private static final String ACTION_LOAD_LIST = "com.taobao.taopai.service.draft.action.load_list";
  private static final String ACTION_SAVE_DRAFT = "com.taobao.taopai.service.draft.action.save";
  private static final String ACTION_DELETE_DRAFT = "com.taobao.taopai.service.draft.action.delete";
  private static final String ACTION_GET_DISPLAY_LIST = "com.taobao.taopai.service.draft.action.display_list";
  private static final String ACTION_GET_LAST_DRAFT = "com.taobao.taopai.service.draft.action.last_draft";
  private static final String ACTION_RESTORE_SINGLE_DRAFT = "com.taobao.taopai.service.draft.action.restore";

  private static final String TAG = "DraftService";

  /**
   * Directory holding one subdirectory per draft; set in onCreate before the first intent is
   * handled.
   */
  private File rootDir;

  /**
   * Highest key handed out or found on disk; allocateProjectKey starts searching just above it.
   */
  private long counter;

  /**
   * Cached drafts, sorted by key at load time; saves append entries and deletes remove them, so
   * the disk is not rescanned after onCreate.
   */
  private ArrayList<DraftDisplayInfo> displayList;

  private LocalBroadcastManager localBroadcastManager;

  public DraftService() {
    super("DraftService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    rootDir = TPFileUtils.getModuleDataDir(this, TPFileUtils.MODULE_DRAFT);
    // The load is queued through onStartCommand rather than run directly, so it happens on the
    // worker thread and ahead of any intent delivered after creation.
    Intent intent = new Intent(ACTION_LOAD_LIST);
    onStartCommand(intent, 0, 0);
  }

  @Deprecated
  public static void runSaveDraft(Context context, TixelDocument document) {
    // A null document sends no request at all.
    if (document == null) {
      return;
    }

    Intent intent = new Intent(context, DraftService.class);
    intent.setAction(ACTION_SAVE_DRAFT);
    intent.putExtra(K_DOC, document);

    context.startService(intent);
  }

  public static void runDeleteDraft(Context context, String key) {
    Intent intent = new Intent(context, DraftService.class);
    intent.setAction(ACTION_DELETE_DRAFT);
    intent.putExtra(K_DRAFT_KEY, key);
    context.startService(intent);
  }

  /**
   * 返回草稿列表
   */
  public static void runGetDisplayList(Context context) {
    Intent intent = new Intent(context, DraftService.class);
    intent.setAction(ACTION_GET_DISPLAY_LIST);
    context.startService(intent);
  }

  /**
   * 获取最后一条草稿
   */
  public static void runGetLastDraft(Context context) {
    Intent intent = new Intent(context, DraftService.class);
    intent.setAction(ACTION_GET_LAST_DRAFT);
    context.startService(intent);

  }

  public static void runRestoreDraft(Context context, String draftName) {
    Intent intent = new Intent(context, DraftService.class);
    intent.setAction(ACTION_RESTORE_SINGLE_DRAFT);
    intent.putExtra(K_DRAFT_KEY, draftName);
    context.startService(intent);
  }

  /**
   * 保存草稿
   * @param context
   * @param sessionClient
   */
  public static void runSaveDraft(Context context, SessionClient sessionClient) {
    // Saves the document of the session's current project.
    runSaveDraft(context, sessionClient.getProject().getDocument());
  }

  /**
   * 处理传入的action
   * @param intent
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    final String action = intent.getAction();
    if (action == null) {
      return;
    }

    // ACTION_LOAD_LIST is only sent by onCreate; unknown actions are logged and dropped.
    switch (action) {
      case ACTION_LOAD_LIST:
        doLoadList();
        break;
      case ACTION_GET_DISPLAY_LIST:
        doGetList();
        break;
      case ACTION_SAVE_DRAFT:
        runSave(intent);
        break;
      case ACTION_GET_LAST_DRAFT:
        doGetLast();
        break;
      case ACTION_RESTORE_SINGLE_DRAFT:
        runRestore(intent.getStringExtra(K_DRAFT_KEY));
        break;
      case ACTION_DELETE_DRAFT:
        runDelete(intent.getStringExtra(K_DRAFT_KEY));
        break;
      default:
        Log.fe(TAG, "unsupported action: %s", action);
        break;
    }
  }

  /**
   * 加载列表
   */
  private void doLoadList() {
    displayList = findDrafts();
  }

  private File allocateProjectPath() {
    final long key = allocateProjectKey();
    return new File(rootDir, Long.toHexString(key));
  }

  /**
   * Probes counter+1, counter+2 and so on until no file with that hex name exists, so a key is not
   * reused while its directory remains. For example, with counter 255 and no entry named "100",
   * the result is 256, which becomes directory "100".
   */
  private long allocateProjectKey() {
    long counter = this.counter;
    for (; ; ) {
      ++counter;
      String draftName = Long.toHexString(counter);
      if (!new File(rootDir, draftName).exists()) {
        this.counter = counter;
        return counter;
      }
    }
  }

  /**
   * 将草稿目录名按十六进制解析为 long，失败时返回 -1
   *
   * @param name
   * @return
   */
  private static long parseProjectKey(String name) {
    final long key;
    try {
      key = Long.parseLong(name, 16);
    } catch (Exception ex) {
      return -1;
    }
    return key;
  }

  /**
   * 查询所有草稿
   * @return
   */
  private ArrayList<DraftDisplayInfo> findDrafts() {
    ArrayList<DraftDisplayInfo> result = new ArrayList<>();
    File[] files = rootDir.listFiles();
    if (files != null) {
      //遍历目录
      for (File file : files) {
        // Only directories that ProjectBuilder1 recognises as projects are listed; other entries
        // are ignored.
        if (ProjectBuilder1.isProjectDir(file)) {
          DraftDisplayInfo draftDisplayInfo = new DraftDisplayInfo();
          draftDisplayInfo.draftKey = file.getName();
          // Names that are not hex get -1 here and therefore sort before every parsed key.
          draftDisplayInfo.ikey = parseProjectKey(file.getName());
          draftDisplayInfo.coverPath = ProjectBuilder1.getCoverFile(file).getAbsolutePath();
          result.add(draftDisplayInfo);
        }
      }
    }
    //排序
    Collections.sort(result, new Comparator<DraftDisplayInfo>() {
      @Override
      public int compare(DraftDisplayInfo o1, DraftDisplayInfo o2) {
        long ret = o1.ikey - o2.ikey;
        return (ret < 0) ? -1 : (ret > 0) ? 1 : 0;
      }
    });
    if (!result.isEmpty()) {
      // Seeds the allocator from the largest key; the max with 0 keeps a list holding only
      // unparsable names (key -1) from setting it below zero.
      counter = Math.max(result.get(result.size() - 1).ikey, 0);
    }

    return result;
  }

  /**
   * 通过本地广播发送草稿列表
   */
  private void doGetList() {
    Log.e(TAG,"accept: doGetList,"+displayList.size());
    Intent intent = new Intent(RESULT_ACTION_DRAFT_LIST);
    // The whole cached list goes out as one extra; receivers register for
    // RESULT_ACTION_DRAFT_LIST.
    intent.putExtra(K_DISPLAY_LIST, displayList);
    localBroadcastManager.sendBroadcast(intent);
  }

  private void doGetLast() {
    Log.e(TAG,"accept: doGetLast,"+displayList.size());
    // The tail is the largest key from the load or the most recent save, since doAdd appends; an
    // empty cache broadcasts a null extra.
    DraftDisplayInfo draftDisplayInfo = displayList.isEmpty()? null:displayList.get(displayList.size()-1);
    Intent intent = new Intent(RESULT_ACTION_LAST_DRAFT);
    intent.putExtra(K_LAST_DRAFT, draftDisplayInfo);
    localBroadcastManager.sendBroadcast(intent);
  }

  private void runDelete(String name) {

    Log.fd(TAG, "removing draft: %s", name);

    // Keys that resolve outside rootDir are rejected before anything is deleted.
    File dir = resolveDraftDir(name);
    if (dir == null) {
      Log.fe(TAG, "invalid draft key: %s", name);
      return;
    }
    FileUtil.recursiveDelete(dir);

    //从缓存列表中移除
    ListIterator<DraftDisplayInfo> iterator = displayList.listIterator();
    while (iterator.hasNext()) {
      DraftDisplayInfo draftDisplayInfo = iterator.next();
      if (name.equals(draftDisplayInfo.draftKey)) {
        iterator.remove();
        Log.fd(TAG, "removed from the cached list: %s", name);
      }
    }
  }

  /**
   * Accepts only names whose canonical path lies strictly inside rootDir: "..", "../x" or a name
   * resolving to rootDir itself yields null, as does a failure to canonicalise either path.
   */
  private File resolveDraftDir(String name) {
    File dir = new File(rootDir, name);
    try {
      String base = rootDir.getCanonicalPath();
      String path = dir.getCanonicalPath();
      if (!path.startsWith(base + File.separator)) {
        return null;
      }
    } catch (IOException ex) {
      return null;
    }
    return dir;
  }

  private void runRestore(String name) {
    File dir = resolveDraftDir(name);

    // A draft counts as present only if its project1.json file exists.
    if (dir == null || !new File(dir, "project1.json").isFile()) {

      Log.fe(TAG, "draft not found: %s", name);

      return;
    }
    try {
      ProjectBuilder1 builder = ProjectBuilder1.loadProject(dir);
      Project1 project1 = builder.get();
      TixelDocument document = builder.getDocument();
      // Tagging the document with its key lets a later save of it remove this draft once the new
      // copy is written.
      ProjectCompat.setDraftKey(document, name);
      // The duration stored in the project is copied onto the document before it is broadcast.
      document.setDuration(project1.duration);
      doSendRestoreResponse(name, document);
      Log.fi(TAG, "accept runRestore: %s, name=%s", dir, name);
    } catch (Exception ex) {
      Log.fe(TAG, "failed to load draft: %s", name);
      // A draft that fails to load is deleted from disk and from the cache.
      runDelete(name);
    }
  }

  /**
   * 发送恢复的草稿文档至 localBroad
   *
   * @param name
   * @param document
   */
  private void doSendRestoreResponse(String name, TixelDocument document) {
    Intent intent = new Intent(RESULT_ACTION_DRAFT_SINGLE_INFO);
    intent.putExtra(K_DOC, document);
    intent.putExtra(K_DRAFT_KEY,name);
    localBroadcastManager.sendBroadcast(intent);
  }

  private void runSave(Intent intent) {
    Serializable serializable = intent.getSerializableExtra(K_DOC);
    // Any extra that is not a TixelDocument is passed on as null.
    TixelDocument document = (serializable instanceof TixelDocument) ? (TixelDocument) serializable : null;
    runSave(document);
  }

  private void doAdd(String name, String coverPath) {
    DraftDisplayInfo draftDisplayInfo = new DraftDisplayInfo();
    draftDisplayInfo.draftKey = name;
    // Only the key and cover are filled in; the entry lands at the end of the cache.
    draftDisplayInfo.coverPath = coverPath;
    displayList.add(draftDisplayInfo);
  }

  private void runSave(TixelDocument document) {

    // Every save writes into a newly allocated directory, and the previous draft is not
    // overwritten.
    File dir = allocateProjectPath();
    String name = dir.getName();

    String oldKey = ProjectCompat.getDraftKey(document);
    ProjectBuilder1 builder = new ProjectBuilder1(dir);
    File descFile = builder.getDescFile();
    try {
      Log.fi(TAG, "runSave: oldkey=%s, key=%s", oldKey, name);
      dir.mkdirs();

      String coverPath = builder.saveCoverFile(ProjectCompat.getPosterImage(document));//保存封面文件

      TrackGroup trackGroup = ProjectCompat.getVideoTrackGroup(document);
      Log.e(TAG,"runSave:size "+trackGroup.getChildNodes().getLength());
      // Each child of the video track group is added in order as a VideoTrack segment.
      for(Node trackNode:trackGroup.getChildNodes()){
        builder.addVideoSegment((VideoTrack) trackNode);
      }

      builder.setEffectSetting(document);
      builder.setDuration(document.getDuration());
      // commit builds the project that builder.get() returns below, which fastjson then writes to
      // the description file.
      builder.commit();

      Project1 project1 = builder.get();
      FileWriter writer = new FileWriter(descFile);
      try {
        JSON.writeJSONStringTo(project1, writer);
      } finally {
        writer.close();
      }

      // The draft joins the cache only after the description file has been written and closed.
      doAdd(name, coverPath);

      // The previous draft is removed only after the new one is complete, so a save that throws
      // leaves it in place.
      if (!TextUtils.isEmpty(oldKey)) {
        runDelete(oldKey);
      }

    } catch (Exception ex) {
      // On any failure builder.abandon() is called, and neither the cache nor the old draft is
      // touched.
      builder.abandon();
      Log.e(TAG, "runSave: ", ex);
    }
  }

}
