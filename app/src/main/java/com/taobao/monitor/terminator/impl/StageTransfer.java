/*
 * Renders a Stage as text. The first line is a key built from the page name, URL path and each
 * error joined by "_". The page name and URL lines follow, then one line per element produced by
 * StageElementTransfer.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.List;

public class StageTransfer implements ObjectTransfer<Stage, String> {
    private static final String LINE_SPLIT_TOKEN = "\n";
    private static StageElementTransfer stageElementTransfer = new StageElementTransfer();

    private void appendContent(StringBuilder sb, Stage stage) {
        List<StageElement> elements = stage.getElements();
        // Under 1000 elements, every element is written. At 1000 or more, only ERROR, EXCEPTION
        // and APP_INFO elements are kept, so 1500 mostly touch elements shrink to their errors and
        // app info.
        if (elements.size() < 1000) {
            for (StageElement stageElement : elements) {
                sb.append(stageElementTransfer.transfer(stageElement));
                sb.append("\n");
            }
            return;
        }
        // Too many elements: keep only errors, exceptions and app info
        for (StageElement element : elements) {
            if ("ERROR".equals(element.getStageType()) || "EXCEPTION".equals(element.getStageType()) || "APP_INFO".equals(element.getBizType())) {
                sb.append(stageElementTransfer.transfer(element));
                sb.append("\n");
            }
        }
    }

    @TargetApi(14)
    private void appendKey(StringBuilder sb, Stage stage) {
        // Page name "DetailActivity", URL path "/item" and errors "E1" and "E2" give
        // "key:DetailActivity_/item_E1_E2".
        sb.append("key:");
        sb.append(stage.getPageName());
        if (!TextUtils.isEmpty(stage.getPageUrl())) {
            sb.append("_");
            sb.append(WebPathUtils.getUrlPath(stage.getPageUrl()));
        }
        for (String error : stage.getErrors()) {
            sb.append("_");
            sb.append(error);
        }
        sb.append("\n");
    }

    private void appendPageInfo(StringBuilder sb, Stage stage) {
        sb.append("PageName:");
        sb.append(stage.getPageName());
        sb.append("\n");
        sb.append("PageUrl:");
        // A null URL is written as "null" here, whereas the key skips an empty or null URL.
        sb.append(stage.getPageUrl());
        sb.append("\n");
    }

    @Override
    public String transfer(Stage stage) {
        StringBuilder sb = new StringBuilder();
        appendKey(sb, stage);
        appendPageInfo(sb, stage);
        appendContent(sb, stage);
        return sb.toString();
    }
}
