package com.alibaba.wireless.video.tool.practice.business.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.wireless.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template video's footer on the shooting page: its panel moves the demo video's surface into the open slot. */
@RunWith(RobolectricTestRunner.class)
public class VideoInstructionFooterViewTest {

    /** A tap on the closed panel right after the page opens, before the surface's first delayed attach, opens it and plays. */
    @Test
    public void anEarlyTapOnThePanelOpensItWithTheVideo() {
        List<String> calls = new ArrayList<>();
        VideoInstructionFooterView footer = new VideoInstructionFooterView(RuntimeEnvironment.getApplication(),
                new VideoInstructionFooterView.VideoInstructionCallback() {
                    public void start() { calls.add("start"); }
                    public void pause() { calls.add("pause"); }
                    public void resume() { calls.add("resume"); }
                });

        footer.findViewById(R.id.instruction_open_layout).performClick();

        assertSame(footer.findViewById(R.id.media_layout), footer.getSurfaceView().getParent());
        assertEquals(Collections.singletonList("start"), calls);
    }
}
