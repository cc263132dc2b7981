// Stand-in for the ads SDK, which no registry here serves: it only lets the app's code run.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
