package com.taobao.taopai.business.share;

import static org.junit.Assert.assertEquals;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.session.Sessions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish form of the share page, opened on a project that already holds saved publish options. */
@RunWith(RobolectricTestRunner.class)
public class PublishModelTest {

    @Test
    public void theSavedLinkedGoodsAreShownAndKeptOnConfirm() {
        Project project = Sessions.newProject();
        PublishOptions1 saved = new PublishOptions1();
        saved.skuList = "101,102";
        ProjectCompat.setPublishOptions(project, saved);
        PublishModel model = new PublishModel(RuntimeEnvironment.getApplication(), new TaopaiParams(), null);

        model.setProject(project);
        assertEquals(2, model.getSkuCount());

        model.onConfirmPublish();
        assertEquals("101,102", ProjectCompat.getPublishOptions(project).skuList);
    }
}
