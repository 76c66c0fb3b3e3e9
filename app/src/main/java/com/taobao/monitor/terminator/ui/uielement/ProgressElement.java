/*
 * Describes a progress bar: its type is "progress" and its extension is the progress as text, for
 * example 57, or null until setProgress runs.
 */
package com.taobao.monitor.terminator.ui.uielement;

/**
 * Progress Element
 */
public class ProgressElement extends BaseElement{

    String progress;


    public ProgressElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return progress;
    }


    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String type() {
        return "progress";
    }
}
