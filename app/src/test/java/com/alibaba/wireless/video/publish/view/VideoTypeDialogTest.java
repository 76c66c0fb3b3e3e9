package com.alibaba.wireless.video.publish.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.alibaba.wireless.R;
import com.alibaba.wireless.video.publish.model.VideoTypeModel;
import com.alibaba.wireless.video.publish.model.video.VideoTypeData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video type dialog offers at most three proportions and the template's styles to choose from. */
@RunWith(RobolectricTestRunner.class)
public class VideoTypeDialogTest {

    @Test
    public void fourProportionsStillOfferTheStyles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTypeData config = new VideoTypeData();
        config.proportion = new VideoTypeData.Proportion();
        config.proportion.list = Arrays.asList("1:1", "3:4", "9:16", "16:9");
        config.style = new VideoTypeData.Style();
        config.style.list = Arrays.asList(style("Fresh", "fresh"), style("Classic", "classic"));

        VideoTypeDialog dialog = new VideoTypeDialog(activity);
        dialog.setConfig(new VideoTypeModel(), config, null);

        assertEquals(Arrays.asList("1:1", "3:4", "9:16"), texts((RadioGroup) dialog.findViewById(R.id.video_size)));
        assertEquals(Arrays.asList("Fresh", "Classic"), texts((RadioGroup) dialog.findViewById(R.id.video_type)));
    }

    private static VideoTypeData.StyleItem style(String title, String name) {
        VideoTypeData.StyleItem item = new VideoTypeData.StyleItem();
        item.title = title;
        item.name = name;
        return item;
    }

    private static List<String> texts(RadioGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
