// Stand-in for Audience Network's NativeAd (not rebuilt here): a type only; no ad is ever made.
package com.facebook.ads;

public class NativeAd {
}
