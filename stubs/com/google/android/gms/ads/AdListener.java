// Stand-in for the Google Mobile Ads SDK's AdListener: only what the app calls. No ad network is
// reached.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
