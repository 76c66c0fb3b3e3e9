package com.taobao.message.eventengine.db;

import com.taobao.message.eventengine.db.orm.EventModel;

import java.util.List;

/**
 * The event store of one account: add, query, replace, update and remove event rows.
 */
public interface IEventDaoWrapper {

    boolean add(EventModel model);

    boolean addBatch(List<EventModel> eventModelList);

    List<EventModel> query(EventModel model, int limit, List<String> eventIdList);

    boolean remove(List<String> eventIdList);

    boolean replaceBatch(List<EventModel> eventModelList);

    boolean update(List<EventModel> eventModelList);
}
