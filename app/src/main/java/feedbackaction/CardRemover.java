package feedbackaction;

import com.alibaba.wireless.newsearch.result.dxhandler.DXSearch_bsr_click_eventEventHandler;
import com.alibaba.wireless.newsearch.result.feedback.IRemoveCardHandler;

/**
 * Handed to the feedback popup: once the user gives negative feedback, it takes the clicked card
 * out of the result list through the click handler that opened the popup.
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
