/*
 * Builds tracking arguments for a search filter panel with a left column of groups and items and a
 * right-side filter sheet, then sends them: clicks go to DataTrack.getInstance().viewClick with an
 * empty first argument, and exposures go to g.b. Every public method starts from getCommonUTArgs,
 * which joins an spm-cnt string built from the TrackInfoDo with the tab code and the keywords and
 * verticalProductFlag of the FilterModel. Confirm handlers walk selected QFilterBean trees through
 * getSelectNameAndIdClick and getChildNameAndId, which append to running name and id strings. Item
 * and right-side group exposures set isExposed on the bean and skip it while that flag stays true.
 */
package com.alibaba.wireless.aisearch.model.bean

import android.text.TextUtils

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack

import ua.g

/**
 * Both constructor arguments may be null; each one adds keys to the common args only when it is
 * present and non-empty. Both are public vars, so later reassignment changes every event built
 * afterwards.
 */
class AISearchFilterTrackModel(tabCode: String?, paramsRequestDo: FilterModel?){
    var tabCode: String?=null
    var paramsRequestDo: FilterModel? =null
    private val TAG="FilterTrackModel"
    /**
     * Separates entries in the same list, as in "A_x;A_y".
     */
    private val GROUP_DIVIDER_STR=";"
    /**
     * Joins a parent name to a child name, or a label to its value, as in "priceStart_10".
     */
    private val PARENT_CHILD_DIVIDER_STR="_"
    private val SE_SN_FILTER_BTN="se_sn_filterBtn"
    private val SE_SN_ITEM="se_sn_item"
    private val SE_SN_GROUP_EXPO="se_sn_groupExpo"
    private val SE_SN_GROUP_CANCEL="se_sn_groupCancel"
    private val SE_SN_GROUP_CONFIRM="se_sn_groupConfirm"
    private val SE_FILTER_ITEM_EXPO="se_filterBtn_itemExpo"
    private val SE_FILTER_ITEM_CANCEL="se_filterBtn_itemCancel"
    private val SE_FILTER_ITEM_CONFIRM="se_filterBtn_itemConfirm"
    private val SN_POINT_C="sn"
    private val SN_GROUP_POINT_C="sn_group"
    private val FILTER_POINT_C="filter"

    init {
        this.paramsRequestDo=paramsRequestDo
        this.tabCode=tabCode
    }



    /**
     * 点击右侧筛选按钮
     */
    fun rightFilterBtnClick(tid: TrackInfoDo?){
        val seCode = SE_SN_FILTER_BTN
        // The right filter button sends no position, and its d point is fixed to "filter_btn".
        val clickArgs = getCommonUTArgs(tid,SN_POINT_C,"filter_btn",null)
        DataTrack.getInstance().viewClick("",seCode ,clickArgs)
    }

    /**
     * 右侧筛选按钮曝光
     */
    fun rightFilterExpose(tid: TrackInfoDo?){
        val eventId = SE_SN_FILTER_BTN
        val exposureArgs = getCommonUTArgs(tid,SN_POINT_C,"filter_btn",null)
        g.b(eventId,exposureArgs)
    }

    //左侧栏一级分组曝光
    fun snGroupExpose(tid: TrackInfoDo?,groupData: QFilterBean?,groupPosition: Int){
        val eventId = SE_SN_GROUP_EXPO
        val exposureArgs = getCommonUTArgs(tid,SN_GROUP_POINT_C,"0",groupPosition)
        if (tid?.expoData!=null){
            exposureArgs["expo_data"]=tid.expoData!!
        }
        var searchFilterGroupName:String?=""
        var searchFilterGroupId:String?=""
        // Tree and price groups send no sub-name list. Any other group, or a null group, lists its
        // children as "group_child" entries, or its own name when it has no children.
        if (!("tree-choice"==groupData?.type || "price-choice"==groupData?.type)){
            val result = getAllNameAndIdExpose(groupData)
            searchFilterGroupId=result.first
            searchFilterGroupName=result.second
        }
        exposureArgs["filter_name"]= if (groupData?.name==null) ""else groupData?.name.toString()
        exposureArgs["filter_id"]= if (groupData?.id==null)""else groupData.id.toString()
        exposureArgs["filter_position"]= groupPosition.toString()
        if (!TextUtils.isEmpty(searchFilterGroupName)){
            exposureArgs["filter_sub_name_list"]=searchFilterGroupName.toString()
        }
        g.b(eventId,exposureArgs)

    }
    //左侧栏一级分组取消
    fun snCancelClick(tid: TrackInfoDo?,groupData: QFilterBean?,groupPosition: Int){
        val seCode = SE_SN_GROUP_CANCEL
        val clickArgs = getCommonUTArgs(tid,SN_GROUP_POINT_C,"cancel",groupPosition)
        DataTrack.getInstance().viewClick("",seCode, clickArgs)
    }
    //左侧栏一级分组确定
    fun snConfirmClick(tid: TrackInfoDo?,groupData: QFilterBean?,groupPosition: Int){
        val seCode = SE_SN_GROUP_CONFIRM
        val clickArgs = getCommonUTArgs(tid,SN_GROUP_POINT_C,"confirm",groupPosition)
        var clkInfo = ""
        var clkId = ""
        if (groupData!=null){
            if ("price-choice" == groupData.type){
                val priceRate= "priceStart$PARENT_CHILD_DIVIDER_STR"+groupData.min
                // For min 10 and max 50 this yields "priceStart_10;priceEnd_50". The else branch
                // is not reached, because priceRate always holds the label.
                clkInfo = if (!TextUtils.isEmpty(priceRate)) "${priceRate+GROUP_DIVIDER_STR}priceEnd$PARENT_CHILD_DIVIDER_STR"+ groupData.max else "${priceRate}priceEnd$PARENT_CHILD_DIVIDER_STR"+ groupData.max
            }else if ("tree-choice"== groupData.type){
                val treeChoices = groupData.children
                if (treeChoices!=null){
                    for (treeChoice in treeChoices){
                        // The group's name is passed as topGroupName, so a selected child of a
                        // selected choice is labelled "groupName_childName" rather than with the
                        // choice's own name.
                        val result=getSelectNameAndIdClick(clkInfo,clkId,treeChoice, groupData.name?:"")
                        clkId=result.first
                        clkInfo=result.second
                    }
                }
            }else{
                // Only the name half of the result is kept, so clk_id-like data is not built for
                // plain groups and clkId stays "".
                val result=getSelectNameAndIdClick(clkInfo,"",groupData)
                clkInfo=result.second
            }
        }
        clickArgs["clk_info"]=clkInfo
        // The general "click" args are merged after clk_info, and the id-specific args after them,
        // so on a key clash the later source wins.
        if (tid!=null){
            val as1 = tid.getClickArgs("click")
            if (as1!= null && as1.isNotEmpty()){
                clickArgs.putAll(as1)
            }
            addClickIdArgs(tid,groupData?.id,clickArgs)
        }
        DataTrack.getInstance().viewClick("",seCode, clickArgs)
    }
    //左侧栏小分组曝光

    fun snItemExpose(tid: TrackInfoDo?,itemData: QFilterBean?,itemPosition: Int){
        val eventId = SE_SN_ITEM
        // A non-null item is reported once until isExposed is cleared elsewhere; a null item is
        // reported on every call.
        if (itemData!=null && itemData.isExposed)return
        itemData?.isExposed=true
        val exposureArgs = getCommonUTArgs(tid,SN_POINT_C,"0",itemPosition)
        if (tid?.expoData!=null){
            exposureArgs["expo_data"]=tid.expoData!!
        }
        exposureArgs["sn_position"]= itemPosition.toString()
        exposureArgs["sn_id"]= itemData?.id?:""
        exposureArgs["sn_name"]= itemData?.name?:""
        g.b(eventId,exposureArgs)
    }
    //左侧栏小分组点击
    fun snItemClick(tid: TrackInfoDo?,itemData: QFilterBean?,itemPosition: Int){
        val seCode = SE_SN_ITEM
        // The item position goes into both the spm d point and sn_position.
        val clickArgs = getCommonUTArgs(tid,SN_POINT_C,"0",itemPosition)
        clickArgs["sn_position"]= itemPosition.toString()
        if (itemData!=null){
            clickArgs["sn_id"]= itemData.id?:""
            clickArgs["sn_name"]= itemData.name?:""
            // selected is sent as "true" or "false" as the bean holds it at click time, which may
            // already reflect the toggle the caller just made.
            clickArgs["selected"]= itemData.selected.toString()
        }
        if (tid!=null){
            val as1 = tid.getClickArgs("click")
            if (as1!= null && as1.isNotEmpty()){
                clickArgs.putAll(as1)
            }
            addClickIdArgs(tid,itemData?.id,clickArgs)
        }
        DataTrack.getInstance().viewClick("",seCode, clickArgs)
    }
    //右侧二级栏曝光
    fun filterExpose(tid: TrackInfoDo?,groupData: QFilterBean?,groupPosition: Int){
        val eventId = SE_FILTER_ITEM_EXPO
        if (groupData!=null && groupData.isExposed)return
        groupData?.isExposed=true
        val exposureArgs = getCommonUTArgs(tid,FILTER_POINT_C,"0",groupPosition)
        var searchFilterGroupId = ""
        var searchFilterGroupName = ""
        // Quantity groups are also excluded here, unlike snGroupExpose.
        if (!("tree-choice"==groupData?.type || "price-choice"==groupData?.type || "quantity-choice" == groupData?.type)){
            val result = getAllNameAndIdExpose(groupData)
            searchFilterGroupId=result.first
            searchFilterGroupName=result.second
        }
        exposureArgs["filter_name"]= groupData?.name?:""
        exposureArgs["filter_id"]= groupData?.id?:""
        exposureArgs["filter_position"]= groupPosition.toString()
        if (!TextUtils.isEmpty(searchFilterGroupName)){
            exposureArgs["filter_sub_name_list"]=searchFilterGroupName
        }
        if (tid!=null ){
            if (tid.expoData != null) {
                exposureArgs["expo_data"]=tid.expoData!!
            }
        }
        g.b(eventId,exposureArgs)
    }
    //右侧二级栏取消
    fun rightCancelClick(tid: TrackInfoDo?){
        val seCode = SE_FILTER_ITEM_CANCEL
        val clickArgs = getCommonUTArgs(tid,FILTER_POINT_C,"cancel",null)
        DataTrack.getInstance().viewClick("",seCode ,clickArgs)
    }

    //右侧二级栏确定
    fun rightConfirmClick(tid: TrackInfoDo?,groupData: List<QFilterBean>){
        val seCode = SE_FILTER_ITEM_CONFIRM
        val clickArgs = getCommonUTArgs(tid,FILTER_POINT_C,"confirm",null)
        var searchFilterGroupId = ""
        var searchFilterGroupName = ""
        // Only selected groups contribute. Each type appends to the same searchFilterGroupName, so
        // two selected groups give entries joined by ";".
        if (groupData.isNotEmpty()){
            for (groupItem in groupData){
                if (groupItem.selected){
                    if ("quantity-choice" == groupItem.type){
                        groupItem.quantityBegin
                        // For quantityBegin 2 the entry is "quantityBegin_2".
                        val qb = "quantityBegin$PARENT_CHILD_DIVIDER_STR"+groupItem.quantityBegin
                        searchFilterGroupName+= if (TextUtils.isEmpty(searchFilterGroupName)) qb else GROUP_DIVIDER_STR+qb
                    }else if ("price-choice" == groupItem.type){
                        groupItem.min
                        var priceStart= "priceStart$PARENT_CHILD_DIVIDER_STR"+groupItem.min
                        priceStart = if (!TextUtils.isEmpty(priceStart) ) "$priceStart$GROUP_DIVIDER_STR" else priceStart
                        groupItem.max
                        val priceEnd="priceEnd$PARENT_CHILD_DIVIDER_STR"+groupItem.max
                        // min 10 and max 50 give "priceStart_10;priceEnd_50", prefixed with ";"
                        // when earlier groups already wrote entries.
                        searchFilterGroupName+= if (TextUtils.isEmpty(searchFilterGroupName)) priceStart+priceEnd else GROUP_DIVIDER_STR+(priceStart+priceEnd)
                    }else if ("tree-choice"==groupItem.type){
                        val groupItemChildren = groupItem.children
                        if (groupItemChildren!=null){
                            for (treeItem in groupItemChildren){
                                // Tree children are labelled with the top group's name, the same
                                // way snConfirmClick labels them.
                                val result=getSelectNameAndIdClick(searchFilterGroupName,searchFilterGroupId,treeItem,groupItem.name?:"")
                                searchFilterGroupId=result.first
                                searchFilterGroupName=result.second
                            }

                        }
                    }else{
                        val result=getSelectNameAndIdClick(searchFilterGroupName,searchFilterGroupId,groupItem)
                        searchFilterGroupId=result.first
                        searchFilterGroupName=result.second
                    }
                    // Runs once for each selected group; a later group's "click_<id>" args
                    // overwrite earlier ones with the same keys.
                    addClickIdArgs(tid,groupItem.id,clickArgs)
                }
            }
        }
        // Only the names are sent. searchFilterGroupId is built but is not put into clickArgs.
        clickArgs["clk_info"]=searchFilterGroupName
        if (tid!=null ){
            // Added last, so "click" args can replace clk_info or any id-specific key.
            clickArgs.putAll(tid.getClickArgs("click"))
        }
        DataTrack.getInstance().viewClick("",seCode, clickArgs)
    }


    /**
     * Starting from ("","") with name "Red", id "7" and parent "Color", it returns
     * ("7","Color_Red"); a second call with "Blue" and "8" gives ("7;8","Color_Red;Color_Blue"). A
     * null name or id leaves that half unchanged, so the two lists can differ in length.
     */
    private fun getChildNameAndId(searchFilterGroupName:String,searchFilterGroupId:String,name:String?,id:String?,parentName:String?):Pair<String,String>{
        var filterName = searchFilterGroupName
        var filterId=searchFilterGroupId
        if (name != null) {
            val divider = if (TextUtils.isEmpty(searchFilterGroupName)) "" else GROUP_DIVIDER_STR
            filterName=searchFilterGroupName+ divider+parentName+ PARENT_CHILD_DIVIDER_STR+name
        }
        if (id != null) {
            val divider= if (TextUtils.isEmpty(searchFilterGroupId)) "" else GROUP_DIVIDER_STR
            filterId="$filterId$divider$id"
        }
        return Pair(filterId,filterName)
    }
    //解析选中的item,自己或者孩子
    private fun getSelectNameAndIdClick(searchFilterGroupName:String, searchFilterGroupId:String, filterBean: QFilterBean,topGroupName:String?=""):Pair<String,String>{
        var filterName = searchFilterGroupName
        var filterId=searchFilterGroupId
        // An unselected bean returns the inputs untouched. A selected bean with no children
        // appends its own id and bare name, with no parent prefix.
        if (filterBean.selected){
            val treeItemChildren = filterBean.children
            if (treeItemChildren.isNullOrEmpty()){
                val divider = if (TextUtils.isEmpty(searchFilterGroupName)) "" else GROUP_DIVIDER_STR
                val idDivider= if (TextUtils.isEmpty(searchFilterGroupId)) "" else GROUP_DIVIDER_STR
                filterId=searchFilterGroupId+idDivider+filterBean.id
                filterName=searchFilterGroupName+divider+filterBean.name
            }else{
                for (leafItem in treeItemChildren){
                    if (leafItem.selected == true){
                        // A selected child with this name is reported under its parent bean's name
                        // instead of its own.
                        val currentName= if ("所有地区"==leafItem.name) filterBean.name else leafItem.name
                        // When topGroupName is given, with A for topGroupName, B for the bean and
                        // C for the child, a selected C gives "A_C". With an empty topGroupName it
                        // gives "B_C".
                        val coverName = if (!TextUtils.isEmpty(topGroupName))topGroupName else filterBean.name
                        val result=getChildNameAndId(filterName,filterId,currentName?:"",leafItem.id,coverName)
                        filterId=result.first
                        filterName=result.second
                    }
                }
            }
        }
        return Pair(filterId,filterName)
    }
    //筛选内容曝光
    private fun getAllNameAndIdExpose(groupData: QFilterBean?):Pair<String,String>{
        var filterId=""
        var filterName=""
        val treeItems = groupData?.children
        // With no children, the group's own id and name are returned. Otherwise every child is
        // listed whether selected or not, each as "groupName_childName".
        if (groupData==null||treeItems==null || treeItems.isEmpty()){
            filterId=groupData?.id?:""
            filterName=groupData?.name?:""
        }else{
            for (treeItem in treeItems!!){
                val result=getChildNameAndId(filterName,filterId,treeItem.name,treeItem.id,groupData.name)
                filterId=result.first
                filterName=result.second
            }
        }
        return Pair(filterId,filterName)
    }

    /**
     * 获取公共utArgs
     */

    private fun getCommonUTArgs(trackInfo: TrackInfoDo?,
                        cPoint: String?,
                        dPoint: String?,position: Int?) : HashMap<String, String> {

        val map = HashMap<String, String>()
        // spm-cnt is always present; the other keys are added only when their source is non-empty.
        map.put("spm-cnt", getSpmCnt(trackInfo,cPoint,dPoint))
        //tab code
        if (!tabCode.isNullOrEmpty()){
            tabCode?.let {
                map["tab_name"] = it
            }

        }
        //query
        paramsRequestDo?.apply {
            if (!keywords.isNullOrEmpty()){
                map["se_keyword"] = keywords
            }
            if (!verticalProductFlag.isNullOrEmpty()){
                map["verticalProductFlag"] = verticalProductFlag
            }
        }
        return map
    }

    private fun getSpmCnt(trackInfo: TrackInfoDo?, cPoint: String?, dPoint: String?): String {
        // This default prefix is kept unless spmd has more than two dot-separated parts.
        var spm = "a262eq.12424138/product.$cPoint.$dPoint"
        trackInfo?.spmd?.let {
            val exts = it.split(".")
            // For spmd "a.b.c.d" the first two parts are kept, giving "a.b.sn.filter_btn" for the
            // right button. An spmd of "a.b" keeps the default.
            if (exts.isNotEmpty()&& exts.size>2){
                var spmdArray = exts.toMutableList()
                val parentSpmc = spmdArray[0] + "." + spmdArray[1]
                spm = "$parentSpmc.$cPoint.$dPoint"
            }
        }
        return spm
    }

    /*
    * 在网络卡片的args上面添加click上的一些信息
     */
    private fun addClickIdArgs(trackInfoDo: TrackInfoDo?, id: String?,clickArgs: HashMap<String, String>) {
        if (trackInfoDo!=null){
            var args : Map<String,String>?= null
            // Id-specific args are read under the key "click_" plus the id. An empty id, or no
            // args for that key, adds nothing.
            if (!TextUtils.isEmpty(id)) { args=trackInfoDo.getClickArgs("click_$id") }
            if (args.isNullOrEmpty())return
            clickArgs.putAll(args!!)
        }

    }


}
