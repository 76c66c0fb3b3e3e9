/*
 * Holds the side-slip settings shared with SideSlipController, plus the per-gesture vibrated flag.
 * Both distances are converted from dp to pixels once, at construction.
 */
package app.detail.sideslip

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DensityUtil

import app.detail4.DetailPageState

class SideSlipState(val detailContext: DetailPageState) {
    /**
     * 允许滑动的组件类型
     */
    var allowedTypes: HashSet<String>? = null

    /**
     * 记录上一次是否震动过
     */
    var vibrated: Boolean = false

    /**
     * 埋点参数
     */
    var extraData: JSONObject? = null

    /**
     * 总滑动距离
     */
    val slideDistance: Int = DensityUtil.dpToPx(50f)

    /**
     * 开始旋转箭头需要的偏移量
     */
    val rotateStartOffset: Int = DensityUtil.dpToPx(36f)
}
