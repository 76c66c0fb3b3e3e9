/*
 * Runs publish jobs in memory and fans their progress out to registered clients. publish builds an
 * UploaderPublication from a populated MutablePublication, starts an UploaderPublicationJob with
 * this service as its JobCallback, and stores it in activeJobs under a random UUID. Job updates
 * and finishes are forwarded to weakly referenced Clients, and finishes are also reported to the
 * tracker. Every public mutating method calls mutationGuard, which requires the thread of the
 * Handler created at construction, and that handler is also passed to the uploader for its
 * callbacks. The static createJob starts a job outside the map and client list.
 */
package com.taobao.taopai.publish;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CollectionUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class PublishManagerService extends Binder implements Closeable, JobCallback {
    private static final String TAG = "PublishManagerService";

    private final HashMap<String, UploaderPublicationJob> activeJobs = new HashMap<>();
    /**
     * Held weakly so that a client that never calls removeClient does not stay reachable through
     * the service; cleared entries are purged in addClient and removeClient.
     */
    private final ArrayList<WeakReference<Client>> clients = new ArrayList<>();
    /**
     * A Handler created without a Looper binds to the constructing thread's looper; that thread
     * becomes the only one mutationGuard accepts.
     */
    private final Handler handler = new Handler();
    private final PublishModuleTracker tracker;
    private final IUploaderManager uploaderManager;

    public PublishManagerService(
        Context context,
        IUploaderManager uploaderManager,
        PublishModuleTracker tracker
    ) {
        this.uploaderManager = uploaderManager;
        this.tracker = tracker;
    }

    @Override
    public void close() {
        // close only enforces the thread rule; jobs and clients are left as they are.
        mutationGuard();
    }

    public Publication findPublication(String jobId) {
        mutationGuard();

        UploaderPublicationJob job = activeJobs.get(jobId);
        // Returns null for unknown or removed ids; finished jobs are still found until
        // removePublication drops them.
        return (null != job) ? job.getPublication() : null;
    }

    public Publication publish(Consumer<MutablePublication> populator) {
        Log.d(TAG, "creating a new publish job");
        mutationGuard();

        MutablePublication parameters = new MutablePublication();
        // The populator fills a fresh MutablePublication synchronously; if it throws, no id or job
        // has been created yet.
        populator.accept(parameters);

        String jobId = createJobId();
        UploaderPublication publication = new UploaderPublication(jobId, parameters);
        // Validated before the job is stored or started, so a missing bizScene throws with nothing
        // left in activeJobs.
        sanityCheck(publication);

        UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
        // Jobs stay in this map after they finish, until removePublication is called.
        activeJobs.put(jobId, job);

        // Reporting the start before job.start ensures it precedes any end event the job reports.
        tracker.onPublishStart(publication);

        // Passing this service as the callback is what routes the job's updates to every
        // registered client.
        job.start(this, handler);
        return publication;
    }

    public String cancelPublication(String jobId) {
        mutationGuard();

        /*
         * Only cancel the job; it does nothing if the job is not found.
         */
        UploaderPublicationJob job = activeJobs.get(jobId);
        if (null != job) {
            job.cancel();
        }

        return jobId;
    }

    public void removePublication(String jobId) {
        mutationGuard();

        /*
         * Note: The job is cancelled and removed from the activeJobs.
         */
        UploaderPublicationJob job = activeJobs.remove(jobId);
        if (null != job) {
            job.cancel();
        }
    }

    public void addClient(Client client) {
        mutationGuard();

        removeStaleClients();

        // Clients are matched by identity, so adding the same client twice leaves a single entry.
        WeakReference<Client> existing = CollectionUtil.findFirst(clients, (r) -> r.get() == client);
        if (null == existing) {
            clients.add(new WeakReference<>(client));
        }
    }

    public void removeClient(Client client) {
        mutationGuard();

        removeStaleClients();
        // Removing only the first match is enough because addClient never stores duplicates.
        CollectionUtil.removeFirst(clients, (r) -> r.get() == client);
    }

    @Override
    public void onJobUpdate(UploaderPublicationJob job) {
        // Cleared weak references are skipped here rather than purged; the job itself is passed as
        // the PublicationStatus.
        for (WeakReference<Client> r : clients) {
            Client c = r.get();
            if (null != c) {
                c.onJobUpdate(job.getPublication(), job);
            }
        }
    }

    @Override
    public void onJobFinish(UploaderPublicationJob job) {
        // The end is tracked once per finish callback, before clients are notified.
        tracker.onPublishEnd(job.getPublication(), job);
        for (WeakReference<Client> r : clients) {
            Client c = r.get();
            if (null != c) {
                c.onJobFinish(job.getPublication(), job);
            }
        }
    }

    private void removeStaleClients() {
        CollectionUtil.removeAll(clients, (r) -> null == r.get());
    }

    private void mutationGuard() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    /*
     * This is a thin function, supposed not require the service context at all.
     * Use this function to create simple jobs.
     */
    static Observable<? extends PublicationStatus> createJob(
        IUploaderManager uploaderManager,
        MutablePublication parameters,
        PublishModuleTracker tracker,
        Handler handler) {
        // The id is created once per createJob call, so each subscription to the returned
        // Observable starts a new upload job under the same id.
        String id = createJobId();
        UploaderPublication publication = new UploaderPublication(id, parameters);

        return Observable.create((emitter) -> {
            JobCallback callback = new JobCallback() {
                @Override
                public void onJobUpdate(UploaderPublicationJob job) {
                    // The same job object is emitted each time, so subscribers see one mutable
                    // status whose fields change between emissions.
                    emitter.onNext(job);
                }

                @Override
                public void onJobFinish(UploaderPublicationJob job) {
                    tracker.onPublishEnd(job.getPublication(), job);
                    // Completion carries no status of its own; the final status is the onJobUpdate
                    // that UploaderPublicationJob sends just before onJobFinish, and failures also
                    // end in onComplete rather than onError.
                    emitter.onComplete();
                }
            };

            UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
            job.start(callback, handler);
            // Disposing the subscription asks the uploader to cancel every artifact of the job.
            emitter.setCancellable(job::cancel);
        });
    }

    private static String createJobId() {
        return UUID.randomUUID().toString();
    }

    private static void sanityCheck(UploaderPublication publication) throws IllegalArgumentException {
        // A null or empty bizScene is rejected.
        if (TextUtils.isEmpty(publication.getBizScene())) {
            throw new IllegalArgumentException("bizScene not set");
        }
    }

    /**
     * Implemented by DefaultPublishManager.Connection; the service holds clients only through weak
     * references.
     */
    interface Client {
        void onJobUpdate(Publication publication, PublicationStatus job);

        void onJobFinish(Publication publication, PublicationStatus job);
    }
}
