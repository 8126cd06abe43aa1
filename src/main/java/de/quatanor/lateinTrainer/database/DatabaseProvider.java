package de.quatanor.lateinTrainer.database;

import android.content.Context;

import java.io.IOException;

/**
 * Holds the one process-wide DatabaseHelper. getInstance() returns null until initialize() has
 * run.
 */
public class DatabaseProvider {

    private static DatabaseHelper instance = null;

    /**
     * Creates the singleton {@link DatabaseHelper}; fails if it already exists.
     * @return Instance of DatabaseHelper
     */
    public static synchronized Database initialize(Context context) {
        if(instance != null)
            throw new RuntimeException("Database already initialized!");

        instance = create(context);
        return instance;
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Creates a DatabaseHelper and opens its database.
     * @return New instance of DatabaseHelper
     */
    private static DatabaseHelper create(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            helper.open();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return helper;
    }
}
