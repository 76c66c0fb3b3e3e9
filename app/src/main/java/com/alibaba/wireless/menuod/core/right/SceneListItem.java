/*
 * Data holder with two public string fields, detailScene and sceneName.
 */
package com.alibaba.wireless.menuod.core.right;

public class SceneListItem {
    public String detailScene;
    public String sceneName;
}
