package com.nornelia.photogrid.material;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which the materials of this package are queried.
 */
public interface MaterialImporter extends IInterface
{
    /**
     * Gets the categories selected by the User.
     * <p>
     * @return      An 32-bits integer denoting the categories of materials user selects.
     */
    public int getSelectedFlags();

    /**
     * Sets the categories the user selects.
     *
     * @param flags      An 32-bits integer denoting the categories of materials user selects.
     */
    public int setSelectedFlags(int flags);

    /**
     * Gets the count of material categories this importer currently supports.
     * <p>
     * @return  The count of material categories
     */
    public int getCategoryCount();

    /**
     * Gets the list of file paths for icon of the specific categories.
     *
     * @return      a list of icon paths for the categories the user selects
     */
    public List<String> getIconPaths(int flags);

    /**
     * Gets the list of file paths for json of the specific categories.
     *
     * @return      a list of json paths for the categories the user selects
     */
    public List<String> getJsonPaths(int flags);

    /**
     * Server side of the interface; a client must write the same descriptor string that
     * enforceInterface checks in each call.
     */
    abstract class Stub extends Binder implements MaterialImporter
    {
        public Stub()
        {
            // The descriptor must match the string checked in onTransact and on the client side,
            // or calls fail the interface check.
            this.attachInterface(this, "com.nornelia.photogrid.material.IMaterialImporter");
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                // The descriptor query needs no interface check and only returns the name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("com.nornelia.photogrid.material.IMaterialImporter");
                    return true;
                }

                case TRANSACTION_getSelectedFlags:
                {
                    // Each call checks the descriptor, then reads its int argument, if any, in the
                    // order the client wrote it.
                    data.enforceInterface("com.nornelia.photogrid.material.IMaterialImporter");
                    int _result = this.getSelectedFlags();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_getCategoryCount:
                {
                    data.enforceInterface("com.nornelia.photogrid.material.IMaterialImporter");
                    int _result = this.getCategoryCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_setSelectedFlags:
                {
                    data.enforceInterface("com.nornelia.photogrid.material.IMaterialImporter");
                    int _arg0 = data.readInt();
                    // The return value of setSelectedFlags is written back to the caller as an
                    // int.
                    int _result = this.setSelectedFlags(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_getIconPaths:
                {
                    data.enforceInterface("com.nornelia.photogrid.material.IMaterialImporter");
                    int _arg0 = data.readInt();
                    List<String> _result = this.getIconPaths(_arg0);
                    reply.writeNoException();
                    // Path lists go back as a string list; the client must read them with the
                    // matching string-list call.
                    reply.writeStringList(_result);
                    return true;
                }

                case TRANSACTION_getJsonPaths:
                {
                    data.enforceInterface("com.nornelia.photogrid.material.IMaterialImporter");
                    int _arg0 = data.readInt();
                    List<String> _result = this.getJsonPaths(_arg0);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
            }

            // Unknown codes go to the Binder default, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION and count up; client and server must use the same
     * numbers, so reordering breaks existing callers.
     */
    int TRANSACTION_getSelectedFlags = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_getCategoryCount = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_setSelectedFlags = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_getIconPaths = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_getJsonPaths = IBinder.FIRST_CALL_TRANSACTION + 4;
}
