package com.alibaba.wireless.aisearch.input

import android.text.TextUtils
import com.alibaba.wireless.search.refactor.input.SearchInputPageData
import searchsession.SearchSessionHolder

/**
 * Runs on the main thread with the input page's answer: its tabs become the session's scenes and
 * the selected tab its current scene, and the page shows that scene's fragments. When the
 * session already stands on the same tab, only a pending keyword is sent again for suggestions.
 */
class InputPageDataTask(
    private val activity: AiSearchInputActivity,
    private val pageData: SearchInputPageData?
) : Runnable {

    override fun run() {
        val tabs = pageData?.tabs ?: return
        val defaultScene = tabs[pageData.selectedPosition]
        val session = SearchSessionHolder.get()
        val currentScene = session.scene
        if (currentScene != null && currentScene.verticalProductFlag != null && currentScene.imageSearchUrl != null
            && currentScene.verticalProductFlag == defaultScene.verticalProductFlag
            && currentScene.imageSearchUrl == defaultScene.imageSearchUrl
        ) {
            if (!TextUtils.isEmpty(activity.mKeyword)) {
                activity.onTextChange(activity.mKeyword)
            }
        } else {
            session.scenes.clear()
            for (scene in tabs) {
                scene.source = activity.source
                session.scenes.add(scene)
            }
            session.scene = defaultScene
            // Kept so that recoverSource can put this request's tabs back into the session.
            activity.searchInputSceneList = ArrayList(session.scenes)
            activity.initSearchInputScene()
        }
    }
}
