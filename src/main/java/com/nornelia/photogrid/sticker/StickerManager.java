/*
 * Copies bundled sticker assets to external storage and reports what the asset bundle contains.
 * Categories are bit flags: 0x1 sticker, 0x2 wowfilter, 0x4 filter, 0x8 background, each matching
 * a folder under the assets root whose numbered subfolders are read by index. Each sticker
 * folder's stickerinfo.json manifest is parsed with Gson and cached statically by index. The
 * manifest's package name and version name the target folder, so copying, directory listing, logo
 * lookup and counting all build the same paths. Only the sticker category is copied or counted;
 * the other categories yield directory and logo paths.
 */
package com.nornelia.photogrid.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.nornelia.photogrid.io.ChannelCopier;
import com.nornelia.photogrid.manifest.ResourceManifest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

public class StickerManager
{
    private static final String TAG = StickerManager.class.getSimpleName();

    /**
     * Process-wide singleton, created on the first getInstance call.
     */
    private static StickerManager instance;

    private Context context;

    /**
     * Static, so parsed manifests outlive the instance and are shared by every caller, keyed by
     * sticker folder index.
     */
    private static SparseArray<ResourceManifest> infoCache = new SparseArray<>();

    private StickerManager(Context context)
    {
        this.context = context;
    }

    public static StickerManager getInstance(Context context)
    {
        // Only the context from the first call is kept; later contexts are ignored.
        if (instance == null)
            instance = new StickerManager(context);

        return (instance);
    }

    // bit mask of the asset categories present in the assets root
    public int getAvailableCategories()
    {
        // Example: an assets root listing "sticker" and "filter" gives 0x1 | 0x4 = 5. Unknown
        // entries add no bit, and a failed listing returns 0.
        int categories = 0;

        if (context != null)
        {
            try
            {
                for (String category: context.getAssets().list(""))
                {
                    if ("sticker".equals(category))
                        categories |= 0x1;
                    else if ("wowfilter".equals(category))
                        categories |= 0x2;
                    else if ("filter".equals(category))
                        categories |= 0x4;
                    else if ("background".equals(category))
                        categories |= 0x8;
                }
            } catch (IOException e)
            {
            }
        }

        return (categories);
    }

    public int installCategory(int category)
    {
        // Any mask with the sticker bit set copies stickers, so 0x5 behaves like 0x1; the result
        // is copyStickers' 0 or -1. A mask without that bit returns -2 and copies nothing.
        if ((category & 0x1) != 0)
            return (copyStickers());

        return (-2);
    }

    /**
     * Writes each file of sticker folder idx from assets "sticker/idx/<relative path>" to
     * "<root><package><version>/<relative path>", keeping subfolders.
     */
    private int copyStickers()
    {
        List<List<String>> files = getStickerFiles(0x1); // 2-dim list of file paths
        AssetManager am = context.getAssets();
        final String STICKER_ROOT = "sticker";
        int result = 0;

        for (int idx = 0; idx < files.size(); ++idx)
        {
            // The folder name comes from the idx-th manifest; if that manifest cannot be loaded
            // the name is empty and files land directly in the root folder.
            String targetPath = getStickerRootDir() + getStickerDirName(idx) + File.separator;

            // copy the files
            for (String path: files.get(idx))
            {
                InputStream is = null;
                FileOutputStream os = null;
                try
                {
                    File targetDir = new File(targetPath);
                    if (!targetDir.exists())
                        targetDir.mkdirs();

                    is = am.open(STICKER_ROOT + File.separator + idx + File.separator + path);
                    File targetFile = new File(targetPath + path);

                    // Relative paths may contain subfolders such as "logo/x.png", so the file's
                    // own parent must exist before the file is created.
                    final File parent = targetFile.getParentFile();
                    if (!parent.exists())
                        parent.mkdirs();

                    targetFile.createNewFile();
                    os = new FileOutputStream(targetFile);

                    ReadableByteChannel inCh = Channels.newChannel(is);
                    WritableByteChannel outCh = Channels.newChannel(os);
                    // The channels wrap the streams, so closing them here closes the streams; the
                    // finally block closes the streams again in case the copy threw first.
                    ChannelCopier.copy(inCh, outCh);
                    inCh.close();
                    outCh.close();
                } catch (Exception e)
                {
                    // A failed file is logged and skipped; the copy then returns -1.
                    Log.w(TAG, e.toString());
                    // The loop goes on with the next file, so one failure does not stop the rest
                    // of the copy.
                    result = -1;
                } finally
                {
                    try
                    {
                        if (is != null)
                            is.close();
                        if (os != null)
                            os.close();
                    } catch (Exception e)
                    {
                        Log.w(TAG, e);
                    }
                }
            }
        }

        // 0 only when every file was copied.
        return (result);
    }

    /**
     * Returns the paths of every file under path, relative to path itself.
     */
    private List<String> listAssetFiles(String path)
    {
        return collectAssetFiles(path, path);
    }

    /**
     * Walks the asset tree depth first; an entry whose listing is empty is taken as a file.
     * Example: base "sticker/0" and file "sticker/0/logo/a.png" yield "logo/a.png". A folder with
     * no entries is returned as if it were a file.
     */
    private List<String> collectAssetFiles(String path, String base)
    {
        List<String> files = new ArrayList<String>();

        try
        {
            String[] list = context.getAssets().list(path);

            if (list.length > 0) // an empty listing means path is a file
                for (String file: list)
                    files.addAll(collectAssetFiles(path + File.separator + file, base));
            else
                files.add(path.replace(base + File.separator, ""));
        } catch (IOException e)
        {
        }

        return (files);
    }

    /**
     * @return    The min. supported version by this client.
     */
    public int getRequiredVersion()
    {
        // Same threshold that PhotoGridVersionChecker.isVersionSupported compares against, after
        // scaling the installed versionName by 10000.
        return (63100);
    }

    // by category
    public List<String> getCategoryDirs(int category)
    {
        // A single flag is required; 0 or a combined mask such as 0x3 gives null rather than an
        // empty list.
        if (Integer.bitCount(category) != 1)
            return (null);

        List<String> dirs = new ArrayList<String>();
        // Stays empty if listing fails or the flag is unknown, so such cases return an empty list.
        String[] list = new String[0];

        switch (category)
        {
        case 0x1:
            try
            {
                list = context.getAssets().list("sticker");
            } catch (Exception e)
            {
            }
            break;
        case 0x2:
            try
            {
                list = context.getAssets().list("wowfilter");
            } catch (Exception e)
            {
            }
            break;
        case 0x8:
            try
            {
                list = context.getAssets().list("background");
            } catch (Exception e)
            {
            }
            break;
        case 0x4:
            try
            {
                list = context.getAssets().list("filter");
            } catch (Exception e)
            {
            }
            break;

        default:
            break;
        }

        // One entry per subfolder of the category; each path is named from the sticker manifest
        // with the same index.
        for (int idx = 0; idx < list.length; ++idx)
            dirs.add(getStickerRootDir() + getStickerDirName(idx) + File.separator);

        return (dirs);
    }

    public List<String> getInfoFiles(int category)
    {
        // support only one category at a time
        if (Integer.bitCount(category) != 1)
            return (null);

        List<String> files = new ArrayList<String>();

        // getCategoryDirs cannot return null here because the single-flag check above already
        // passed.
        for (String dir: getCategoryDirs(category))
        {
            // add the info file of each directory
            switch (category)
            {
            // Only stickers have an info file; other categories give an empty list even though
            // they have directories.
            case 0x1:
                files.add(dir + "stickerinfo.json");
                break;
            default:
                break;
            }
        }

        return (files);
    }

    public List<String> getLogoPaths(int category)
    {
        if (Integer.bitCount(category) != 1)
            return (null);

        List<String> logos = new ArrayList<String>();
        // Stays empty for a flag without a case, so assets are then listed under "/<idx>/logo".
        String logoRootDir = "";

        switch (category)
        {
        case 0x1:
            logoRootDir = "sticker";
            break;
        case 0x2:
            logoRootDir = "wowfilter";
            break;
        case 0x8:
            logoRootDir = "background";
            break;
        case 0x4:
            logoRootDir = "filter";
            break;
        }

        try
        {
            List<String> dirs = getCategoryDirs(category);
            if (dirs != null)
            {
                // dirs and asset folders are matched by position, so dirs.get(idx) is the
                // installed path of asset folder idx.
                for(int idx = 0; idx < dirs.size(); ++idx)
                {
                    String[] lst = context.getAssets().list(logoRootDir + File.separator + idx + File.separator + "logo");
                    // Only the first entry in each logo folder is used, appended under that
                    // folder's installed path; an exception ends the loop and returns the logos
                    // found so far.
                    if (lst != null && lst.length > 0)
                        logos.add(dirs.get(idx) + "logo" + File.separator + lst[0]);
                    else
                        Log.w(TAG, "cannot get path!");
                }
            }
        } catch (Exception e)
        {
        }

        return (logos);
    }

    private String getStickerDirName(int idx)
    {
        ResourceManifest info = loadStickerInfo(idx);

        // The name is the manifest's package name followed by its version, with no separator.
        return (info == null ? "" : info.getPackageName() + info.getVersion());
    }

    private List<Object> getStickerItems(int idx)
    {
        ResourceManifest info = loadStickerInfo(idx);
        List<Object> items = null;

        // Parses the manifest's elements into an untyped list, only to count them; null means no
        // manifest or no elements.
        if (info != null && info.getElements() != null)
        {
            Gson g = new Gson();
            items = g.fromJson(info.getElements(),
                    new com.google.gson.reflect.TypeToken<ArrayList<Object>>(){}.getType());
        }

        return (items);
    }

    private ResourceManifest loadStickerInfo(int idx)
    {
        // A failed load is never cached, so a missing or unparsable manifest is read again on
        // every call.
        ResourceManifest info = infoCache == null ? null : infoCache.get(idx);

        if (info == null)
        {
            if (infoCache == null)
                infoCache = new SparseArray<ResourceManifest>();

            InputStream is = null;
            InputStreamReader r = null;
            final String STICKER_ROOT = "sticker";
            String path = STICKER_ROOT + File.separator + idx + File.separator + "stickerinfo.json";

            try
            {
                is = context.getAssets().open(path);
                // The reader is not closed separately; closing the stream in finally releases the
                // asset.
                r = new InputStreamReader(is);

                Gson g = new Gson();
                info = g.fromJson(r, ResourceManifest.class);
                infoCache.put(idx, info);
            } catch (Exception e)
            {
            } finally
            {
                try
                {
                    if (is != null)
                        is.close();
                } catch (IOException e)
                {
                }
            }
        }

        return (info);
    }

    private String getStickerRootDir()
    {
        // Built from the external storage root, so every installed sticker folder sits under
        // "roidapp/.sticker/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/roidapp/.sticker/";
    }

    // return a path list (2-dim) of all stickers
    private List<List<String>> getStickerFiles(int rootCategory)
    {
        AssetManager am = context.getAssets();
        List<List<String>> files2d = new ArrayList<List<String>>();

        // Only the sticker flag is handled; any other value returns an empty list.
        switch (rootCategory)
        {
        case 0x1:
            try
            {
                final String STICKER_ROOT = "sticker";
                String[] cats = am.list(STICKER_ROOT);
                // Listed by folder index, as the files are opened and named by it: a string sort
                // would put folder "10" before "2".
                for (int idx = 0; idx < cats.length; ++idx)
                    files2d.add(listAssetFiles(STICKER_ROOT + File.separator + idx));
            } catch (IOException e)
            {
                Log.w(TAG, e);
            }
            break;
        default:
            break;
        }

        return (files2d);
    }

    /**
     * @param categories Bit mask of categories
     * @return           The number of category directories
     */
    public int countCategoryDirs(int categories)
    {
        int count = 0;

        while (categories != 0)
        {
            // Two's complement trick isolating the lowest set bit: for 0x5 this gives 0x1 first,
            // and after clearing it, 0x4.
            int category = (categories & -categories);
            List<String> categoryDirs = getCategoryDirs(category);

            // Never null here, since each isolated flag has exactly one bit; an empty mask returns
            // 0.
            if (categoryDirs != null)
                count += categoryDirs.size();
            categories &= ~category;
        }

        return (count);
    }

    /**
     * @param categories Bit mask of categories
     * @return           The number of sticker items
     */
    public int countStickers(int categories)
    {
        int count = 0;

        while (categories != 0)
        {
            int category = (categories & -categories);
            List<String> categoryInfos = getInfoFiles(category);

            if (categoryInfos != null)
                switch (category)
                {
                // One info file per sticker folder, so its index is also the manifest index whose
                // elements are counted; folders without a readable manifest add nothing.
                case 0x1:
                    for (int idx = 0; idx < categoryInfos.size(); ++idx)
                    {
                        List<Object> items = getStickerItems(idx);
                        if (items != null)
                            count += items.size();
                    }
                    break;
                default:
                    break;
                }

            categories &= ~category;
        }

        return (count);
    }
}
