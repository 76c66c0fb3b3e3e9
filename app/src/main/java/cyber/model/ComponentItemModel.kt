/*
 * Wraps component JSON data as an item model that counts as the same item only when it is the very
 * same instance.
 */
package cyber.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class ComponentItemModel : ItemModel {

    constructor(id: Long, data: JSONObject?, component: ComponentProtocol?) : super(id, data, component, -1)

    override fun areItemModelTheSame(other: ItemModel): Boolean {
        return this === other
    }
}
