/*
 * Keeps an ordered list of input scenes and a current one. addScene only appends and never sets
 * currentScene, and reset empties both.
 */
package com.alibaba.wireless.search.refactor.scene

import java.util.ArrayList

class SearchInputSceneManager (
    var currentScene: SearchInputScene? = null,
    var scenes: ArrayList<SearchInputScene> = ArrayList<SearchInputScene>()
    ): SceneManager() {

    fun addScene(scene: SearchInputScene) {
        scenes.add(scene)
    }

    fun reset() {
        currentScene = null
        scenes.clear()
    }
}
