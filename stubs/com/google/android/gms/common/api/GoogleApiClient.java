// Stand-in for Google Play services' GoogleApiClient: connects at once, no network.
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public GoogleApiClient() {}

    /**
     * Connects at once; Play services connect asynchronously.
     */
    public void connect() { connected = true; }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }
}
