package com.alibaba.wireless.common.modules.shortvideo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponseData;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video manager's list: a header row, then every video of every page loaded so far. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoManagerUIModelTest {

    @Test
    public void loadingTheSecondPageShowsEachOfItsVideos() {
        ShortVideoManagerDomain domain = new ShortVideoManagerDomain(new MtopApi());
        MtopAlibabaOffervideoListselfvideolistResponseData shown = page(1, new VideoManagerModel(), new VideoManagerModel());
        domain.transferData(shown);
        VideoManagerModel third = new VideoManagerModel();
        VideoManagerModel fourth = new VideoManagerModel();

        // As a load-more does: the next page is merged into the shown data, which is then built again.
        domain.mergePage(shown, page(2, third, fourth));
        domain.transferData(shown);

        List rows = domain.shortVideoUIModel.list.get();
        assertEquals(5, rows.size());
        assertSame(third, ((ViewModelPOJO) rows.get(3)).getPojo());
        assertSame(fourth, ((ViewModelPOJO) rows.get(4)).getPojo());
    }

    private static MtopAlibabaOffervideoListselfvideolistResponseData page(int number, VideoManagerModel... videos) {
        List<VideoManagerModel> list = new ArrayList<>();
        for (VideoManagerModel video : videos) {
            list.add(video);
        }
        MtopAlibabaOffervideoListselfvideolistResponseData.Page page = new MtopAlibabaOffervideoListselfvideolistResponseData.Page();
        page.setData(list);
        page.setCurrentPage(number);
        page.setTotalPage(2);
        page.setTotalCount(4);
        page.setPageSize(2);
        MtopAlibabaOffervideoListselfvideolistResponseData data = new MtopAlibabaOffervideoListselfvideolistResponseData();
        data.setSuccessed(true);
        data.setData(page);
        return data;
    }
}
