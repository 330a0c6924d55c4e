/*
 * Checks, on every resume, whether the target app is installed and new enough, then either shows
 * an install or upgrade prompt or hands that app the available material categories and finishes.
 * onCreate builds mainHandler on the UI thread and workHandler on a background HandlerThread.
 * onResume removes the shown fragment and posts MSG_CHECK_VERSION, whose handler sends one of
 * three result messages back to the same handler. Fragment changes go through showFragment, which
 * moves the transaction onto the UI thread, and currentFragment is the state shared by
 * showFragment, detachCurrentFragment and onKeyDown.
 */
package com.nornelia.photogrid.material;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nornelia.photogrid.sticker.PhotoGridVersionChecker;
import com.nornelia.photogrid.sticker.StickerManager;
import com.nornelia.photogrid.material.fragment.ImportFragment;
import com.nornelia.photogrid.material.fragment.PackPromptFragment;
import com.nornelia.photogrid.material.infoc.InfocPreferences;
import com.nornelia.photogrid.material.infoc.report.FinchReport;
import com.nornelia.photogrid.material.infoc.report.SourceReport;
import com.nornelia.photogrid.sticker.s337.R;

import java.util.ArrayList;

/**
 * Store requests arrive through onStoreRequested, which opens the store page and drops the boolean
 * that openStorePage returns.
 */
public class MainActivity extends FragmentActivity implements StoreRequestListener
{
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * MSG_CHECK_VERSION is posted from onResume; the other three are its possible results, sent
     * back to workHandler so they run on the same thread after the check returns.
     */
    private static final int MSG_CHECK_VERSION = 1024;
    private static final int MSG_NOT_INSTALLED = 1025;
    private static final int MSG_VERSION_NOT_SUPPORT = 1026;
    private static final int MSG_VERSION_SUPPORTED = 1027;

    /**
     * Last fragment added by showFragment. detachCurrentFragment removes it from the manager but
     * leaves the field set, so onKeyDown can still see a prompt fragment until showFragment
     * assigns a new one.
     */
    private Fragment currentFragment;
    /**
     * Bound to the MsgHandler thread's looper; set to null in onDestroy after that looper quits.
     */
    private Handler workHandler;
    /**
     * Created in onCreate without a looper argument, so it posts to the UI thread's looper; used
     * only for the delayed source report.
     */
    private Handler mainHandler;

    private void showFragment(final int type)
    {
        // Runs on the UI thread, which alone reads currentFragment and may commit the transaction.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                FragmentTransaction fmgr = getSupportFragmentManager().beginTransaction();

                String tag = null;

                // Type 3 selects the import fragment; any type that matches no case leaves tag
                // null, so the guard below adds nothing.
                switch (type)
                {
                    case PackPromptFragment.FRAGMENT_TYPE_INSTALL:
                        currentFragment = PackPromptFragment.newInstance(type);
                        tag = "MainFragment_INSTALL";
                        break;
                    case PackPromptFragment.FRAGMENT_TYPE_UPDATE:
                        currentFragment = PackPromptFragment.newInstance(type);
                        tag = "MainFragment_UPGRADE";
                        break;
                    case 3:
                        currentFragment = ImportFragment.newInstance();
                        tag = "ImportFragment";
                        break;
                }

                // Both checks matter: tag is null for an unmatched type, while currentFragment may
                // still hold the fragment from an earlier call.
                if (currentFragment != null && tag != null)
                {
                    fmgr.add(R.id.fragment_layout_container, currentFragment, tag);
                    fmgr.commit();
                }
            }
        });
    }

    /**
     * Returns true only when a store-app intent started: first an intent aimed at a fixed activity
     * class, then, on any exception, one limited to the store package. When that package is not
     * enabled, the same listing is opened as an https page in whatever app handles it, and
     * succeeded stays false.
     */
    private boolean openStorePage()
    {
        boolean succeeded = false;

        if (PhotoGridVersionChecker.isPackageEnabled(this, "com.android.vending"))
        {
            try
            {
                final Uri uri = Uri.parse("market://details?id=com.roidapp.photogrid&referrer=utm_source%3Dpg_sticker_337");
                final Intent it = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the store activity in its own task rather than on this
                // activity's stack.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setClassName("com.android.vending",
                        "com.google.android.finsky.activities.MainActivity");
                it.setData(uri);
                startActivity(it);
                succeeded = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();

                try
                {
                    Uri uri = Uri.parse("market://details?id=com.roidapp.photogrid&referrer=utm_source%3Dpg_sticker_337");
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // Naming only the package lets the system pick the activity, so this can start
                    // even when the fixed class name above could not.
                    it.setPackage("com.android.vending");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(uri);
                    startActivity(it);
                    succeeded = true;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        else
        {
            //if google play is disabled or uninstalled, then attempt to open
            //eligible browser.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.roidapp.photogrid&referrer=utm_source%3Dpg_sticker_337");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // ActivityNotFoundException is thrown when no installed app can handle the https view
            // intent.
            try
            {
                startActivity(it);
            }
            catch (ActivityNotFoundException nfe)
            {
                //ignored: no app can open the page.
            }
        }

        return succeeded;
    }

    /**
     * Runs once per new-user flag: the flag is cleared at once, not inside the runnable, so later
     * onCreate calls schedule nothing. The report fires ten seconds later (10 * 1000 ms) on the UI
     * thread.
     */
    private void scheduleInfocReport()
    {
        if (InfocPreferences.getInstance().isNewUser())
        {
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // An empty or null source skips the report entirely.
                    String um = InfocPreferences.getInstance().getUmSource();
                    if (!TextUtils.isEmpty(um))                                 //source 统计
                    {
                        new SourceReport(um, getPackageName()).report();
                    }
                }
            }, 10 * 1000);
            InfocPreferences.getInstance().setNewUser(false);
        }
    }

    /**
     * Called from onResume before each new check, so the next showFragment does not stack a
     * fragment over the old one.
     */
    private void detachCurrentFragment()
    {
        if (currentFragment != null)
        {
            FragmentTransaction fmgr = getSupportFragmentManager().beginTransaction();
            fmgr.remove(currentFragment);
            fmgr.commit();
        }
    }

    private void showInstallFragment()
    {
        showFragment(PackPromptFragment.FRAGMENT_TYPE_INSTALL);
    }

    private void showUpgradeFragment()
    {
        showFragment(PackPromptFragment.FRAGMENT_TYPE_UPDATE);
    }

    /**
     * Runs on the MsgHandler thread. Shows the import fragment, reports, installs the available
     * categories, then hands off to the target app and finishes in both branches. Example:
     * categories = 5 sets bits 1 and 4, so the sticker and filter lists are added while wow
     * sticker and background are skipped.
     */
    private void launchPhotogrid()
    {
        // Read once so installCategory and the intent extras use the same bitmask; the report
        // below reads it again.
        final int categories = StickerManager.getInstance(this).getAvailableCategories();

        showFragment(3);
        FinchReport.report(MainActivity.this,
                (byte) 3,
                (byte) StickerManager.getInstance(MainActivity.this).getAvailableCategories(),
                (byte) 5,
                System.currentTimeMillis());

        StickerManager.getInstance(this).installCategory(categories);

        // From API 26 the target's launcher activity is started with no extras; older versions
        // start a service in the target package that receives the category paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.roidapp.photogrid");
            MainActivity.this.startActivity(launchIntent);
        }
        else
        {
            final Intent it = new Intent();
            it.setClassName("com.roidapp.photogrid", "com.roidapp.photogrid.material.MaterialDialogService");
            it.putExtra("entry_from", 2);
            it.putExtra("apk_pkg", getPackageName());

            // category flags: 1 sticker, 2 wow sticker, 8 background, 4 filter
            if ((categories & 1) != 0) {
                // putStringArrayListExtra takes an ArrayList, so each list from StickerManager is
                // wrapped in one.
                it.putStringArrayListExtra("icon_list_sticker",
                        new ArrayList<String>(StickerManager.getInstance(this).getLogoPaths(1)));
                it.putStringArrayListExtra("json_list_sticker",
                        new ArrayList<String>(StickerManager.getInstance(this).getInfoFiles(1)));
            }

            if ((categories & 2) != 0) {
                it.putStringArrayListExtra("icon_list_wow_sticker",
                        new ArrayList<String>(StickerManager.getInstance(this).getLogoPaths(2)));
                it.putStringArrayListExtra("json_list_wow_sticker",
                        new ArrayList<String>(StickerManager.getInstance(this).getInfoFiles(2)));
            }

            if ((categories & 8) != 0) {
                it.putStringArrayListExtra("icon_list_background",
                        new ArrayList<String>(StickerManager.getInstance(this).getLogoPaths(8)));
                it.putStringArrayListExtra("json_list_background",
                        new ArrayList<String>(StickerManager.getInstance(this).getInfoFiles(8)));
            }

            if ((categories & 4) != 0) {
                it.putStringArrayListExtra("icon_list_filter",
                        new ArrayList<String>(StickerManager.getInstance(this).getLogoPaths(4)));
                it.putStringArrayListExtra("json_list_filter",
                        new ArrayList<String>(StickerManager.getInstance(this).getInfoFiles(4)));
            }

            startService(it);
        }
        MainActivity.this.finish();

    }

    @Override
    public void onStoreRequested()
    {
        openStorePage();
    }

    /**
     * Starts the MsgHandler thread that onDestroy quits; workHandler must exist before onResume
     * posts to it, which the lifecycle order of onCreate before onResume provides.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainHandler = new Handler();
        HandlerThread handlerThread = new HandlerThread("MsgHandler");
        handlerThread.start();

        // Every message, including launchPhotogrid, runs on the "MsgHandler" thread, not on the UI
        // thread; showFragment hands its work to the UI thread.
        workHandler = new  Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(final Message msg)
            {
                switch (msg.what)
                {
                    // Installation is checked first, so a missing app gives MSG_NOT_INSTALLED and
                    // the version check runs only when the app is installed.
                    case MSG_CHECK_VERSION:
                    {
                        // sendMessage from inside handleMessage queues the result instead of
                        // handling it now; it is processed after this call returns.
                        if (!PhotoGridVersionChecker.isInstalled(MainActivity.this))
                            sendMessage(obtainMessage(MSG_NOT_INSTALLED));
                        else if (!PhotoGridVersionChecker.isVersionSupported(MainActivity.this))
                            sendMessage(obtainMessage(MSG_VERSION_NOT_SUPPORT));
                        else
                            sendMessage(obtainMessage(MSG_VERSION_SUPPORTED));
                        break;
                    }
                    case MSG_NOT_INSTALLED:
                        showInstallFragment();
                        break;
                    case MSG_VERSION_NOT_SUPPORT:
                        showUpgradeFragment();
                        break;
                    case MSG_VERSION_SUPPORTED:
                        launchPhotogrid();
                        break;
                    // Codes other than the four above are only logged.
                    default:
                        Log.w(TAG, "unknown msg " + msg.what + "!");
                }
            }
        };

        //添加source统计
        scheduleInfocReport();
    }

    /**
     * Drops pending messages and quits the HandlerThread started in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (workHandler != null)
        {
            // Clearing every pending message before quit keeps queued result messages from being
            // handled after destruction.
            workHandler.removeCallbacksAndMessages(null);
            workHandler.getLooper().quit();
            workHandler = null;
        }
    }

    /**
     * A back press while a prompt fragment is current is reported with that fragment's type, the
     * category bitmask and its start time; the key is still passed to super, so back behaves as
     * usual.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment != null && currentFragment instanceof PackPromptFragment)
        {
            final PackPromptFragment packPromptFragment = (PackPromptFragment) currentFragment;
            FinchReport.report(MainActivity.this,
                    (byte) packPromptFragment.getFragmentType(),
                    (byte) StickerManager.getInstance(MainActivity.this).getAvailableCategories(),
                    (byte) 3,
                    packPromptFragment.getStartTime());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each resume removes the old fragment and reruns the check, so returning after an install or
     * upgrade leads to MSG_VERSION_SUPPORTED and the hand-off.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        detachCurrentFragment();
        workHandler.sendMessage(workHandler.obtainMessage(MSG_CHECK_VERSION));
    }
}
