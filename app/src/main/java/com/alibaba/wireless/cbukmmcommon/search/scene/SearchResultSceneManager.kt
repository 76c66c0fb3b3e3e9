/*
 * Keeps result scenes in the order they were added, plus a separate current scene; addScene never
 * sets currentScene, and release empties both.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 * 搜索场景管理器，用于管理搜索场景的堆栈。
 */
class SearchResultSceneManager(
    var currentScene: SearchResultScene? = null,
    var scenes: MutableList<SearchResultScene> = mutableListOf(),
) : SceneManager() {

    fun addScene(scene: SearchResultScene) {
        this.scenes.add(scene)
    }

    fun release() {
        this.currentScene = null
        this.scenes.clear()
    }

}
