// Stand-in for the LWP (long-link IM protocol) SDK class CastFactory: the casts by name; "p" packs models (their @FieldId fields) into a compact tagged binary form and reads them back into the given type.
package com.selrovel.pack.common;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CastFactory {
    private static final Map<String, Cast> CASTS = new HashMap<String, Cast>();
    static {
        CASTS.put("p", new PackCast());
    }

    private CastFactory() {}

    /** The cast of the name, or null when there is none. */
    public static Cast getCast(String name) {
        return CASTS.get(name);
    }

    static final class PackCast implements Cast {
        private static final int NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 5, STRING = 6,
                BYTES = 7, LIST = 8, MAP = 9, MODEL = 10;

        @Override
        public byte[] cast(Object model, boolean compress) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(compress ? 1 : 0);
            OutputStream out = compress ? new GZIPOutputStream(bytes) : bytes;
            DataOutputStream data = new DataOutputStream(out);
            write(data, model);
            data.flush();
            if (compress) ((GZIPOutputStream) out).finish();
            return bytes.toByteArray();
        }

        @Override
        public Object cast(byte[] data, Type type) throws Exception {
            if (data == null || data.length == 0) return null;
            InputStream in = new ByteArrayInputStream(data, 1, data.length - 1);
            if (data[0] == 1) in = new GZIPInputStream(in);
            return convert(read(new DataInputStream(in)), type);
        }

        private static void write(DataOutputStream out, Object v) throws IOException {
            if (v == null) { out.writeByte(NULL); }
            else if (v instanceof Boolean) { out.writeByte((Boolean) v ? TRUE : FALSE); }
            else if (v instanceof Integer || v instanceof Short || v instanceof Byte) { out.writeByte(INT); out.writeInt(((Number) v).intValue()); }
            else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v); }
            else if (v instanceof Number) { out.writeByte(DOUBLE); out.writeDouble(((Number) v).doubleValue()); }
            else if (v instanceof String) { out.writeByte(STRING); out.writeUTF((String) v); }
            else if (v instanceof byte[]) { out.writeByte(BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
            else if (v instanceof List) {
                out.writeByte(LIST); out.writeInt(((List<?>) v).size());
                for (Object o : (List<?>) v) write(out, o);
            } else if (v instanceof Map) {
                out.writeByte(MAP); out.writeInt(((Map<?, ?>) v).size());
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) { write(out, e.getKey()); write(out, e.getValue()); }
            } else {
                List<Field> fields = fieldsOf(v.getClass());
                out.writeByte(MODEL); out.writeInt(fields.size());
                for (Field f : fields) {
                    out.writeInt(f.getAnnotation(FieldId.class).value());
                    try { write(out, f.get(v)); } catch (IllegalAccessException e) { throw new IOException(e); }
                }
            }
        }

        private static Object read(DataInputStream in) throws IOException {
            int tag = in.readByte();
            switch (tag) {
                case NULL: return null;
                case TRUE: return Boolean.TRUE;
                case FALSE: return Boolean.FALSE;
                case INT: return in.readInt();
                case LONG: return in.readLong();
                case DOUBLE: return in.readDouble();
                case STRING: return in.readUTF();
                case BYTES: { byte[] b = new byte[in.readInt()]; in.readFully(b); return b; }
                case LIST: { int n = in.readInt(); List<Object> l = new ArrayList<Object>(n); for (int i = 0; i < n; i++) l.add(read(in)); return l; }
                case MAP: { int n = in.readInt(); Map<Object, Object> m = new LinkedHashMap<Object, Object>(); for (int i = 0; i < n; i++) m.put(read(in), read(in)); return m; }
                case MODEL: {
                    int n = in.readInt();
                    Map<Integer, Object> m = new LinkedHashMap<Integer, Object>();
                    for (int i = 0; i < n; i++) { int id = in.readInt(); m.put(id, read(in)); }
                    return new Fields(m);
                }
                default: throw new IOException("unknown tag " + tag);
            }
        }

        /** A model read off the wire: its values by field id, until the target type is known. */
        private static final class Fields {
            final Map<Integer, Object> values;
            Fields(Map<Integer, Object> values) { this.values = values; }
        }

        private static Object convert(Object v, Type type) throws Exception {
            if (v == null) return null;
            Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : type instanceof Class ? (Class<?>) type : Object.class;
            if (v instanceof Number) {
                Number n = (Number) v;
                if (raw == Long.class || raw == long.class) return n.longValue();
                if (raw == Integer.class || raw == int.class) return n.intValue();
                if (raw == Double.class || raw == double.class) return n.doubleValue();
                if (raw == Float.class || raw == float.class) return n.floatValue();
                if (raw == Short.class || raw == short.class) return n.shortValue();
                if (raw == Byte.class || raw == byte.class) return n.byteValue();
                return v;
            }
            if (v instanceof List) {
                Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
                List<Object> l = new ArrayList<Object>();
                for (Object o : (List<?>) v) l.add(convert(o, element));
                return l;
            }
            if (v instanceof Map) {
                Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
                Map<Object, Object> m = new LinkedHashMap<Object, Object>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(convert(e.getKey(), args[0]), convert(e.getValue(), args[1]));
                return m;
            }
            if (v instanceof Fields) {
                Object model = raw.getDeclaredConstructor().newInstance();
                for (Field f : fieldsOf(raw)) {
                    int id = f.getAnnotation(FieldId.class).value();
                    if (!((Fields) v).values.containsKey(id)) continue;
                    Object value = convert(((Fields) v).values.get(id), f.getGenericType());
                    if (model instanceof Marshal) ((Marshal) model).decode(id, value);
                    else f.set(model, value);
                }
                return model;
            }
            return v;
        }

        private static List<Field> fieldsOf(Class<?> clazz) {
            List<Field> fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getAnnotation(FieldId.class) != null && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        }
    }
}
