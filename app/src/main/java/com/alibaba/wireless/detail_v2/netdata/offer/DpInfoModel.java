package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

/**
 * Price-period banner data of an offer: the title, date and colour of the banner and its list of
 * periods, one of which is marked as the chosen (current) one.
 */
public class DpInfoModel {
    private String title;
    private String date;
    private String color;
    private List<InfoItem> infoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<InfoItem> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoItem> infoList) {
        this.infoList = infoList;
    }

    /**
     * One period: its starting price and its start and end times.
     */
    public static class InfoItem {
        private String price;
        private String startTime;
        private String endTime;
        private boolean choosed;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
