// Stand-in for the ad service's full-screen ad: it uses no network and shows nothing. It counts as
// loaded once loadAd was called, so the caller's steps after a shown ad run as with a real one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
