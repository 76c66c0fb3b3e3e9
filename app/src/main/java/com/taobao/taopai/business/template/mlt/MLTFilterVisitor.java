/*
 * Declares one callback per concrete MLT filter element type, plus a fallback for filters outside
 * those types.
 */
package com.taobao.taopai.business.template.mlt;

public interface MLTFilterVisitor {
    public void visit(MLTAnimationFilterElement producer);

    public void visit(MLTAudioMixFilterElement producer);

    public void visit(MLTOpenGLFilterElement producer);

    public void visit(MLTGLFaceFilterElement producer);

    public void visit(MLTGLTableFilterElement producer);

    /**
     * Fallback for filters that match none of the typed overloads.
     */
    public void visitUnknown(MLTFilter<?> element);
}
