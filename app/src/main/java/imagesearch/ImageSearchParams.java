package imagesearch;

import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel;

import kotlin.Pair;

/**
 * What a similar-image search page starts from: the picture's parameter model (from the intent)
 * and the filter choices (sort, price, quantity, category, filter ids, one custom AI tab pair)
 * applied to the request.
 */
public class ImageSearchParams {

    public ImageSearchParamModel paramModel;

    public SearchFilterParam filterParam;

    public ImageSearchParamModel paramModel() {
        return paramModel;
    }

    public void setSearchParamModel(ImageSearchParamModel paramModel) {
        this.paramModel = paramModel;
    }

    public void setFilterParam(SearchFilterParam filterParam) {
        this.filterParam = filterParam;
    }

    /**
     * Filter choices of the search; a new instance has none, so applying it clears the filters.
     */
    public static class SearchFilterParam {
        public String filterId = "";
        public String sortField = "";
        public String sortType = "";
        public String priceStart = "";
        public String priceEnd = "";
        public String categoryId = "";
        public String quantityBegin = "";
        /** The chosen AI tab as its url key and value; null when none is chosen. */
        public Pair<String, String> aiTabParam;

        public String filterId() {
            return filterId;
        }

        public String sortField() {
            return sortField;
        }

        public String sortType() {
            return sortType;
        }

        public String priceStart() {
            return priceStart;
        }

        public String priceEnd() {
            return priceEnd;
        }

        public String categoryId() {
            return categoryId;
        }

        public String quantityBegin() {
            return quantityBegin;
        }

        /** The extra request parameter of the chosen AI tab, or null. */
        public Pair<String, String> customFilter() {
            return aiTabParam;
        }
    }
}
