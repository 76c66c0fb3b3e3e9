/*
 * Contract for turning a StandardScript into a single String.
 */
package com.taobao.ugcvision.core.script;

public interface IScriptExporter {
    String export(StandardScript standardScript);
}
