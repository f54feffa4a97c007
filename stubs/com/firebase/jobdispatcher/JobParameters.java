// Stand-in for Firebase JobDispatcher's JobParameters: a platform job and the extras it was scheduled with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class JobParameters {
    final android.app.job.JobParameters platformParameters;

    JobParameters(android.app.job.JobParameters platformParameters) {
        this.platformParameters = platformParameters;
    }

    public Bundle getExtras() {
        return platformParameters.getTransientExtras();
    }
}
