// The game's part: the host application that loads the SDK, as the game's manifest names it.
package com.solrivel.zombiesurvival;

import android.app.Application;
import android.content.Context;

import com.briritec.android.Briritec;

public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, and after super, so initMultidex always precedes
        // Briritec.initialize below.
        Briritec.initMultidex(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Briritec.initialize(this);
    }
}
