/*
 * Checks the report rows the app writes by reading them back from the infoc file under the files
 * dir; each line is a table name, a space, then the field string. Also covers the install-referrer
 * receiver, the switch that allows reporting and the private-data check.
 */
package com.nornelia.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cm.kinfoc.base.InfocServerControllerBase;
import com.nornelia.photogrid.material.MainActivity;
import com.nornelia.photogrid.material.fragment.PackPromptFragment;
import com.nornelia.photogrid.material.infoc.InfocPreferences;
import com.nornelia.photogrid.material.infoc.MaterialCampaignTrackingReceiver;
import com.nornelia.photogrid.material.infoc.report.FinchReport;
import com.nornelia.photogrid.material.stats.MaterialStats;
import com.nornelia.photogrid.sticker.s337.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Launcher.resetSingletons();
    }

    /** Waits for the report consumer's thread to keep the given number of rows, then reads them. */
    private List<String> rows(int count) throws Exception {
        File file = new File(app.getFilesDir(), "infoc");
        long deadline = System.currentTimeMillis() + 10000;
        List<String> rows = new ArrayList<>();
        // Rows are written on the consumer's own thread, so the file is polled every 20 ms for up
        // to 10 seconds.
        while (System.currentTimeMillis() < deadline) {
            rows = file.exists() ? Files.readAllLines(file.toPath()) : rows;
            if (rows.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        // The exact count is asserted, so extra rows fail just as missing ones do.
        assertEquals(rows.toString(), count, rows.size());
        return rows;
    }

    private static String action(String row) {
        // Pulls out the digits after &action=; a row without that field comes back whole.
        return row.replaceAll(".*&action=(\\d+)&.*", "$1");
    }

    @Test
    public void promptShownClickedBackAndHostLaunchedAreReported() throws Exception {
        MainActivity activity = Launcher.start();
        assertEquals("1", action(rows(1).get(0)));

        Fragment prompt = Launcher.shownFragment(activity);
        prompt.getView().findViewById(R.id.fragment_action_btn).performClick();
        assertEquals("2", action(rows(2).get(1)));

        Launcher.pressBack(activity);
        // The back row keeps the prompt's start time, not the moment back was pressed.
        assertEquals("material_finch type=1&categories=1&action=3&time=" + ((PackPromptFragment) prompt).getStartTime(),
                rows(3).get(2));

        Launcher.installHost("6.31");
        Launcher.start();
        // On a supported host, the fourth row is the launch action, 5.
        assertEquals("5", action(rows(4).get(3)));
    }

    @Test
    public void firstStartReportsTheStoredSourceOnce() throws Exception {
        MainActivity activity = Launcher.start();
        // Advances the main looper's clock by ten seconds so that delayed tasks posted by the
        // start get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.findViewById(R.id.fragment_action_btn).performClick();
        assertEquals("no stored source, no source row", "2", action(rows(2).get(1)));

        // A new user with a stored source makes the next start send the source row once.
        InfocPreferences.getInstance().setNewUser(true);
        InfocPreferences.getInstance().setUmSource("abc");
        Launcher.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The rows so far are the first start's shown and click (0 and 1), the second start's
        // shown (2), then the source row at 3.
        assertEquals("material_source source=abc&pkg=" + app.getPackageName(), rows(4).get(3));
        assertFalse(InfocPreferences.getInstance().isNewUser());

        activity = Launcher.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.findViewById(R.id.fragment_action_btn).performClick();
        // On the third start, shown is at 4 and the click at 5, with no second source row between
        // them.
        assertEquals("the next start sends no source row", "2", action(rows(6).get(5)));
    }

    @Test
    public void installReferrerStoresTheSource() {
        // Without the referrer broadcast's action, the receiver stores nothing and the source
        // stays at its empty default.
        Intent noAction = new Intent().putExtra("referrer", "utm_source%3Dzzz");
        new MaterialCampaignTrackingReceiver().onReceive(app, noAction);
        assertEquals("", InfocPreferences.getInstance().getUmSource());

        // Only the utm_source value is kept from the encoded referrer; utm_medium is ignored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dabc%26utm_medium%3Dx"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", InfocPreferences.getInstance().getUmSource());
    }

    @Test
    public void rowsAreDroppedWhenReportingIsNotAllowed() throws Exception {
        // commit writes synchronously, so the switch is in the file before the report reads it,
        // and the row with action 9 must be dropped.
        app.getSharedPreferences("material_stats", Context.MODE_PRIVATE).edit()
                .putBoolean("allowed_report_info", false).commit();
        FinchReport.report(app, (byte) 1, (byte) 1, (byte) 9, 0);

        app.getSharedPreferences("material_stats", Context.MODE_PRIVATE).edit()
                .putBoolean("allowed_report_info", true).commit();
        FinchReport.report(app, (byte) 1, (byte) 1, (byte) 1, 0);
        // rows(1) demands exactly one row, which proves the action-9 row never reached the file.
        assertEquals("1", action(rows(1).get(0)));
    }

    private boolean privateDataAllowed() throws InterruptedException {
        // The callback may arrive on another thread, so a one-slot queue hands its answer back,
        // waiting up to ten seconds.
        final ArrayBlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        InfocServerControllerBase.getInfocServerControllerInstance().getInfocRepPrivateDataAval(
                new InfocServerControllerBase.ReportCallback() {
                    @Override
                    public void onResult(InfocServerControllerBase.ReportType type, boolean avail, Object extra) {
                        answer.add(avail);
                    }
                });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void privateDataCheckIsReusedForFourHours() throws Exception {
        MaterialStats.getInstance().setPrivateDataCheck(System.currentTimeMillis() - HOUR, "0");
        // A check stored one hour ago with flag 0 is reused, so private data stays disallowed.
        assertFalse(privateDataAllowed());

        MaterialStats.getInstance().setPrivateDataCheck(System.currentTimeMillis() - 5 * HOUR, "0");
        // Five hours ago is past the four-hour window, so a new check runs, answers true and is
        // stored with flag 1.
        assertTrue(privateDataAllowed());
        assertTrue(MaterialStats.getInstance().getPrivateDataCheck().endsWith("-1"));
    }
}
