/*
 * Keeps an ordered list of result scenes and a current one. addScene only appends and never sets
 * currentScene, and reset empties both.
 */
package com.alibaba.wireless.search.refactor.scene

import java.util.ArrayList

class SearchResultSceneManager (
    var currentScene: SearchResultScene? = null,
    var scenes: ArrayList<SearchResultScene> = ArrayList<SearchResultScene>()
): SceneManager() {

    fun addScene(scene: SearchResultScene) {
        scenes.add(scene)
    }

    fun reset() {
        currentScene = null
        scenes.clear()
    }
}
