package com.alibaba.wireless.livecore.mtop.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** The audience's live detail as the server sends it, read into the room's detail. */
public class AudienceFeedDetailTest {

    @Test
    public void aDetailWithoutStreamQualitiesIsStillRead() {
        AudienceFeedDetail detail = AudienceFeedDetail.createFromJSON(
                JSON.parseObject("{\"feedId\": \"7001\", \"title\": \"春季新品\"}"));
        assertEquals("7001", detail.getFeedId());
        assertTrue(detail.getLiveUrlList().isEmpty());
    }
}
