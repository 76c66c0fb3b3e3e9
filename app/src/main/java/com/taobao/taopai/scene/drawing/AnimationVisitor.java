package com.taobao.taopai.scene.drawing;

/**
 * 动画访问器
 */
public interface AnimationVisitor<R> {
    /**
     * 动画
     */
    R visit(Animation element);
}
