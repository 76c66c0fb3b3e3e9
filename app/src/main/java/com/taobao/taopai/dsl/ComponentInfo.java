/*
 * Plain data holder for one laid-out component: its position and size relative to the component
 * tree root, its Android view, and the event responses that can restyle it.
 */
package com.taobao.taopai.dsl;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/*
    组件描述
 */
public class ComponentInfo {
    public static class ResponseInfo {
        public String id;
        public JSONObject styleInfo;
        public String action;

        /**
         * Equality looks only at id, so two responses with equal ids, or with both ids null, count
         * as the same entry in list operations.
         */
        @Override
        public boolean equals(Object obj) {
            //id一致，就当做同一个
            if (!(obj instanceof ResponseInfo)) {
                return false;
            }
            String otherId = ((ResponseInfo) obj).id;
            return id == null ? otherId == null : id.equals(otherId);
        }
    }
    public int posX;// 位置坐标相对于组件树ROOT节点的坐标系中的坐标
    /**
     * The y coordinate, paired with posX in the same root-relative system.
     */
    public int poxY;
    public int width;
    public int height;

    public View view;

    //事件响应信息
    public List<ResponseInfo> responseInfos;
}
