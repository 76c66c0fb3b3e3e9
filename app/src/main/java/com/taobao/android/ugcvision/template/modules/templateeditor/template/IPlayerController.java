/*
 * Declares the playback contract for the template editor: register prepare, preview and export
 * listeners, preview an LEModel, pause, resume and seek it, read layer objects and total duration,
 * replace source audio, set background-music and source volumes, and export through a
 * FragmentManager.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.template;

import androidx.fragment.app.FragmentManager;

import com.taobao.ugcvision.liteeffect.facade.LayerObject;

import java.util.List;

public interface IPlayerController {
    void addOnExportListener(final LiteEffectCreator.OnExportListener onExportListener);

    void addOnPrepareListener(final LiteEffectCreator.OnPrepareListener onPrepareListener);

    void addOnPreviewListener(final LiteEffectCreator.OnPreviewListener onPreviewListener);

    void export(final FragmentManager fragmentManager);

    LiteEffectCreator.LEModel getCurrentModel();

    List<LayerObject> getLayerObjects(final String key);

    List<LayerObject> getMediaObjects();

    List<LayerObject> getTextObjects();

    long getTotalDuration();

    boolean isPreviewing();

    void pausePreview();

    void preview(final LiteEffectCreator.LEModel leModel);

    void replaceSrcAudio(final List<LayerObject> list);

    void resumePreview();

    void seekTo(final long n);

    void setBgmSrcVolume(final float n, final float n2);
}
