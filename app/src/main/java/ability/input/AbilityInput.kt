/*
 * Holds an ability's input JSON object together with an enabled flag and a type string.
 */
package ability.input

import com.alibaba.fastjson.JSONObject

class AbilityInput(val inputData: JSONObject, val enabled: Boolean, val inputType: String)
