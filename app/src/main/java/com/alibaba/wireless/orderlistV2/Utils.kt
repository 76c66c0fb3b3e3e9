/*
 * Reads and updates the fastjson trees carried by cart item models, builds place-order request
 * bodies, and runs work on a background executor or the main thread. Most functions first ask
 * InstrumentAPI whether surgeonFlag supports their own string key. When it does, they pass their
 * arguments to surgeon$dispatch, cast its result to their return type, and skip their body. The
 * dotted-path walk in getValue is repeated inline with fixed paths in getItemDepth,
 * getFieldsObject, isItemChecked and mergeItemCache. The block at the end forwards other names to
 * these helpers.
 */
@file:JvmName("OrderListUtilsKt")

package com.alibaba.wireless.orderlistV2

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.order2.AddressHelper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference
import logging.AppLog
import logging.TaskExecutor2

/**
 * Dispatch target read by every guarded function below. When the check passes, it receives the
 * call together with that function's arguments.
 */
private var surgeonFlag: ISurgeon? = null;

/**
 * Mutates target in place. It appends each string from other that target lacks, in other's order,
 * and adds a repeat inside other only once. For example, target [a,b] and other [b,c,c] give
 * [a,b,c]. Duplicates already in target are left alone.
 */
fun mergeStringArrays(target: JSONArray, other: JSONArray) {
    if (InstrumentAPI.support(surgeonFlag, "6")) {
        surgeonFlag?.`surgeon$dispatch`("6", arrayOf(target, other));
        return;
    }
    // Seeded with target's own values so that each element of other needs only a set lookup.
    val seen = linkedSetOf<String>();
    for (i in 0 until target.size) {
        seen.add(target.getString(i));
    }
    for (j in 0 until other.size) {
        val value = other.getString(j);
        if (!seen.contains(value)) {
            target.add(value);
            seen.add(value);
        }
    }
}

/**
 * Keeps only the JSONObject elements, dropping any others, and passes them to applyExtraTags. The
 * objects are the array's own, so the tags are written back into the array's contents. A null or
 * empty array does nothing.
 */
fun collectItemObjects(array: JSONArray?) {
    if (InstrumentAPI.support(surgeonFlag, "20")) {
        surgeonFlag?.`surgeon$dispatch`("20", arrayOf(array));
        return;
    }
    if (array == null || array.isEmpty()) return
    val items = ArrayList<JSONObject>();
    for (item in array) {
        if (item is JSONObject) {
            items.add(item)
        }
    }
    applyExtraTags(items)
}

/**
 * Works like collectItemObjects, but over each model's data object; models whose data is null are
 * skipped.
 */
fun collectItemData(list: ArrayList<ItemModel>?) {
    if (InstrumentAPI.support(surgeonFlag, "19")) {
        surgeonFlag?.`surgeon$dispatch`("19", arrayOf(list));
        return;
    }
    if (list == null || list.isEmpty()) return
    val items = ArrayList<JSONObject>();
    for (item in list) {
        val data = item.data;
        if (data != null) {
            items.add(data)
        }
    }
    applyExtraTags(items)
}

// Copies a group's extra tags onto the items that follow it, filling up to three tags per item.
fun applyExtraTags(list: ArrayList<JSONObject>) {
    if (InstrumentAPI.support(surgeonFlag, "21")) {
        surgeonFlag?.`surgeon$dispatch`("21", arrayOf(list));
        return;
    }
    // Tags of the latest item_group. Any tag other than item_group or item resets it, so a group's
    // tags reach only the item rows that follow it. An item without fields is skipped without
    // resetting it.
    var groupTags: JSONArray? = null;
    for (item in list) {
        when (item.getString("tag")) {
            "item_group" -> {
                // Copied, so each item's slice never shares the group's array. The value is null
                // when the group has no fields or no extraTags, which stops the earlier group's
                // tags from reaching these items.
                groupTags = item.getJSONObject("fields")?.getJSONArray("extraTags")?.let {
                    JSONArray(it)
                }
            }
            "item" -> {
                val fields = item.getJSONObject("fields") ?: continue;
                // Tags that an earlier run copied from a group are removed first, so running over
                // the same list again recomputes them instead of keeping stale ones. extraTags
                // without this marker belong to the item, and the next check leaves them
                // untouched.
                if (fields.get("_extraTagsFromGroup") == true) {
                    fields.remove("extraTags");
                    fields.remove("_extraTagsFromGroup");
                }
                if (groupTags == null || fields.containsKey("extraTags")) continue;
                val existingTags = fields.getJSONArray("tags");
                // Each item shows at most three tags in total. For example, with one tag of its
                // own and group tags [x,y,z], the item gets 2 slots and receives [x,y]. With three
                // or more tags of its own, it gets nothing.
                val maxSlots = maxOf(0, 3 - (existingTags?.size ?: 0));
                if (maxSlots == 0) continue;
                val tagsToAdd = if (groupTags.size > maxSlots) JSONArray(groupTags.subList(0, maxSlots)) else JSONArray(groupTags);
                // An empty group list adds neither extraTags nor the marker.
                if (tagsToAdd.isEmpty()) continue;
                fields.put("extraTags", tagsToAdd);
                fields.put("_extraTagsFromGroup", true);
            }
            else -> groupTags = null
        }
    }
}

/**
 * Returns a new object on each call: fixed app name and platform values, plus the version, app key
 * and ttid from AppUtil.
 */
fun buildCommonParams(): JSONObject {
    if (InstrumentAPI.support(surgeonFlag, "17")) {
        return surgeonFlag?.`surgeon$dispatch`("17", arrayOf<Any?>()) as JSONObject;
    }
    return JSONObject().apply {
        put("appName", "1688");
        put("appVersion", AppUtil.getVersionName());
        put("appPlatform", "android");
        put("appKey", AppUtil.getAppKey());
        put("ttid", AppUtil.getTTID());
    };
}

/**
 * Produces {data:{orderParams, orderParamsUUID, offerInfo, addressInfo?}, uuid}, with the same
 * uuid at both levels.
 */
fun buildPlaceOrderParams(
    placeOrderParam: JSONObject,
    uuid: String,
    offerInfo: JSONObject?,
): JSONObject {
    if (InstrumentAPI.support(surgeonFlag, "16")) {
        return surgeonFlag?.`surgeon$dispatch`("16", arrayOf(placeOrderParam, uuid, offerInfo)) as JSONObject;
    }
    val rawData = JSONObject();
    // The common params are added last, so any key they share with placeOrderParam takes the
    // common value.
    rawData["orderParams"] = JSONObject().apply {
        putAll(placeOrderParam);
        putAll(buildCommonParams());
    };
    rawData["orderParamsUUID"] = uuid;
    // A missing offerInfo is stored as an empty string, so the key is always present.
    rawData["offerInfo"] = offerInfo ?: "";
    // addressInfo is added only when AddressHelper returns a value; otherwise the key is absent.
    if (AddressHelper.getAddressInfo() != null) {
        rawData["addressInfo"] = AddressHelper.getAddressInfo();
    }
    return JSONObject().apply {
        put("data", rawData);
        put("uuid", uuid);
    };
}

/**
 * The node is held weakly. The result is null once it has been collected, or when its runtime
 * context or that context's context is null.
 */
fun getContextFromNode(reference: WeakReference<DXWidgetNode>): Context? {
    if (InstrumentAPI.support(surgeonFlag, "7")) {
        return surgeonFlag?.`surgeon$dispatch`("7", arrayOf(reference)) as Context?;
    }
    return reference.get()?.dxRuntimeContext?.context;
}

/** The context of the page that renders the node (see getContextFromNode); null once the node is gone. */
fun getContext(reference: WeakReference<DXWidgetNode>?): Context? =
    reference?.let { getContextFromNode(it) }

/**
 * The extension compiles to a static getContext(WeakReference), which is the same JVM signature as
 * the top-level function above, so it needs its own name.
 */
@JvmName("getContextOfNode")
fun WeakReference<DXWidgetNode>.getContext(): Context? = getContextFromNode(this)

/**
 * The value at a dot-separated path through nested objects and arrays (array steps are indices),
 * e.g. "events.collectClick.0.fields"; null when the receiver or a step is missing.
 */
fun JSONObject?.getValue(path: String): Any? {
    // A null receiver returns null before the path is split.
    var cur: Any? = this ?: return null
    // Array steps must parse as an in-range index; otherwise the step yields null.
    for (key in path.split('.')) {
        cur = when (cur) {
            is JSONObject -> cur[key]
            is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
            else -> null
        }
        // Stops at the first missing step, so a stored JSON null and an absent key give the same
        // result.
        if (cur == null) return null
    }
    return cur
}

/** getValue at the path, as a [T]; null when missing or of another type. */
inline fun <reified T> JSONObject?.query(path: String): T? = soloValue<T>(getValue(path))

/** The value found at the end of a path walk, as a [T]; null when it is of another type. */
inline fun <reified T> soloValue(value: Any?): T? = value as? T

/**
 * Reads data.bffExt.depth. Returns -1 when data is null, when the path is missing, or when the
 * value is not an Int (a Long or a string also gives -1).
 */
fun getItemDepth(model: ItemModel): Int {
    if (InstrumentAPI.support(surgeonFlag, "12")) {
        return surgeonFlag?.`surgeon$dispatch`("12", arrayOf(model)) as Int;
    }
    // Walk the dot-separated path through nested objects and arrays.
    var cur: Any? = model.data ?: return -1;
    for (key in "bffExt.depth".split('.')) {
        cur = when (cur) {
            is JSONObject -> cur[key]
            is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
            else -> null
        }
        // The loop breaks with cur null, which the cast below turns into -1.
        if (cur == null) break;
    }
    return cur as? Int ?: -1;
}

/**
 * Returns data.fields only when it is a JSONObject; any other value, or a missing one, gives null.
 */
fun getFieldsObject(model: ItemModel): JSONObject? {
    if (InstrumentAPI.support(surgeonFlag, "13")) {
        return surgeonFlag?.`surgeon$dispatch`("13", arrayOf(model)) as JSONObject?;
    }
    var cur: Any? = model.data ?: return null;
    for (key in "fields".split('.')) {
        cur = when (cur) {
            is JSONObject -> cur[key]
            is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
            else -> null
        }
        if (cur == null) break;
    }
    return cur as? JSONObject;
}

/**
 * Walks backwards for the nearest earlier item with a smaller depth. For example, depths [0,1,2,1]
 * with the model at index 3 return index 0. A model not found by indexOf gives -1, the loop is
 * empty and the result is null. An item with no depth (-1) counts as shallower than any real
 * depth.
 */
fun findPreviousShallowerItem(
    list: List<ItemModel>,
    model: ItemModel,
): ItemModel? {
    if (InstrumentAPI.support(surgeonFlag, "18")) {
        return surgeonFlag?.`surgeon$dispatch`("18", arrayOf(list, model)) as ItemModel?;
    }
    val index = list.indexOf(model);
    val currentDepth = getItemDepth(model);
    for (i in index - 1 downTo 0) {
        val item = list[i];
        if (getItemDepth(item) < currentDepth) {
            return item;
        }
    }
    return null;
}

/**
 * Joins tag and id with an underscore; missing parts print as null. For example, {tag:item, id:5}
 * gives item_5, and a null object gives null_null.
 */
fun buildItemKey(data: JSONObject?): String {
    if (InstrumentAPI.support(surgeonFlag, "15")) {
        return surgeonFlag?.`surgeon$dispatch`("15", arrayOf(data)) as String;
    }
    return "${data?.get("tag")}_${data?.get("id")}";
}

/**
 * A null model or null data gives none instead of reaching buildItemKey.
 */
fun getItemKey(model: ItemModel?): String {
    if (InstrumentAPI.support(surgeonFlag, "10")) {
        return surgeonFlag?.`surgeon$dispatch`("10", arrayOf(model)) as String;
    }
    val data = model?.data;
    return if (data != null) {
        buildItemKey(data);
    } else {
        "none";
    }
}

/**
 * Returns true at the first null. With no arguments, it returns false.
 */
fun hasNullElement(vararg values: Any?): Boolean {
    if (InstrumentAPI.support(surgeonFlag, "5")) {
        return surgeonFlag?.`surgeon$dispatch`("5", arrayOf(values)) as Boolean;
    }
    for (o in values) {
        if (o == null) {
            return true;
        }
    }
    return false;
}

/**
 * Reads data.fields.checked. A missing path or a non-Boolean value counts as unchecked.
 */
fun isItemChecked(model: ItemModel): Boolean {
    if (InstrumentAPI.support(surgeonFlag, "9")) {
        return surgeonFlag?.`surgeon$dispatch`("9", arrayOf(model)) as Boolean;
    }
    var cur: Any? = model.data ?: return false;
    for (key in "fields.checked".split('.')) {
        cur = when (cur) {
            is JSONObject -> cur[key]
            is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
            else -> null
        }
        if (cur == null) break;
    }
    return cur as? Boolean ?: false;
}

/**
 * Runs func synchronously on the caller's thread and logs wall-clock milliseconds. If func throws,
 * the exception propagates and nothing is logged.
 */
fun measureCost(name: String, func: () -> Unit) {
    if (InstrumentAPI.support(surgeonFlag, "2")) {
        surgeonFlag?.`surgeon$dispatch`("2", arrayOf(name, func));
        return;
    }
    val start = System.currentTimeMillis();
    func();
    AppLog.logDebug("shopCartCostLog", "name: $name cost: ${System.currentTimeMillis() - start}");
}

/**
 * The args are joined with spaces inside the background task, so each object is turned into a
 * string when the task runs, not when logE is called.
 */
fun logE(message: String?, vararg args: Any?) {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag?.`surgeon$dispatch`("1", arrayOf(message, args));
        return;
    }
    runInBackground {
        AppLog.e(message, args.joinToString(" "));
    }
}

/** An error of the cart pages, logged as logE logs. */
fun logError(tag: String?, vararg args: Any?) {
    // The spread passes the arguments on one by one instead of as a single nested array.
    logE(tag, *args)
}

/**
 * Hands func to the shared TaskExecutor2 instance and returns without waiting.
 */
fun runInBackground(func: () -> Unit) {
    if (InstrumentAPI.support(surgeonFlag, "4")) {
        surgeonFlag?.`surgeon$dispatch`("4", arrayOf(func));
        return;
    }
    TaskExecutor2.getInstance().execute {
        func();
    }
}

fun runOnMainThread(func: () -> Unit) {
    if (InstrumentAPI.support(surgeonFlag, "3")) {
        surgeonFlag?.`surgeon$dispatch`("3", arrayOf(func));
        return;
    }
    // On the main thread, func runs before this returns. From any other thread it is posted and
    // runs later, so callers cannot rely on it having run.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        func();
    } else {
        Handler_.getMainHandler().post {
            func();
        }
    }
}

fun setLayoutVisible(layout: FrameLayout, visible: Boolean) {
    if (InstrumentAPI.support(surgeonFlag, "8")) {
        surgeonFlag?.`surgeon$dispatch`("8", arrayOf(layout, visible));
        return;
    }
    // GONE rather than INVISIBLE, so a hidden layout takes no space.
    layout.visibility = if (visible) View.VISIBLE else View.GONE;
}

/**
 * Always writes checked. The status goes to checkStatusForEdit when forEdit is set, and to
 * checkStatus otherwise. If the model has no fields object, nothing is written.
 */
fun setCheckStatus(
    model: ItemModel,
    checked: Boolean,
    forEdit: Boolean,
    status: String,
) {
    if (InstrumentAPI.support(surgeonFlag, "14")) {
        surgeonFlag?.`surgeon$dispatch`("14", arrayOf(model, checked, forEdit, status));
        return;
    }
    val fieldsObject = getFieldsObject(model);
    fieldsObject?.put("checked", checked);
    if (forEdit) {
        // The status is replaced when the key is absent, or when (current == none) equals checked.
        // So checking overwrites none, and unchecking overwrites any value other than none. For
        // example, current none with checked false keeps none.
        if (fieldsObject?.get("checkStatusForEdit") == null || ((fieldsObject.get("checkStatusForEdit") == "none") == checked)) {
            fieldsObject?.put("checkStatusForEdit", status);
        }
    } else {
        if (fieldsObject?.get("checkStatus") == null || ((fieldsObject.get("checkStatus") == "none") == checked)) {
            fieldsObject?.put("checkStatus", status);
        }
    }
}

/**
 * Passes cache to mergeAsyncLoadCache, then folds it into the diffItemModelMap entry under the
 * item's key, creating the entry if absent.
 */
fun mergeItemCache(
    model: ItemModel,
    cache: JSONObject,
    dataModel: ShopCartViewModel,
    id: String,
) {
    if (InstrumentAPI.support(surgeonFlag, "11")) {
        surgeonFlag?.`surgeon$dispatch`("11", arrayOf(model, cache, dataModel, id));
        return;
    }
    // This call happens before the lines below change cache.
    dataModel.mergeAsyncLoadCache(id, cache);
    val existing = dataModel.diffItemModelMap[getItemKey(model)] ?: JSONObject();
    var cur: Any? = model.data;
    for (key in "bffExt".split('.')) {
        cur = when (cur) {
            is JSONObject -> cur[key]
            is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
            else -> null
        }
        if (cur == null) break;
    }
    // Mutates the caller's cache. Its bffExt is replaced by the model's own, or set to null when
    // the model has none.
    cache["bffExt"] = cur as? JSONObject;
    existing.putAll(cache);
    // Stored back so that an entry created above is kept; an existing one is the same object.
    dataModel.diffItemModelMap[getItemKey(model)] = existing;
}

// The names by which the cart pages call the helpers above.
fun ItemModel?.getUltronId(): String = getItemKey(this)
/**
 * The extension above compiles to the same JVM signature, so this function needs its own name.
 */
@JvmName("ultronIdOf") fun getUltronId(model: ItemModel?): String = getItemKey(model)
fun JSONObject?.getShopCartId(): String = buildItemKey(this)
/**
 * The getter would otherwise compile to getShopCartId(JSONObject), which clashes with the function
 * above.
 */
val JSONObject?.shopCartId: String @JvmName("shopCartIdOf") get() = buildItemKey(this)
fun runOnUiThread(func: () -> Unit) = runOnMainThread(func)
fun getFields(model: ItemModel): JSONObject? = getFieldsObject(model)
fun getDepth(model: ItemModel): Int = getItemDepth(model)
fun ItemModel.isChecked(): Boolean = isItemChecked(this)
fun updateChecked(model: ItemModel, checked: Boolean, forEdit: Boolean, status: String) = setCheckStatus(model, checked, forEdit, status)
/**
 * The spread passes each value separately to the Any? varargs.
 */
fun <T> hasNone(vararg values: T?): Boolean = hasNullElement(*values)
fun getParentItemModel(list: List<ItemModel>, model: ItemModel): ItemModel? = findPreviousShallowerItem(list, model)
fun updateItemModelData(model: ItemModel, cache: JSONObject, dataModel: ShopCartViewModel, id: String) = mergeItemCache(model, cache, dataModel, id)
fun buildStandardPlaceOrderExtraParam(): JSONObject = buildCommonParams()
fun FrameLayout.show(visible: Boolean) = setLayoutVisible(this, visible)
fun walk(root: JSONObject?, path: String): Any? = root.getValue(path)
inline fun <reified T> getNodeByKey(root: JSONObject?, path: String): T? = root.query<T>(path)
inline fun <reified T> JSONObject?.getValueFromJSONObject(path: String): T? = query<T>(path)
fun runOnIOThread(func: () -> Unit) = runInBackground(func)
/**
 * Needs its own JVM name for the same reason as the top-level getItemKey, which this calls.
 */
@JvmName("itemKeyOf") fun ItemModel?.getItemKey(): String = getItemKey(this)
/**
 * Named for the JVM, since it would otherwise clash with collectItemData(ArrayList).
 */
@JvmName("collectItemDataOf") fun ArrayList<ItemModel>?.collectItemData() = collectItemData(this)
