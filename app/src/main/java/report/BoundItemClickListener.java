package report;

/**
 * Collects the report names of a rank list: its filter, its end tip, its next-page tip and its
 * empty tip. A name not set reads as "".
 */
public final class BoundItemClickListener {
    private String filterReportName = "";
    private String endTipsReportName = "";
    private String nextPageTipsReportName = "";
    private String emptyOfferTipsReportName = "";

    public BoundItemClickListener setFilterReportName(String name) {
        this.filterReportName = name;
        return this;
    }

    public BoundItemClickListener setEndTipsReportName(String name) {
        this.endTipsReportName = name;
        return this;
    }

    public BoundItemClickListener setNextPageTipsReportName(String name) {
        this.nextPageTipsReportName = name;
        return this;
    }

    public BoundItemClickListener setEmptyOfferTipsReportName(String name) {
        this.emptyOfferTipsReportName = name;
        return this;
    }

    public String getFilterReportName() {
        return filterReportName;
    }

    public String getEndTipsReportName() {
        return endTipsReportName;
    }

    public String getNextPageTipsReportName() {
        return nextPageTipsReportName;
    }

    public String getEmptyOfferTipsReportName() {
        return emptyOfferTipsReportName;
    }
}
