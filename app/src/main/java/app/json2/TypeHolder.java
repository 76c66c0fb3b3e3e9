/*
 * Immutable holder for one reflective Type; the constructor stores whatever it gets, null
 * included.
 */
package app.json2;

import java.lang.reflect.Type;

public final class TypeHolder {
    public final Type type;

    public TypeHolder(Type type) {
        this.type = type;
    }
}
