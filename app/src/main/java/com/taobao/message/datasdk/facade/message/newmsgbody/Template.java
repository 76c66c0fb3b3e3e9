/*
 * Holds template text in a replaceable ext map, with rawContent and innerContent as its keys.
 * Every accessor goes through getExt, so after setExt the getters and setters read and write the
 * new map rather than the initial HashMap.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Template implements Serializable {

    public interface Field {
        String RAW_CONTENT = "rawContent";
        String INNER_CONTENT = "innerContent";
    }
    /**
     * 获取原始数据
     */
    public String getRawContent() {
        return ValueUtil.getString(getExt(),Field.RAW_CONTENT);
    }

    /**
     * Raw-typed map that starts empty, so a fresh Template can be written to before any setExt
     * call.
     */
    private Map ext = new HashMap<>();
    /**
     * 获取数据原数据
     */
    public Map getExt() {
        return ext;
    }

    public void setRawContent(String rawContent) {
        ValueUtil.putValue(getExt(),Field.RAW_CONTENT,rawContent);
    }

    public void setExt(Map ext) {
        this.ext = ext;
    }

    public void setInnerContent(String innerContent) {
        ValueUtil.putValue(getExt(),Field.INNER_CONTENT,innerContent);
    }

    public String getInnerContent() {
        return ValueUtil.getString(getExt(),Field.INNER_CONTENT);
    }
}
