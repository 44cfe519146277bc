// Stand-in for Appnext's banner listener (the ad service is not rebuilt here): no event ever
// reaches it.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void onError(AppnextError error) {
    }
}
