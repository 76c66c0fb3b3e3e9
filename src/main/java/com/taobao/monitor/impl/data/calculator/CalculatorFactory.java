/*
 * Chooses which page-visibility calculator to build, or returns null when none fits. Each
 * algorithm can be used only while its DynamicConstants flag is on. createCalculator first matches
 * the page name against the PageList lists, then falls back to DynamicConstants.defaultAlgorithm.
 * createSpecifiedCalculator skips the lists and builds the requested algorithm, gated by the same
 * flags.
 */
package com.taobao.monitor.impl.data.calculator;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;

public class CalculatorFactory implements ICalculatorFactory {

    @Override
    public ICalculator createCalculator(String pageName, View firstView, View rootView) {
        // Null and empty names both skip the list lookup and go straight to the default algorithm.
        boolean isContainsPage = !TextUtils.isEmpty(pageName);
        ICalculator calculator = null;

        if (isContainsPage) {
            // The order sets priority: a page in several lists gets specific-area first, then
            // shadow, then canvas.
            if (DynamicConstants.needSpecificViewAreaAlgorithm && PageList.inSpecificViewAreaPage(pageName)) {
                calculator = new SpecificViewAreaCalculator(firstView, rootView);
            } else if (DynamicConstants.needShadowAlgorithm && PageList.inShadowPage(pageName)) {
                calculator = new ShadowCalculator(firstView, rootView, PageList.isShadowPageMinusInvalid(pageName));
            } else if (DynamicConstants.needCanvasAlgorithm && PageList.inCanvasPage(pageName)) {
                calculator = new CanvasCalculator(firstView, rootView);
            }
        }

        // 如果根据指定页面无法创建计算器，则根据默认算法选择
        if (calculator == null) {
            // Also reached when the name matched a list whose flag is off; if the default
            // algorithm's flag is off too, the result stays null.
            if (DynamicConstants.needSpecificViewAreaAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
                calculator = new SpecificViewAreaCalculator(firstView, rootView);
            } else if (DynamicConstants.needShadowAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SHADOW) {
                boolean isMinusInvalid;

                // An unlisted page subtracts invalid views by default; a listed page uses its own
                // per-page setting.
                if (!PageList.inShadowPage(pageName)) {
                    isMinusInvalid = true;
                } else {
                    isMinusInvalid = PageList.isShadowPageMinusInvalid(pageName);
                }

                calculator = new ShadowCalculator(firstView, rootView, isMinusInvalid);
            } else if (DynamicConstants.needCanvasAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.CANVAS) {
                calculator = new CanvasCalculator(firstView, rootView);
            }
        }

        return calculator;
    }

    @Override
    public ICalculator createSpecifiedCalculator(@NonNull PageVisibleAlgorithm algorithm, @NonNull String pageName, View firstView, View rootView) {
        ICalculator calculator = null;

        // Mirrors the fallback above; for example, SHADOW with needShadowAlgorithm off returns
        // null and tries no other algorithm.
        if (DynamicConstants.needSpecificViewAreaAlgorithm && algorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
            calculator = new SpecificViewAreaCalculator(firstView, rootView);
        } else if (DynamicConstants.needShadowAlgorithm && algorithm == PageVisibleAlgorithm.SHADOW) {
            boolean isMinusInvalid;

            if (!PageList.inShadowPage(pageName)) {
                isMinusInvalid = true;
            } else {
                isMinusInvalid = PageList.isShadowPageMinusInvalid(pageName);
            }

            calculator = new ShadowCalculator(firstView, rootView, isMinusInvalid);
        } else if (DynamicConstants.needCanvasAlgorithm && algorithm == PageVisibleAlgorithm.CANVAS) {
            calculator = new CanvasCalculator(firstView, rootView);
        }

        return calculator;
    }

}
