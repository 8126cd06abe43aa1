/*
 * Application hook that, at process start, sets up the settings, opens the database singleton
 * through DatabaseProvider and creates the Labels instance, all before super.onCreate runs.
 */
package de.quatanor.lateinTrainer.application;

import android.app.Application;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.c.Labels;

public class LateinApplication extends Application{


    @Override public void onCreate() {

        Settings.init(getApplicationContext());
        DatabaseProvider.initialize(getApplicationContext());
        Labels.getInstance(getApplicationContext());

        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
