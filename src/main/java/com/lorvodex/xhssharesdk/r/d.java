/*
 * Defines a message of ten scalar fields and one string-to-string map, numbered 1 to 11, that is
 * merged, parsed, written and sized using protocol-buffer-style wire tags. Generic operations go
 * through a(k.h, ...), which switches on the operation's ordinal to return the shared default o,
 * merge from another instance, parse from input, clear a map flag, or create instances, builders
 * and the lazily built p. The write method and b() apply the same presence rules (nonzero numbers,
 * nonempty strings, every map entry), so the computed size matches what is written.
 */
package com.lorvodex.xhssharesdk.r;

import com.lorvodex.xhssharesdk.a.c0_2;
import com.lorvodex.xhssharesdk.a.j;
import com.lorvodex.xhssharesdk.a.k;
import com.lorvodex.xhssharesdk.a.m;
import com.lorvodex.xhssharesdk.a.p;
import com.lorvodex.xhssharesdk.a.q;
import com.lorvodex.xhssharesdk.a.s_2;

import java.io.IOException;
import java.util.Map;

public final class d extends k<d, d.b_2> implements s_2 {
    public static final d o;
    /**
     * Created at most once, by case 7 under a lock on d.class; volatile lets other threads see the
     * published reference without taking the lock.
     */
    public static volatile k.b_2 p;
    public int h;
    public int j_2;
    public int d_3;
    /**
     * Strings start as "" and numbers as 0, the values the presence tests treat as unset, so a
     * field set back to "" or 0 is neither written nor counted and counts as absent when merging.
     */
    public String e = "";
    public String f = "";
    public String g_3 = "";
    public String i = "";
    public long k = 0;
    public String l = "";
    public String m = "";
    public q<String, String> n = q.a();

    public static final class b_2 extends k.a_2<d, b_2> implements s_2 {
        /**
         * Every builder starts from the shared instance o.
         */
        public b_2() {
            super(d.h());
        }
    }

    public static final class a_2 {
        public static final p<String, String> a;

        static {
            // Key and value share one type, so a single p describes every field-11 entry.
            c0_2.a_2 stringType = c0_2.a_2.c;
            a = new p<>(stringType, stringType);
        }
    }

    static {
        // Built once at class load; cases 0 and 6 and h() all return this instance.
        d instance = new d();
        o = instance;
        instance.f();
    }

    // Handles the generated-message operation selected by the ordinal of method.
    @Override
    public final Object a(k.h method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        boolean done = false;
        switch (ordinal) {
            case 0:
                return o;
            case 1:
                k.i visitor = (k.i) arg0;
                d other = (d) arg1;
                // Each field goes to the visitor with presence flags for both sides, where
                // presence means nonzero or nonempty, and the visitor's result replaces this
                // object's value; the map uses the two-argument form.
                int field1 = this.d_3;
                boolean hasField1 = field1 != 0;
                int otherField1 = other.d_3;
                this.d_3 = visitor.a(hasField1, field1, otherField1 != 0, otherField1);
                this.e = visitor.a(!this.e.isEmpty(), this.e, !other.e.isEmpty(), other.e);
                this.f = visitor.a(!this.f.isEmpty(), this.f, !other.f.isEmpty(), other.f);
                this.g_3 = visitor.a(!this.g_3.isEmpty(), this.g_3, !other.g_3.isEmpty(), other.g_3);
                int field5 = this.h;
                boolean hasField5 = field5 != 0;
                int otherField5 = other.h;
                this.h = visitor.a(hasField5, field5, otherField5 != 0, otherField5);
                this.i = visitor.a(!this.i.isEmpty(), this.i, !other.i.isEmpty(), other.i);
                int field7 = this.j_2;
                boolean hasField7 = field7 != 0;
                int otherField7 = other.j_2;
                this.j_2 = visitor.a(hasField7, field7, otherField7 != 0, otherField7);
                long field8 = this.k;
                boolean hasField8 = field8 != 0;
                long otherField8 = other.k;
                this.k = visitor.a(hasField8, field8, otherField8 != 0, otherField8);
                this.l = visitor.a(!this.l.isEmpty(), this.l, !other.l.isEmpty(), other.l);
                this.m = visitor.a(!this.m.isEmpty(), this.m, !other.m.isEmpty(), other.m);
                this.n = visitor.a(this.n, other.n);
                return this;
            case 2:
                com.lorvodex.xhssharesdk.a.f input = (com.lorvodex.xhssharesdk.a.f) arg0;
                com.lorvodex.xhssharesdk.a.i registry = (com.lorvodex.xhssharesdk.a.i) arg1;
                while (!done) {
                    try {
                        try {
                            // Each tag is field number times 8 plus wire type: 8 is field 1 with
                            // type 0 (1*8+0), 18 is field 2 with type 2 (2*8+2), 64 is field 8
                            // (8*8+0), 90 is field 11 (11*8+2); tag 0 ends the loop.
                            int tag = input.f();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.d_3 = input.c();
                                    break;
                                case 18:
                                    String text = input.e();
                                    this.e = text;
                                    break;
                                case 26:
                                    this.f = input.e();
                                    break;
                                case 34:
                                    this.g_3 = input.e();
                                    break;
                                case 40:
                                    this.h = input.c();
                                    break;
                                case 50:
                                    this.i = input.e();
                                    break;
                                case 56:
                                    this.j_2 = input.c();
                                    break;
                                case 64:
                                    this.k = input.d();
                                    break;
                                case 74:
                                    this.l = input.e();
                                    break;
                                case 82:
                                    this.m = input.e();
                                    break;
                                case 90:
                                    q<String, String> entries = this.n;
                                    // When the map's a flag is false, n is replaced by a new q,
                                    // copied from the current entries unless they are empty,
                                    // before a_2.a.a receives it; case 3 is what sets that flag
                                    // false.
                                    if (!entries.a) {
                                        this.n = entries.isEmpty() ? new q<>() : new q<>(entries);
                                    }
                                    a_2.a.a(this.n, input, registry);
                                    break;
                                default:
                                    // Any other tag goes to input.d; a false result ends the loop,
                                    // a true one moves on to the next tag.
                                    if (!input.d(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (m invalid) {
                            throw new RuntimeException(invalid);
                        } catch (IOException ioException) {
                            throw new RuntimeException(new m(ioException.getMessage()));
                        }
                    } finally {
                    }
                }
                // After parsing, control leaves the switch and the method returns o, not this.
                break;
            case 3:
                this.n.a = false;
                return null;
            case 4:
                return new d();
            case 5:
                return new b_2();
            case 6:
                return o;
            case 7:
                // The unlocked test skips the lock once p exists; the locked test stops two
                // threads that both saw null from each building one.
                if (p == null) {
                    synchronized (d.class) {
                        if (p == null) {
                            p = new k.b_2<>(o);
                        }
                    }
                }
                return p;
            default:
                throw new UnsupportedOperationException();
        }
        return o;
    }

    @Override
    public final void a(com.lorvodex.xhssharesdk.a.g output) throws IOException {
        // Fields are emitted in field-number order, each under the same presence test used when
        // merging and sizing.
        int field1 = this.d_3;
        if (field1 != 0) {
            output.a(1, field1);
        }
        if (!this.e.isEmpty()) {
            output.b(2, this.e);
        }
        if (!this.f.isEmpty()) {
            output.b(3, this.f);
        }
        if (!this.g_3.isEmpty()) {
            output.b(4, this.g_3);
        }
        int field5 = this.h;
        if (field5 != 0) {
            output.a(5, field5);
        }
        if (!this.i.isEmpty()) {
            output.b(6, this.i);
        }
        int field7 = this.j_2;
        if (field7 != 0) {
            output.a(7, field7);
        }
        long field8 = this.k;
        if (field8 != 0) {
            // Field 8 is written in two calls: first the pair (8, 0), matching tag 64 that parsing
            // reads back into k, then the long value.
            output.b(8, 0);
            output.c(field8);
        }
        if (!this.l.isEmpty()) {
            output.b(9, this.l);
        }
        if (!this.m.isEmpty()) {
            output.b(10, this.m);
        }
        for (Map.Entry<String, String> entry : this.n.entrySet()) {
            p<String, String> entryType = a_2.a;
            String key = entry.getKey();
            String value = entry.getValue();
            // map entry: tag, length prefix, then key and value fields
            output.b(11, 2);
            // Inside each entry the key is field 1 typed by metadata.a and the value is field 2
            // typed by metadata.c.
            p.a_2 metadata = entryType.a;
            int keySize = j.a(metadata.a, 1, key);
            // The declared length is key size plus value size, the same sum b() uses, so it
            // matches the two fields written right after it.
            output.f(j.a(metadata.c, 2, value) + keySize);
            j.a(output, metadata.a, 1, key);
            j.a(output, metadata.c, 2, value);
        }
    }

    // Computes the serialized size and caches it in c.
    @Override
    public final int b() {
        // A cached value of -1 means not yet computed; any other value is returned without
        // recounting the fields.
        int cached = this.c;
        if (cached != -1) {
            return cached;
        }
        int field1 = this.d_3;
        // Each present field adds its tag size plus its payload size; the tests mirror the write
        // method, so the total counts exactly what it emits.
        int size = field1 != 0 ? com.lorvodex.xhssharesdk.a.g.b(1) + com.lorvodex.xhssharesdk.a.g.a(field1) + 0 : 0;
        if (!this.e.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(2, this.e);
        }
        if (!this.f.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(3, this.f);
        }
        if (!this.g_3.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(4, this.g_3);
        }
        int field5 = this.h;
        if (field5 != 0) {
            size += com.lorvodex.xhssharesdk.a.g.a(field5) + com.lorvodex.xhssharesdk.a.g.b(5);
        }
        if (!this.i.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(6, this.i);
        }
        int field7 = this.j_2;
        if (field7 != 0) {
            size += com.lorvodex.xhssharesdk.a.g.a(field7) + com.lorvodex.xhssharesdk.a.g.b(7);
        }
        long field8 = this.k;
        if (field8 != 0) {
            size += com.lorvodex.xhssharesdk.a.g.a(field8) + com.lorvodex.xhssharesdk.a.g.b(8);
        }
        if (!this.l.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(9, this.l);
        }
        if (!this.m.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(10, this.m);
        }
        for (Map.Entry<String, String> entry : this.n.entrySet()) {
            p<String, String> entryType = a_2.a;
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(11);
            p.a_2 metadata = entryType.a;
            int keySize = j.a(metadata.a, 1, key);
            int entrySize = j.a(metadata.c, 2, value) + keySize;
            // Each entry adds its tag size, its length-prefix size and its bytes; an entry whose
            // key and value sizes sum to 10 adds c(10) + 10 + b(11).
            size += com.lorvodex.xhssharesdk.a.g.c(entrySize) + entrySize + tagSize;
        }
        this.c = size;
        return size;
    }

    /**
     * Returns the same shared instance as cases 0 and 6.
     */
    public static d h() {
        return o;
    }
}
