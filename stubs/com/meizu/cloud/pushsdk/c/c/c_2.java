// Stand-in for the Meizu push SDK's request headers (obfuscated c_2); its builder a_2 keeps them as a list of name, value, name, value...
package com.meizu.cloud.pushsdk.c.c;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public static final class a_2 {
        public final List<String> a = new ArrayList<>();

        public a_2 a(String name, String value) {
            a.add(name);
            a.add(value.trim());
            return this;
        }
    }
}
