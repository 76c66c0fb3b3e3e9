/*
 * Tracks the selected video track of a Project for data binding. Items are identified by
 * ProjectCompat.getRawIndex of each track rather than by list position, and that id is kept in
 * selectedItemId. Ids are turned back into positions or tracks by walking the track group's child
 * nodes. Every change of selection notifies bindable property 13. removeSelected deletes the
 * selected track and moves the selection to the last track that remains.
 */
package com.taobao.taopai.business.record;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

public class VideoListModel extends BaseObservable {

    public static final int INVALID_ID = -1;
    private final Project project;
    private int selectedItemId = INVALID_ID;

    public VideoListModel(
        Project mProject
    ) {
        this.project = mProject;
    }

    @Bindable
    public int getCurrentIndex() {
        return selectedItemId;
    }

    /**
     * The long id is cast to int. An id that matches no track is ignored and leaves the selection
     * unchanged.
     */
    public void setCurrentById(long childId) {
        if (selectedItemId == childId) {
            return;
        }

        int i = (int) childId;

        if (0 > getVideoTrackIndex(i)) {
            return;
        }

        this.selectedItemId = i;
        // binding id of currentIndex
        this.notifyPropertyChanged(13);
    }

    public VideoTrack getCurrentItem() {
        return getVideoTrackById(selectedItemId);
    }

    /**
     * Returns -1, the same value as INVALID_ID, when the position has no track.
     */
    public long getItemId(int index) {
        VideoTrack track = ProjectCompat.getVideoTrackByIndex(project, index);

        if (null == track) {
            return -1;
        }

        return getVideoTrackId(track);
    }

    public VideoTrack getItem(int index) {
        return ProjectCompat.getVideoTrackByIndex(project, index);
    }

    public boolean isPositionSelected(int position) {
        return getItemId(position) == selectedItemId;
    }

    public int getItemCount() {
        return ProjectCompat.getVideoTrackCount(project);
    }

    /**
     * The selection is stored as the track's raw index, not the position. For example, selecting
     * position 2 stores the raw index of the third track, and no notification is sent if that
     * track is already selected.
     */
    public void selectItemByIndex(int position) {
        VideoTrack track =
            ProjectCompat.getVideoTrackByIndex(project, position);
        int itemId = ProjectCompat.getRawIndex(track);

        if (selectedItemId == itemId) {
            return;
        }

        selectedItemId = itemId;
        notifyPropertyChanged(13);
    }

    /**
     * The position is looked up again because raw ids need not equal positions. The selection is
     * reset before selectLast so that any remaining track counts as a change and notifies. When no
     * track is left, the explicit notify below lets observers see -1.
     */
    public void removeSelected() {
        final int index = getVideoTrackIndex(selectedItemId);

        ProjectCompat.removeVideoTrackByIndex(project, index);

        this.selectedItemId = INVALID_ID;
        selectLast();
        if (selectedItemId == INVALID_ID) {
            // 当视频全部删除时，手动通知变化
            notifyPropertyChanged(13);
        }
    }

    public void selectLast() {
        int count = getItemCount();

        if (0 < count) {
            selectItemByIndex(count - 1);
        }
    }

    /**
     * @return the 0-based index of the track, or -1 if not found.
     */
    private int getVideoTrackIndex(int itemId) {
        int i = 0;

        for (Node child : ProjectCompat.getVideoTrackGroup(project).getChildNodes()) {
            // The cast assumes every child of the track group is a VideoTrack.
            VideoTrack track = (VideoTrack) child;
            if (getVideoTrackId(track) == itemId) {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * @return the matching video track or NULL if not found
     */
    private VideoTrack getVideoTrackById(int itemId) {
        for (Node child : ProjectCompat.getVideoTrackGroup(project).getChildNodes()) {
            VideoTrack track = (VideoTrack) child;
            if (getVideoTrackId(track) == itemId) {
                return track;
            }
        }

        return null;
    }

    private static int getVideoTrackId(VideoTrack track) {
        return ProjectCompat.getRawIndex(track);
    }
}
