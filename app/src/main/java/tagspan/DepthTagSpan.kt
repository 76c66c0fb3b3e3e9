package tagspan

import com.alibaba.fastjson.JSONObject

/**
 * Marks a deep-search tag inside the input text and keeps the tag's data (text and range), so the
 * tagged part can be found again in the edited text.
 */
class DepthTagSpan(val tag: JSONObject?)
