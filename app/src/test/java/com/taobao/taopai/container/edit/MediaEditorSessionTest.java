package com.taobao.taopai.container.edit;

import static org.junit.Assert.assertEquals;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultImageSupply;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image editor's session passes the image pages' changes on to its observers, such as the hub's page counter. */
@RunWith(RobolectricTestRunner.class)
public class MediaEditorSessionTest {

    @Test
    public void turningTheImagePageReachesTheSessionsObservers() {
        // As ImageMultipleEditActivityRefactor builds its editor: the image supply wraps the pages' model.
        ImageEditCompat pages = new ImageEditCompat(new ArrayList<>(), null);
        CompositorContext context = new CompositorContext();
        context.setSupply(new DefaultImageSupply(pages));
        MediaEditorSession session = new MediaEditorSession(null, Sessions.newProject(), context, new ArrayList<>());
        List<String> seen = new ArrayList<>();
        session.addObserver(new IObserver() {
            @Override public void onPlayStateChanged(String action, Object value) {}
            @Override public void onCommandResponse(String command, Object value) {}
            @Override public void onEditorDataChanged(String action) { seen.add(action); }
        });

        pages.setCurrentImagePage(1);

        assertEquals(List.of("state_data_image_page_change"), seen);
    }
}
