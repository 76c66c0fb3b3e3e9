package com.taobao.taopai.business.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.session.Sessions;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The taopai image editor's drafts: a picture's edit is saved as a draft project and, reopened by its draft id, gives back the original picture. */
@RunWith(RobolectricTestRunner.class)
public class NewDraftExecutorTest {

    @Test
    public void aSavedDraftGivesBackItsOriginalPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = Files.createTempFile("photo", ".jpg").toFile();
        // As the image editor saves its pages (ImageMultipleEditFragment.onClickSaveDraft): one draft element a picture.
        DraftHelper helper = new DraftHelper(Sessions.newProject());
        helper.adjustSize(1);
        helper.saveOriginalPhoto(0, photo.getAbsolutePath());
        List<SaveDraftResult> saved = new NewDraftExecutor(context).savePhotoDraft("publish", null, helper.complete());

        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isSuccess);
        // As the editor reopens a picture that carries a draft id: the draft's original picture replaces it.
        assertEquals(photo.getAbsolutePath(), new NewDraftExecutor(context).getOriginalPhotoPath(0, "publish", saved.get(0).draftId));
    }
}
