/*
 * Robolectric checks of how MainActivity chooses a screen from whether the host is installed and
 * which version it has. They also cover the pack copy and host launch on a supported host, the
 * pre-Oreo service hand-off, where the prompt button sends the user (store or browser), and the
 * lifecycle of the check thread.
 */
package com.nornelia.photogrid;

import static com.nornelia.photogrid.Launcher.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornelia.photogrid.material.MainActivity;
import com.nornelia.photogrid.sticker.s337.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where this module's pack is expected after a copy; the binder test expects the same folder.
     */
    private final File packDir = new File(Environment.getExternalStorageDirectory(), "roidapp/.sticker/s337pack1");

    @Before
    public void setUp() {
        // Without this, a StickerManager or preferences singleton from an earlier test would carry
        // over.
        Launcher.resetSingletons();
    }

    private static TextView text(Fragment fragment, int id) {
        return (TextView) fragment.getView().findViewById(id);
    }

    @Test
    public void withoutHostShowsInstallPrompt() {
        Fragment fragment = Launcher.shownFragment(Launcher.start());

        assertEquals("MainFragment_INSTALL", fragment.getTag());
        // The count "2" in the description agrees with the two preview pages below and with
        // countStickers(15) in PackRulesTest.
        assertEquals(app.getString(R.string.single_pack_pg_install_desc, "2"), text(fragment, R.id.fragment_content).getText().toString());
        assertEquals(app.getString(R.string.install_now), text(fragment, R.id.fragment_action_btn).getText().toString());
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.fragment_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void oldOrUnparsableHostShowsUpgradePrompt() {
        // Both versions must get the upgrade prompt, while 6.31 in the next test is accepted; the
        // assertion's message argument names the version that failed.
        for (String version : new String[] {"6.2", "6.3.1"}) {
            Launcher.installHost(version);
            Fragment fragment = Launcher.shownFragment(Launcher.start());
            assertEquals(version, "MainFragment_UPGRADE", fragment.getTag());
            assertEquals(app.getString(R.string.update_now), text(fragment, R.id.fragment_action_btn).getText().toString());
        }
    }

    @Test
    public void supportedHostGetsThePackAndIsLaunched() {
        Launcher.installHost("6.31");
        MainActivity activity = Launcher.start();

        assertEquals("ImportFragment", Launcher.shownFragment(activity).getTag());
        // The names are sorted because File.list gives no fixed order.
        assertEquals(Arrays.asList("logo", "sticker_01.png", "sticker_02.png", "stickerinfo.json"),
                Arrays.asList(sorted(packDir.list())));
        // The copied file's length must equal the bundled asset's, so a short copy fails here.
        assertEquals(137, new File(packDir, "sticker_01.png").length());
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(HOST, launched.getComponent().getPackageName());
        // The host is started through its launcher entry, and then MainActivity finishes.
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(activity.isFinishing());
    }

    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void beforeOreoTheHostServiceGetsTheLists() {
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is API 25, just below Oreo's 26, which forces the older path; the finally block
        // restores SDK_INT so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            Launcher.installHost("6.31");
            Launcher.start();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // Before Oreo, the host's dialog service is started with the pack's paths as extras.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.roidapp.photogrid.material.MaterialDialogService", service.getComponent().getClassName());
        assertEquals(Arrays.asList(packDir + "/logo/logo.png"), service.getStringArrayListExtra("icon_list_sticker"));
        assertEquals(Arrays.asList(packDir + "/stickerinfo.json"), service.getStringArrayListExtra("json_list_sticker"));
        // Only the sticker lists are sent; the filter extra is absent for this pack.
        assertEquals(null, service.getStringArrayListExtra("icon_list_filter"));
    }

    @Test
    public void promptButtonOpensTheStoreOrElseTheBrowser() {
        // With the store app installed, the button targets the store's activity. Once it is
        // removed, the same click falls back to a browser view of the store's web page with the
        // same referrer.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Fragment fragment = Launcher.shownFragment(Launcher.start());

        text(fragment, R.id.fragment_action_btn).performClick();
        Intent storeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.roidapp.photogrid&referrer=utm_source%3Dpg_sticker_337", storeIntent.getDataString());
        assertEquals("com.google.android.finsky.activities.MainActivity", storeIntent.getComponent().getClassName());

        shadowOf(app.getPackageManager()).removePackage("com.android.vending");
        text(fragment, R.id.fragment_action_btn).performClick();
        Intent browserIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browserIntent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.roidapp.photogrid&referrer=utm_source%3Dpg_sticker_337", browserIntent.getDataString());
    }

    @Test
    public void resumeReplacesTheOldPrompt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Launcher.settle();
        // A second resume must replace the prompt, leaving one child in the container rather than
        // two.
        controller.pause().stop().restart().start().resume();
        Launcher.settle();

        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.fragment_layout_container);
        assertEquals(1, container.getChildCount());
        assertEquals("MainFragment_INSTALL", Launcher.shownFragment(controller.get()).getTag());
    }

    @Test
    public void theCheckThreadLeavesTheScreenToTheUiThreadAndEndsWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Handler work = ReflectionHelpers.getField(controller.get(), "workHandler");
        // Pausing the work looper holds back the host check until idle runs it explicitly.
        shadowOf(work.getLooper()).pause();
        controller.start().resume();
        shadowOf(work.getLooper()).idle();
        // After the check has run on the worker, no fragment is set yet, because the screen change
        // waits on the main looper.
        assertNull(ReflectionHelpers.getField(controller.get(), "currentFragment"));
        shadowOf(work.getLooper()).unPause();
        Launcher.settle();
        assertEquals("MainFragment_INSTALL", Launcher.shownFragment(controller.get()).getTag());

        // Destroying the activity must end its HandlerThread; join waits up to five seconds before
        // the assertion.
        controller.pause().stop().destroy();
        work.getLooper().getThread().join(5000);
        assertFalse(work.getLooper().getThread().isAlive());
    }
}
