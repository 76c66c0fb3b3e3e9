/*
 * Serializable holder that fastjson fills from one entry of the default tree JSON; ConfigHelper
 * matches treeId and passes the remaining fields to Tree.build.
 */
package com.taobao.message.tree.config;

import androidx.annotation.Keep;

import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.NodeImpl;

import java.io.Serializable;
import java.util.List;

@Keep
    class TreeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public String treeId;
    public String treeVersion;
    public List<NodeImpl> nodeList;
    public TreeConfig config;
    public List<ComputedDefault> computedDefaultList;

    public TreeModel() {

    }
}
