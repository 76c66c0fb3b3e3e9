/*
 * Lazily checks, once per process, whether OrangeConfig.getInstance can be called, so callers can
 * tell if the config library is present.
 */
package com.alibaba.ability.utils

import com.taobao.orange.OrangeConfig

object OrangeUtils {
    // 检查 orange 相关的类存不存在
    val existOrange by lazy {
        var exist = false
        try{
            OrangeConfig.getInstance()
            exist = true
        } catch (e: ClassNotFoundException) {
        } catch (e: NoClassDefFoundError) {
        } catch (e: NoSuchMethodException) {
        } catch (e: NoSuchMethodError) {
        }
        exist
    }
}
