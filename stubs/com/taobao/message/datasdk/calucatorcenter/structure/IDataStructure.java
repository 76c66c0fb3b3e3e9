// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.structure.IDataStructure (outside
// code, not in the tree): the ordered store of the calculator center's data: insert, remove, update and sort, each
// answering the result changes it made, and lookups by datum.
package com.taobao.message.datasdk.calucatorcenter.structure;

import com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject;
import com.taobao.message.datasdk.facade.model.ExtData;
import com.taobao.message.datasdk.facade.model.ResultChange;
import com.taobao.message.datasdk.facade.model.ResultData;

import java.util.List;
import java.util.Map;

public interface IDataStructure<DATA, INDEX> {
    ResultData<DATA> getResultData(DATA data);

    void setResultDataProvider(IResultDataInject resultDataProvider);

    INDEX indexOfData(DATA data);

    boolean isMove(DATA oldData, DATA data);

    List<ResultChange<DATA, INDEX>> insert(DATA data, boolean isNew);

    List<ResultChange<DATA, INDEX>> remove(DATA data);

    List<ResultChange<DATA, INDEX>> update(DATA data, Map<String, ExtData> diffMap);

    List<DATA> sort(List<DATA> rawList, boolean isSocket);

    List<DATA> getAllData();

    void removeAll();

    int size();
}
