/*
 * Immutable record of one list change for observers: the list, a Type code, a start index, an item
 * count and a target index.
 */
package com.taobao.message.container.common.custom.appfrm;

import java.util.Collections;
import java.util.List;

public class ListChangedEvent<T> {
    /**
     * Plain int codes 0 to 3; the constructor does not check that a given type is one of them.
     */
    static public class Type{
        static  public final int INSERTED = 0;
        static  public final int MOVED    = 1;
        static  public final int CHANGED  = 2;
        static  public final int REMOVED  = 3;
    }
    private List<T> list;
    private int count;
    private int from;
    private int to;
    private int type;
    /**
     * Arguments run list, type, from, count, to, which differs from the field order, so callers
     * must pass from before count.
     */
    public ListChangedEvent(List<T> list,int type,int from,int count,int to){
        this.list = Collections.emptyList();
        this.type = type;
        this.list = list;
        this.from = from;
        this.count=count;
        this.to= to;
    }
    public List<T> getList(){
        return list;
    }
    public int getType(){
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getTo() {
        return to;
    }
}
