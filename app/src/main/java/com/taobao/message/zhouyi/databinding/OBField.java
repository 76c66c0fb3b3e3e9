/*
 * An observable single-value field for UI binding: set stores a value and, after the first
 * assignment, notifies observers only when the value really changes. A tag passed with set(Object,
 * String) picks the channel. SyncToModel notifications go to link observers and any other tag goes
 * to ordinary observers, each receiving a snapshot copy. linkField and linkFields make one field
 * recompute its value from others through link-observer notifications.
 */
package com.taobao.message.zhouyi.databinding;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.observable.LinkObserver;
import com.taobao.message.zhouyi.databinding.observable.Observable;
import com.taobao.message.zhouyi.databinding.transfer.ITypeTransfer;

import java.util.List;

/**
 * 所有类描绘UI的field都要遵从OBField
 * 注意:修改值需要调用set方法，不支持直接the.value == aaa
 * 使用Field时候需要调用a.get()获取真正数据类型
 */
public class OBField<T> extends Observable implements IObserableField<T> {

    protected T value;
    public String tag = "DEFAULT";

    private ITypeTransfer typeTransfer;
    private boolean isInit = false;
    private boolean isDoubbleBinding = false;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public OBField() {

    }

    public OBField(ITypeTransfer typeTransfer) {
        this.typeTransfer = typeTransfer;
    }

    /**
     * Counts as initialised, so the first set after this constructor notifies when the value
     * differs; with the other constructors the first set is silent.
     */
    public OBField(T value) {
        this.value = value;
        this.isInit = true;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T value) {
        // Example on a field from the no-arg constructor: set("a") stores silently, set("a") again
        // does nothing, and set("b") notifies. While the stored value is null, every set notifies,
        // even set(null).
        if (!isInit) {
            this.value = value;
            this.isInit = true;
            resetTag();
            return;
        }
        if (this.value != null && this.value.equals(value)) {
            resetTag();
            return;
        }
        this.value = value;

        setChanged();
        notifyDataChange();
        resetTag();
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void set(Object obj, String tag) {
        // The tag is stored before set so that notifyDataChange sees it. resetTag afterwards
        // restores DEFAULT only after SyncToModel, so any other tag stays until the next tagged
        // set.
        this.tag = tag;
        set(transfer(obj));
    }

    /**
     * Without a typeTransfer this is an unchecked cast, so a wrong type shows up only where the
     * value is later used as T.
     */
    public T transfer(Object obj) {
        if (typeTransfer != null) {
            return (T) typeTransfer.transfer(obj);
        } else {
            return (T) obj;
        }
    }

    /**
     * Takes the value from getValue at once, and again each time field notifies its link
     * observers; in this class that happens only when field's tag is SyncToModel.
     */
    public void linkField(OBField field, final IGetValue getValue) {
        set((T) getValue.get());
        field.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                OBField.this.set((T) getValue.get());
            }
        });
    }

    public void linkField(final OBField linkField) {
        set((T) linkField.get());
        linkField.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                OBField.this.set((T) linkField.get());
            }
        });
    }

    /**
     * Starts from getValue and calls getValue again whenever any one of the fields changes.
     */
    public void linkFields(List<OBField> linkFields, final IGetValue getValue) {
        set((T) getValue.get());
        for (final OBField linkField : linkFields) {
            linkField.addLinkObserver(new LinkObserver() {
                @Override
                public void update(Observable o, Object arg) {
                    OBField.this.set((T) getValue.get());
                }
            });
        }
    }

    @Override
    public void notifyDataChange() {
        // Observers receive a snapshot carrying the tag and the value reference, not this field
        // itself.
        if ("SyncToModel".equals(tag)) {
            notifyLinkObservers(cloneData());
        } else {
            notifyObservers(cloneData());
        }
    }

    public void resetTag() {
        if ("SyncToModel".equals(tag)) {
            tag = "DEFAULT";
        }
    }

    /**
     * The copy has no typeTransfer and is uninitialised; the value object is shared, not copied.
     */
    public OBField cloneData() {
        OBField obData = new OBField();
        obData.tag = tag;
        obData.value = value;
        return obData;
    }

    @Override
    public boolean isDoubbleBinding() {
        return isDoubbleBinding;
    }

    public void setDoubbleBinding(boolean doubbleBinding) {
        isDoubbleBinding = doubbleBinding;
    }
}
