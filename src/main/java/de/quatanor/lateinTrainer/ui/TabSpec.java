/*
 * Describes one pager tab: its fragment class and arguments, an optional title, and a position
 * that stays -1 until TabPagerAdapter.addTab assigns the next running number.
 */
package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabSpec {

    public final Class<?> fragmentClass;
    public final Bundle arguments;
    public int position;
    public String title;

    public TabSpec(Class<?> cls, Bundle args) {
        fragmentClass = cls;
        arguments = args;

        position = -1;
        title = null;
    }

    /**
     * Passes the class name and stored arguments to Fragment.instantiate.
     */
    public Fragment createFragment(Context context) {
        return Fragment.instantiate(context, fragmentClass.getName(), arguments);
    }

    /**
     * Returns this so a title can be chained onto the constructor.
     */
    public TabSpec withTitle(String s) {
        title = s;

        return this;
    }
}
