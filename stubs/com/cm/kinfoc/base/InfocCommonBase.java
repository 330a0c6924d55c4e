/*
 * Stand-in for the reporting SDK's common base (the SDK is served by no registry). It holds the
 * app's implementation, which supplies the device, app and storage values a report needs.
 */
package com.cm.kinfoc.base;

import android.app.Application;

import java.io.File;
import java.io.InputStream;

public abstract class InfocCommonBase {
    private static InfocCommonBase sInstance;

    public static void setInstance(InfocCommonBase instance) {
        sInstance = instance;
    }

    public static InfocCommonBase getInstance() {
        return sInstance;
    }

    public abstract String model();

    public abstract String brand();

    public abstract String getOSName();

    public abstract String getOSVersion();

    public abstract int getSDKLevel();

    public abstract Application getApplication();

    public abstract boolean isDebug();

    public abstract boolean isInternalProcess();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract String getMCC();

    public abstract String getMNC();

    public abstract String getChannelIdString();

    public abstract String getAndroidID();

    public abstract long getUserID();

    public abstract int getActType();

    public abstract boolean isSLogin();

    public abstract String getCountry();

    public abstract boolean isAllowedReportInfo();

    public abstract String getInfocPublicData(String key);

    public abstract void setInfocPublicData(String key, String data);

    public abstract long getLastBatchReportTime();

    public abstract void setLastBatchReportTime(long reportTime);

    public abstract long getLastReportActiveTime(String productId);

    public abstract void setLastReportActiveTime(String productId, long reportTime);

    public abstract boolean getSSLException();

    public abstract void setSSLException(boolean exp);

    public abstract boolean isNewUser();

    public abstract double random();

    public abstract int random(int low, int high);

    public abstract int random(int high);

    public abstract File getFilesDir();

    public abstract boolean checkInfocFile();

    public abstract void ipcRequestBatchReport();

    public abstract boolean dump(String prefix, File fd, boolean writer);

    public abstract String getFileMD5(File file);

    public abstract String getStreamMD5(InputStream input);
}
