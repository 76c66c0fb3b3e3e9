/*
 * Shared string constants for the material analytics hits: the label, result and source values,
 * the property names that MaterialUtHelper writes, and a set of request names.
 */
package com.taobao.taopai.material.stat;

public interface MaterialUtKey {

    String  UT_LABEL_MATERIAL        = "Material";

    /**
     * These are the values of the result properties: "success" under action_result, and "Error" in
     * arg3 of failure hits.
     */
    String  RESULT_SUCCESS           = "success";
    String  RESULT_FAIL              = "Error";

    /**
     * Written under the "from" property to tell network successes from cache successes.
     */
    String  FROM_NET                 = "net";
    String  FROM_CACHE               = "cache";

    /**
     * Property names under which the helper stores the biz line, action, parameters, result, code,
     * message and time of a hit.
     */
    String  ACTION_BIZ_SCENE         = "biz_line";
    String  ACTION_EVENT             = "action_event";
    String  ACTION_PARAM             = "param";
    String  ACTION_DATA_FROM         = "from";
    String  ACTION_RESULT            = "action_result";
    String  ACTION_API               = "api";
    String  ACTION_CODE              = "code";
    String  ACTION_MSG               = "message";
    String  ACTION_TIME              = "time";

    /**
     * Each REQUEST_ value names one music or material request, with a trailing note describing it.
     */
    String  REQUEST_MUSIC_LIST       = "music_list";              // 音乐列表
    String  REQUEST_MUSIC_SEARCH     = "music_search";            // 音乐搜索
    String  REQUEST_MUSIC_URL        = "music_url";               // 取音乐URL地址
    String  REQUEST_MUSIC_TYPE       = "music_type";              // 取音乐分类
    String  REQUEST_MUSIC_LOVE_LIST  = "music_love_list";         // 已喜欢音乐列表
    String  REQUEST_MUSIC_LOVE       = "music_love";              // 喜欢音乐
    String  REQUEST_MUSIC_NOT_LOVE   = "music_not_love";          // 不喜欢音乐
    String  REQUEST_MUSIC_REPORT     = "music_report";            // 投诉音乐

    String  REQUEST_CATEGORY         = "category";                // 取分类
    String  REQUEST_RES              = "res";                     // 取资源列表
    String  REQUEST_DETAIL_ID        = "detail_by_id";            // 取资源详情(id)
    String  REQUEST_LIST             = "list";                    // 取资源列表
    String  REQUEST_FILE             = "file";                    // 取资源文件
}
