package flipperparser

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.model.FlipperComponentData

/**
 * Turns one page of a flipper (paged) response into the components the pager renders.
 */
abstract class BaseFlipperParser {

    /**
     * The components of the page, or null when it holds none; originUrl is the page's render url.
     */
    abstract fun parseComponents(jsonObject: JSONObject, originUrl: String): List<FlipperComponentData>?
}
