/*
 * Converts between tree content nodes and Folder objects for one identifier. createObject builds
 * an empty Folder keyed by the node's unique key. getData flattens a Folder into a map whose
 * "__ref" entry holds the Folder itself. build reverses that: it reuses "__ref" from a non-empty
 * map, or else loads the folder from the FolderRepository resolved at construction.
 */
package com.taobao.message.tree.folder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FolderNodeDataAdapter extends BaseMutilUserObject implements NodeAdapter {

    private FolderRepository folderRepository;

    public FolderNodeDataAdapter(String identifier) {
        super(identifier);
        // Resolved once per instance from the ModuleManager under this object's identifier; build
        // calls it whenever it gets no display data.
        folderRepository = ModuleManager.getInstance().get(FolderRepository.class, getIdentifier());
    }

    /**
     * Recursively flattens nested JSON objects into dotted keys. For example, prefix "data." with
     * {"title":"x"} gives "data.title" -> "x", and a nested object under "a" adds keys that start
     * with "data.a.".
     */
    private void allProps(JSONObject data, Map<String, Object> result, String prefix) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                JSONObject obj = data.getJSONObject(entry.getKey());
                if (obj != null) {
                    allProps(obj, result, prefix + entry.getKey() + ".");
                }
            } else {
                result.put(prefix + entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Object createObject(ContentNode contentNode) {
        if (contentNode.getUniqueKey() == null) {
            return null;
        }
        Folder folder = new Folder();
        folder.setFolderId(contentNode.getUniqueKey());
        folder.setData(new ConcurrentHashMap<String, String>(4));
        return folder;
    }

    @Override
    public Map<String, Object> getData(ContentNode contentNode) {
        return getData((Folder) contentNode.getObject());
    }

    private Map<String, Object> getData(Folder folder) {
        if (folder == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("__ref", folder);
        result.put("folderId", folder.getFolderId());
        // Round-tripped through fastjson so that allProps can walk the map as a JSONObject.
        JSONObject data = JSON.parseObject(JSON.toJSONString(folder.getData()));
        if (data != null) {
            allProps(data, result, "data.");
        }
        return result;
    }

    @Override
    public Folder build(String dynamicId, Map<String, Object> data) {
        // A null or empty map means there is no display data, so the folder is read from the
        // repository by id. Only a non-null, empty caller map is then filled with its flattened
        // fields.
        if (data == null || data.isEmpty()) { //如果没有给到显示对象，动态去读取
            List<Folder> folderList = folderRepository.getFolder(Collections.singletonList(dynamicId));
            if (!folderList.isEmpty()) {
                Folder folder = folderList.get(0);
                if (folder != null && data != null) {
                    data.putAll(getData(folder));
                }
                return folder;
            }
            // Nothing is stored for this id, so a placeholder Folder with an empty data map is
            // returned instead of null.
            return new Folder().setFolderId(dynamicId).setData(new HashMap<String, String>(4));
        }
        // A non-empty map is expected to come from getData, whose "__ref" entry is the Folder to
        // reuse.
        return (Folder) data.get("__ref");
    }

    @Override
    public <T> Observable<T> customTask(Task task) {
        // Emits no items and completes immediately.
        return Observable.empty();
    }
}
