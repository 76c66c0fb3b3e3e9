/*
 * Builds a single-headed, single-tailed pipeline over the processor graph and hides its node links
 * behind process and release.
 */
package com.taobao.android.alimedia.processor;

/**
 * AMImageProcessorChain is a simplified design of AMImageProcessor which only touches
 * chain process and release APIs.
 */
public class AMImageProcessorChain<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    /**
     * Links processors layer by layer: every current tail gains all the processors given to next
     * as children, and those processors become the new tails.
     */
    public static class Builder<INPUT extends AMProcessImageData> {

        private final AMImageProcessor mHead;

        private AMImageProcessor[] mTails;

        Builder(AMImageProcessor head) {
            mHead = head;
            mTails = new AMImageProcessor[1];
            mTails[0] = head;
        }

        public Builder<INPUT> next(AMImageProcessor... nextList) {
            for (AMImageProcessor processor : mTails) {
                processor.addChild(nextList);
            }
            mTails = nextList;
            return this;
        }

        public <OUTPUT extends AMProcessImageData>
                AMImageProcessorChain<INPUT, OUTPUT> build()
        {
            // The chain's result is read from one tail, and that tail must have no children:
            // clearing a node's output is triggered only by its children, so a childless tail
            // keeps its output after the pass.
            if (mTails.length > 1) {
                throw new RuntimeException("Chain has more than one tails!");
            }
            if (mTails[0].getChildSize() > 0) {
                throw new RuntimeException("Chain's tail cannot have children!");
            }
            return new AMImageProcessorChain<>(this);
        }
    }

    public static <INPUT extends AMProcessImageData, HEADOUT extends AMProcessImageData>
            Builder<INPUT> head(AMImageProcessor<INPUT, HEADOUT> head)
    {
        return new Builder<>(head);
    }

    private Builder<INPUT> mBuilder;

    AMImageProcessorChain(Builder<INPUT> builder) {
        mBuilder = builder;
    }

    /**
     * Runs one pass from the head and returns the tail's output, which the tail's processor
     * produced in that pass.
     */
    public synchronized OUTPUT process(AMProcessorChainContext context, INPUT... input) {
        mBuilder.mHead.forward(context, input);
        return (OUTPUT) mBuilder.mTails[0].getOutput();
    }

    public void release() {
        // A fresh nanoTime id means no node counts as already visited, so release reaches every
        // node from the head down.
        mBuilder.mHead.forwardRelease(System.nanoTime());
    }
}
