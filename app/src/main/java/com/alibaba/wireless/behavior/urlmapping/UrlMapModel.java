/*
 * Holds a URL mapping list that setData fills by parsing a JSON array string with fastjson, each
 * element becoming a type/source/target bean.
 */
package com.alibaba.wireless.behavior.urlmapping;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class UrlMapModel {
    /**
     * One mapping entry; fastjson fills its three string fields through the setters when the array
     * is parsed.
     */
    public static class UrlMappingBean {
        private String type;
        private String source;
        private String target;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    private List<UrlMappingBean> mapping;

    /**
     * Each call replaces the whole list rather than adding to it, so getMapping returns null until
     * this has run.
     */
    public void setData(String mappingstr) {
        mapping = JSON.parseArray(mappingstr, UrlMappingBean.class);
    }

    public List<UrlMappingBean> getMapping() {
        return mapping;
    }
}
