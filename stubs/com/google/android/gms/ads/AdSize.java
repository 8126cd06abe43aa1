/*
 * Stand-in for the ad service's banner size (not rebuilt): only the size LocaleAdActivity uses.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Fixed at 50 here; the real SMART_BANNER height varies with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
