/*
 * Callback through which a request to open the store page is delivered.
 */
package com.nornelia.photogrid.material;

public interface StoreRequestListener
{
    void onStoreRequested();
}
