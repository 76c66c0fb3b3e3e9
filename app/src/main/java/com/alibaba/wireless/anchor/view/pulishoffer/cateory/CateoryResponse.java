package com.alibaba.wireless.anchor.view.pulishoffer.cateory;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the category search of the offer publisher: the matching leaf categories, each with
 * its id, id path, display path, short name, trade type and distribution category.
 */
public class CateoryResponse extends BaseOutDo {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CateoryItemData> result;

        public List<CateoryItemData> getResult() {
            return result;
        }

        public void setResult(List<CateoryItemData> result) {
            this.result = result;
        }

        public static class CateoryItemData {
            private String catId;
            private String catIdPath;
            private String distribCat;
            private String path;
            private String shortName;
            private String tradeType;

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            public String getCatIdPath() {
                return catIdPath;
            }

            public void setCatIdPath(String catIdPath) {
                this.catIdPath = catIdPath;
            }

            public String getDistribCat() {
                return distribCat;
            }

            public void setDistribCat(String distribCat) {
                this.distribCat = distribCat;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public String getTradeType() {
                return tradeType;
            }

            public void setTradeType(String tradeType) {
                this.tradeType = tradeType;
            }
        }
    }
}
