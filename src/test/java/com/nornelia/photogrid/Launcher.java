/*
 * Shared Robolectric helpers for the other tests: installing the host app, draining loopers,
 * clearing singletons, starting MainActivity and finding which screen it shows. The run test
 * strings these together and prints what a device user would see.
 */
package com.nornelia.photogrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nornelia.photogrid.material.MainActivity;
import com.nornelia.photogrid.material.infoc.InfocPreferences;
import com.nornelia.photogrid.material.infoc.MaterialCampaignTrackingReceiver;
import com.nornelia.photogrid.material.stats.MaterialStats;
import com.nornelia.photogrid.sticker.StickerManager;
import com.nornelia.photogrid.sticker.s337.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collection;

/**
 * Starts the app in Robolectric, playing the device's part: the host photo app is installed with
 * -Dhost.version (not installed without it), MainActivity is started as the launcher would, and
 * what it shows, starts and copies is printed. -Dtap=action clicks the prompt's button,
 * -Dtap=back presses back. Run by `mvn -q test -Dtest=Launcher`, not by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * The package the tests install as the host and expect MainActivity to launch.
     */
    static final String HOST = "com.roidapp.photogrid";

    /** Installs the host app with the given version name and a launcher activity. */
    static void installHost(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = HOST;
        info.versionName = versionName;
        // The shadow package manager now reports this package with the given version name;
        // MainActivityTest shows that 6.31 leads to the import screen while 6.2 and 6.3.1 lead to
        // the upgrade prompt.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(HOST, HOST + ".MainPage");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering MainPage with a MAIN and LAUNCHER filter lets a launcher intent for the host
        // resolve, which the supported-host test checks through the LAUNCHER category of the
        // started activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Runs the main looper and the app's background loopers until neither has work left: the
     * host check runs on MainActivity's HandlerThread and the fragment commit comes back on the
     * main looper.
     */
    static void settle() {
        // Five rounds are run because draining one looper can post to another. The main thread
        // posts the check to the worker, and the worker posts the commit back, so a single pass
        // could leave that commit queued.
        for (int round = 0; round < 5; round++) {
            Collection<Looper> loopers = ShadowLooper.getAllLoopers();
            for (Looper looper : loopers) {
                // In each round the main looper is idled after the others, and loopers whose
                // threads have ended are skipped.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The app's singletons outlive Robolectric's per-test application; tests clear them so each
     * test starts as a fresh install would.
     */
    static void resetSingletons() {
        // These strings must match the private static field names in those classes, because the
        // fields are set by name.
        ReflectionHelpers.setStaticField(StickerManager.class, "instance", null);
        ReflectionHelpers.setStaticField(StickerManager.class, "infoCache", null);
        ReflectionHelpers.setStaticField(InfocPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(MaterialStats.class, "instance", null);
        // Cleared so that the receiver handles a referrer again in the next test.
        ReflectionHelpers.setStaticField(MaterialCampaignTrackingReceiver.class, "referrerHandled", false);
    }

    static MainActivity start() {
        // setup runs create, start and resume and makes the activity visible; settle then finishes
        // the background host check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static Fragment shownFragment(MainActivity activity) {
        // Tags are tried in this order and the first attached fragment wins; null means none of
        // the three screens is shown yet.
        for (String tag : new String[] {"MainFragment_INSTALL", "MainFragment_UPGRADE", "ImportFragment"}) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    static void pressBack(MainActivity activity) {
        // Back is acted on at key up after a tracked key down, so both events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static void printFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the directory does not exist, for example before any pack was
        // copied.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                printFiles(file);
            } else {
                // The external storage root is replaced by <external>, so the printed paths don't
                // depend on Robolectric's temporary folder.
                System.out.println("copied: " + file.getPath().replace(
                        Environment.getExternalStorageDirectory().getPath(), "<external>") + " (" + file.length() + " bytes)");
            }
        }
    }

    private static void printStarted(Application app) {
        // Each getNext call takes the next recorded start off the queue, or gives null when there
        // is none.
        Intent activityIntent = shadowOf(app).getNextStartedActivity();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        System.out.println("started activity: " + (activityIntent == null ? null : activityIntent + " " + activityIntent.getDataString()));
        System.out.println("started service: " + (serviceIntent == null ? null : serviceIntent + " " + serviceIntent.getExtras()));
    }

    @Test
    public void run() {
        // Without -Dhost.version the host stays uninstalled; tap defaults to empty, so nothing is
        // pressed.
        String hostVersion = System.getProperty("host.version");
        String tap = System.getProperty("tap", "");
        System.out.println("host app: " + (hostVersion == null ? "not installed" : "version " + hostVersion));
        if (hostVersion != null) {
            installHost(hostVersion);
        }
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start();

        Fragment fragment = shownFragment(activity);
        System.out.println("screen: " + (fragment == null ? null : fragment.getTag()));
        // Only the prompt screens have the content text. Otherwise the run took the import path,
        // so the copied pack files are listed instead.
        if (fragment != null && fragment.getView() != null
                && fragment.getView().findViewById(R.id.fragment_content) != null) {
            TextView content = (TextView) fragment.getView().findViewById(R.id.fragment_content);
            TextView button = (TextView) fragment.getView().findViewById(R.id.fragment_action_btn);
            ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.fragment_viewpager);
            System.out.println("description: " + content.getText());
            System.out.println("button: " + button.getText());
            System.out.println("preview pages: " + pager.getAdapter().getCount());
            if ("action".equals(tap)) {
                button.performClick();
                settle();
                System.out.println("tapped: " + button.getText());
            }
        } else {
            printFiles(new File(Environment.getExternalStorageDirectory(), "roidapp/.sticker"));
        }
        // Back is pressed on whichever screen is shown, before the started activity and service
        // are printed.
        if ("back".equals(tap)) {
            pressBack(activity);
            System.out.println("pressed: back");
        }
        printStarted(app);
        System.out.println("finishing: " + activity.isFinishing());
    }
}
