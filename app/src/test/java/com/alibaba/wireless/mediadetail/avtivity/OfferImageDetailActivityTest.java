package com.alibaba.wireless.mediadetail.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.mediadetail.PageDataCache;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offer's image viewer opens on the offer's cached page data and shows its pictures. */
@RunWith(RobolectricTestRunner.class)
public class OfferImageDetailActivityTest {

    @Test
    public void anOfferWhosePageDataHasNoLayoutStillShowsItsPictures() {
        DXOfferDetailData data = new DXOfferDetailData();
        DXTempModel temp = new DXTempModel();
        temp.setPrice("12.50");
        temp.setOfferTitle("纯棉T恤");
        data.setTempModel(temp);
        PageDataCache.getInstance().addPageDetail("o1", data);
        MediaItemBean picture = new MediaItemBean("https://cbu01.example/img/1.jpg");
        ArrayList<MediaItemBean> pictures = new ArrayList<>();
        pictures.add(picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferImageDetailActivity.class)
                .putExtra("MEDIA_LIST", pictures).putExtra("OFFER_ID", "o1");
        OfferImageDetailActivity page = Robolectric.buildActivity(OfferImageDetailActivity.class, intent).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_media)).getAdapter().getCount());
    }
}
