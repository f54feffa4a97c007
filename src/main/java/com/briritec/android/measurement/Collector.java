package com.briritec.android.measurement;

import com.briritec.android.task.ITaskListener;
import com.firebase.jobdispatcher.JobParameters;

/**
 * Finishes a job of the measurement service once its task has finished.
 */
final class Collector implements ITaskListener {

    private final MeasurementService service;

    private final JobParameters params;

    Collector(MeasurementService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinished() {
        // false: the finished job is not rescheduled.
        service.jobFinished(params, false);
    }
}
