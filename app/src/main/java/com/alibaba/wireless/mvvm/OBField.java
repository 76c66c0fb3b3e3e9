/*
 * An observable value holder whose set stores a value and notifies only on a real change, handing
 * observers a snapshot copy of tag and value. The tag picks the channel, "SyncToModel" going to
 * link observers and any other tag to ordinary observers, and is reset to "DEFAULT" after each
 * set. linkField and linkFields make this field recompute itself whenever other fields notify
 * their link observers.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.ObservableSubject;
import com.alibaba.wireless.mvvm.transfer.ITypeTransfer;

import java.util.List;

public class OBField<T> extends ObservableSubject implements IObserableField<T>{

    public String tag = "DEFAULT";
    protected T value;
    /**
     * False until the first value arrives; that first set only stores and never notifies.
     */
    private boolean isInit = false;
    private ITypeTransfer typeTransfer;
    private  boolean isDoubbleBinding =false;


    public OBField(){

    }

    public OBField(ITypeTransfer transfer) {
        typeTransfer = transfer;
    }

    public OBField(T value) {
        this.value = value;
        isInit = true;
    }

    /**
     * Snapshot sent to observers; it copies tag and value but not the transfer or binding flag,
     * and the value object itself is shared, not copied.
     */
    public OBField cloneData(){
       OBField<T> field = new OBField<T>();
       field.tag  = tag;
       field.value = value;
       return  field;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isDoubbleBinding() {
        return isDoubbleBinding;
    }

    public void linkField(OBField field, final IGetValue getter) {
        this.set((T) getter.get());
        field.addLinkObserver(new LinkObserver() {
            @Override
            public final void update(ObservableSubject subject, Object data) {
                OBField.this.set((T) getter.get());
            }
        });
    }

    /**
     * Each observer re-reads getter.get() whenever any one of the fields changes.
     */
    public void linkFields(List<OBField> fields, final IGetValue getter) {
        this.set((T) getter.get());
        for (final OBField field : fields) {
            field.addLinkObserver(new LinkObserver() {
                @Override
                public final void update(ObservableSubject subject, Object data) {
                    OBField.this.set((T) getter.get());
                }
            });
        }
    }

    @Override
    public void notifyDataChange() {
        if("SyncToModel".equals(tag)){
            notifyLinkObservers(cloneData());
        }else{
            notifyObservers(cloneData());
        }
    }

    public void resetTag(){
        if("SyncToModel".equals(tag)){
            tag = "DEFAULT";
        }
    }

    @Override
    public void set(T value) {
        if (!isInit) {
            this.value = value;
            isInit = true;
            resetTag();
        } else if (this.value != null && this.value.equals(value)) {
            resetTag();
        } else {
            this.value = value;
            setChanged();
            notifyDataChange();
            // Reset only after notifying, because notifyDataChange reads the tag to pick the
            // channel.
            resetTag();
        }
    }

    @Override
    public void set(Object value, String tag) {
        // Example: set(x, "SyncToModel") converts x, routes the change to link observers, then the
        // tag returns to "DEFAULT"; if the converted value equals the current one, nothing is sent
        // but the tag is still reset.
        this.tag = tag;
        set(transfer(value));
    }

    public void setDoubbleBinding(boolean doubbleBinding) {
        isDoubbleBinding = doubbleBinding;
    }

    public T transfer(Object value) {
        if (typeTransfer != null) {
            return (T) typeTransfer.transfer(value);
        }
        return (T) value;
    }

    public void linkField(final OBField other) {
        this.set((T) other.get());
        other.addLinkObserver(new LinkObserver() {
            @Override
            public final void update(ObservableSubject subject, Object data) {
                OBField.this.set((T) other.get());
            }
        });
    }
}
