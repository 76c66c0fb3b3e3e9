package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.triver.triver_render.view.canvas.call.CanvasCommand;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasOffScreenView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Canvas commands whose arguments come as a plain array reach the canvas. */
@RunWith(RobolectricTestRunner.class)
public class GCanvasBackendTest {

    @Test
    public void aDrawCanvasWithThreeArgumentsInAnArrayIsDrawn() {
        final List<float[]> drawn = new ArrayList<>();
        final GCanvas2DContext context = new GCanvas2DContext() {
            @Override
            public void drawCanvas(String id, float[] args) {
                drawn.add(args);
            }
        };
        GCanvasBackend backend = new GCanvasBackend();
        backend.setCanvasView(new GCanvasOffScreenView() {
            @Override
            public GCanvas2DContext getCanvas2DContext() {
                return context;
            }
        });
        CanvasCommand command = new CanvasCommand();
        command.name = "drawCanvas";
        command.params = new Object[] {"other", 10, 20};

        backend.invokeCanvasCommand(command);

        assertEquals(1, drawn.size());
        assertArrayEquals(new float[] {0, 0, 0, 0, 10, 20, 0, 0}, drawn.get(0), 0f);
    }
}
