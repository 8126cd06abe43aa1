/*
 * Closes the previous test's database, then clears the static singleton fields of DatabaseProvider
 * and Labels by reflection so that LateinApplication.onCreate builds them anew. Closing comes
 * first because afterwards the old instance could no longer be reached. A renamed field turns into
 * an AssertionError, failing the test at once.
 */
package de.quatanor.lateinTrainer;

import de.quatanor.lateinTrainer.application.LateinApplication;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.database.DatabaseProvider;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests; this forgets the previous test's singletons, as a
 * new process would, and then starts the app's own LateinApplication.
 */
public class TestLateinApplication extends LateinApplication {

    @Override
    public void onCreate() {
        try {
            if (DatabaseProvider.getInstance() != null) {
                DatabaseProvider.getInstance().close();
            }
            reset(DatabaseProvider.class, "instance");
            reset(Labels.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    private static void reset(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
