/*
 * Models the result of the upload task query: counts of pending and rejected tasks, plus one page
 * of tasks in UploadVO with its paging fields. size and getTask guard against a missing UploadVO,
 * so they return 0 or an empty list in that case. Each UploadTaskBean describes one video task,
 * and its text status is one of the integer codes declared in the class.
 */
package com.taobao.taopai.business.request.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadTaskModel implements Serializable
{
    public UploadVO videoResponseVO;
    //处理中的个数
    public int pendingNum;
    // 审核失败的个数
    public int rejectNum;

    public int size(){
        return videoResponseVO == null ? 0:  videoResponseVO.size();
    }

    public List<UploadTaskBean> getTask(){
        // A fresh empty list is returned only when the page object is missing; a page whose list
        // is null still yields null.
        return videoResponseVO == null ? new ArrayList<UploadTaskBean>() : videoResponseVO.list;
    }

    public static class UploadVO implements Serializable{

        public int total;
        public int pageNum;
        public int pageSize;
        public int totalPage;
        public ArrayList<UploadTaskBean> list;

        public int size(){
            return list == null ? 0 : list.size();
        }

        public boolean canLoadMore(){
            // More pages remain while the current page number is below the total. For example,
            // pageNum 2 with totalPage 3 gives true, and 3 of 3 gives false.
            return totalPage > pageNum;
        }

    }

    /**
     * The status codes are ints while the status field holds text, so a comparison needs
     * String.valueOf or a parse first.
     */
    public static class UploadTaskBean implements Serializable
    {
        public static final String VIDEO_TYPE_MATERIAL = "material";


        // 待发布
        public static final int PENDING = 0;
        // 发布成功
        public static final int PASSED = 1;
        // 审核中
        public static final int ING = 2;

        //-1是审核驳回
        public static final int REJECT_BY_MAN = -1;

        //666是没上传视频
        public static final int NO_NEED = 666;

        //任务唯一标识
        public String taskKey;
        /**
         *  视频的Id
         */
        public String videoId;
        public String title;
        public String id;
        //0 待发布，1 审核成功 2, 审核中 -1 拒绝原因
        public String status;
        public String pushStatusDesc;
        public String videoUrl;
        public String coverImg;
        public String videoType;
        //视频宽度
        public String width;
        public String height;
        public String gmtCreate;
        public String statusDesc;
        public String duration;
        public String detailUrl;
        public String channel;
        //内容id
        public String contentId;

        //本地视频路径
        public String localVideoPath;

        @Override
        public String toString()
        {
            // Only id and title are included, for example Task:{id='7', title='a'}.
            return "Task:{" + "id='" + id + '\'' + ", title='" + title + '\'' + '}';
        }
    }
}
