/*
 * Declares an abstract base that is both an Encoder and a CompositeEncoder, adding no members of
 * its own.
 */
package kotlinx.serialization.internal;

import kotlinx.serialization.InternalSerializationApi;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

@InternalSerializationApi
public abstract class c1_2 implements Encoder, CompositeEncoder {
}
