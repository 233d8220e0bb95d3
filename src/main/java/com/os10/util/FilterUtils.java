/*
 * Builds the filter grid's list of nine GridItems in a fixed order, each pairing a label and a
 * drawable with one Camera.Parameters effect constant.
 */
package com.os10.util;

import android.hardware.Camera;

import com.os10.beauty.R;
import com.os10.ultils.GridItem;

import java.util.ArrayList;

public final class FilterUtils {
    private FilterUtils() {
    }

    /** The colour effects of the filter grid, by position; index 4 is no effect. */
    public static ArrayList<GridItem> getFilters() {
        // A new list is made on every call, so a caller may change its copy without touching
        // another's.
        ArrayList<GridItem> filters = new ArrayList<GridItem>();
        // Order is part of the contract: a grid position is the list index, so position 0 sets
        // mono and position 4 turns effects off.
        filters.add(new GridItem("Mono", R.drawable.filter_mono, Camera.Parameters.EFFECT_MONO));
        filters.add(new GridItem("Negative", R.drawable.filter_negative, Camera.Parameters.EFFECT_NEGATIVE));
        filters.add(new GridItem("Solarize", R.drawable.filter_solarize, Camera.Parameters.EFFECT_SOLARIZE));
        filters.add(new GridItem("Sepia", R.drawable.filter_sepia, Camera.Parameters.EFFECT_SEPIA));
        filters.add(new GridItem("Normal", R.drawable.filter_none, Camera.Parameters.EFFECT_NONE));
        filters.add(new GridItem("Posterize", R.drawable.filter_posterize, Camera.Parameters.EFFECT_POSTERIZE));
        filters.add(new GridItem("Whiteboard", R.drawable.filter_whiteboard, Camera.Parameters.EFFECT_WHITEBOARD));
        filters.add(new GridItem("Blackboard", R.drawable.filter_blackboard, Camera.Parameters.EFFECT_BLACKBOARD));
        filters.add(new GridItem("Aqua", R.drawable.filter_aqua, Camera.Parameters.EFFECT_AQUA));
        return filters;
    }
}
