// Stand-in for the LWP (long-link IM protocol) SDK interface Marshal: marks a model whose @FieldId fields go on the wire; decode sets the field of the given id from the value read off the wire.
package com.selrovel.idl;

public interface Marshal {
    void decode(int fieldId, Object value);
}
