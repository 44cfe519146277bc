// Stand-in for Appnext's ad error (the ad service is not rebuilt here).
package com.appnext.core;

public class AppnextError {
}
