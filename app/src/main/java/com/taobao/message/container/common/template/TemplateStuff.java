/*
 * Carries one template: its id and type, the raw data string, optional parameters, a cache key and
 * a state flag, plus a lazily parsed typed view of the data. The key from unique() is built once
 * from id and type, and after that it changes only through appendUnique or replaceUnique.
 */
package com.taobao.message.container.common.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 模板物料，包含模板的数据
 *
 */
public class TemplateStuff implements Serializable {
    private final static long serialVersionUID = -8909544214523111946L;

    /**
     * The repository sets this state on a cached copy whose TTL has passed; the default state is
     * 0.
     */
    public final static int TIME_INVALID = 1;
    public String COMPONENTS = "components";


    /**
     * 模板的id
     */
    public String id = "";

    /**
     * 模板的类型，默认为components
     */
    public String type = COMPONENTS;

    /**
     * 模板修改时间
     */
    public String modifiedTime;
    /**
     * 模板的数据
     */
    private String templateData;
    /**
     * 模板初始化
     */
    public TemplateStuff(String id, String type) {
        this.id = id;
        this.type = type;
    }
    private Map<String, Object> params;

    private String unique;

    private int state = 0;

    /**
     * The params map is created on the first put, so getParams returns null until a parameter is
     * added.
     */
    public TemplateStuff putParam(String k, Object v) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(k, v);
        return this;
    }

    public TemplateStuff putAllParam(Map<String, Object> map) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(map);
        return this;
    }

    /**
     * 获取参数
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 给unique添加后缀
     */
    public TemplateStuff appendUnique(String append) {
        // Appends to the current key, building it first if unset; e.g. id "a", type "components"
        // and append "x" give "a:4:components:x".
        unique = unique() + ":" + append;
        return this;
    }

    /**
     * 替换unique
     */
    public TemplateStuff replaceUnique(String newUnique) {
        unique = newUnique;
        return this;
    }

    public static String buildUnique(String id, String type) {
        return id + ":4:" + type;
    }

    /**
     * The key is cached after its first build, so changing id or type later leaves it as it was;
     * replaceUnique with an empty or null value makes it rebuild from id and type.
     */
    public String unique() {
        if (TextUtils.isEmpty(unique)) {
            unique = buildUnique(id, type);
        }
        return unique;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置模板数据
     */
    public TemplateStuff setTemplateData(String data) {
        this.templateData = data;
        return this;
    }

    /**
     * 获取模板数据
     *
     * @return String
     */
    public String getTemplateData() {
        return templateData;
    }

    private transient Serializable template;

    public <T extends Serializable> T getTemplate(Class<T> clazz) {
        // The first class passed fixes the parsed object, and later calls return that same object
        // cast to whatever class they ask for.
        if (this.template == null) {
            this.template = JSON.parseObject(templateData, clazz);
        }
        return (T)this.template;
    }
}
