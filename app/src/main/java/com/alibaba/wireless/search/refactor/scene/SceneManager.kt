/*
 * Empty open base that both scene managers extend.
 */
package com.alibaba.wireless.search.refactor.scene

open class SceneManager
