/*
 * Forms a graph of image processors in which each node turns its parents' outputs into one output
 * and passes control on to its children. A pass starts at a node's public forward, is tagged with
 * a System.nanoTime id, and spreads down through the children. A child whose parents have not run
 * in this pass drives them first. Outputs are dropped once every child has consumed them, unless
 * saving is turned on. Release spreads down the same links, children first.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AMImageProcessor<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {
    private final List<AMImageProcessor> mParents;
    private final List<AMImageProcessor> mChildren;
    /**
     * Per child, the id of the last pass in which that child consumed this node's output; read
     * when deciding whether the output can be dropped.
     */
    private final Map<AMImageProcessor, Long> mChildrenRequestMap;
    private OUTPUT mOutput;
    private boolean mSaveOutput;
    /**
     * Id of the pass whose result is held in mOutput, which tells children whether the output is
     * current.
     */
    private long mLatestProcessedId;
    /**
     * Id of the last pass that finished visiting this node, used to stop a node being visited
     * twice in one pass.
     */
    private long mLatestTraversedId;
    protected boolean mReleased;

    public AMImageProcessor() {
        this(false);
    }

    public AMImageProcessor(boolean saveOutput) {
        mSaveOutput = saveOutput;
        mParents = new ArrayList<>();
        mChildren = new ArrayList<>();
        mChildrenRequestMap = new HashMap<>();
    }

    public synchronized OUTPUT getOutput() {
        return mOutput;
    }

    public void needSaveOutput(boolean save) {
        mSaveOutput = save;
    }

    /**
     * Called by each child after it processes; once every child has recorded the current pass id,
     * the output is set to null. This step is skipped when saveOutput is set or when the id
     * belongs to an older pass.
     */
    private synchronized void clearOutputAfterChildProcessed(long id, AMImageProcessor child) {
        if (mSaveOutput) {
            return;
        }

        if (id != mLatestProcessedId) {
            return;
        }

        mChildrenRequestMap.put(child, id);
        boolean clear = true;
        for (AMImageProcessor c : mChildren) {
            if (!Long.valueOf(id).equals(mChildrenRequestMap.get(c))) {
                clear = false;
                break;
            }
        }
        if (clear) {
            mOutput = null;
        }
    }

    private void addParent(AMImageProcessor parent) {
        if (!mParents.contains(parent)) {
            mParents.add(parent);
        }
    }

    /**
     * Adds each child once and links this node back as its parent, then returns the first argument
     * so calls can be chained; an empty argument list fails on children[0].
     */
    public AMImageProcessor addChild(AMImageProcessor... children) {
        for (AMImageProcessor child : children) {
            if (!mChildren.contains(child)) {
                mChildren.add(child);
                child.addParent(this);
            }
        }
        return children[0];
    }

    public int getParentSize() {
        return mParents.size();
    }

    public int getChildSize() {
        return mChildren.size();
    }

    private synchronized OUTPUT processInner(AMProcessorChainContext context, List<INPUT> list) {
        boolean isDebug = (context != null && context.isDebugging());

        long start = 0;
        if (isDebug) {
            start = System.currentTimeMillis();
        }

        OUTPUT output = process(context, list);
        if (isDebug) {
            Log.fi("alimedia", "ImageProcessor(%s@%d) elapsed time = %dms",
                    getClass().getSimpleName(), hashCode(), System.currentTimeMillis() - start);
        }
        return output;
    }

    private synchronized void releaseInner() {
        if (!mReleased) {
            release();
            mOutput = null;
            mReleased = true;
        }
    }

    protected abstract OUTPUT process(AMProcessorChainContext context, List<INPUT> list);

    public abstract void release();

    public synchronized void forward(INPUT... input) {
        forward(null, input);
    }

    /**
     * Entry point of a pass: processes the given input directly and stamps the new id before the
     * children run, so they see this output as current.
     */
    public synchronized void forward(AMProcessorChainContext context, INPUT... input) {
        long processId = System.nanoTime();

        mOutput = processInner(context, Arrays.asList(input));
        mLatestProcessedId = processId;
        for (AMImageProcessor child : mChildren) {
            child.forward(context, processId);
        }

        mLatestTraversedId = processId;
    }

    /**
     * Example for a pass P: if a child finds its parent's output stamped P, it reads it, processes
     * and stamps P, and the parent's single child then clears the parent's output. If the node has
     * already processed pass P, it only forwards to its children.
     */
    private synchronized void forward(AMProcessorChainContext context, long processId) {
        if (processId == mLatestTraversedId) {
            return;
        }

        if (processId != mLatestProcessedId) {
            List<INPUT> list = new ArrayList<>();
            for (AMImageProcessor parent : mParents) {
                AMProcessImageData data = parent.getOutput();
                // A parent with no output, or only an output saved from an earlier pass, has not
                // run for this pass yet, so it is driven first and this call returns; that parent
                // then forwards to its children, including this one.
                if (data == null || parent.mLatestProcessedId != processId) {
                    parent.forward(context, processId);
                    return;
                }
                list.add((INPUT) data);
            }

            mOutput = processInner(context, list);
            mLatestProcessedId = processId;
            for (AMImageProcessor parent : mParents) {
                parent.clearOutputAfterChildProcessed(processId, this);
            }
        }

        for (AMImageProcessor child : mChildren) {
            child.forward(context, processId);
        }

        mLatestTraversedId = processId;
    }

    /**
     * Releases children before this node, and uses the traversal id so a node reached through
     * several parents is released once.
     */
    synchronized void forwardRelease(long processId) {
        if (processId == mLatestTraversedId) {
            return;
        }

        for (AMImageProcessor child : mChildren) {
            child.forwardRelease(processId);
        }

        releaseInner();
        mLatestTraversedId = processId;
    }

}
