// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.project.Project: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.project;

public class Project {
    public Project() { }
    public Project(java.lang.Object[] p0) { }
    public java.lang.Object[] getVideoList() { return null; }
    public void rotate(int p0) {  }
    public boolean validate() { return false; }
}
