/*
 * Adapts the filter and producer visitor interfaces so that a subclass can handle elements by
 * kind. Each of the four filter overloads forwards to visitFilter, each of the six producer
 * overloads forwards to visitProducer, and both hooks do nothing by default. A subclass can
 * override a hook to treat a whole kind alike, or override one overload to handle a single element
 * type, which then skips the hook for that type.
 */
package com.taobao.taopai.business.template.mlt.impl;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTAudioMixFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTFilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTOpenGLFilterElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTProducerVisitor;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

public abstract class AbstractMLTVisitor implements MLTFilterVisitor, MLTProducerVisitor {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Overriding one of these overloads in a subclass stops that element type from reaching
     * visitFilter unless the override calls it.
     */
    @Override
    public void visit(MLTAnimationFilterElement target) {
        visitFilter(target);
    }

    @Override
    public void visit(MLTAudioMixFilterElement target) {
        visitFilter(target);
    }

    @Override
    public void visit(MLTOpenGLFilterElement target) {
        visitFilter(target);
    }

    @Override
    public void visit(MLTGLFaceFilterElement target) {
        visitFilter(target);
    }

    @Override
    public void visit(MLTTrackElement target) {
        visitProducer(target);
    }

    @Override
    public void visit(MLTBasicProducerElement target) {
        visitProducer(target);
    }

    @Override
    public void visit(MLTTractorElement target) {
        visitProducer(target);
    }

    @Override
    public void visit(MLTPlaylistElement target) {
        visitProducer(target);
    }

    @Override
    public void visit(MLTBlankElement target) {
        visitProducer(target);
    }

    @Override
    public void visit(MLTPlaylistEntryElement target) {
        visitProducer(target);
    }

    /**
     * Filters with no matching overload end here and do not reach visitFilter.
     */
    @Override
    public void visitUnknown(MLTFilter<?> target) {

    }

    /**
     * Empty by default, so a visitor that only cares about filters need not override it; the hook
     * itself does not descend into children.
     */
    protected void visitProducer(MLTProducer target) {

    }

    protected void visitFilter(MLTFilter target) {

    }
}
