/*
 * Models a template message as three parts (header, template and add_expand), each kept twice: as
 * a typed object in a field and as a JSON string in originData. Setters update both at once.
 * Getters return the field, and while it is still null they decode it from originData through
 * MessageBodyUtil and keep the result. Because of that caching, editing originData directly after
 * a getter or setter has filled the field does not change what the getter returns.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 模版消息
 */
public class TemplateMsgBody extends BaseMsgBody {

    public TemplateMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    @JSONField(name = "add_expand")
    private AddExpand addExpand;
    private Header header;
    /**
     * This Template is the nested class declared below, which shadows the package-level Template
     * of the same name.
     */
    private Template template;

    public void setHeader(Header header) {
        this.header = header;
        originData.put("header", JSON.toJSONString(header));
    }

    public void setTemplate(Template template) {
        this.template = template;
        originData.put("template",JSON.toJSONString(template));
    }

    public void setAddExpand(AddExpand addExpand) {
        this.addExpand = addExpand;
        originData.put("add_expand",JSON.toJSONString(addExpand));
    }

    public Template getTemplate() {
        if (template == null) {
            template = MessageBodyUtil.getTemplate(originData, "template");
        }
        return template;
    }

    public Header getHeader() {
        if (header == null) {
            header = MessageBodyUtil.getHeader(originData, "header");
        }
        return header;
    }
    public AddExpand getAddExpand() {
        if (addExpand == null) {
            addExpand = MessageBodyUtil.getAddExpand(originData, "add_expand");
        }
        return addExpand;
    }
    public static class Header implements Serializable {
        public static class Degrade implements Serializable {
            public String alternative = "";
            public Strategy strategy = new Strategy();
            public static class Strategy {
                /**
                 * The Java keyword default cannot be a field name, so the JSON key "default" is
                 * mapped onto defaultValue.
                 */
                @JSONField(name = "default")
                public int defaultValue = 0;
            }
        }
        public Degrade degrade;
        public List<String> action;
        public String icon;
        public List<String> forward;
        public int expiredTime;
        public String summary;
        public String title;
        @JSONField(name = "groupid")
        public String groupId;
    }

    public static class Template implements Serializable{
        public int id;
        public String data;
        public String userData;
    }

    public static class AddExpand implements Serializable {
        public int status;
        public String template_content;
    }

    private String originDataStr;
    /**
     * 原始数据
     */
    public String getOriginDataStr() {
        // Serialized on the first call and cached, so setter calls made after that are not
        // reflected in the returned string.
        if (originDataStr == null) {
            originDataStr = JSON.toJSONString(originData);
        }
        return originDataStr;
    }
}
