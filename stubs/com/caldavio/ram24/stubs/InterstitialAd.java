/*
 * Stand-in for a full-screen interstitial ad of an ad service, which is not rebuilt here: it loads
 * and shows nothing but counts what it shows for its unit id. No network, no keys.
 */
package com.caldavio.ram24.stubs;

public class InterstitialAd {
    public final String unitId;
    private boolean loaded;
    private int shown;

    public InterstitialAd(String unitId) {
        this.unitId = unitId;
    }

    public synchronized void load() {
        loaded = true;
    }

    /** Shows the loaded ad once; it must be loaded again before the next show. */
    public synchronized boolean show() {
        if (!loaded) return false;
        loaded = false;
        shown++;
        return true;
    }

    public synchronized int shownCount() {
        return shown;
    }
}
