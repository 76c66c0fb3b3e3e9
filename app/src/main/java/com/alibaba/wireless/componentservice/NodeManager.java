/*
 * Keeps one process-wide registry of route nodes, grouped by the second path segment, and creates
 * component services from them. Groups fill lazily: the first lookup of a group makes an empty
 * bucket and asks the loader's providers for that group's nodes. A second table, collected once
 * from the loader, maps class-name hash codes to paths so a class can be resolved to a node.
 * Service instances are cached by path, so each path is created and initialized once. findNode,
 * both putNode methods and the node-based instanceComponentService lock the singleton.
 */
package com.alibaba.wireless.componentservice;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.wireless.componentservice.component.IComponentService;
import com.alibaba.wireless.componentservice.core.BaseNode;
import com.alibaba.wireless.componentservice.core.INodeLoader;
import com.alibaba.wireless.componentservice.core.INodeProvider;
import com.alibaba.wireless.componentservice.exception.LoaderFailException;
import com.alibaba.wireless.componentservice.exception.PathCollectFailException;
import com.alibaba.wireless.componentservice.exception.PathNotFindException;
import com.alibaba.wireless.componentservice.loader.RouterLoader;
import com.alibaba.wireless.componentservice.node.ComponentServiceNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeManager {

    /**
     * Holds one group's nodes keyed by the hash code of their full path; the array is made on
     * first add, so a bucket with no nodes answers every find with null.
     */
    public static class NodeBucket {
        SparseArray<BaseNode> mNodeMap;

        private NodeBucket() {}

        public void addNode(BaseNode node) {
            if(mNodeMap == null)
                mNodeMap = new SparseArray<>();

            // A node whose path hash equals an existing key replaces that entry, including a
            // re-registration of the same path.
            mNodeMap.put(node.getPath().hashCode(), node);
        }


        public BaseNode findNode(String path) {
            if(mNodeMap == null)
                return null;

            BaseNode result = mNodeMap.get(path.hashCode());
            // Keys are only hash codes, so a hit is checked against the real path; two distinct
            // paths with equal hashes make the lookup throw rather than return the wrong node.
            if(result != null && !result.getPath().equals(path))
                throw new RuntimeException("Query path:"+path + ", but found path:" + result.getPath() + ", please rename each of those") ;

            return result;
        }
    }

    /**
     * The singleton is built when Holder is first initialized, which happens on the first call to
     * instance().
     */
    public static class Holder {
        private static NodeManager Instance = new NodeManager();

        private Holder() {}
    }

    private INodeLoader mLazyLoader;
    /**
     * Class-name hash to node path; stays null until a class-based putNode or
     * instanceComponentService fills it from the loader.
     */
    private SparseArray<String> mPathContainer;
    /**
     * Service instances keyed by node path, filled on first use.
     */
    private Map<String, IComponentService> mServiceInstanceCollection;
    /**
     * Group buckets keyed by the group name's hash code.
     */
    private SparseArray<NodeBucket> mNodesMap;

    private NodeManager() {
        mNodesMap = new SparseArray<>();
    }

    /**
     * Only the first request for a group loads it; the bucket is stored before loading, so a group
     * the loader leaves empty stays empty and is not loaded again.
     */
    private NodeBucket findGroupByName(String name) {
        NodeBucket bucket = mNodesMap.get(name.hashCode());
        if(bucket == null) {
            bucket = new NodeBucket();
            mNodesMap.put(name.hashCode(), bucket);
            loadNode(name, bucket);
        }
        return bucket;
    }


    /**
     * For "/user/profile" the split gives "", "user", "profile" and the group is "user"; "/user/"
     * loses its trailing empty part, gives two parts and is rejected. Without a leading slash,
     * "a/b/c" yields "b".
     */
    private String getGroupByPath(String path) {
        String[] splits = path.split("/");
        if(splits.length < 3) {
            throw new IllegalArgumentException("invalid path: \"" + path + "\". Path must start with / and has a group");
        }
        return splits[1];
    }


    private String getNodeGroup(BaseNode node) {
        return getGroupByPath(node.getPath());
    }

    public static NodeManager instance() {
        return Holder.Instance;
    }

    /**
     * Creates the loader by reflection once; on failure the exception is printed, null is
     * returned, and a later call tries again.
     */
    private INodeLoader instanceLoader() {
        if (mLazyLoader == null) {
            try {
                mLazyLoader = (INodeLoader) RouterLoader.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mLazyLoader;
    }

    /**
     * Adds every node of every provider the loader returns for the group; with a null loader the
     * bucket stays empty.
     */
    private synchronized void loadNode(String group, NodeBucket bucket){
        INodeLoader loader = instanceLoader();
        if(loader != null) {
            List<INodeProvider> providers = loader.loadNodesInGroup(group);
            for(INodeProvider provider : providers) {
                List<BaseNode> nodes = provider.getRouterNodes();
                for(BaseNode node: nodes) {
                    bucket.addNode(node);
                }

            }
        }

    }

    public synchronized BaseNode findNode(String path){
        return findGroupByName(getGroupByPath(path)).findNode(path);
    }

    public synchronized void putNode(Class<? extends IComponentService> componentServiceImplClazz,  BaseNode node) {

        if(mPathContainer == null) {
            INodeLoader loader = instanceLoader();
            if(loader == null) {
                throw new LoaderFailException("loader for component service init error.");
            }
            mPathContainer = loader.collectAllServices();
        }
        if(mPathContainer == null) {
            throw new PathCollectFailException("occur exception.");
        }

        // The key is the name hash of this class; the class-based instanceComponentService hashes
        // the name of its own argument, so both must name the same class for the path to be found.
        mPathContainer.put(componentServiceImplClazz.getName().hashCode(), node.getPath());


        putNode(node);
    }


    public synchronized void putNode(BaseNode node) {
        findGroupByName(getNodeGroup(node)).addNode(node);
    }


    /**
     * Resolves the class to a path, the path to a node, and returns the cached or new service; the
     * node must be a ComponentServiceNode or the cast fails.
     */
    public IComponentService instanceComponentService(Context context, Class<?> interfaceClazz) throws IllegalAccessException, InstantiationException {
        if(mPathContainer == null) {
            INodeLoader loader = instanceLoader();
            if(loader == null) {
                throw new LoaderFailException("loader for component service init error.");
            }
            mPathContainer = loader.collectAllServices();
        }
        if (mPathContainer == null) {
            throw new PathCollectFailException("occur exception.");
        }
        String path = mPathContainer.get(interfaceClazz.getName().hashCode());
        // A class with no registered path gives a null path here, which is reported as not
        // found.
        if (path == null) {
            throw new PathNotFindException("no path defend with class:" + interfaceClazz.getName() + ", path :" + path);
        }
        BaseNode baseNode = findNode(path);
        if (baseNode == null) {
            throw new PathNotFindException("no path defend with class:" + interfaceClazz.getName() + ", path :" + path);
        }
        return instanceComponentService(context, (ComponentServiceNode) baseNode);
    }

    /**
     * The first call for a path builds the node's class through its no-argument constructor and
     * calls init with this context; later calls return that instance and ignore their context.
     */
    public synchronized IComponentService instanceComponentService(Context context, ComponentServiceNode node) throws InstantiationException, IllegalAccessException {

        if (mServiceInstanceCollection == null) {
            mServiceInstanceCollection = new HashMap<>();
        }

        IComponentService service = mServiceInstanceCollection.get(node.getPath());
        if (service == null) {
            service = (IComponentService) node.getInstanceClazz().newInstance();
            service.init(context);
            mServiceInstanceCollection.put(node.getPath(), service);
        }
        return service;
    }

}
