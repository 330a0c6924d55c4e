package com.nornelia.photogrid.manifest;

import com.a.a.a.a;
import com.a.a.a.c;

/**
 * A POJO implemention for mapping JSON-structured resource manifest.
 */
public class ResourceManifest
{
    /**
     * The string in each c annotation is the JSON key the field is filled from, so renaming a
     * field does not change the manifest format.
     */
    @a
    @c(a="version")
    private String version;

    @a
    @c(a="packageName")
    private String packageName;

    @a
    @c(a="elements")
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
