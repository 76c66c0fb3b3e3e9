// Stand-in for the message SDK interface com.taobao.message.container.config.data.node.Removable (outside code, not in the tree):
// a resource holder whose cached and stored resources of some scenes can be dropped.
package com.taobao.message.container.config.data.node;

import com.taobao.message.container.config.model.Scene;

import java.util.List;

public interface Removable {
    void removeCache(List<Scene> sceneList);

    void removeStore(List<Scene> sceneList);
}
