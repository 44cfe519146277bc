// Stand-in for Appnext's banner ad request (the ad service is not rebuilt here).
package com.appnext.banners;

public class BannerAdRequest {
}
