/*
 * Contract for adding, removing and clearing registered IWorker instances.
 */
package com.taobao.ugcvision.core.worker;

public interface IWorkerManager {

    void addWorker(IWorker worker);

    void deleteWorker(IWorker worker);

    void clearWorkers();
}
