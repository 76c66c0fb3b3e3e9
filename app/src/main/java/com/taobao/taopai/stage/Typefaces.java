/*
 * Maps the negative builtin ids to new normal-style system typefaces, default or monospace.
 */
package com.taobao.taopai.stage;

import android.graphics.Typeface;

public class Typefaces {
    public static final int ID_BUILTIN_DEFAULT = -1;

    public static final int ID_BUILTIN_MONOSPACE = -2;

    public static Typeface getBuiltin(int id) {
        switch (id) {
            case ID_BUILTIN_DEFAULT:
                return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

            case ID_BUILTIN_MONOSPACE:
                return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

            default:
                // Any other id, including zero and positive values, yields null, so callers must
                // handle it.
                return null;
        }
    }
}
