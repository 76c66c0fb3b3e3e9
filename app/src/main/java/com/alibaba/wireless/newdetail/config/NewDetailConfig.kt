/*
 * Setup entry point; init only forwards to the experiment config's init.
 */
package com.alibaba.wireless.newdetail.config

/**
 * 新详情配置类
 */
object NewDetailConfig {

    fun init() {
        NewDetailExperimentConfig.init()
    }
}
