// Stand-in for the message SDK class com.taobao.message.container.common.custom.appfrm.Field (outside code, not in the
// tree): one change of an observable data-binding field: the field that changed and the id of its changed property.
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.Observable;

public class Field<T extends Observable> {
    private final T field;
    private final int propertyId;

    public Field(T field, int propertyId) {
        this.field = field;
        this.propertyId = propertyId;
    }

    public T getField() {
        return field;
    }

    public int getPropertyId() {
        return propertyId;
    }
}
