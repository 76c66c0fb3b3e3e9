/*
 * Declares restore callbacks, each taking a page or photo index plus one kind of edit state: a
 * filter, a graffiti or mosaic drawing track, pasters, tags, a crop matrix and rectangle, or a
 * photo path.
 */
package com.taobao.taopai.business.draft.delegate;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.taobao.taopai.business.image.edit.tag.Tag;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

public interface IDraftWorker {

    void restoreFilter(int pageNum, FilterRes1 filterRes1);

    void restoreGraffiti(int i, DrawingTrack track);

    void restoreMosaic(int i, DrawingTrack track);

    void restorePasters(int i, List<PasterTrack> pasters);

    void restoreTag(int photoIndex, List<Tag> tags);

    void restoreCrop(int photoIndex, Matrix matrix, RectF rect);

    void restorePhoto(int photoIndex, String photoPath);
}
