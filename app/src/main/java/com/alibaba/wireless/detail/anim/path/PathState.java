/*
 * Holds one animation keyframe: a line action plus an integer width and height, read by the path
 * evaluator.
 */
package com.alibaba.wireless.detail.anim.path;

import com.alibaba.wireless.detail.anim.State;

public class PathState extends State {

    /**
     * Width and height stay 0 when the one-argument constructor is used.
     */
    private int mWidth;
    private int mHeight;

    private LineAction mAction;

    public PathState(LineAction action) {
        mAction = action;
    }

    public PathState(LineAction action, int width, int height) {
        mAction = action;
        mWidth = width;
        mHeight = height;
    }

    public LineAction getAction() {
        return mAction;
    }

    public int getWidth(){
        return mWidth;
    }

    public int getHeight(){
        return mHeight;
    }
}
