package com.nornelia.photogrid.material.infoc.report;

import android.content.Context;

import com.cm.kinfoc.KInfocClient;

/**
 * One row per step of the pack flow: the screen type, the category bits, the action (1 prompt
 * shown, 2 button clicked, 3 back pressed, 5 host launched) and the time the screen started.
 */
public class FinchReport {
    private static final String TABLE = "material_finch";

    /**
     * Bytes print as signed decimals, e.g. (byte) 200 appears as -56; context is not read here.
     */
    public static void report(Context context, byte type, byte categories, byte action, long time) {
        KInfocClient.reportData(TABLE, "type=" + type + "&categories=" + categories
                + "&action=" + action + "&time=" + time);
    }
}
