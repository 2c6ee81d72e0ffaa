// Stand-in for com.youth.banner.BannerConfig (youth Banner 1.4.x): the banner style the app names.
package com.youth.banner;

public class BannerConfig {
    /** Banner style: the indicator shows "page/pages". */
    public static final int NUM_INDICATOR = 2;
}
