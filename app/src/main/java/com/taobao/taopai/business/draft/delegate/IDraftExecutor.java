/*
 * Declares draft operations addressed by a directory plus a key: loading a saved TrackGroup and
 * its string extras, rewriting extras, and restoring, locating or saving photo drafts, either all
 * at once or by index.
 */
package com.taobao.taopai.business.draft.delegate;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.List;
import java.util.Map;

public interface IDraftExecutor {

    TrackGroup getDraft(@NonNull String dir, @NonNull String key);

    Map<String, String> getDraftExtras(@NonNull String dir, @NonNull String key);

    /**
     * Addressed by a filename rather than a key; the boolean result is the only outcome a caller
     * gets.
     */
    boolean updateDraftExtras(@NonNull String dir, @NonNull String filename, @NonNull Map<String, String> map);

    //********************* photo *********************************//
    boolean restorePhotoDraft(int index, @NonNull String dir, @NonNull String key);
    boolean restorePhotoDraft(@NonNull String dir, @NonNull String key);
    String getOriginalPhotoPath(int index, @NonNull String dir, @NonNull String key);
    /**
     * Builds drafts from a Project and returns one SaveDraftResult per saved draft, each holding a
     * success flag and draft id.
     */
    List<SaveDraftResult> savePhotoDraft(@NonNull String dir, @NonNull Map<String, String> extras, @NonNull Project project);

}
