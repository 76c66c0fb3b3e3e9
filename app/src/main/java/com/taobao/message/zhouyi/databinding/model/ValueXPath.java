/*
 * Wraps a path expression, splits it into segments on '.', '[' and ']', and offers prefix
 * matching, parent lookup and iteration over the segments. Equality and hash use only the raw
 * expression text, and a String with the same text also counts as equal.
 */
package com.taobao.message.zhouyi.databinding.model;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.util.StringUtil;

import java.util.Iterator;

/**
 * 用于描述视图结构的路径
 * Xpath需要以"$"符号开头，即带上数据路径的头标，用于区分经过OBField的路径
 */
public class ValueXPath implements Iterable<String> {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Empty expression; cross checks for this exact instance and treats it as matching every path.
     */
    public static final ValueXPath ROOT = new ValueXPath("");

    public boolean isNeedParse() {
        return express.startsWith("$");
    }

    public String value(){
        return express;
    }

    public String[] paths() {
        return paths;
    }

    private String[] paths;

    private String express;

    /**
     * With a null path, paths stays null and the iterator yields nothing, while methods that read
     * express throw.
     */
    public ValueXPath(String path) {
        this.express = path;
        if (path != null) {
            paths = StringUtil.split(path, ".[]");
        }
    }

    /**
     * Cuts at the last '.', so "$a.b.c" gives "$a.b"; brackets are not considered, so "$a[0]"
     * gives "".
     */
    public String getParentPath(){
        int index = express.lastIndexOf(".");
        if(index < 0){
            return "";
        }
        return express.substring(0,index);
    }

    public boolean cross(String path) {
        return cross(new ValueXPath(path));
    }

    public boolean cross(ValueXPath path) {
        if (path == ROOT) {
            return true;
        }

        // A plain text prefix test, so "$ab" crosses "$a" just as "$a.b" does.
        return express.startsWith(path.express);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return obj.equals(express);
        }

        if(obj instanceof ValueXPath){
            return ((ValueXPath)obj).express.equals(express);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.express.hashCode();
    }

    @Override
    public Iterator<String> iterator() {
        return new StringArrayIterator();
    }

    private class StringArrayIterator implements Iterator<String> {

        private int idx = 0;

        /**
         * Fixed when the iterator is created, so it reflects the segments split in the
         * constructor.
         */
        private final int size = paths != null ? paths.length : 0;

        @Override
        public boolean hasNext() {
            return idx < size;
        }

        @Override
        public String next() {
            return paths[idx++];
        }

        @Override
        public void remove() {

        }
    }
}
