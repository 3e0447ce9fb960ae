package com.elrizo.pocketstego.listeners;

// Passed to MainActivity to let them know that we have the permissions we need
public interface PermissionsAcceptedListener {
    /**
     * Called once the needed permissions are held; run the deferred action here.
     */
    public void onPermissionsAccepted();
}
