package com.taobao.taopai.container.module;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * A module of the video editor: it keeps its state in the editor, commits or rolls back its
 * edits, adds its steps to the export sequence and saves / restores itself with the draft.
 */
public interface IVideoEditorModule {

    void updateState(String moduleName, Object state);

    void complete(SequenceBuilder builder);

    void commit();

    void rollback();

    void saveDraft(DraftHelperV2 draftHelperV2);

    void restoreDraft(int seq, Object object);
}
