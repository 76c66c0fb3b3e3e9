/*
 * Saves edited photo tracks as drafts on disk and loads them back for restoring. Each draft gets
 * its own directory under the app data directory, keyed by business scene and draft id. Each
 * directory holds a project description that ProjectBuilder1 builds and fastjson writes. Restoring
 * walks the loaded track tree and hands paster, filter, graffiti and mosaic tracks to the
 * IDraftWorker set through setDraftWorker, with a photo position on each call. The position-based
 * methods and getOriginalPhotoPath read through getProject, which keeps the first project it loads
 * in a field; the other readers load from disk on every call. Deletion runs on an AsyncTask.
 */
package com.taobao.taopai.business.draft;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.draft.delegate.IDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 草稿保存和恢复
 * <p>
 * 主 trackGroup 包含 image track 和子 trackGroup, 子 trackGroup 包含贴纸 track
 */
public class NewDraftExecutor implements IDraftExecutor {

    private static final String TAG = "NewDraftExecutor";
    /**
     * Name of the top-level folder inside the app data directory, giving the layout
     * taopai_draft/bizScene/draftId.
     */
    public static final String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";

    /**
     * Used to resolve the data directory and to show the restore error toast.
     */
    private Context context;

    /**
     * Cache filled by getProject on its first successful load; later position-based calls reuse it
     * without reading disk, whatever ids they pass.
     */
    private Project1 project;

    /**
     * Receiver of the restored pieces. It may be null, in which case restore methods still walk
     * the tracks and report success but deliver nothing.
     */
    private IDraftWorker draftWorker;

    public NewDraftExecutor(Context context) {
        this.context = context;
    }

    @Override
    public List<SaveDraftResult> savePhotoDraft(String bizScene, Map<String, String> extras, Project contentResult) {
        ArrayList<SaveDraftResult> result = new ArrayList<>();
        TrackGroup root = contentResult.getRootTrack();
        // A project without a root track produces an empty list rather than null.
        if (root == null) {
            return new ArrayList<>();
        }

        NodeList<? extends Node> subs = root.getChildNodes();
        for (Node node : subs) {
            Track sub = (Track) node;
            SaveDraftResult single = saveSingle(bizScene, extras, sub);
            result.add(single);
        }

        return result;
    }

    /**
     * Creates the draft directory before anything is written, so a failed save can still leave a
     * directory behind unless abandon removes it.
     */
    private SaveDraftResult saveSingle(String bizScene, Map<String, String> extras, Track root) {
        SaveDraftResult saveResult = new SaveDraftResult();
        // A random UUID makes each save a new draft; an existing draft is never overwritten here.
        saveResult.draftId = UUID.randomUUID().toString();
        File targetDir = createDraftDir(bizScene, saveResult.draftId);
        ProjectBuilder1 builder = new ProjectBuilder1(targetDir);
        try {
            builder.setRootTrack(root);

            // The project is only complete after commit, so get and getDescFile are read after it.
            builder.commit();
            Project1 project = builder.get();
            // save project
            File projectFile = builder.getDescFile();
            // The writer is closed in the finally block so the description file is flushed even
            // when serialization throws.
            FileWriter fr = new FileWriter(projectFile);
            try {
                JSON.writeJSONStringTo(project, fr);
            } finally {
                fr.close();
            }

            {
                FileInputStream inputStream = new FileInputStream(projectFile);
                try {
                    byte[] bytes = new byte[1024]; // 设置缓冲区大小
                    int len = inputStream.read(bytes); // 读取数据
                    String str = new String(bytes, 0, len);
                    Log.e("dev_trace", "--->" + str);
                } finally {
                    inputStream.close();
                }
            }

            Log.d(TAG, "save draft success: " + saveResult.draftId);
        } catch (Exception e) {
            builder.abandon();
            Log.e(TAG, "runSave: ", e);
            saveResult.isSuccess = false;
            return saveResult;
        }
        saveResult.isSuccess = true;
        return saveResult;
    }

    /**
     * File.mkdir creates one level only, so each level is created in order from the top folder
     * down to the draft folder. The variable named externalDir holds the app data directory from
     * ContextCompat.getDataDir.
     */
    private File createDraftDir(String bizScene, String draftId) {
        File externalDir = ContextCompat.getDataDir(context);
        File taopaiDraftDir = new File(externalDir, TAOPAI_DRAFT_DIR_NAME);
        if (!taopaiDraftDir.exists()) {
            taopaiDraftDir.mkdir();
        }
        File bizDir = new File(taopaiDraftDir, bizScene);
        if (!bizDir.exists()) {
            bizDir.mkdir();
        }
        File targetDir = new File(bizDir, draftId); // 草稿目录
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        return targetDir;
    }

    /**
     * Builds the same path as createDraftDir but creates nothing; callers must handle null, which
     * means no directory exists for that scene and id.
     */
    public static File getDraftDir(Context context, String bizScene, String draftId) {
        File externalDir = ContextCompat.getDataDir(context);
        File taopaiDraftDir = new File(externalDir, TAOPAI_DRAFT_DIR_NAME);
        File bizDir = new File(taopaiDraftDir, bizScene);
        File draftDir = new File(bizDir, draftId); // 草稿目录
        if (draftDir.exists()) {
            return draftDir;
        }
        return null;
    }

    @Override
    public boolean restorePhotoDraft(String bizScene, String draftId) {
        // getDraftDir creates nothing and returns null when the draft directory is absent.
        File targetDir = getDraftDir(context, bizScene, draftId);
        if (targetDir == null) {
            return false;
        }
        Project1 project;
        try {
            ProjectBuilder1 builder1 = ProjectBuilder1.loadProject(targetDir);
            project = builder1.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return false;
        }

        // Only a group root has per-photo children to walk; any other root makes the restore fail.
        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        NodeList<? extends Node> nodeList = project.rootTrack.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Track track = (Track) nodeList.item(i);
            if (track instanceof TrackGroup) {
                restoreSinglePhotoDraft(i, (TrackGroup) track);
            }
        }
        Log.d(TAG, project.rootTrack.toString());
        return true;
    }

    /**
     * Loads from disk only while the cache field is null. A failed load returns null and leaves
     * the field null, so the next call tries again.
     */
    private Project1 getProject(String bizScene, String draftId) {
        if (project == null) {
            File targetDir = getDraftDir(context, bizScene, draftId);
            try {
                ProjectBuilder1 builder1 = ProjectBuilder1.loadProject(targetDir);
                project = builder1.get();
            } catch (Exception e) {
                Log.d(TAG, "restorePhotoDraft read draft error", e);
                return null;
            }
        }
        return project;
    }

    @Override
    public String getOriginalPhotoPath(int position, String bizScene, String draftId) {
        Project1 project = getProject(bizScene,draftId);
        if (project == null) {
            return "";
        }
        NodeList<? extends Node> nodeList = project.rootTrack.getChildNodes();
        for (Node node : nodeList) {
            Track track = (Track) node;
            if (track instanceof ImageTrack) {
                return ((ImageTrack)track).getPath();
            }
        }
        return "";
    }

    @Override
    public boolean restorePhotoDraft(int position, String bizScene, String draftId) {
        Project1 project = getProject(bizScene, draftId);
        if (project == null) {
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        boolean result = restoreSinglePhotoDraft(position, (TrackGroup) project.rootTrack);

        Log.d(TAG, project.rootTrack.toString());

        return result;
    }


    /**
     * Walks the direct children of one photo group. Pasters are gathered and delivered together at
     * the end in a single call, even when none were found. Filters and drawings are delivered as
     * they are met. Any Throwable, including a bad cast or JSON error, shows a toast and returns
     * false.
     */
    private boolean restoreSinglePhotoDraft(int position, TrackGroup singleTrack) {
        try {
            List<PasterTrack> pasterTracks = new ArrayList<>();
            NodeList<? extends Node> nodeList = singleTrack.getChildNodes();
            for (Node node : nodeList) {
                Track track = (Track) node;
                if (track instanceof PasterTrack) {
                    pasterTracks.add((PasterTrack) track);
                } else if (track instanceof FilterTrack) {
                    if (track.getExtras() != null) {
                        String filterJsonStr = track.getExtras().get("draft_key_filter_info");
                        // Skips filter info that is empty or is the literal text null, the form a
                        // serialized null value takes, before parsing it into FilterRes1.
                        if (!TextUtils.isEmpty(filterJsonStr) && !"null".equals(filterJsonStr)) {
                            FilterRes1 res = JSON.parseObject(filterJsonStr, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(position,res);
                            }
                        }
                    }
                } else if (track instanceof DrawingTrack) {
                    // Drawing tracks are told apart only by name; a drawing track with any other
                    // name is ignored.
                    if ("draft_key_graffiti".equals(track.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(position, (DrawingTrack) track);
                        }
                    } else if ("draft_key_mosaic".equals(track.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(position, (DrawingTrack) track);
                        }
                    }
                }
            }
            if (draftWorker != null) {
                draftWorker.restorePasters(position, pasterTracks);
            }
        } catch (Throwable e) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", e);
            return false;
        }
        return true;
    }

    /**
     * Same loading path as the position-based restorePhotoDraft, but restores using the nested
     * layout in which pasters sit inside a child TrackGroup.
     */
    public boolean restorePhotoDraftV2(int position, String bizScene, String draftId) {
        Project1 project = getProject(bizScene, draftId);
        if (project == null) {
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        boolean result = restoreSinglePhotoDraftV2(position, (TrackGroup) project.rootTrack);

        Log.d(TAG, project.rootTrack.toString());

        return result;
    }

    /**
     * Unlike restoreSinglePhotoDraft, pasters are read from child TrackGroups and delivered once
     * per group met. If no child is a group, restorePasters is never called.
     */
    private boolean restoreSinglePhotoDraftV2(int position, TrackGroup singleTrack) {
        try {
            List<PasterTrack> pasterTracks = new ArrayList<>();
            NodeList<? extends Node> nodeList = singleTrack.getChildNodes();
            for (Node node : nodeList) {
                Track track = (Track) node;
                if (track instanceof TrackGroup) {
                    NodeList<? extends Node> subNodeList = track.getChildNodes();
                    for (Node subNode : subNodeList) {
                        // Every node in a nested group is cast to PasterTrack; any other track
                        // type throws here and the whole restore returns false through the catch
                        // below.
                        PasterTrack subTrack = (PasterTrack)subNode;
                        pasterTracks.add(subTrack);
                    }
                    // pasterTracks is not cleared between groups, so each call receives every
                    // paster collected so far.
                    if (draftWorker != null) {
                        draftWorker.restorePasters(position, pasterTracks);
                    }
                } else if (track instanceof FilterTrack) {
                    if (track.getExtras() != null) {
                        String filterJsonStr = track.getExtras().get("draft_key_filter_info");
                        if (!TextUtils.isEmpty(filterJsonStr) && !"null".equals(filterJsonStr)) {
                            FilterRes1 res = JSON.parseObject(filterJsonStr, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(position,res);
                            }
                        }
                    }
                } else if (track instanceof DrawingTrack) {
                    if ("draft_key_graffiti".equals(track.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(position, (DrawingTrack) track);
                        }
                    } else if ("draft_key_mosaic".equals(track.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(position, (DrawingTrack) track);
                        }
                    } else {
                        Log.e("dev_trace", "----->" + track.getName());
                    }
                }
            }
        } catch (Throwable e) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", e);
            return false;
        }
        return true;
    }

    /**
     * Must be called before any restore method for restored content to reach a receiver.
     */
    public void setDraftWorker(IDraftWorker draftWorker) {
        this.draftWorker = draftWorker;
    }

    /**
     * Returns false at once for a null context, empty scene, or null or empty id list. Otherwise
     * it returns true as soon as the background task is started; the deletion result computed in
     * doInBackground is not passed back to the caller.
     */
    public static boolean deleteDrafts(Context context, String bizScene, ArrayList<String> draftIds) {
        if(context == null || TextUtils.isEmpty(bizScene) ||  draftIds == null || draftIds.size() == 0){
            return false;
        }

        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... draftIds) {
                boolean result = true;
                for (String draftId : draftIds) {
                    // Empty ids are skipped instead of resolving to the scene folder itself.
                    if (!TextUtils.isEmpty(draftId)) {
                        try {
                            File draftTarget = getDraftDir(context, bizScene, draftId);
                            if (draftTarget.exists() && draftTarget.isDirectory()) {
                                FileUtil.recursiveDelete(draftTarget);
                            }
                        } catch (Throwable e) {
                            result = false;
                            e.toString();
                        }
                    }
                }
                return result;
            }
        }.execute(draftIds.toArray(new String[0]));
        return true;
    }

    /**
     * Wraps a single id in a list; an empty id returns false without starting a task.
     */
    public static boolean deleteDraft(Context context, String bizScene, String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return false;
        }
        ArrayList<String> draftIds = new ArrayList<>();
        draftIds.add(draftId);
        return deleteDrafts(context, bizScene, draftIds);
    }

    @Override
    public boolean updateDraftExtras(String bizScene, String draftId, Map<String, String> extras) {
        File targetDir = createDraftDir(bizScene, draftId);

        Project1 project;
        try {
            ProjectBuilder1 builder1 = ProjectBuilder1.loadProject(targetDir);
            project = builder1.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }
        // The root may have no extras map yet, so one is created before merging. putAll overwrites
        // values for keys that are already present.
        if (project.rootTrack.getExtras() == null) {
            project.rootTrack.setExtras(new HashMap<>());
        }
        project.rootTrack.getExtras().putAll(extras);

        targetDir.delete();
        // The new builder gets the loaded root track, so the extras merged above are written here.
        ProjectBuilder1 builder = new ProjectBuilder1(targetDir);
        try {
            builder.setRootTrack(project.rootTrack);
            builder.commit();
            Project1 newProject = builder.get();

            // save project
            File projectFile = builder.getDescFile();
            FileWriter fr = new FileWriter(projectFile);
            try {
                JSON.writeJSONStringTo(newProject, fr);
            } finally {
                fr.close();
            }
            Log.d(TAG, "save draft success: " + draftId);
        } catch (Exception e) {
            // A failure while rebuilding or writing abandons the new builder and returns false.
            builder.abandon();
            Log.e(TAG, "runSave: ", e);
            return false;
        }
        return true;
    }

    @Override
    public TrackGroup getDraft(String bizScene, String draftId) {
        File targetDir = getDraftDir(context, bizScene, draftId);
        if (targetDir == null) {
            return null;
        }
        Project1 project;
        try {
            ProjectBuilder1 builder1 = ProjectBuilder1.loadProject(targetDir);
            project = builder1.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }
        if (!(project.rootTrack instanceof TrackGroup)) {
            return null;
        }

        return (TrackGroup) project.rootTrack;
    }

    @Override
    public Map<String, String> getDraftExtras(String bizScene, String draftId) {
        File targetDir = getDraftDir(context, bizScene, draftId);
        if (targetDir == null) {
            return null;
        }
        Project1 project;
        try {
            ProjectBuilder1 builder1 = ProjectBuilder1.loadProject(targetDir);
            project = builder1.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }
        if (!(project.rootTrack instanceof TrackGroup)) {
            return null;
        }
        return project.rootTrack.getExtras();
    }

}
