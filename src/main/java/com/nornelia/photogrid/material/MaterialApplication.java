/*
 * Keeps the running Application in a static field and, in onCreate, registers the reporting
 * library's common and server-controller instances.
 */
package com.nornelia.photogrid.material;

import android.app.Application;

import com.nornelia.photogrid.material.infoc.MaterialAppInfocCommon;
import com.nornelia.photogrid.material.infoc.MaterialAppInfocServerController;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;

public class MaterialApplication extends Application
{
    private static MaterialApplication instance;

    /**
     * Set in the constructor, so getInstance already returns this object before onCreate runs.
     */
    public MaterialApplication()
    {
        instance = this;
    }

    public static MaterialApplication getInstance()
    {
        return instance;
    }

    private void initInfoc()
    {
        // Kinfoc
        InfocCommonBase.setInstance(new MaterialAppInfocCommon(this));
        InfocServerControllerBase.setInfocServerControllerInstance(new MaterialAppInfocServerController());
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initInfoc();
    }
}
