package com.alibaba.wireless.im.ui.search.api;

import com.alibaba.wireless.im.ui.search.engine.module.ConversationViewMapFts;
import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * Search configuration for one account identity; SearchConfig registers it in GlobalContainer
 * under that identity so the engine can look it up.
 */
public interface ISearchConfig {

    /**
     * Source abbreviations; getDataSourceMap uses them as keys and maps them to the identifier
     * types used for data lookups.
     */
    String SOURCE_CC = "CC";
    String SOURCE_BC = "BC";
    String SOURCE_IMBA = "IMBA";

    /**
     * 设置数据源列表
     * @param sourceList 数据源列表
     * 数据源缩写列表 CC、BC、IMBA
     */
    void setDataSourceList(List<String> sourceList);

    /**
     * 获取数据源标志集合
     */
    Map<String, String> getDataSourceMap();

    /**
     * 检索是否包含该数据源
     * @param source 会话类型
     */
    boolean checkDataSourceStatus(String source);

    /**
     * 完成群名称的装饰
     * @param targetId 发送者id
     * @param bizType 群聊渠道
     * @param extMap 扩展字段，可包含动态标签 amp_tag
     */
    String getGroupTag(String targetId, String bizType, Map<String,String> extMap);

    /**
     * 完成个人身份的装饰
     * @param targetId 发送者id
     * @param relationType 个人身份类型
     */
    String getContactTag(String targetId,String relationType);



    /**
     * 联系人信息
     * @param target
     * @param profile
     * @param callback
     */
    void composeProfileData(ConversationViewMapFts target, List<MessageFts> profile, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);

    /**
     * 每条消息对应一个联系人信息
     * @param convIdMap
     * @param callback
     */
    void composeProfileListData(Map<ConversationViewMapFts, List<MessageFts>> convIdMap, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);


    /**
     * Fills sender data into the given members and reports through the callback as a map keyed by
     * the group.
     */
    void composeGroupMemberData(ConversationViewMapFts groupTarget, List<MessageFts> members, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);

    /**
     * Batch form of composeGroupMemberData over several conversations at once.
     */
    void composeGroupMemberListData(Map<ConversationViewMapFts, List<MessageFts>> convIdMap, DataCallback<Map<ConversationViewMapFts, List<MessageFts>>> callback);


}
