// Stand-in for Audience Network's InterstitialAd (not rebuilt here): no ad is ever made.
package com.facebook.ads;

public class InterstitialAd {
    public void show() {
    }
}
