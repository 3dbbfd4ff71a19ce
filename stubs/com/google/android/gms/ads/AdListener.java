// Stand-in for AdMob (see AdView): no ad loads, so onAdLoaded is never called.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's AdListener, this stub lacks failure, open and close callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
