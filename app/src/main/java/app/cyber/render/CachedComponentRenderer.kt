/*
 * Builds the same template item as its parent, then asks the engine for a template it already
 * holds under that item. It returns that template when one is found and the built item otherwise.
 */
package app.cyber.render

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.taobao.android.dinamicx.template.download.DXTemplateItem

// 优先使用引擎中已有模板的 PelriTo 组件渲染器
class CachedComponentRenderer(engineName: String, logicList: List<ILogicBuilder>?) :
    DinamicComponentRenderer(engineName, logicList) {

    override fun createTemplateItem(componentProtocol: ComponentProtocol): DXTemplateItem {
        val item = super.createTemplateItem(componentProtocol)
        return engine.fetchTemplate(item) ?: item
    }
}
