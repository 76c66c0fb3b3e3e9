// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.template.mlt.MLTProducerVisitor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.template.mlt;

public interface MLTProducerVisitor {
    default void visit(java.lang.Object p0) {  }
}
