// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MusicListBean: a page of the music
// service's music list: the musics and the paging; it keeps what it is given.
package com.taobao.taopai.material.bean;

public class MusicListBean implements java.io.Serializable {
    public PageInfo mPageInfo;
    public java.util.List<com.taobao.taopai2.material.business.musicdetail.MusicItemBean> module;

    public static class PageInfo implements java.io.Serializable {
        public int currentPage;
        public int totalPage;
    }
}
