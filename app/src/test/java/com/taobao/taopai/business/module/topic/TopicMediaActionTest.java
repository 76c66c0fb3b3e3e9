package com.taobao.taopai.business.module.topic;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TopicMediaActionTest {
    /** A topic whose media can't be fetched tells the recorder that its resources failed to load. */
    @Test
    public void topicMediaThatCannotBeFetchedReportsTheLoadFailure() {
        List<String> failures = new ArrayList<>();
        TopicMediaAction action = TopicMediaAction.newInstance(RuntimeEnvironment.getApplication(),
                new TopicMediaAction.TopicCallback() {
                    public void templateParseReady(RecordTemplateParser.TemplateModel model) {}
                    public void templateParseFail(String errmsg) { failures.add(errmsg); }
                    public void onFacePasterSucess(PasterItemBean bean) {}
                    public void onMusicSucess(MusicInfo info) {}
                });
        action.requestTopicMedia("1001");
        assertEquals(1, failures.size());
        assertEquals("资源加载失败", failures.get(0));
    }
}
