package com.briritec.android.job;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.Bundle;

import com.briritec.android.measurement.MeasurementService;
import com.briritec.android.task.ITask;

import java.util.Date;

public final class JobScheduler {

    /**
     * Schedules the SDK job of that name on MeasurementService, not before the given time; the job's extras carry
     * its name under ITask.label. Returns the platform scheduler's result.
     */
    public static int schedule(String name, Date at, Bundle extras) {
        // Copied, so the caller's bundle is left unchanged.
        Bundle jobExtras = extras == null ? new Bundle() : new Bundle(extras);
        // Replaces any label already in the extras.
        jobExtras.putString(ITask.label, name);
        // The job id is name.hashCode(). Scheduling the same name again replaces the pending job,
        // as do names whose hashes are equal.
        JobInfo job = new JobInfo.Builder(name.hashCode(), new ComponentName(JobInitializer.context, MeasurementService.class))
                .setMinimumLatency(Math.max(0L, at.getTime() - System.currentTimeMillis()))
                .setTransientExtras(jobExtras)
                .build();
        android.app.job.JobScheduler scheduler = JobInitializer.context.getSystemService(android.app.job.JobScheduler.class);
        return scheduler.schedule(job);
    }
}
