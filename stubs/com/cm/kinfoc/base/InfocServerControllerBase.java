/*
 * Stand-in for the reporting SDK's server controller base (the SDK is served by no registry). The
 * app's controller answers whether private data may be reported; KInfocClient asks it.
 */
package com.cm.kinfoc.base;

import com.cm.kinfoc.base.async.AsyncConsumer;

public abstract class InfocServerControllerBase {
    private static InfocServerControllerBase sInstance;

    protected AsyncConsumer<ConsumerData> mAsyncConsumer;

    public static void setInfocServerControllerInstance(InfocServerControllerBase instance) {
        sInstance = instance;
    }

    public static InfocServerControllerBase getInfocServerControllerInstance() {
        return sInstance;
    }

    public enum ReportType {
        REP_PRIVATE_DATA
    }

    public interface ReportCallback {
        void onResult(ReportType type, boolean avail, Object extra);
    }

    public static class ConsumerData {
        public final int type;
        public final ReportCallback callback;

        public ConsumerData(int type, ReportCallback callback) {
            this.type = type;
            this.callback = callback;
        }
    }

    public abstract void getInfocRepPrivateDataAval(ReportCallback callback);
}
