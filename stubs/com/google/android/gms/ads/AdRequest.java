// Stand-in for AdMob (see AdView): a request that no ad ever answers.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Returns an empty request. AdMob's Builder also sets keywords and other targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
