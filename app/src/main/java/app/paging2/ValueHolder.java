/*
 * Holds one Data value, with a final getter and an overridable setter.
 */
package app.paging2;

/**
 * 这个类用于对外暴露一个Data类型对象的数据容器
 */
public class ValueHolder<Data> {
    public Data value;

    public final Data getValue() {
        return value;
    }

    public void setValue(Data value) {
        this.value = value;
    }
}
