/*
 * Adapts a bound PublishManagerService to the PublishManager interface and turns its job callbacks
 * into per-publication status streams. The constructor builds a cached Single that binds the
 * service through Connection and subscribes to it once, so binding starts at once. Later publish,
 * cancel and remove calls all map over that same Single, so they wait for the binder and reuse the
 * one connection. Connection registers itself as a client of the service and routes job callbacks
 * to doJobUpdate and doJobFinish, which feed the BehaviorSubjects handed out by
 * getPublicationStatusObservable. close unregisters the client and unbinds.
 */
package com.taobao.taopai.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

/**
 * This is a wrapper of {@link PublishManagerService} to make it conformed to the {@link PublishManager} interface.
 */
public final class DefaultPublishManager implements PublishManager {
    private static final String TAG = "DefaultPublishManager";

    private final PublishModuleTracker tracker;
    /**
     * Shared by every operation; cache() makes the bind happen a single time and replays the same
     * service, or the bind error, to all later subscribers.
     */
    private final Single<PublishManagerService> serviceSingle;
    private final Connection connection;
    /**
     * Keyed by publication id; entries are created by publish or on first request and nothing in
     * this class removes them, so a finished publication's subject keeps replaying its last status
     * and completion.
     */
    private final HashMap<String, BehaviorSubject<PublicationStatus>> subjects = new HashMap<>();

    public DefaultPublishManager(
        Context context,
        PublishModuleTracker tracker
    ) {
        this.tracker = tracker;
        this.connection = new Connection(context);
        // subscribeOn(mainThread) makes Connection.subscribe, and so bindService, run on the main
        // thread.
        this.serviceSingle = Single.create(connection).subscribeOn(AndroidSchedulers.mainThread()).cache();
        // This empty subscription starts the bind eagerly at construction; errors are swallowed
        // here, but the cached error still reaches every later subscriber.
        this.serviceSingle.subscribe(
            (service) -> {
            },
            (throwable) -> {
            }
        );
    }

    @Override
    public Observable<? extends PublicationStatus> createSimpleJob(MutablePublication publication) {
        // Runs an upload straight through the host's uploader manager without the bound service,
        // so the job is neither kept in activeJobs nor reported to clients; callbacks use a
        // main-looper handler.
        IUploaderManager uploaderManager = ServiceHostService.getUploaderManager();
        Handler handler = new Handler(Looper.getMainLooper());
        return PublishManagerService.createJob(uploaderManager, publication, tracker, handler);
    }

    public Single<Publication> publish(Consumer<MutablePublication> populator) {
        // The populator runs inside the service's publish only after the service is bound, so a
        // caller may subscribe before the binding completes.
        return serviceSingle
            .map((publishService) -> doPublish(populator, publishService))
            .subscribeOn(AndroidSchedulers.mainThread());
    }

    Publication doPublish(Consumer<MutablePublication> populator, PublishManagerService publishService) {
        Publication publication = publishService.publish(populator);
        // The subject is created before the publication is returned, so later status callbacks for
        // this id have a subject to land in; doJobUpdate drops updates for ids without one, and
        // the BehaviorSubject replays the latest status to late subscribers.
        getPublicationStatusObservable(publication.getId());
        return publication;
    }

    public void cancelPublication(String jobId) {
        // Fire-and-forget: the returned id and any error go to an empty callback; the subject
        // completes only when the job later reports a terminal state through doJobFinish.
        serviceSingle.map((publishService) -> {
            return publishService.cancelPublication(jobId);
        })
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe((s, throwable) -> {
            });
    }

    /**
     * This cancels the job and the service drops it; the status subject stays in the map.
     */
    public void removePublication(String jobId) {
        serviceSingle.map((publishService) -> {
            publishService.removePublication(jobId);
            return jobId;
        })
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe((s, throwable) -> {
            });
    }

    /**
     * Subjects are created lazily, so a caller may ask for an id before or after publish and get
     * the same stream; an id that no job ever reports on yields a subject that never emits.
     */
    public Observable<PublicationStatus> getPublicationStatusObservable(String publicationId) {
        BehaviorSubject<PublicationStatus> subject = subjects.get(publicationId);
        /* Reuse the existing subject so that the latest status is replayed to new subscribers. */
        if (null != subject) {
            return subject;
        }

        subject = BehaviorSubject.create();
        subjects.put(publicationId, subject);
        return subject;
    }

    @Override
    public void close() {
        connection.close();
    }

    /**
     * Pushes an intermediate status into the publication's subject; statuses for ids with no
     * subject are dropped.
     */
    private void doJobUpdate(Publication publication, PublicationStatus job) {
        String jobId = publication.getId();
        BehaviorSubject<PublicationStatus> subject = subjects.get(jobId);
        if (null != subject) {
            subject.onNext(job);
        }
    }

    /**
     * Emits the final status and then completes; RxJava subjects ignore onNext after onComplete,
     * so anything arriving later is lost.
     */
    private void doJobFinish(Publication publication, PublicationStatus job) {
        String jobId = publication.getId();
        BehaviorSubject<PublicationStatus> subject = subjects.get(jobId);
        if (null != subject) {
            subject.onNext(job);
            subject.onComplete();
        }
    }

    /*
     * Binds the service and forwards its job callbacks to this manager.
     */
    private final class Connection
        implements ServiceConnection,
        SingleOnSubscribe<PublishManagerService>,
        PublishManagerService.Client {

        private final Context context;
        private PublishManagerService service;
        /**
         * Set in subscribe before bindService is called, so onServiceConnected can complete the
         * Single it belongs to.
         */
        private SingleEmitter<PublishManagerService> emitter;

        public Connection(Context context) {
            this.context = context;
        }

        public void close() {
            // Detaches from the service before dropping the reference; unbindService is called
            // whether or not the connection ever completed.
            PublishManagerService service = this.service;
            if (null != service) {
                service.removeClient(this);
                this.service = null;
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "service connected " );
            // The cast only works because the service returns the PublishManagerService instance
            // itself as its Binder, which requires a binding within the same process.
            PublishManagerService publishService = (PublishManagerService) service;
            publishService.addClient(this);
            // The service is stored in this.service so that close() can remove this client.
            this.service = publishService;
            // Completes the cached Single, which releases every publish, cancel or remove that was
            // waiting for the binding.
            emitter.onSuccess(publishService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference stops close from calling removeClient on a service that is
            // gone.
            this.service = null;
        }

        @Override
        public void subscribe(SingleEmitter<PublishManagerService> emitter) {
            this.emitter = emitter;

            Intent intent = new Intent(context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");
            // BIND_AUTO_CREATE creates the service if it is not running; the other flags affect
            // the priority of the service process relative to this client.
            boolean result = context.bindService(intent, this,
                Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT
                    | Context.BIND_IMPORTANT | Context.BIND_ADJUST_WITH_ACTIVITY);
            if (!result) {
                // Single.create catches this exception and delivers it as onError, which cache()
                // then replays to every operation.
                throw new RuntimeException("service not connected");
            }
        }

        @Override
        public void onJobUpdate(Publication publication, PublicationStatus job) {
            // Called by the service for each registered client; forwards to the outer manager's
            // subject handling.
            doJobUpdate(publication, job);
        }

        @Override
        public void onJobFinish(Publication publication, PublicationStatus job) {
            doJobFinish(publication, job);
        }
    }
}
