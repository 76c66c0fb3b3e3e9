/*
 * Base class for a chain of yellow-bar checks. Each link holds the WWYellowView it draws on and up
 * to two following links, both of which default to a DefaultProcessor. A subclass's intercept
 * either shows a bar and returns true, or passes the call down the chain.
 */
package com.alibaba.wireless.im.ui.home.topbar;

public abstract class BaseBarProcessor implements IBarProcessor {

    public WWYellowView yellowView;
    protected BaseBarProcessor subProcessor;
    protected BaseBarProcessor subProcessor1;

    public BaseBarProcessor() {
        // A DefaultProcessor gets no children of its own. Its implicit super() call reaches this
        // constructor, so creating new DefaultProcessors here would recurse until the stack
        // overflows.
        if (!(this instanceof DefaultProcessor)) {
            this.subProcessor = new DefaultProcessor();
            this.subProcessor1 = new DefaultProcessor();
        }
    }

    /**
     * Used by every concrete bar link. It stores the view they draw on and gives them two
     * terminating children, which callers may replace through the setters.
     */
    public BaseBarProcessor(WWYellowView yellowView) {
        this.yellowView = yellowView;
        this.subProcessor = new DefaultProcessor();
        this.subProcessor1 = new DefaultProcessor();
    }

    public void create(WWYellowView yellowView) {
    }

    public BaseBarProcessor getSubProcessor() {

        return subProcessor;
    }

    public BaseBarProcessor getSubProcessor1() {
        return subProcessor1;
    }

    public void setSubProcessor(BaseBarProcessor subProcessor) {
        this.subProcessor = subProcessor;
    }

    public void setSubProcessor1(BaseBarProcessor subProcessor1) {
        this.subProcessor1 = subProcessor1;
    }

    @Override
    public abstract boolean intercept();
}
