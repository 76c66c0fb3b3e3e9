/*
 * Record of one loaded resource whose equality and hash depend only on url and pageUrl. Two
 * records for the same url on the same page are equal even when type, code, timing or size differ,
 * so a HashSet of them keeps one entry per url per page.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.alibaba.wireless.belrevia.Dog;

public class ResourceBean {
    public String pageUrl;
    public String type;
    public int code;
    public long startTime;
    public long endTime;
    public long size;
    public String url;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ResourceBean that = (ResourceBean) o;

        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        return result;
    }
}
