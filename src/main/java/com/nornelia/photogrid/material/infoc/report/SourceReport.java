package com.nornelia.photogrid.material.infoc.report;

import com.cm.kinfoc.KInfocClient;

/**
 * The install source taken from the referrer, sent once per install.
 */
public class SourceReport {
    private static final String TABLE = "material_source";

    private final String source;
    private final String packageName;

    public SourceReport(String source, String packageName) {
        this.source = source;
        this.packageName = packageName;
    }

    public void report() {
        // A null source or package name is sent as the text "null".
        KInfocClient.reportData(TABLE, "source=" + source + "&pkg=" + packageName);
    }
}
