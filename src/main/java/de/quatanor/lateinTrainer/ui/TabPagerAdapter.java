package de.quatanor.lateinTrainer.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

public class TabPagerAdapter extends FragmentPagerAdapter
{

    private Context context;
    private int nextPosition = 0;

    private SparseArray<TabSpec> tabs;

    /**
     * fa serves both as the source passed to super via getSupportFragmentManager() and as the context for Fragment.instantiate.
     */
    public TabPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
        context = fa;
        tabs = new SparseArray<>();
    }

    /**
     * Looks up by the position key. Each call passes the stored class name and arguments to Fragment.instantiate.
     */
    @Override
    public Fragment getItem(int i) {
        TabSpec tab = tabs.get(i);

        return Fragment.instantiate(context, tab.fragmentClass.getName(), tab.arguments);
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
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title falls back to super.getPageTitle(position).
        return TextUtils.isEmpty(tabs.get(position).title) ? super.getPageTitle(position) : tabs.get(position).title;
    }
}
