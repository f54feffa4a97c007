/*
 * Callback interface with a single method, onFirstLaunch, that takes no arguments and returns
 * nothing.
 */
package com.briritec.android;

public interface BriritecAppFirstLaunchListener {

    void onFirstLaunch();

}
