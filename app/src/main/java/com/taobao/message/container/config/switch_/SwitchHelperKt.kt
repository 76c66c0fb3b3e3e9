@file:JvmName("SwitchHelperKt")

package com.taobao.message.container.config.switch_

/**
 * 开关组名称
 */
const val GROUP_NAME = "mpm_data_switch"

/**
 * 降级A场景的开关Key
 */
const val KEY_DEGRADE_A_SCENE = "degradeBaseServerConfig"

/**
 * 降级D场景的开关Key
 */
const val KEY_DEGRADE_D_SCENE = "degradeChatServerConfig"

/**
 * 控制统一配置版本是否过期
 * 使用方式: PageLayout_{identity}
 */
const val KEY_EXPIRE_CONFIG_VER = "PageLayout_"

/**
 * 强制让缓存中的统一配置版本是否过期
 * 使用方式: PageLayout_Force_{identity}
 */
const val KEY_EXPIRE_CONFIG_FORCE_VER = "PageLayout_Force_"

/**
 * 请求抽样率的Key
 * 使用方式: requestTemplateValid_
 */
const val KEY_REQUEST_RATE = "requestTemplateValid_"
