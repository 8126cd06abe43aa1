/*
 * Android Handler that holds its target only weakly; get returns null once that target has been
 * collected.
 */
package de.quatanor.lateinTrainer.c;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler
{
    private final WeakReference<T> r;

    public WeakHandler(final T referent)
    {
        r = new WeakReference<>(referent);
    }

    protected T get()
    {
        return r.get();
    }
}
