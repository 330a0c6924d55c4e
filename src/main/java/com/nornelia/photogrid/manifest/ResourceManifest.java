package com.nornelia.photogrid.manifest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A POJO implemention for mapping JSON-structured resource manifest.
 */
public class ResourceManifest
{
    /**
     * The string in each SerializedName annotation is the JSON key the field is filled from, so renaming a
     * field does not change the manifest format.
     */
    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("packageName")
    private String packageName;

    @Expose
    @SerializedName("elements")
    private String elements;

    public String getVersion()
    {
        return version;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getElements()
    {
        return elements;
    }
}
