/*
 * Turns one guess-prefer response into the flat, ordered list of view-model items the feed shows.
 * build() first adds one item from each of four themed offer lists and one from a themed company
 * list, and each of these items carries its board tag. It then interleaves the standard lists as
 * repeated runs of four offers followed by one company. get() reads from the same observable list,
 * so it returns null until build() has set it.
 */
package com.alibaba.wireless.v5.home.guessprefer.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferCompanyResponse;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferOfferResponse;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferResponseData;

import java.util.ArrayList;
import java.util.List;

public class GuessPreferList {
    /**
     * Observable holder for the built items, replaced as a whole on each build.
     */
    private OBListField list = new OBListField();

    private final GuessPreferResponseData data;

    public GuessPreferList(GuessPreferResponseData data) {
        this.data = data;
    }

    public void build() {
        List<ViewModelPOJO> items = new ArrayList<>();

        buildOffer(items, data.getBuyTopOffer(), 1, "与你倾好类似的人正在拿");
        buildOffer(items, data.getSaleTopOffer(), 1, "你的兴趣品类下，它正在大卖");
        buildOffer(items, data.getRaiseTopOffer(), 1, "别犹豫，有些货的蹿升超出你想象");
        buildOffer(items, data.getNotBuyTopOffer(), 1, "这些货你看了可不止一两眼，别以为我不知道");

        buildCompany(items, data.getNotTradeTopCompany(), 1, "这家店铺有料，可能对你胃口");

        // Standard blocks: offers 0-3, company 0, offers 4-7, company 1, and so on up to offers
        // 12-15 and company 3. With 10 standard offers and 2 companies the result is offers 0-3,
        // c0, offers 4-7, c1, offers 8-9; the later calls add nothing.
        buildOffer(items, data.getStandardTopOffer(), 4, null);
        buildCompany(items, data.getStandardTopCompany(), 1, null);

        buildOffer(items, data.getStandardTopOffer(), 4, 8, null);
        buildCompany(items, data.getStandardTopCompany(), 1, 2, null);

        buildOffer(items, data.getStandardTopOffer(), 8, 12, null);
        buildCompany(items, data.getStandardTopCompany(), 2, 3, null);

        buildOffer(items, data.getStandardTopOffer(), 12, 16, null);
        buildCompany(items, data.getStandardTopCompany(), 3, 4, null);

        list.set(items);
    }

    /**
     * Adds the first depth items of src, capped at src.size(). A null or empty src adds nothing.
     * Only the first item gets boardTag, so a tagged run shows one board header.
     */
    private void buildOffer(@NonNull List<ViewModelPOJO> list, @Nullable List<GuessPreferOfferResponse> src, int depth, String boardTag) {
        if (src == null || src.isEmpty())
            return;
        if (depth > src.size())
            depth = src.size();
        for (int i = 0; i < depth; i++) {
            GuessPreferListOffer pojo = new GuessPreferListOffer(src.get(i));
            if (i == 0)
                pojo.setBoardTag(boardTag);
            list.add(POJOBuilder.build(pojo));
        }
    }

    private void buildOffer(@NonNull List<ViewModelPOJO> list, @Nullable List<GuessPreferOfferResponse> src, int begin, int end, String boardTag) {
        if (src == null || src.isEmpty())
            return;
        // Clamping end and then requiring depth >= 1 returns early when begin is at or past the
        // end of src, before subList runs. For example, size 10 with range 12..16 gives end 10 and
        // depth -2.
        if (end > src.size())
            end = src.size();
        int depth = end - begin;
        if (depth < 1)
            return;
        List<GuessPreferOfferResponse> res = src.subList(begin, end);
        buildOffer(list, res, depth, boardTag);
    }

    /**
     * Company counterpart of the offer builder: the first depth companies, capped at the list
     * size, with the tag on the first one only.
     */
    private void buildCompany(@NonNull List<ViewModelPOJO> list, @Nullable List<GuessPreferCompanyResponse> src, int depth, String boardTag) {
        if (src == null || src.isEmpty())
            return;
        if (depth > src.size())
            depth = src.size();
        for (int i = 0; i < depth; i++) {
            GuessPreferListCompany pojo = new GuessPreferListCompany(src.get(i));
            if (i == 0)
                pojo.setBoardTag(boardTag);
            list.add(POJOBuilder.build(pojo));
        }
    }

    private void buildCompany(@NonNull List<ViewModelPOJO> list, @Nullable List<GuessPreferCompanyResponse> src, int begin, int end, String boardTag) {
        if (src == null || src.isEmpty())
            return;
        if (end > src.size())
            end = src.size();
        // With 2 companies, range 2..3 clamps end to 2, giving depth 0, so nothing is added.
        int depth = end - begin;
        if (depth < 1)
            return;
        List<GuessPreferCompanyResponse> res = src.subList(begin, end);
        buildCompany(list, res, depth, boardTag);
    }

    /**
     * Returns null when the list is unset or empty, or when the position is past its end.
     */
    public Object get(int position) {
        List items = list.get();
        if (items == null || items.isEmpty() || position >= items.size())
            return null;
        return items.get(position);
    }
}
