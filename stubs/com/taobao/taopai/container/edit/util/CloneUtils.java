// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.edit.util.CloneUtils: a deep copy of a
// Serializable object (written out and read back); null when it cannot be copied.
package com.taobao.taopai.container.edit.util;

public class CloneUtils {
    private CloneUtils() { }

    @SuppressWarnings("unchecked")
    public static <T extends java.io.Serializable> T clone(T object) {
        if (object == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
