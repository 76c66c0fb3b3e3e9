package com.taobao.gpuviewx.view;

import static org.junit.Assert.assertNull;

import com.taobao.gpuviewx.base.gl.GLContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The root view's content can be replaced or cleared once its surface is ready. */
@RunWith(RobolectricTestRunner.class)
public class GLRootViewTest {

    @Test
    public void clearingTheContentOnceReadyDetachesTheOldContent() {
        GLContext context = new GLContext() {
            @Override
            protected boolean isInRenderThread() {
                return true;
            }

            @Override
            public boolean postWorkRunnable(Runnable e) {
                return false;
            }

            @Override
            public boolean postWorkRunnableDelayed(Runnable e, long delayMillis) {
                return false;
            }

            @Override
            public boolean postRenderRunnable(Runnable e) {
                return false;
            }

            @Override
            protected void onReady() {
            }

            @Override
            protected void onStart() {
            }

            @Override
            protected void onStop() {
            }
        };
        GLRootView root = new GLRootView(context, new GLBlockRootViewRenderer(context)) {
        };
        GPUView content = new GPUView();
        root.setContentView(content);
        root.renderStart();

        root.setContentView(null);

        assertNull(content.mRootView);
    }
}
