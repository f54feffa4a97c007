// Starts the game under Robolectric, the host here: the application from the manifest, then one activity,
// so that the SDK's lifecycle callbacks fire. Run it with the README's start command.
package com.solrivel.zombiesurvival;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so onActivityStarted fires
        // with a count of 0.
        Robolectric.buildActivity(Activity.class).setup();
    }
}
