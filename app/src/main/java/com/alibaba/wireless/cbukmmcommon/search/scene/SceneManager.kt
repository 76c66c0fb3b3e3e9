package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 *  场景管理器基类
 */
open class SceneManager() {

}
