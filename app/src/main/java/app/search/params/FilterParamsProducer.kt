/*
 * Turns the selected entries of every filter into request parameters in two passes. First, each
 * selected item, plus every item reached through a category header, is collected into a map from
 * key to groupValue to a set of values. Then each known key is serialized into one string:
 * comma-joined, semicolon-joined, split into a price range, or grouped for featurePair. Keys not
 * named in the when are dropped, and join order follows HashMap and HashSet iteration, so it is
 * not fixed.
 */
package app.search.params

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.param.ParamsProduceStrategy
import search.filter.CategoryHeaderItem
import search.filter.EntryList
import search.filter.SearchBaseItem

class FilterParamsProducer : ParamsProduceStrategy<EntryList> {
    override fun produceParams(filters: Map<FilterType, EntryList>): HashMap<String, String> {
        val filtParams: HashMap<String, HashMap<Any?, HashSet<String?>?>?> =
            HashMap<String, HashMap<Any?, HashSet<String?>?>?>()
        for (so in filters.values) {
            // Category headers are walked whatever their own selected flag is; addItemParam still
            // checks selected on each nested item.
            for (po in so!!.entries) {
                if (po is CategoryHeaderItem) {
                    addCategoryParams(filtParams, po)
                } else if (po.selected) {
                    //需为选中状态
                    addItemParam(po, filtParams)
                }
            }
        }


        val params = HashMap<String, String>()
        for (entry in filtParams.entries) {
            when (entry.key) {
                "categoryId", "multi_meta_id", "keywords", "city", "province", "quantityBegin", "priceEnd", "priceStart" -> {
                    params[entry.key] = ""
                    val entryParams = entry.value
                    for (keyParams in entryParams!!.entries) {
                        for (param in keyParams.value!!) {
                            if (!"".contentEquals(params[entry.key])) {
                                params[entry.key] = params[entry.key] + ","
                            }
                            params[entry.key] = params[entry.key] + param
                        }
                    }
                }

                "snKey", "filtId" -> {
                    params[entry.key] = ""
                    for (keyParams in entry.value!!.entries) {
                        for (param in keyParams.value!!) {
                            if (!"".contentEquals(params[entry.key])) {
                                params[entry.key] = params[entry.key] + ";"
                            }
                            params[entry.key] = params[entry.key] + param
                        }
                    }
                }

                "inputPrice", "price" -> {
                    // Both bounds are reset to empty, which may overwrite a priceStart or priceEnd
                    // written by the first case, depending on which key iterates later.
                    params["priceStart"] = ""
                    params["priceEnd"] = ""
                    for (keyParams in entry.value!!.entries) {
                        for (param in keyParams.value!!) {
                            val priceRangeArray: Array<String> =
                                param!!.split("^").toTypedArray()
                            // For example, "10^50" gives priceStart 10 and priceEnd 50; a value
                            // without exactly one caret is ignored, and with several ranges the
                            // last one iterated wins.
                            if (priceRangeArray.size == 2) {
                                params["priceStart"] = priceRangeArray[0]
                                params["priceEnd"] = priceRangeArray[1]
                            }
                        }
                    }
                }

                "featurePair" -> {
                    params[entry.key] = ""
                    for (keyParams in entry.value!!.entries) {
                        var newParam = ""
                        for (param in keyParams.value!!) {
                            if (newParam.length > 0) {
                                newParam = "$newParam,"
                            }
                            newParam += param
                        }
                        // Each group ends with a semicolon, so groups {a,b} and {c} give "a,b;c;".
                        params[entry.key] = params[entry.key] + newParam + ";"
                    }
                }

                "postCategoryId" -> {
                    params[entry.key] = ""
                    for (keyParams in entry.value!!.entries) {
                        for (param in keyParams.value!!) {
                            if (!"".contentEquals(params[entry.key])) {
                                params[entry.key] = params[entry.key] + ";"
                            }
                            params[entry.key] = params[entry.key] + param
                        }
                    }
                }
            }
        }
        return params
    }

    private fun addCategoryParams(
        filters: HashMap<String, HashMap<Any?, HashSet<String?>?>?>,
        header: CategoryHeaderItem
    ) {
        // A nested header is both recursed into and passed to addItemParam, so it adds its own
        // value when it is selected and has a key.
        for (item in header.items) {
            if (item is CategoryHeaderItem) {
                addCategoryParams(filters, item)
            }

            addItemParam(item, filters)
        }
    }

    private fun addItemParam(
        item: SearchBaseItem,
        filters: HashMap<String, HashMap<Any?, HashSet<String?>?>?>
    ) {
        if (item.key == null || item.key!!.length == 0 || !item.selected) {
            return
        }
        val keyFiltParams = filters[item.key!!]
            ?: HashMap<Any?, HashSet<String?>?>().also {
                filters[item.key!!] = it
            }

        var paramValue = keyFiltParams[item.groupValue]
        // A set is created only for a String groupValue; for null or other types, paramValue stays
        // null and the adds below do nothing.
        if (paramValue == null && item.groupValue is String) {
            paramValue = HashSet<String?>().also {
                keyFiltParams[item.groupValue as String?] = it
            }
        }
        // Without a value the title is used instead, if there is one
        if (item.value == null || item.value.toString().length == 0) {
            if (item.title != null && item.title!!.length > 0) {
                paramValue?.add(item.title.toString())
                return
            }
        }
        // Reached when value has text, or when neither value nor title does.
        paramValue?.add(item.value.toString())
    }
}
