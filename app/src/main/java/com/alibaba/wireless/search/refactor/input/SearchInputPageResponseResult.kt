/*
 * A JSON object that can serve as MTOP response data, so its fields stay untyped keys.
 */
package com.alibaba.wireless.search.refactor.input

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

class SearchInputPageResponseResult() : JSONObject(), IMTOPDataObject
