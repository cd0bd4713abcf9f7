// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: only what the app calls. It carries
// no targeting, since no ad network is reached.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
