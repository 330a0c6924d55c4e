package com.nornelia.photogrid.sticker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * All checks return false rather than throw when the context is null or the package is missing.
 */
public class PhotoGridVersionChecker
{

    /**
     * Checks if PhotoGrid is installed.
     * 
     * @param context    For PackageManager!
     * @return           True, if PhotoGrid is installed. Otherwise, false.
     */
    public static boolean isInstalled(Context context)
    {
        return (findPhotoGridPackage(context) != null);
    }
    
    public static boolean isPackageEnabled(Context context, String packageName)
    {
    	if (context == null || packageName == null || packageName.isEmpty())
            return false;
    	
    	final PackageManager pm = context.getPackageManager();
    	int setting;
    	try
    	{
    		setting = pm.getApplicationEnabledSetting(packageName);
    		// The default state counts as enabled because the app has not overridden its manifest
    		// setting.
    		return (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                    setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    	} catch (IllegalArgumentException | NullPointerException e)
    	{
    		return (false);
    	}
    }

    /**
     * Checks if PhotoGrid, if you have it, is of the supported version.
     * 
     * @param context    For PackageManager!
     * @return           True, if the installed version is supported. False, if not.
     *                   If unable to access PhotoGrid, it would be false as well.
     */
    public static boolean isVersionSupported(Context context)
    {
        PackageInfo photoGridInfo = findPhotoGridPackage(context);
        if (photoGridInfo != null)
        {
            try
            {
                String versionName  = photoGridInfo.versionName;
                // The version name must parse as a float; "6.31" gives 63100. Names like "6.3.1"
                // fail to parse and are not supported.
                int version = (int)(Float.parseFloat(versionName) * 10000);
                
                return (version >= 63100);
            } catch (NumberFormatException e)
            {
                return (false);
            }
        }
        return (false);
    }
    
    /**
     * Finds PhotoGrid.
     * 
     * @param context    For PackageManager!
     * @return           PackageInfo of PhotoGrid, or null if it's not found.
     */
    private static PackageInfo findPhotoGridPackage(Context context)
    {
        if (context == null)
            return (null);
        
        final PackageManager pm = context.getPackageManager();
        if (pm != null)
            for (PackageInfo packageInfo: pm.getInstalledPackages(0))
            {
                if ("com.roidapp.photogrid".equals(packageInfo.packageName))
                    return (packageInfo);
            }
        
        return (null);
    }
}
