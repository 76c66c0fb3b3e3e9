/*
 * Aggregates the artifact uploads of one publication into a single PublicationStatus. The
 * constructor creates one UploaderArtifactJob per UploaderTask. start hands each to the uploader
 * together with a handler and keeps the JobCallback, and cancel asks the uploader to cancel each
 * task. Artifact updates set the job state to 2 and forward onJobUpdate. Artifact finishes forward
 * onJobUpdate, recompute the state from all artifacts and call onJobFinish when that state is
 * terminal.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.uploader.export.IUploaderManager;

import io.reactivex.functions.Cancellable;

import java.util.Arrays;
import java.util.List;

class UploaderPublicationJob implements PublicationStatus, Cancellable {
    private static final String TAG = "UploaderPublicationJob";

    private final UploaderPublication publication;
    private final List<UploaderArtifactJob> artifactJobs;
    private final IUploaderManager uploaderManager;

    /**
     * Assigned by start; a second start throws IllegalStateException because the field is already
     * set.
     */
    private JobCallback callback;
    private int state = 0;

    public UploaderPublicationJob(
        IUploaderManager uploaderManager,
        UploaderPublication publication
    ) {
        this.uploaderManager = uploaderManager;
        this.publication = publication;

        List<UploaderTask> artifacts = publication.getArtifacts();

        int num = artifacts.size();
        UploaderArtifactJob[] jobList = new UploaderArtifactJob[num];
        for (int i = 0; i < num; ++i) {
            jobList[i] = new UploaderArtifactJob(i, artifacts.get(i), this);
        }

        this.artifactJobs = Arrays.asList(jobList);
    }

    /*
     * Start all artifact jobs, delivering their callbacks on the given handler.
     */
    public void start(JobCallback callback, Handler handler) {
        if (null != this.callback) {
            throw new IllegalStateException();
        }

        this.callback = callback;
        for (UploaderArtifactJob job : artifactJobs) {
            // Each artifact job is its own listener; with an empty artifact list nothing is
            // uploaded and no callback ever fires.
            uploaderManager.uploadAsync(job.getArtifact(), job, handler);
        }
    }

    public UploaderPublication getPublication() {
        return publication;
    }

    @Override
    public List<UploaderArtifactJob> getArtifacts() {
        return artifactJobs;
    }

    @Override
    public String getId() {
        return publication.getId();
    }

    @Override
    public PublicationException getException() {
        // Returns the exception of the first failed artifact in index order, or null if none
        // failed.
        for (UploaderArtifactJob job : artifactJobs) {
            PublicationException exception = job.getException();
            if (null != exception) {
                return exception;
            }
        }
        return null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void cancel() {
        for (UploaderArtifactJob job : artifactJobs) {
            // Cancellation is only requested here; state changes when each artifact reports
            // onCancel back.
            uploaderManager.cancelAsync(job.getArtifact());
        }
    }

    void onArtifactJobUpdate(UploaderArtifactJob artifactJob) {
        // Any artifact update, even a pause or a wait, reports the whole job as 2; the finer merge
        // happens only when an artifact finishes.
        state = 2;
        callback.onJobUpdate(this);
    }

    void onArtifactJobFinish(UploaderArtifactJob artifactJob) {
        // This update is sent before state is recomputed, so it carries the previous merged state;
        // onJobFinish follows after the new state is stored.
        callback.onJobUpdate(this);

        int mergedState = getMergedJobState();
        boolean finished = isFinished(mergedState);

        state = mergedState;
        if (finished) {
            callback.onJobFinish(this);
        }
    }

    /*
     * Calculate the current state from artifact jobs.
     */
    private int getMergedJobState() {
        // Example: artifact states 1, -1, -2 give no active or waiting artifacts and one cancel,
        // so -2; states 0, 0 give 0; states 0, 1 give 2. State 1 matches no case and is counted in
        // no bucket.
        int numActive = 0;
        int numStill = 0;
        int numFailure = 0;
        int numCancel = 0;

        for (UploaderArtifactJob job : artifactJobs) {
            int s = job.getState();
            switch (s) {
                case -1:
                    ++numFailure;
                    break;
                case 0:
                    ++numStill;
                    break;
                case 2:
                case 3:
                    ++numActive;
                    break;
                case -2:
                    ++numCancel;
                    break;
            }
        }

        // Once no artifact is active or waiting, cancel wins over failure and failure over
        // success; an empty artifact list also ends here and yields 1.
        if (numActive + numStill == 0) {
            if (numCancel > 0) {
                return -2;
            }
            if (numFailure > 0) {
                return -1;
            }
            return 1;
        }

        if (numStill == artifactJobs.size()) {
            return 0;
        }

        return 2;
    }

    /**
     * -2, -1 and 1 are the terminal merged states, the same values artifacts get on cancel,
     * failure and success.
     */
    public static boolean isFinished(int state) {
        return state == -2 || state == -1 ||
            state == 1;
    }
}
