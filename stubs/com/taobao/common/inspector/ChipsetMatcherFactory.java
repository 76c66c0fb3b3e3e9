// Stand-in for the outside class ChipsetMatcherFactory (com.taobao.common.inspector, not served): the members that the app calls, with plain default answers.
package com.taobao.common.inspector;

import android.content.Context;

public class ChipsetMatcherFactory {
    public ChipsetMatcherFactory() {
    }

    public ChipsetMatcherFactory(Context context) {
    }

    public void addDefaultConfiguration() {
    }

    public void addOrangeConfiguration() {
    }
}
