/*
 * Holds the string keys that the recording container uses, grouped into activity targets,
 * component actions, batch scene and view keys, state changes, view identifiers and recording
 * modes. Each key is a public static final String set from a literal, so the Java compiler copies
 * the literal into every class that reads it, and changing a value means rebuilding those classes
 * too. Matching is by the string value, not the field name, and several values spell a word
 * differently from the field that holds them.
 */
package com.taobao.taopai.container.record;

/**
 * The class declares only static constants, so it keeps no state and is used solely through its
 * fields.
 */
public class TPRecordAction {
    //------  Activity Action -----
    public static final String ACTIVITY_PREVIEW = "activity_preview";
    /**
     * The value spells template while the field name spells templete, so code that compares a
     * received string must use the value as written here.
     */
    public static final String ACTIVITY_TEMPLETE_PREVIEW = "activity_template_preview";
    public static final String ACTIVITY_UPLOAD = "activity_upload";


    //------  Component Action -----
    public static final String RECORD_ACTION_CALLACTIVITY = "record_action_callactivity";        // 打开页面
    /**
     * The action and state groups each have their own completion key for video, such as
     * record_action_recordcomplate and record_state_video_complate; these are different strings,
     * so a handler for one does not match the other.
     */
    public static final String RECORD_ACTION_RECORDCOMPLATE = "record_action_recordcomplate";    // 拍摄完成（视频）
    public static final String RECORD_ACTION_BINDVIEW = "record_action_bindview";               // 绑定view
    public static final String RECORD_ACTION_ADDCONTAINER = "record_action_addcontainer";
    /**
     * The value ends in removecontainer, with the t that the field name drops, and it shares the
     * record_action_ prefix of the add key on the line above.
     */
    public static final String RECORD_ACTION_REMOVECONAINER = "record_action_removecontainer";
    public static final String RECORD_ACTION_CHANGEFLASH = "record_action_changeflash";          // 修改闪光灯
    public static final String RECORD_ACTION_CHANGEMAXTIME = "record_action_changemaxtime";      // 改变视频最大时长
    public static final String RECORD_ACTION_CHANGERATIO = "record_action_changeratio";          // 改变摄像头尺寸
    public static final String RECORD_ACTION_CHANGEPASTER = "record_action_changepaster";         // 改变动态贴纸
    public static final String RECORD_ACTION_CHANGEFILTER = "record_action_changefilter";         // 改变滤镜样式
    public static final String RECORD_ACTION_CHANGEMUSIC = "record_action_changemusic";           // 改变音乐
    public static final String RECORD_ACTION_CHANGECAMERA = "record_action_changecamera";         //切换前后摄像头
    public static final String RECORD_ACTION_CHANGEMODE = "record_action_changemode";             // 改变录制状态
    public static final String RECORD_ACTION_CHANGESPEED = "record_action_changespeed";           // 改变录制速度
    public static final String RECORD_ACTION_DELETELASTCLIP = "record_action_deletelastclip";     // 删除上一个视频
    public static final String RECORD_ACTION_DELETEALLCLIP = "record_action_deleteallclip";       // 删除所有视频
    /**
     * This key and the next share the finishvc stem, and only the suffix, current or alert, tells
     * them apart.
     */
    public static final String RECORD_ACTION_FINISHVCCURRENT = "record_action_finishvccurrent"; // 断点，结束当前录制
    public static final String RECORD_ACTION_FINISHVCALERT = "record_action_finishvcalert";       // 断点，弹出提示
    public static final String RECORD_ACTION_CAP_COMPLATE = "record_action_cap_complate";        // 抓拍完成
    public static final String RECORD_ACTION_CAP_START = "record_action_cap_start";              // 开始抓拍
    public static final String RECORD_ACTION_CAP_CONFIM_START = "record_action_cap_confim_start"; // 确认开始抓拍
    public static final String RECORD_ACTION_CAP_PAUSE = "record_action_cap_pause";              // 停止抓拍
    public static final String RECORD_ACTION_RECORDCONTINUE = "record_action_recordcontinue";
    /**
     * The field name reads RESETSETTING, but the value is record_action_resetting, and that value
     * is what any string comparison sees.
     */
    public static final String RECORD_ACTION_RESETSETTING = "record_action_resetting";            // 重置设置
    public static final String RECORD_ACTION_SHOWVIEW = "record_action_showview";                 // 显示页面
    public static final String RECORD_ACTION_HIDEVIEW = "record_action_hideview";                 // 影藏页面
    public static final String RECORD_ACTION_UPDATE_STATE = "record_action_update_state";                 // 改变状态
    public static final String RECORD_ACTION_CHANGERATIOSUPPORT = "record_action_changeratiosupport"; //是否支持切换比例
    public static final String RECORD_ACTION_SELECT_GOODS = "record_action_select_goods";         // 选择商品
    public static final String RECORD_ACTION_UPDATE_GOODSINFO = "record_action_update_goodsinfo"; // 更新商品
    /**
     * The value is record_action_music_preview, which keeps neither the SET prefix nor the MUISC
     * spelling of the field name.
     */
    public static final String RECORD_ACTION_SET_MUISC_PREVIEW = "record_action_music_preview";   //设置背景音乐是否支持试听
    public static final String RECORD_ACTION_MUSIC_SEEKTO = "record_action_music_seekto";            // 音乐进度拖动
    public static final String RECORD_ACTION_HIGHLIGHT = "record_action_highlight";            // 高光
    public static final String RECORD_ACTION_CHANGETIMER = "record_action_changetimer";            // 改变Timer状态

    // 通知界面要进行的功能，包括editor
    public static final String RECORD_ACTION_SHOWCUSTOMMODULE = "record_aciton_showCustomModule";
    /**
     * Both custom-module values use the aciton spelling and camel-case words, unlike the
     * lower-case record_action_ keys above, so case-sensitive matching needs them exactly as
     * written.
     */
    public static final String RECORD_ACTION_CLOSECUSTOMMODULE = "record_aciton_closeCustomModule";

    // Component 批量状态改变事件Action
    public static final String RECORD_SENCE_ALL = "record_sence_all";

    /**
     * This key sits beside the batch scene key but uses the record_view_ prefix that the view keys
     * further down share.
     */
    public static final String RECORD_VIEW_ALL = "record_view_all";
    // ------- State Action ---------
    // 正式的状态变化
    public static final String RECORD_STATE_LIST_CHANGE = "record_state_list_change";         // 列表发生了变化
    /**
     * The field name reads RAITO while the value spells ratio, and this state key differs from the
     * action key record_action_changeratio.
     */
    public static final String RECORD_STATE_RAITO_CHANGE = "record_state_ratio_change";            // 录制尺寸发生了变化
    public static final String RECORD_STATE_VIDEO_COMPLATE = "record_state_video_complate";   // 视频拍摄完成
    public static final String RECORD_STATE_PIC_COMPLATE = "record_state_pic_complate";       // 抓拍完成
    public static final String RECORD_STATE_TOUCH_ENABLE = "record_state_touch_enable";       // 控制touch
    /**
     * This key and the next mirror the capture start and pause actions but use the record_state_
     * prefix, so a state key and an action key never compare equal.
     */
    public static final String RECORD_STATE_CAP_START = "record_state_cap_start";                     // 开始抓拍
    public static final String RECORD_STATE_CAP_PAUSE = "record_state_cap_pause";                     // 停止抓拍

    // 中间态，用于Fragment之间通知
    public static final String RECORD_STATE_ORIENTATION_CHANGED = "record_state_orientation_changed";


    public static final String RECORD_VIEW_TIMER = "record_view_timer";                           // 延时
    public static final String RECORD_VIEW_NEXTARROR = "record_view_nextarror";                   // 箭头
    public static final String RECORD_VIEW_SPEED = "record_view_speed";                           // 慢动作
    public static final String RECORD_VIEW_RATIO = "record_view_ratio";                           // 比例
    public static final String RECORD_VIEW_FLASH = "record_view_flash";                           // 闪光灯
    public static final String RECORD_VIEW_CLOSE = "record_view_close";                           // 关闭
    /**
     * The value spells swtich, not switch as in the field name.
     */
    public static final String RECORD_VIEW_SWITCH = "record_view_swtich";                  // 切换前后
    public static final String RECORD_VIEW_GOODS = "record_view_goods";                             // 添加shopping;
    public static final String RECORD_VIEW_TIMELINE = "record_view_timeline";                  // 视频裁剪
    public static final String RECORD_VIEW_UPLOAD = "record_view_upload";                           // 上传视频
    public static final String RECORD_VIEW_FILTER = "record_view_filter";
    public static final String RECORD_VIEW_PASTER = "record_view_paster";
    public static final String RECORD_VIEW_POSE = "record_view_pose";                           // 姿势
    public static final String RECORD_VIEW_MUSIC = "record_view_music";                           // 音乐
    public static final String RECORD_VIEW_MODEL = "record_view_model";                           // 模式


    // 录制业务
    public static final String RECORD_MODE_PIC = "record_mode_pic";
    /**
     * The three mode keys share the record_mode_ prefix, and the suffix pic, template or video
     * names the recording kind.
     */
    public static final String RECORD_MODE_TEMPLATE = "record_mode_template";
    public static final String RECORD_MODE_VIDEO = "record_mode_video";

}
