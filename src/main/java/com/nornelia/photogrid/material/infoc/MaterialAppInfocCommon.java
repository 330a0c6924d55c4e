/*
 * Supplies the InfocCommonBase reporting library with the device, app, carrier, locale and channel
 * values it asks for, and stores its reporting state. Device values come from DeviceInfo and
 * Build, carrier values from CarrierInfo, and persisted state such as batch and activity report
 * times, shared public data and the SSL-exception flag is read from and written to the
 * MaterialStats singleton. Several answers are fixed: user id 0, no login, act type 0, internal
 * process, new user and debug off.
 */
package com.nornelia.photogrid.material.infoc;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.nornelia.photogrid.material.infoc.util.CarrierInfo;
import com.nornelia.photogrid.material.infoc.util.ChannelUtil;
import com.nornelia.photogrid.material.infoc.util.DeviceInfo;
import com.nornelia.photogrid.material.infoc.util.Md5Util;
import com.nornelia.photogrid.material.infoc.util.StorageUtil;
import com.nornelia.photogrid.material.stats.MaterialStats;
import com.cm.kinfoc.KInfocUtil;
import com.cm.kinfoc.base.InfocCommonBase;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class MaterialAppInfocCommon extends InfocCommonBase {
    private static final String TAG = MaterialAppInfocCommon.class.getSimpleName();
    /**
     * With this false, checkInfocFile returns false and ipcRequestBatchReport does nothing instead
     * of throwing.
     */
    private static final boolean DEBUG = false;

    /**
     * The application passed in at construction; used for version, carrier, channel, Android id
     * and storage lookups.
     */
    private Application mApp;

    public MaterialAppInfocCommon(Application app) {
        mApp = app;
    }

    @Override
    public String model() {
        return DeviceInfo.getModel();
    }

    @Override
    public String brand() {
        return DeviceInfo.getBrand();
    }

    @Override
    public String getOSName() {
        return DeviceInfo.getOSName();
    }

    @Override
    public String getOSVersion() {
        return DeviceInfo.getOSVersion();
    }

    @Override
    public int getSDKLevel() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public Application getApplication() {
        return mApp;
    }

    @Override
    public boolean isDebug() {
        return DEBUG;
    }

    @Override
    public boolean isInternalProcess() {
        return true;
    }

    @Override
    public int getVersionCode() {
        return KInfocUtil.getVersionCode(mApp);
    }

    @Override
    public String getVersionName() {
        return KInfocUtil.getVersionName(mApp);
    }

    @Override
    public String getMCC() {
        return CarrierInfo.getMCC(mApp);
    }

    @Override
    public String getMNC() {
        return CarrierInfo.getMNC(mApp);
    }

    @Override
    public String getChannelIdString() {
        // TextUtils.isEmpty treats null and the empty string alike, so either result falls back to
        // the default channel id from DeviceInfo.
        String chid = ChannelUtil.getChannel(mApp, "cn");
        if (TextUtils.isEmpty(chid)) {
            chid = DeviceInfo.getDefaultChannelId();
        }
        return chid;
    }

    @Override
    public String getAndroidID() {
        return DeviceInfo.getAndroidId(mApp);
    }

    @Override
    public long getUserID() {
        // Always 0, consistent with isSLogin returning false.
        return 0;
    }

    @Override
    public int getActType() {
        return 0;
    }

    @Override
    public boolean isSLogin() {
        return false;
    }

    @Override
    public String getCountry() {
        // Taken from the default locale, so it can be an empty string when the locale has no
        // country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean isAllowedReportInfo() {
        // Whether anything may be reported is decided by MaterialStats, not here.
        return MaterialStats.getInstance().isAllowedReportInfo();
    }

    @Override
    public String getInfocPublicData(String key) {
        return MaterialStats.getInstance().getInfocPublicData(key);
    }

    @Override
    public void setInfocPublicData(String key, String data) {
        MaterialStats.getInstance().setInfocPublicData(key, data);
    }

    @Override
    public long getLastBatchReportTime() {
        return MaterialStats.getInstance().getLastBatchReportTime();
    }

    @Override
    public void setLastBatchReportTime(long reportTime) {
        MaterialStats.getInstance().setLastBatchReportTime(reportTime);
    }

    @Override
    public long getLastReportActiveTime(String productId) {
        return MaterialStats.getInstance().getLastReportActiveTime(productId);
    }

    @Override
    public void setLastReportActiveTime(String productId, long reportTime) {
        MaterialStats.getInstance().setLastReportActiveTime(productId, reportTime);
    }

    @Override
    public boolean getSSLException() {
        return MaterialStats.getInstance().getSSLException();
    }

    @Override
    public void setSSLException(boolean exp) {
        MaterialStats.getInstance().setSSLException(exp);
    }

    @Override
    public boolean isNewUser() {
        // Always true, independent of the new-user flag kept in InfocPreferences.
        return true;
    }

    @Override
    public double random() {
        // All three random overloads delegate to DeviceInfo.
        return DeviceInfo.random();
    }

    @Override
    public int random(int low, int high) {
        return DeviceInfo.random(low, high);
    }

    @Override
    public int random(int high) {
        return DeviceInfo.random(high);
    }

    @Override
    public File getFilesDir() {
        // Files go wherever StorageUtil chooses for the application context.
        return StorageUtil.getFilesDir(mApp.getApplicationContext());
    }

    @Override
    public boolean checkInfocFile() {
        // Throws only with DEBUG true; otherwise returns false without checking anything.
        if (isDebug()) {
            throw new UnsupportedOperationException("Unsupported method : checkInfocFile()");
        } else {
            return false;
        }
    }

    @Override
    public void ipcRequestBatchReport() {
        if (isDebug()) {
            throw new UnsupportedOperationException("Unsupported method : ipcRequestBatchReport()");
        }
    }

    @Override
    public boolean dump(String prefix, File fd, boolean writer) {
        // Writes nothing and returns false for any input.
        return false;
    }

    @Override
    public String getFileMD5(File file) {
        return Md5Util.getFileMd5(file);
    }

    @Override
    public String getStreamMD5(InputStream input) {
        return Md5Util.getStreamMd5(input);
    }
}
