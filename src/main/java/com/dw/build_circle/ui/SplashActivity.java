/*
 * Makes the start of the app wait for consent, then for a permission request. When the stored
 * PRIVACY_AGREED flag is true it goes straight to the permission check; otherwise a privacy dialog
 * that cannot be cancelled offers two choices. Refusing closes every activity, while agreeing
 * stores the flag and shows a dialog that explains the permissions. requestPermissionsOrGoOn asks
 * for all five permissions at once if any one is missing, and both that path and the permission
 * result lead on to MainActivity.
 */
package com.dw.build_circle.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dw.build_circle.R;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.dw.build_circle.widget.JurisdictionDialog;
import com.dw.build_circle.widget.PrivacyDialog;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.SharedPreferencesUtils;

/**
 * Asks for consent to the user agreement and privacy policy on the first start, explains and
 * requests the permissions, then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Preference key for the consent; it is written as true only when the user taps OK in the
     * privacy dialog.
     */
    static final String PRIVACY_AGREED = "privacy_agreed";
    /**
     * Request code matched in onRequestPermissionsResult; results under any other code only reach
     * the superclass.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The stored value defaults to false, so on a first start, with nothing stored, the dialog
        // is shown.
        if ((Boolean) SharedPreferencesUtils.getParam(PRIVACY_AGREED, false)) {
            requestPermissionsOrGoOn();
            return;
        }
        // The privacy link (type 2) shows the policy page; the user agreement shows its own address.
        PrivacyDialog privacyDialog = new PrivacyDialog(this, R.style.alert_dialog, (url, title, type) -> {
            if (type == 2) {
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
            } else {
                BestWebElement.getBuilder(backHelper).setCls(BestWebActivity.class).setUrl(url).setTitle(title).start();
            }
        });
        // Not cancelable, so neither back nor a tap outside can skip the choice; only the two
        // buttons close it.
        privacyDialog.setCancelable(false);
        privacyDialog.show();
        privacyDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            privacyDialog.dismiss();
            // Refusing ends the app's activities instead of going on to the main screen.
            AppManager.getAppManager().finishAllActivity();
        });
        privacyDialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            privacyDialog.dismiss();
            SharedPreferencesUtils.setParam(PRIVACY_AGREED, true);
            showJurisdiction();
        });
    }

    @Override
    protected void initListener() {
    }

    private void showJurisdiction() {
        // The one-element array lets the callback refer to the dialog even though the dialog is
        // still being built when the callback is written.
        JurisdictionDialog[] dialog = new JurisdictionDialog[1];
        dialog[0] = new JurisdictionDialog(this, () -> {
            dialog[0].dismiss();
            requestPermissionsOrGoOn();
        });
        dialog[0].setCancelable(false);
        dialog[0].show();
    }

    private void requestPermissionsOrGoOn() {
        for (String permission : PERMISSIONS) {
            // A single missing permission is enough to request the whole list.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
                return;
            }
        }
        // Reached only when every listed permission is already granted.
        toMain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // The app works without them; the screens that need one ask again.
            toMain();
        }
    }

    private void toMain() {
        backHelper.forwardAndFinish(MainActivity.class);
    }
}
