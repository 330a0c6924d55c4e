/*
 * Stand-in for the reporting SDK's client (the SDK is served by no registry). It sends nothing
 * over a network: each row the app may report is appended as "table data" to the file "infoc" in
 * the files directory that InfocCommonBase supplies.
 */
package com.cm.kinfoc;

import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class KInfocClient {
    public static void reportData(final String table, final String data) {
        final InfocCommonBase common = InfocCommonBase.getInstance();
        if (!common.isAllowedReportInfo()) {
            return;
        }
        InfocServerControllerBase.getInfocServerControllerInstance().getInfocRepPrivateDataAval(
                new InfocServerControllerBase.ReportCallback() {
                    @Override
                    public void onResult(InfocServerControllerBase.ReportType type, boolean avail, Object extra) {
                        if (avail) {
                            append(new File(common.getFilesDir(), "infoc"), table + " " + data + "\n");
                        }
                    }
                });
    }

    private static synchronized void append(File file, String line) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            // the row is lost, as a failed upload would be
        }
    }
}
