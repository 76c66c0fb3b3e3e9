/*
 * Plain data holder for a list of Msg entries, each with only public string fields, plus an int
 * count and a JSON object of extra information.
 */
package com.alibaba.wireless.container.msgsync.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageData implements IMTOPDataObject {

    public static class Msg implements IMTOPDataObject {
        public String feedId;

        public String content;

        public String type;

        public String avatar;

        public String thumbnail;

        public String sellerId;
    }

    public List<Msg> messages;

    public int totalCount;

    public JSONObject extraInfo;
}
