/*
 * Turns a list of output items into one string, in two formats: HTML for the page view and plain
 * text with file separators for the submitted file. Each top-level item is either an OutputList,
 * rendered as a heading followed by each of its items, or a single item rendered as title plus
 * content. Lists nested inside a group are not expanded; every member of a group is rendered as a
 * plain title and content.
 */
package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.util.List;

/**
 * 默认日志显示模板定义
 */
public class DefLogTemplate implements ILogTemplate {

    @Override
    public String outputDesc(List<IMonitor.OutputItem> logs) {
        StringBuffer buffer = new StringBuffer();
        // A null or empty list gives an empty string, never null.
        if (logs != null && logs.size() > 0) {

            for (int m = 0; m < logs.size(); m++) {
                IMonitor.OutputItem item = logs.get(m);

                if (item instanceof IMonitor.OutputList) {
                    IMonitor.OutputList group = (IMonitor.OutputList) item;
                    // Group headings are shown red and bold and, unlike items, get no separator
                    // after them.
                    buffer.append("<p><div  style=\"color: red; \"><strong>-----");
                    buffer.append(group.title).append("-----</strong><br/><br/></div></p>");

                    for (int i = 0; i < group.items.size(); i++) {
                        IMonitor.OutputItem e = (IMonitor.OutputItem) group.items.get(i);
                        buffer.append("<p><div><strong>[");
                        buffer.append(e.title).append("]</strong><br/><br/><p>");
                        buffer.append(e.content).append("</p></div></p>");
                        // Appends two HTML separators after every item, including the last one.
                        buffer.append(FDUtils.htmlSeparator()).append(FDUtils.htmlSeparator());
                    }

                } else {
                    // Title and content are inserted without escaping, so HTML in the content,
                    // such as an anchor tag, is rendered.
                    buffer.append("<p><div><strong>[");
                    buffer.append(item.title).append("]</strong><br/><br/><p>");
                    buffer.append(item.content).append("</p></div></p>");
                    buffer.append(FDUtils.htmlSeparator()).append(FDUtils.htmlSeparator());
                }
            }
        }
        return buffer.toString();
    }

    @Override
    public String outputFile(List<IMonitor.OutputItem> logs) {
        StringBuffer buffer = new StringBuffer();
        if (logs != null && logs.size() > 0) {

            for (int m = 0; m < logs.size(); m++) {
                IMonitor.OutputItem item = logs.get(m);
                if (item instanceof IMonitor.OutputList) {
                    IMonitor.OutputList group = (IMonitor.OutputList) item;
                    // For a group titled A holding one item with title B and content x, the output
                    // is 【A】, separator, 【B】, separator, x, separator, separator.
                    buffer.append("【").append(group.title).append("】");
                    buffer.append(FDUtils.fileSeparator());

                    if (group.items.size() > 0) {
                        for (int i = 0; i < group.items.size(); i++) {
                            IMonitor.OutputItem e = (IMonitor.OutputItem) group.items.get(i);
                            buffer.append("【").append(e.title).append("】");
                            buffer.append(FDUtils.fileSeparator());
                            buffer.append(e.content);
                            buffer.append(FDUtils.fileSeparator()).append(FDUtils.fileSeparator());
                        }
                    }

                } else {
                    buffer.append("【").append(item.title).append("】");
                    buffer.append(FDUtils.fileSeparator());
                    buffer.append(item.content);
                    buffer.append(FDUtils.fileSeparator()).append(FDUtils.fileSeparator());
                }

            }
        }
        return buffer.toString();
    }
}
