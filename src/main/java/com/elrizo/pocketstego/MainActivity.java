/*
 * Hosts the app's screens in one container and keeps the StegoData shared by the screens of one
 * hide-or-retrieve flow. Storage work goes through checkPermissionsAndExecute, which runs the
 * listener at once or parks it until onRequestPermissionsResult sees every permission granted.
 */
package com.elrizo.pocketstego;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrizo.pocketstego.fragments.MainFragment;
import com.elrizo.pocketstego.listeners.PermissionsAcceptedListener;
import com.elrizo.pocketstego.shared.StegoConstants;
import com.elrizo.pocketstego.shared.StegoData;

public class MainActivity extends Activity {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Replaced, not reset, by startNewStegoFlow, so screens should fetch it through getStegoData
     * each time instead of keeping a reference.
     */
    private StegoData stegoData = new StegoData();
    private PermissionsAcceptedListener pendingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the shown screen itself; adding another
        // here would put a second home screen in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
        }
    }

    public StegoData getStegoData() {
        return stegoData;
    }

    public void startNewStegoFlow(boolean create) {
        stegoData = new StegoData();
        stegoData.create = create;
    }

    // Asks for the storage permissions first where they aren't held
    public void checkPermissionsAndExecute(PermissionsAcceptedListener listener) {
        // One missing permission is enough to ask for both; the listener then waits in
        // pendingListener and is not run by this call.
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingListener = listener;
                requestPermissions(PERMISSIONS, StegoConstants.PERMISSION_REQUEST);
                return;
            }
        }
        listener.onPermissionsAccepted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as for an interrupted request, or any denial leaves the user on the
        // current screen without running the listener.
        if (requestCode != StegoConstants.PERMISSION_REQUEST || pendingListener == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        pendingListener.onPermissionsAccepted();
    }
}
