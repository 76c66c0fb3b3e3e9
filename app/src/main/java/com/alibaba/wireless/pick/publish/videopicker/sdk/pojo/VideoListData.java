/*
 * Holds one page of video entries as a list of VideoItemData together with total page, total
 * count, page size and current page numbers. The list-taking constructor only stores the list,
 * leaving all four counters at 0 until their setters run. Each getter and setter checks
 * InstrumentAPI for its own key, "1" through "10". When the key is supported, it forwards this and
 * any boxed argument to surgeon$dispatch instead of using the field.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk.pojo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class VideoListData {

    /**
     * All counters start at 0 and videoList is null.
     */
    public VideoListData() {
    }

    public VideoListData(List<VideoItemData> videoList) {
        // Stores the caller's list reference without copying, and null is accepted.
        this.videoList = videoList;
    }

    public List<VideoItemData> getVideoList() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            // The raw List comes back from the hook, and element types are not checked here.
            return (List)surgeon.surgeon$dispatch("1", new Object[] {
                this
            });
        }
        return videoList;
    }

    public void setVideoList(List<VideoItemData> videoList) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                this, videoList
            });
            return;
        } else {
            this.videoList = videoList;
            return;
        }
    }

    public int getTotalPage() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            // The Integer result is unboxed, so the hook must return a non-null value for key "3".
            return ((Integer)surgeon.surgeon$dispatch("3", new Object[] {
                this
            })).intValue();
        }
        // Not derived from totalCount and pageSize: with totalCount 25 and pageSize 10 this still
        // returns whatever setTotalPage stored, not 3.
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {
                this, Integer.valueOf(totalPage)
            });
            return;
        } else {
            this.totalPage = totalPage;
            return;
        }
    }

    public int getTotalCount() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            return ((Integer)surgeon.surgeon$dispatch("5", new Object[] {
                this
            })).intValue();
        }
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] {
                this, Integer.valueOf(totalCount)
            });
            return;
        } else {
            this.totalCount = totalCount;
            return;
        }
    }

    public int getPageSize() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            return ((Integer)surgeon.surgeon$dispatch("7", new Object[] {
                this
            })).intValue();
        }
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] {
                this, Integer.valueOf(pageSize)
            });
            return;
        } else {
            this.pageSize = pageSize;
            return;
        }
    }

    public int getCurrentPage() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            return ((Integer)surgeon.surgeon$dispatch("9", new Object[] {
                this
            })).intValue();
        }
        // Whether pages count from 0 or from 1 is not decided here, and the value is returned as
        // stored.
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] {
                this, Integer.valueOf(currentPage)
            });
            return;
        } else {
            this.currentPage = currentPage;
            return;
        }
    }

    /**
     * Its size is not checked against pageSize or totalCount.
     */
    private List<VideoItemData> videoList;
    private int totalPage;
    private int totalCount;
    private int pageSize;
    private int currentPage;
    // Hot-patch hook; when set, supported methods are dispatched through it
    private static transient ISurgeon $surgeonFlag;
}
