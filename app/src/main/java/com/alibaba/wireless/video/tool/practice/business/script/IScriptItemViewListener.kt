/*
 * Callback that receives the script entry of a tapped row; the presenter implements it and the
 * adapter calls it.
 */
package com.alibaba.wireless.video.tool.practice.business.script

interface IScriptItemViewListener {
    fun onItemClick(data:ScriptCollectBean)
}
