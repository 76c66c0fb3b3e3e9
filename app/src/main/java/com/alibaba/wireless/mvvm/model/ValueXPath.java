/*
 * Wraps a path expression string, splits it into segments that can be iterated, and compares paths
 * by string prefix or by equal text. ROOT, built from the empty string, crosses every path.
 */
package com.alibaba.wireless.mvvm.model;

import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.util.Iterator;

public class ValueXPath implements Iterable<String> {
    private String express;
    private String[] paths;


    public boolean isNeedParse(){
        // Expressions starting with "$" are the ones needing parsing.
        return express.startsWith("$");
    }

    public String value() {
        return express;
    }

    public String[] paths() {
        return paths;
    }

    public ValueXPath(String xpath) {
        express = xpath;
        if (xpath != null) {
            // A null xpath leaves paths null, which the iterator treats as zero segments.
            paths = StringUtils.split(xpath, ".[]");
        }
    }

    public String getParentPath() {
        // Only dots count: "a.b.c" gives "a.b", while "a" and "a[0]" both give "".
        int pos = express.lastIndexOf(".");
        if (pos < 0) {
            return "";
        } else {
            return express.substring(0, pos);
        }
    }

    public boolean cross(String path) {
        return cross(new ValueXPath(path));
    }

    /**
     * The test is on characters, not segments, so "a.b" crosses "a" and "ab" also crosses "a"; any
     * empty-string path passes, not just ROOT.
     */
    public boolean cross(ValueXPath xpath) {
        if (xpath == ROOT) {
            return true;
        } else {
            return express.startsWith(xpath.express);
        }
    }




    @Override
    public boolean equals(Object obj) {
        // Equal to a String with the same text as well as to another ValueXPath; hashCode uses the
        // same string, so both forms hash alike.
        if (obj instanceof String) {
            return ((String) obj).equals(express);
        } else if (obj instanceof ValueXPath) {
            return ((ValueXPath) obj).express.equals(express);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return express.hashCode();
    }


    @Override
    public Iterator<String> iterator() {
        return new StringArrayIterator();
    }

    public class StringArrayIterator implements Iterator<String> {

        private int idx = 0;

        /**
         * The segment count is fixed when the iterator is created.
         */
        private final int size = paths != null? paths.length : 0;

        @Override
        public boolean hasNext() {
            return idx < size;
        }

        @Override
        public String next() {
            return paths[idx++];
        }

        /**
         * Removal is ignored; segments stay in place.
         */
        @Override
        public void remove() {
        }
    }

    public static final ValueXPath ROOT = new ValueXPath("");
}
