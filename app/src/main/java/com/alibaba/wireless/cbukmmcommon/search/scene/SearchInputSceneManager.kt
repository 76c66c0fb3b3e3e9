/*
 * Keeps input scenes in the order they were added, plus a separate current scene; addScene never
 * sets currentScene, and reset clears both.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 * 搜索场景管理器，用于管理搜索场景的堆栈。
 */
class SearchInputSceneManager(
    var currentScene: SearchInputScene? = null,
    var scenes: MutableList<SearchInputScene> = mutableListOf()
) : SceneManager() {

    fun addScene(scene: SearchInputScene) {
        this.scenes.add(scene)
    }

    fun reset() {
        this.currentScene = null
        this.scenes.clear()
    }
}
