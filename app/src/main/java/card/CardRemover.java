package card;

import com.alibaba.wireless.newsearch.result.dxhandler.DXSearch_bsr_click_eventEventHandler;
import com.alibaba.wireless.newsearch.result.feedback.IRemoveCardHandler;

/**
 * Removes the search result card that a feedback was given on, through the click handler that
 * holds that card.
 */
public final class CardRemover implements IRemoveCardHandler {
    private final DXSearch_bsr_click_eventEventHandler handler;

    public CardRemover(DXSearch_bsr_click_eventEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void deleteCard() {
        DXSearch_bsr_click_eventEventHandler.deleteCardFor(handler);
    }
}
