/*
 * Describes one message-subscription category in a two-level tree: a parent holds child entries,
 * and a child takes no children of its own. getSubConfigString builds a display line of the child
 * titles, grouped as subscribed and still subscribable. SubMsgConfigComparator orders entries by
 * ascending sort value.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 消息类型基本信息
 *
 */
public class SubMsgConfig {
    public Integer pid;//父节点ID
    public Integer id;
    public String title;
    public boolean isSubscribed;// 是否已订阅
    public String logoUrl;
    public String desc;
    public boolean canUninstall;// 是否可以取消订阅
    public boolean isChild = false;//是否是子节点
    int templateType;
    int sort;//排序字段
    int membercount;
    public boolean isNew = true;//本地记录是否为新
    int unReadFlag;

    /**
     * Never null. Each call to addChildConfig appends, so adding the same list twice repeats its
     * entries.
     */
    private List<SubMsgConfig> childConfigs = new ArrayList<SubMsgConfig>();

    static {
        ReportUtil.addClassCallTime(-2060937799);
    }

    /**
     * isChild must be set before this is called; for a child node, and for a null list, the call
     * does nothing.
     */
    public void addChildConfig(List<SubMsgConfig> configList){
        if (isChild)//子节点不会再添加子节点
            return;
        if(configList != null){
            childConfigs.addAll(configList);
        }
    }

    public List<SubMsgConfig> getChildConfigList(){
        // The live list is returned, so a caller's changes alter this node's children.
        return childConfigs;
    }

    /**
     * 如果是父节点，则返回一个用于展示的子节点字符串: 已订阅项及未订阅项各以标签开头，中间用两个空格分开。
     * @return 展示用的子项字符串。
     */
    public String getSubConfigString(){
        StringBuilder builder = new StringBuilder();
        // A child node, or a parent with no children, gives "".
        if (!isChild && !childConfigs.isEmpty()){
            List<SubMsgConfig> subedList = new ArrayList<SubMsgConfig>();
            List<SubMsgConfig> unsubList = new ArrayList<SubMsgConfig>();
            for (SubMsgConfig config : childConfigs){
                if (config.isSubscribed){
                    subedList.add(config);
                }else{
                    unsubList.add(config);
                }

            }
            if (!subedList.isEmpty()) {
                // Each group is a resource label followed by titles joined with "、". For example,
                // A subscribed and B, C not gives "<subscribed label>A  <can-subscribe label>B、C".
                builder.append(SysUtil.getApplication().getString(R.string.wxsdk_subscribed));
                for (int i = 0; i < subedList.size(); i++) {
                    builder.append(subedList.get(i).title);
                    if (i != subedList.size() - 1) {
                        builder.append("、");
                    }
                }
            }
            if (!unsubList.isEmpty()){
                if (builder.length() > 0){
                    // The two spaces are only added when a subscribed group already precedes this
                    // one.
                    builder.append("  ");
                }
                builder.append(SysUtil.getApplication().getString(R.string.wxsdk_can_subscribe));
                for (int i = 0; i < unsubList.size(); i++) {
                    builder.append(unsubList.get(i).title);
                    if (i != unsubList.size() - 1) {
                        builder.append("、");
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Orders by sort ascending and returns 0 for equal values. It uses comparisons instead of
     * subtraction, so extreme sort values cannot overflow.
     */
    static class SubMsgConfigComparator implements Comparator<SubMsgConfig> {
        static {
            ReportUtil.addClassCallTime(-1264783260);
            ReportUtil.addClassCallTime(-2099169482);
        }

        @Override
        public int compare(SubMsgConfig o1, SubMsgConfig o2) {
            if(o1.sort > o2.sort) {
                return 1;
            }

            if(o1.sort < o2.sort) {
                return -1;
            }
            return 0;
        }
    }
}
