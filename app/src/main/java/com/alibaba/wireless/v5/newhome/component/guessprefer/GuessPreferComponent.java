/*
 * A list component that loads a GuessPreferList through GuessPreferModel and flattens it into a
 * sequence of cell data: a Header, titled offers and a company, then standard offers and companies
 * interleaved. Loading starts in initView, which sets the init flag, and runs again from
 * onDataLoaded only once that flag is set. buildItemData produces the flat list, and
 * createCellComponent maps each item to a header, company or offer cell. Every company and offer
 * cell receives the same exposedCount.
 */
package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.content.Context;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GuessPreferComponent extends BaseListComponent<GuessPreferList, ComponentData> {
    /**
     * False until initView runs, which keeps onDataLoaded from starting a load before then.
     */
    private boolean init = false;
    private AtomicInteger exposedCount = new AtomicInteger(0);

    public GuessPreferComponent(Context context) {
        super(context);
    }

    /**
     * Creates the model on first use. On a SUCCESS event it passes the model's list to setData;
     * other events and errors leave the current data as it is.
     */
    private void loadDataInternal() {
        if (domainModel == null) {
            domainModel = createDomainModel();
        }
        domainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                if (event == DataLoadEvent.SUCCESS) {
                    setData(((GuessPreferModel) domainModel).getList());
                }
            }

            @Override
            public void onError(String errCode, String errDescription, Object additional) {

            }
        });
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (init) {
            loadDataInternal();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        init = true;
        loadDataInternal();
    }

    /**
     * Null while no model exists or the model reports empty; otherwise the built cells.
     */
    @Override
    public List getComponents() {
        return domainModel == null || ((GuessPreferModel) domainModel).isEmpty() ? null : mComponents;
    }

    @Override
    public String getScope() {
        return "fl_guess_prefer";
    }

    @Override
    public BaseModelSupport createDomainModel() {
        return new GuessPreferModel();
    }

    /**
     * Order for non-empty data: Header; up to one offer from each of four lists and one company
     * from notTradeTopCompany, each titled; then untitled standard offers 0-3, company 0, offers
     * 4-7, company 1, offers 8-11, company 2, offers 12-15, company 3. Untitled slices set their
     * first item's boardTag to null. Example: 10 standard offers and 2 companies give offers 0-3,
     * company 0, offers 4-7, company 1, offers 8-9, and nothing for the later company slices.
     */
    @Override
    public List<ComponentData> buildItemData(GuessPreferList data) {
        List<ComponentData> result = new ArrayList<ComponentData>();
        if (data != null && !data.isEmpty()) {
            result.add(new Header());
            result.addAll(buildOffers(data.buyTopOffer, 1, "与你倾好类似的人正在拿"));
            result.addAll(buildOffers(data.saleTopOffer, 1, "你的兴趣品类下，它正在大卖"));
            result.addAll(buildOffers(data.raiseTopOffer, 1, "别犹豫，有些货的蹿升超出你想象"));
            result.addAll(buildOffers(data.notBuyTopOffer, 1, "这些货你看了可不止一两眼，别以为我不知道"));
            result.addAll(buildCompanies(data.notTradeTopCompany, 1, "这家店铺有料，可能对你胃"));
            result.addAll(buildOffers(data.standardTopOffer, 4, null));
            result.addAll(buildCompanies(data.standardTopCompany, 1, null));
            result.addAll(buildOffers(data.standardTopOffer, 4, 8, null));
            result.addAll(buildCompanies(data.standardTopCompany, 1, 2, null));
            result.addAll(buildOffers(data.standardTopOffer, 8, 12, null));
            result.addAll(buildCompanies(data.standardTopCompany, 2, 3, null));
            result.addAll(buildOffers(data.standardTopOffer, 12, 16, null));
            result.addAll(buildCompanies(data.standardTopCompany, 3, 4, null));
        }
        return result;
    }

    /**
     * Any item that is neither a Header nor a Company becomes an offer cell.
     */
    @Override
    protected BaseMVVMComponent createCellComponent(ComponentData data) {
        if (data instanceof Header) {
            return new GuessPreferHeaderComponent(mContext);
        } else if (data instanceof Company) {
            return new GuessPreferCompanyComponent(mContext, exposedCount);
        } else {
            return new GuessPreferOfferComponent(mContext, exposedCount);
        }
    }

    /**
     * Returns a new list with the first min(targetSize, size) items and sets boardTag on the first
     * item in place, so a null title clears an earlier one. Null or empty input gives an empty
     * list.
     */
    private List<Offer> buildOffers(List<Offer> offers, int targetSize, String headerTitle) {
        List<Offer> result;
        if (offers == null || offers.isEmpty()) {
            result = new ArrayList<Offer>();
        } else {
            result = new ArrayList<Offer>();
            int maxSize = offers.size();
            if (targetSize > maxSize) {
                targetSize = maxSize;
            }
            for (int i = 0; i < targetSize; i++) {
                Offer offer = offers.get(i);
                if (i == 0) {
                    offer.boardTag = headerTitle;
                }
                result.add(offer);
            }
        }
        return result;
    }

    /**
     * Clamps end to the list size and returns an empty list when fewer than one item remains, so a
     * start past the end never reaches subList. Example: six offers with start 4 and end 8 give
     * end 6 and two items, with offer 4 tagged. Three offers with start 4 give end 3 and size -1,
     * so the result is empty.
     */
    private List<Offer> buildOffers(List<Offer> offers, int start, int end, String headerTitle) {
        List<Offer> result;
        if (offers == null || offers.isEmpty()) {
            result = new ArrayList<Offer>();
        } else {
            if (end > offers.size()) {
                end = offers.size();
            }

            int targetSize = end - start;

            if (targetSize < 1) {
                result = new ArrayList<Offer>();
            } else {
                List<Offer> target  = offers.subList(start, end);
                result = buildOffers(target, targetSize, headerTitle);
            }
        }
        return result;
    }

    /**
     * Same slicing and tagging as the offer version, applied to companies.
     */
    private List<Company> buildCompanies(List<Company> companies, int targetSize, String headerTitle) {
        List<Company> result;
        if (companies == null || companies.isEmpty()) {
            result = new ArrayList<Company>();
        } else {
            result = new ArrayList<Company>();
            int maxSize = companies.size();
            if (targetSize > maxSize) {
                targetSize = maxSize;
            }
            for (int i = 0; i < targetSize; i++) {
                Company company = companies.get(i);
                if (i == 0) {
                    company.boardTag = headerTitle;
                }
                result.add(company);
            }
        }
        return result;
    }


    /**
     * Range version for companies, with the same clamping as the offer range version. For example,
     * two companies with start 2 and end 3 give an empty list.
     */
    private List<Company> buildCompanies(List<Company> companies, int start, int end, String headerTitle) {
        List<Company> result;
        if (companies == null || companies.isEmpty()) {
            result = new ArrayList<Company>();
        } else {

            if (end > companies.size()) {
                end = companies.size();
            }
            int targetSize = end - start;
            if (targetSize < 1) {
                result = new ArrayList<Company>();
            } else {
                List<Company> target = companies.subList(start, end);
                result = buildCompanies(target, targetSize, headerTitle);
            }
        }
        return result;
    }
}
