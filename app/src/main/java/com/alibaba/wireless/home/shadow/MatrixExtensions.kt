package com.alibaba.wireless.home.shadow

import android.graphics.Canvas
import android.graphics.Matrix

/**
 * 创建一个指定缩放的矩阵。
 *
 * @param sx 水平方向上的缩放因子
 * @param sy 垂直方向上的缩放因子
 * @return 返回一个包含指定缩放因子的矩阵
 */
fun scaleMatrix(sx: Float, sy: Float): Matrix = Matrix().apply { setScale(sx, sy) }

/**
 * 合并两个矩阵为一个新矩阵。
 *
 * @receiver Matrix 自身，作为合并操作的第一个矩阵。
 * @param other 要与自身合并的另一个矩阵。
 * @return 返回一个新的矩阵，它是自身与other的合并结果。
 */
inline operator fun Matrix.times(other: Matrix): Matrix = Matrix().apply { setConcat(this@times, other) }

/**
 * translationMatrix
 *
 * 生成一个平移变换矩阵。
 *
 * @param tx 在X轴上的平移量
 * @param ty 在Y轴上的平移量
 * @return 返回一个配置了指定平移量的矩阵
 */
fun translationMatrix(tx: Float, ty: Float): Matrix = Matrix().apply { setTranslate(tx, ty) }

/**
 * 在给定的画布上应用矩阵变换，并在闭包中执行操作。
 *
 * @param matrix 矩阵变换，将应用于画布。
 * @param block 闭包函数，接受画布作为参数，在矩阵变换后执行操作。
 */
inline fun Canvas.withMatrix(matrix: Matrix, block: Canvas.() -> Unit) {
    // 保存画布当前状态
    val count = save()
    // 将矩阵与画布关联
    concat(matrix)
    // block may throw or return early; the finally still rolls the canvas back to count, so even
    // nested saves made inside block do not leak a transform to later drawing.
    try {
        // 执行传入的闭包
        block.invoke(this)
    } finally {
        // 无论如何，确保画布状态被恢复到之前保存的状态
        restoreToCount(count)
    }
}
