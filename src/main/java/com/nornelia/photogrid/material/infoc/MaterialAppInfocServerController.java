/*
 * Decides, for the reporting library, whether private-data reports are currently allowed.
 * getInfocRepPrivateDataAval queues a type 2 request on an asynchronous consumer whose callback
 * passes it to onInfocReport; that method reads a cached record from MaterialStats, refreshes it
 * when it is older than four hours or unreadable and the network is up, and answers the callback
 * with the allowed flag.
 */
package com.nornelia.photogrid.material.infoc;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.nornelia.photogrid.material.infoc.util.CarrierInfo;
import com.nornelia.photogrid.material.stats.MaterialStats;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.cm.kinfoc.base.async.AsyncConsumerBuilder;
import com.cm.kinfoc.base.async.ConsumerCallback;

public class MaterialAppInfocServerController extends InfocServerControllerBase {
    private static final String TAG = MaterialAppInfocServerController.class.getSimpleName();

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, compared against the gap between two currentTimeMillis
     * readings.
     */
    private static final long PRIVATE_DATA_CHECK_INTERVAL = 4 * 60 * 60 * 1000;// 数据上报分配效能更新时间为4小时

    private static MaterialAppInfocServerController sInstance = null;

    public MaterialAppInfocServerController() {
        super();
        mAsyncConsumer = new AsyncConsumerBuilder<InfocServerControllerBase.ConsumerData>().setTimeout(17000).setCallback(new ConsumerCallback<InfocServerControllerBase.ConsumerData>(){
            @Override
            public void consume(InfocServerControllerBase.ConsumerData data) {
                if (data == null || data.callback == null) {
                    return;
                }
                // Only type 2 is handled; any other type is dropped without a callback.
                switch (data.type) {
                    case 2:
                        onInfocReport(data.callback);
                        break;
                }
            }
        }).build();
    }

    public static MaterialAppInfocServerController getInstance() {
        // Created on the first call and reused afterwards.
        if (sInstance == null) {
            sInstance = new MaterialAppInfocServerController();
        }
        return sInstance;
    }

    private String buildUrl(InfocServerControllerBase.ReportType type) {
        final String CONTROLLER_FILE = "controller/controller.php";
        String controllerUrl = CONTROLLER_FILE;
        if (TextUtils.isEmpty(controllerUrl)) {
            return null;
        }

        StringBuilder sb = new StringBuilder(controllerUrl);
        switch (type) {
            case REP_PRIVATE_DATA: {
                sb.append("http://www.baidu.com");
                return sb.toString();
            }
            default: {
                return sb.toString();
            }
        }
    }

    @Override
    public void getInfocRepPrivateDataAval(InfocServerControllerBase.ReportCallback callback) {
        // A null callback queues nothing; otherwise the answer arrives later, when the consumer
        // processes the item.
        if (callback != null) {
            InfocServerControllerBase.ConsumerData data = new InfocServerControllerBase.ConsumerData(2, callback);
            mAsyncConsumer.add(data);
        }
    }

    private void onInfocReport(InfocServerControllerBase.ReportCallback callback) {
        if (callback == null) {
            return;
        }

        Application application = MaterialAppInfocCommon.getInstance().getApplication();
        boolean avail = true;
        String strData = MaterialStats.getInstance().getPrivateDataCheck();
        // The record has the form time-flag, for example 5000-1; fewer than two parts after
        // splitting on - marks it invalid.
        String[] strArray = strData.split("-");
        if (strArray.length < 2) {
            avail = false;
        }

        String strTime = null;
        long lastCheckTime = 0;
        try {
            // split always returns at least one element, so only parsing can fail; on failure
            // lastCheckTime stays 0, which makes the record look older than the interval.
            strTime = strArray[0];
            lastCheckTime = Long.parseLong(strTime, 10);
        } catch (Exception e) {
            Log.e(TAG, "onInfocReport e: " + e);
        }

        long curCheckTime = System.currentTimeMillis();
        boolean reportAvail = false;
        // Example: a record 1000-0 read at time 14,402,000 with network up is rewritten with flag
        // 1 and answered true; read at 2000 it is still fresh and answers false from its flag. An
        // invalid record always answers true and is rewritten with the current time.
        if ((curCheckTime - lastCheckTime > PRIVATE_DATA_CHECK_INTERVAL || !avail)
                && CarrierInfo.isNetworkAvailable(application)) {
            MaterialStats.getInstance().setPrivateDataCheck(curCheckTime, "1");
            reportAvail = true;
            callback.onResult(InfocServerControllerBase.ReportType.REP_PRIVATE_DATA, reportAvail, null);
        } else if (!avail) {
            // 没有有效的缓存记录时直接认为可上报
            reportAvail = true;
            callback.onResult(InfocServerControllerBase.ReportType.REP_PRIVATE_DATA, reportAvail, null);
            MaterialStats.getInstance().setPrivateDataCheck(curCheckTime, "1");
        } else {
            // Only the flag 1 allows reporting; any other text answers false.
            reportAvail = strArray[1].equalsIgnoreCase("1");
            callback.onResult(InfocServerControllerBase.ReportType.REP_PRIVATE_DATA, reportAvail, null);
        }
    }
}
