/*
 * Holds the values a get-download-url call needs: the user context plus a node's id, parent id,
 * name, size, type and md5 string. All are fixed in the constructor and, apart from the user
 * context, can be replaced through setters.
 */
package com.taobao.message.filetransfer.base.domain.model.request;

import com.taobao.message.filetransfer.utils.ActivityUtils;
import com.taobao.message.kit.param.UserContext;

public class RequestGetDownloadUrl {
    private UserContext userContext;
    private long id;
    private long parentId;
    private String nodeName;
    private long nodeSize;
    private String nodeType;
    private String md5;

    /**
     * Passes the user context, both ids, the node name, the type and md5 to
     * ActivityUtils.checkNotNull before any field is assigned; nodeSize is stored as given.
     */
    public RequestGetDownloadUrl(UserContext userContext, long id, long parentId, String nodeName, long nodeSize, String nodeType, String md5, boolean portal) {
        ActivityUtils.checkNotNull(userContext);
        ActivityUtils.checkNotNull(id);
        ActivityUtils.checkNotNull(parentId);
        ActivityUtils.checkNotNull(nodeName);
        ActivityUtils.checkNotNull(nodeType);
        ActivityUtils.checkNotNull(md5);
        this.userContext=userContext;
        this.id = id;
        this.parentId = parentId;
        this.nodeName = nodeName;
        this.nodeSize = nodeSize;
        this.nodeType = nodeType;
        this.md5 = md5;
    }


    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getNodeName() {
        return nodeName;
    }

    public long getNodeSize() {
        return nodeSize;
    }

    public String getNodeType() {
        return nodeType;
    }

    public long getParentId() {
        return parentId;
    }

    /**
     * The user context has no setter, so it stays the one passed to the constructor.
     */
    public UserContext getUserContext() {
        return userContext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Setters run no checks, so values set here bypass the constructor's checkNotNull calls and
     * setNodeName(null) is stored as is.
     */
    public void setNodeSize(long nodeSize) {
        this.nodeSize = nodeSize;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }





}
