// Stand-in for the LWP (long-link IM protocol) SDK interface Marshal: marks a model whose @FieldId fields go on the wire.
package com.selrovel.idl;

public interface Marshal {
}
