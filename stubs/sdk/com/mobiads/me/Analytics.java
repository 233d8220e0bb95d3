/*
 * Stand-in for the ad and analytics SDK com.mobiads.me, which no registry serves. Ads and
 * analytics are not rebuilt here, so init sends nothing.
 */
package com.mobiads.me;

import android.content.Context;

public final class Analytics {
    private Analytics() {
    }

    public static void init(Context context, String appKey) {
    }
}
