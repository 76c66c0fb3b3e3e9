// Stand-in for the outside class CanvasDumpInfo (com.alibaba.mobile.canvas.data, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.data;

public class CanvasDumpInfo {
    public CanvasDumpInfo() {
    }

    /** Which canvas the dump is of. */
    public CanvasDesc canvasDesc;

    /** The description of a canvas that a dump carries: its id. */
    public static class CanvasDesc {
        private String canvasId;

        public String getCanvasId() {
            return canvasId;
        }
    }

    public Object contextType;
}
