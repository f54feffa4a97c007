/*
 * A task's callbacks around its server call, start first, then finish.
 */
package com.briritec.android.task;

public interface ITaskListener {

    void onFinished();

    void onStart();

}
