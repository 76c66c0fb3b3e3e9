/*
 * Turns a list of monitor output items into one string, as HTML for a web page or as plain text
 * for a file. Both methods walk the list once. An OutputList writes its title as a heading and
 * then each of its child items. Any other item writes its title in brackets followed by its
 * content. A null or empty list yields an empty string.
 */
package app.log.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.template.ILogTemplate;

import java.util.List;

public final class MonitorLogFormatter implements ILogTemplate {

    /**
     * 输出网页日志
     */
    @Override
    public final String outputDesc(List<IMonitor.OutputItem> outputItems) {
        StringBuffer sb = new StringBuffer();
        if (outputItems != null && outputItems.size() > 0) {
            for (int i = 0; i < outputItems.size(); ++i) {
                IMonitor.OutputItem outputItem = outputItems.get(i);
                // Only one level is expanded: children are written from their title and content
                // even if they are lists themselves.
                if (outputItem instanceof IMonitor.OutputList) {
                    IMonitor.OutputList list = (IMonitor.OutputList) outputItem;
                    // List headings are drawn red and bold with dashes around the title; items get
                    // a bold bracketed title and their content in a paragraph.
                    sb.append("<p><div  style=\"color: red; \"><strong>-----").append(list.title).append("-----</strong><br/><br/></div></p>");
                    for (int j = 0; j < list.items.size(); j++) {
                        outputItem = (IMonitor.OutputItem) list.items.get(j);
                        sb.append("<p><div><strong>[").append(outputItem.title).append("]</strong><br/><br/><p>").append(outputItem.content).append("</p></div></p><br/><br/>");
                    }
                } else
                    sb.append("<p><div><strong>[").append(outputItem.title).append("]</strong><br/><br/><p>").append(outputItem.content).append("</p></div></p><br/><br/>");
            }
        }
        return sb.toString();
    }

    /**
     * 输出文件日志
     */
    @Override
    public final String outputFile(List<IMonitor.OutputItem> outputItems) {
        StringBuffer sb = new StringBuffer();
        if (outputItems != null && outputItems.size() > 0) {
            for (int i = 0; i < outputItems.size(); i++) {
                IMonitor.OutputItem outputItem = outputItems.get(i);
                if (outputItem instanceof IMonitor.OutputList) {
                    IMonitor.OutputList list = (IMonitor.OutputList) outputItem;
                    // Headings use 【 】 brackets and lines end with \n\r; e.g. an item titled A
                    // with content x gives 【A】\n\rx\n\r\n\r.
                    sb.append("【").append(list.title).append("】\n\r");
                    if (list.items.size() > 0)
                        for (int j = 0; j < list.items.size(); ++j) {
                            outputItem = (IMonitor.OutputItem) list.items.get(j);
                            sb.append("【").append(outputItem.title).append("】\n\r").append(outputItem.content).append("\n\r\n\r");
                        }
                } else
                    sb.append("【").append(outputItem.title).append("】\n\r").append(outputItem.content).append("\n\r\n\r");
            }
        }
        return sb.toString();
    }
}
