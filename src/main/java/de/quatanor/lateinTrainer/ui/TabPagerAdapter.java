package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.support.v4.a.j;
import android.support.v4.a.k;
import android.support.v4.a.t;
import android.text.TextUtils;
import android.util.SparseArray;

public class TabPagerAdapter extends t
{

    private Context context;
    private int nextPosition = 0;

    private SparseArray<TabSpec> tabs;

    /**
     * fa serves both as the source passed to super via e() and as the context for j.a.
     */
    public TabPagerAdapter(k fa) {
        super(fa.e());
        context = fa;
        tabs = new SparseArray<>();
    }

    /**
     * Looks up by the position key. Each call passes the stored class name and arguments to j.a.
     */
    @Override
    public j a(int i) {
        TabSpec tab = tabs.get(i);

        return j.a(context, tab.fragmentClass.getName(), tab.arguments);
    }

    /**
     * Explicit positions are kept. put replaces any tab already stored at that position, and
     * nextPosition does not skip over explicit ones.
     */
    public void addTab(TabSpec tab) {
        if (tab.position == -1) {
            tab.position = nextPosition++;
        }

        tabs.put(tab.position, tab);
    }

    /**
     * Counts the stored tabs, not the highest position.
     */
    @Override
    public int b() {
        return tabs.size();
    }

    @Override
    public CharSequence b(int position) {
        // A null or empty title falls back to super.b(position).
        return TextUtils.isEmpty(tabs.get(position).title) ? super.b(position) : tabs.get(position).title;
    }
}
