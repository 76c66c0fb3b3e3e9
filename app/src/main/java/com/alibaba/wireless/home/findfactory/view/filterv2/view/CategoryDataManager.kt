/*
 * Turns category JSON into the nested model lists used by the category filter views. A bundled
 * asset can be read and parsed into an object, and either converter then maps a JSON array into
 * models. The converters read the fields desc, img, code and data, use an empty string for any
 * that is missing, and treat a missing children array as having no children. Neither converter
 * rethrows: an exception during conversion stops it, and the items built up to that point are
 * returned.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.view

import android.content.Context

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryChildItemModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryItemModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryTabsModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

class CategoryDataManager {
    companion object {

        const val LOCAL_DATA_FIND_CATEGORY_FILENAME = "home/find_factory_category_data.json"

        /**
         * Reads the asset line by line and joins the lines with no separator, so line breaks are
         * dropped. JSON still parses, because line breaks in JSON are only whitespace between
         * tokens. If opening or reading fails, the error is printed and the text read so far is
         * returned.
         */
        fun getJson(fileName: String, context: Context): String {
            val stringBuilder = StringBuilder()
            try {
                val assetManager = context.assets
                val bf = BufferedReader(
                    InputStreamReader(
                        assetManager.open(fileName)
                    )
                )
                // use closes the reader, and the asset stream under it, even when readLine throws.
                bf.use {
                    var line: String? = null
                    while (bf.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return stringBuilder.toString()
        }

        //获取列表数据
        fun getFindCategoryDataJSON(context: Context): JSONObject {
            // The file name is a path inside the app's assets folder, as read by getJson.
            val jsonStr = getJson(LOCAL_DATA_FIND_CATEGORY_FILENAME, context)
            return JSONObject.parseObject(jsonStr)
        }


        //重构一级联动数据结构
        fun formatAllFirstCategoryModel(resultArr: JSONArray): ArrayList<AllFirstCategoryItemModel> {
            val allFirstCategoryList = ArrayList<AllFirstCategoryItemModel>()
            try {
                // Each element must be a JSONObject. Any other element throws a
                // ClassCastException, which the catch below absorbs, so conversion stops and the
                // earlier categories are kept.
                for (result in resultArr) {
                    result as JSONObject
                    val children: JSONArray? = result.getJSONArray("children")
                    val allFirstCategoryItemModel = AllFirstCategoryItemModel()
                    allFirstCategoryItemModel.categoryName = result.getString("desc") ?: ""
                    val allFirstCategoryChildItemModelList = ArrayList<AllFirstCategoryChildItemModel>()
                    // A missing children array gives an empty itemList, so the category still
                    // appears, with no entries.
                    children?.forEachIndexed { _, any ->
                        any as JSONObject
                        val allFirstCategoryChildItemModel = AllFirstCategoryChildItemModel()
                        allFirstCategoryChildItemModel.titleName = any.getString("desc") ?: ""
                        allFirstCategoryChildItemModel.imageUrl = any.getString("img") ?: ""
                        allFirstCategoryChildItemModel.code = any.getString("code") ?: ""
                        allFirstCategoryChildItemModel.data = any.getString("data") ?: ""
                        allFirstCategoryChildItemModelList.add(allFirstCategoryChildItemModel)
                    }
                    allFirstCategoryItemModel.itemList = allFirstCategoryChildItemModelList
                    allFirstCategoryList.add(allFirstCategoryItemModel)
                }
            } catch (e: Exception) {
            }
            return allFirstCategoryList
        }

        //重构三级联动数据结构
        fun formatAllThreeCategoryModel(
            resultArr: JSONArray,
            selectCode: String,
            selectThreeCode: String,
            callSelectPosition: (Int) -> Unit
        ): ArrayList<AllThreeCategoryTabsModel> {
            val allThreeCategoryTabsModelList = ArrayList<AllThreeCategoryTabsModel>()
            try {
                // This is an index into the flattened tab list, and it stays 0 when no tab's data
                // equals selectCode.
                var selectPosition = 0
                // Tabs are the second-level children of every top-level entry, taken in order into
                // one flat list. The top-level entries produce no model of their own.
                for (result in resultArr) {
                    result as JSONObject
                    val children: JSONArray? = result.getJSONArray("children")
                    children?.forEachIndexed { index, any ->
                        any as JSONObject
                        val allThreeCategoryTabsModel = AllThreeCategoryTabsModel()
                        allThreeCategoryTabsModel.titleName = any.getString("desc") ?: ""
                        allThreeCategoryTabsModel.img = any.getString("img") ?: ""
                        allThreeCategoryTabsModel.code = any.getString("code") ?: ""
                        allThreeCategoryTabsModel.data = any.getString("data") ?: ""
                        // The list size before the add is this tab's index in the flat list, and a
                        // later match overwrites an earlier one. Example: if the first top entry
                        // has 2 children and the second child of the next entry matches,
                        // selectPosition becomes 3.
                        if (allThreeCategoryTabsModel.data.equals(selectCode)) selectPosition =
                            allThreeCategoryTabsModelList.size
                        val children3: JSONArray? = any.getJSONArray("children")
                        val categoryListModelList = ArrayList<AllThreeCategoryListModel>()
                        children3?.forEachIndexed { index2, any2 ->
                            any2 as JSONObject
                            val allThreeCategoryListModel = AllThreeCategoryListModel()
                            allThreeCategoryListModel.titleName = any2.getString("desc") ?: ""
                            // The first third-level group of each tab starts selected, whatever
                            // selectCode is.
                            allThreeCategoryListModel.isSelect = index2 == 0
                            val children2: JSONArray? = any2.getJSONArray("children")
                            val categoryListChildModelList = ArrayList<AllThreeCategoryListChildModel>()
                            children2?.forEachIndexed { index3, any3 ->
                                any3 as JSONObject
                                val allThreeCategoryListChildModel = AllThreeCategoryListChildModel()
                                allThreeCategoryListChildModel.categoryName = any3.getString("desc") ?: ""
                                allThreeCategoryListChildModel.imageUrl = any3.getString("img") ?: ""
                                allThreeCategoryListChildModel.code = any3.getString("code") ?: ""
                                allThreeCategoryListChildModel.data = any3.getString("data") ?: ""
                                // Every leaf whose data equals selectThreeCode is marked, in any
                                // tab, so more than one leaf can be selected when codes repeat.
                                if (allThreeCategoryListChildModel.data.equals(selectThreeCode)) allThreeCategoryListChildModel.isSelect =
                                    true
                                categoryListChildModelList.add(allThreeCategoryListChildModel)
                            }
                            allThreeCategoryListModel.itemList = categoryListChildModelList
                            categoryListModelList.add(allThreeCategoryListModel)
                        }
                        allThreeCategoryTabsModel.children = categoryListModelList
                        allThreeCategoryTabsModelList.add(allThreeCategoryTabsModel)
                    }
                }
                // With no tabs, index 0 throws and the catch skips the callback, so an empty list
                // comes back and callSelectPosition is never called. The callback also runs only
                // once the whole array has converted.
                allThreeCategoryTabsModelList[selectPosition].isSelect = true
                callSelectPosition(selectPosition)
            } catch (e: Exception) {
            }
            return allThreeCategoryTabsModelList
        }
    }
}
