package com.taobao.taopai.business.draft.delegate;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

/**
 * Restores saved draft state into an editor; each method takes the page or track index plus the
 * data to reapply.
 */
public interface IDraftWorker {

    void restoreFilter(int pageNum, FilterRes1 filterRes1);

    void restoreGraffiti(int i, DrawingTrack track);

    void restoreMosaic(int i, DrawingTrack track);

    void restorePasters(int i, List<PasterTrack> pasters);
}
