/*
 * A workflow end step whose end callback ignores its item entirely.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.utils.WorkFlow;

class PackageRepository$2 extends WorkFlow.EndAction {
    PackageRepository$2() {
    }

    public void end(Object item) {
    }
}
