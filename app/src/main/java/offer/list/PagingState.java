package offer.list;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * What OfferPagingLoader knows about the company's offer list: the company shown on top and the
 * paging of the offers loaded so far.
 */
public class PagingState {
    private String companyName;
    private String headUrl;
    private int shopTag;
    private int pageSize;
    private int pageNum;
    private Integer total;
    private JSONArray offerList;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getShopTag() {
        return shopTag;
    }

    public void setShopTag(int shopTag) {
        this.shopTag = shopTag;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 0 while the server has sent no total.
     */
    public int getTotal() {
        return total == null ? 0 : total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List getOfferList() {
        return offerList;
    }

    public void setOfferList(JSONArray offerList) {
        this.offerList = offerList;
    }
}
