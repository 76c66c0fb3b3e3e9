package com.alibaba.wireless.cybertron.component.banner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's banner in a list: an empty page list folds it away, and a later list with pages brings it back. */
@RunWith(RobolectricTestRunner.class)
public class CTBannerComponentTest {

    /** The banner gets its height back when pages arrive after an empty list. */
    @Test
    public void aBannerFoldedByAnEmptyListOpensAgainWithPages() throws Exception {
        CTBannerComponent banner = new CTBannerComponent(RuntimeEnvironment.getApplication());
        View host = banner.getView();
        host.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));

        banner.setData("{\"list\":[]}");
        banner.bindData(banner.getData());
        assertEquals(0, host.getLayoutParams().height);

        banner.setData("{\"list\":[{\"title\":\"a\"}]}");
        banner.bindData(banner.getData());
        assertEquals(300, host.getLayoutParams().height);
    }
}
