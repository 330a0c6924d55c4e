/*
 * Talks to MaterialImporterService's binder with raw Parcels, as a process in the host app would.
 * It checks each call's reply and that a different interface token is refused.
 */
package com.nornelia.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;

import com.nornelia.photogrid.material.MaterialImporter;
import com.nornelia.photogrid.material.MaterialImporterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialImporterServiceTest {
    /**
     * The token the stub checks on every call; the last call shows that any other token ends in a
     * SecurityException.
     */
    private static final String DESCRIPTOR = "com.nornelia.photogrid.material.IMaterialImporter";

    private IBinder binder;

    /** Calls the binder as a client does; arg is written when it is not null. */
    private Parcel call(String descriptor, int code, Integer arg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        if (arg != null) {
            data.writeInt(arg);
        }
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        // Rewinding the reply and reading its exception header is how a client reads a reply. A
        // remote exception resurfaces here; otherwise later reads start at the result.
        reply.readException();
        return reply;
    }

    @Test
    public void hostQueriesThePackThroughTheBinder() throws Exception {
        Launcher.resetSingletons();
        binder = Robolectric.buildService(MaterialImporterService.class).create().get().onBind(new Intent());
        String packDir = Environment.getExternalStorageDirectory() + "/roidapp/.sticker/s337pack1/";

        List<String> icons = call(DESCRIPTOR, MaterialImporter.TRANSACTION_getIconPaths, 1).createStringArrayList();
        assertEquals(Arrays.asList(packDir + "logo/logo.png"), icons);
        // Flags 9 are bits 1 and 8. The loop asks for bit 1, then rest becomes 8 and it asks for
        // bit 8, then rest is 0. Only one file comes back, so bit 8 adds none.
        List<String> jsons = call(DESCRIPTOR, MaterialImporter.TRANSACTION_getJsonPaths, 1 | 8).createStringArrayList();
        assertEquals(Arrays.asList(packDir + "stickerinfo.json"), jsons);
        assertEquals(1, call(DESCRIPTOR, MaterialImporter.TRANSACTION_getCategoryCount, null).readInt());

        // Before any set, the selected flags fall back to the available categories, which is 1
        // here; after setting 9, they read back as 9.
        assertEquals(1, call(DESCRIPTOR, MaterialImporter.TRANSACTION_getSelectedFlags, null).readInt());
        assertEquals(9, call(DESCRIPTOR, MaterialImporter.TRANSACTION_setSelectedFlags, 9).readInt());
        assertEquals(9, call(DESCRIPTOR, MaterialImporter.TRANSACTION_getSelectedFlags, null).readInt());

        try {
            call("some.other.Interface", MaterialImporter.TRANSACTION_getCategoryCount, null);
            fail("a call with another descriptor was served");
        } catch (SecurityException expected) {
        }
    }
}
