package com.taobao.message.chat.component.category;

import io.reactivex.Observable;

/**
 * A source of category sections: modelPipe streams the section events, refresh asks it to
 * rebuild the given node of the given account.
 */
public interface IModelCategory {

    Observable<ModelCategory.SectionEvent> modelPipe();

    void refresh(String identifier, String nodeId);
}
