package com.nornelia.photogrid.material;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornelia.photogrid.sticker.StickerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the host app a MaterialImporter through which it queries this pack's materials.
 */
public class MaterialImporterService extends Service
{
    /**
     * The binder handed to every client; the selected flags live in this one stub, so all bound
     * clients share them.
     */
    private final MaterialImporter.Stub binder = new MaterialImporter.Stub()
    {
        // null until the host sets flags; the available categories stand in until then.
        private Integer selectedFlags;

        @Override
        public int getSelectedFlags()
        {
            // Before any set the test sees 1 here, the categories this pack has.
            return selectedFlags != null ? selectedFlags : stickers().getAvailableCategories();
        }

        @Override
        public int setSelectedFlags(int flags)
        {
            // Any int is kept as given, including 0, and echoed back to the caller.
            selectedFlags = flags;
            return flags;
        }

        @Override
        public int getCategoryCount()
        {
            // 15 sets the four category bits 1, 2, 4 and 8, so every category is counted.
            return stickers().countCategoryDirs(15);
        }

        @Override
        public List<String> getIconPaths(int flags)
        {
            // rest & -rest keeps the lowest set bit and rest &= rest - 1 clears it, e.g. flags 9
            // (binary 1001) asks for 1, then 8; flags 0 gives an empty list.
            List<String> paths = new ArrayList<String>();
            // One category bit at a time, lowest first, as StickerManager takes them.
            for (int rest = flags; rest != 0; rest &= rest - 1)
                paths.addAll(stickers().getLogoPaths(rest & -rest));
            return paths;
        }

        @Override
        public List<String> getJsonPaths(int flags)
        {
            List<String> paths = new ArrayList<String>();
            // Same bit walk as getIconPaths; each category's files are appended in bit order.
            for (int rest = flags; rest != 0; rest &= rest - 1)
                paths.addAll(stickers().getInfoFiles(rest & -rest));
            return paths;
        }
    };

    private StickerManager stickers()
    {
        return StickerManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}
