// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.project.Project: the clips being edited (the app's own
// VideoBean array, kept as given and handed back as the array type the caller asks for) and the rotation applied.
package com.duanqu.qupai.project;

public class Project {
    private final Object[] mVideoList;
    private int mRotation;

    public Project(Object[] videoList) { this.mVideoList = videoList; }

    @SuppressWarnings("unchecked")
    public <T> T getVideoList() { return (T) mVideoList; }

    /** Turns the project by the given degrees (kept modulo 360). */
    public void rotate(int degrees) { mRotation = ((mRotation + degrees) % 360 + 360) % 360; }

    public int getRotation() { return mRotation; }

    /** A project is valid when it has at least one clip. */
    public boolean validate() { return mVideoList != null && mVideoList.length > 0; }
}
