// Stand-in for the outside class CanvasDataTrace (com.alibaba.mobile.canvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.misc;

import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;

public class CanvasDataTrace {
    public CanvasDataTrace() {
    }

    public void traceCreate(CanvasDumpInfo a0) {
    }

    public void tracePerfFps(CanvasFpsInfo a0, CanvasDumpInfo a1) {
    }

    public void tracePerfMemory(CanvasMemoryInfo a0, CanvasDumpInfo a1) {
    }

    public void tracePerfStarup(CanvasStartupInfo a0, CanvasDumpInfo a1) {
    }
}
