/*
 * Shows the splash layout with an adaptive banner ad, then gates entry on storage access. On API
 * 30 and above it asks for all-files access, using a settings-screen launcher whose result goes to
 * LauncherResultCallback. Below API 30 it checks read and write storage permissions. If they are
 * granted, it posts AccessGrantedDelayTask after three seconds. If not, it requests them with code
 * 112, and onRequestPermissionsResult opens HomeActivity once the first permission is granted.
 */
package com.zenroren.backupapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenroren.backupapps.Activities.HomeActivity;

import ads.AdsSdk;
import ads.BannerSize;
import ads.BannerView;
import ads.LoadRequest;

import java.util.Arrays;

import splash.AccessGrantedDelayTask;
import splash.AdsInitListener;
import splash.LauncherResultCallback;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Used only by the requests in requestAllFilesAccess, while onRequestPermissionsResult acts on
     * code 112 alone, so results under this code trigger nothing here.
     */
    public final int permissionRequestCode = 11;
    // Launcher for the system "all files access" settings screen.
    public ActivityResultLauncher<Intent> allFilesAccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdsSdk.initialize(this, AdsInitListener.INSTANCE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ad_view_container);
        BannerView adView = new BannerView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_splash_unit_id));
        frameLayout.addView(adView);
        LoadRequest.Builder builder = new LoadRequest.Builder();
        builder.params.tag = "B3EEABB8EE11C2BE770B684D95219ECB";
        LoadRequest build = new LoadRequest(builder);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The banner width is in dp, screen pixels divided by density; for example, 1080 px at
        // density 3.0 gives 360.
        adView.setAdSize(BannerSize.forWidth(this, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.a(build);
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and above takes the all-files path and returns, skipping the legacy permission
        // check below.
        if (sdkInt >= 30) {
            requestAllFilesAccess();
            return;
        }
        String[] array = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        Context applicationContext = getApplicationContext();
        String[] copy = Arrays.copyOf(array, array.length);
        // Stays true unless one of the storage permissions is not granted yet.
        boolean granted = true;
        // Below API 23, permissions are granted at install, so granted stays true and the delayed
        // task is posted.
        if (sdkInt >= 23 && applicationContext != null && copy != null) {
            int length = copy.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                } else if (ContextCompat.checkSelfPermission(applicationContext, copy[index]) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    index++;
                }
            }
        }
        if (!granted) {
            // Request code 112 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
        } else {
            // Runs on the main thread after 3000 ms, keeping the splash visible that long.
            new Handler(Looper.getMainLooper()).postDelayed(new AccessGrantedDelayTask(this, 0), 3000L);
        }
    }

    public final void requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= 30) {
            // Without all-files access, opens the system settings screen for this app, identified
            // by a package URI built from its own package name.
            if (!Environment.isExternalStorageManager()) {
                Log.d("allaccess", "not");
                Intent intent = new Intent();
                intent.setAction("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                Uri fromParts = Uri.fromParts("package", getPackageName(), null);
                intent.setData(fromParts);
                this.allFilesAccessLauncher.launch(intent, null);
            } else {
                Log.d("allaccess", "onClick: ");
                if (Environment.isExternalStorageManager()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new AccessGrantedDelayTask(this, 0), 3000L);
                } else {
                    Toast.makeText(getApplicationContext(), "All Permissions are require to use this App", 0).show();
                    if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
                        }
                    } else {
                        Toast.makeText(this, "All Permissions are Granted", 0).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // Only the first entry, the read permission, is checked; 0 equals PERMISSION_GRANTED,
            // and an empty array, returned when the request is interrupted, counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                Toast.makeText(getApplicationContext(), "The app was not allowed to read your store.", 1).show();
            } else {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                // Finishing removes the splash from the back stack, so Back from HomeActivity does
                // not return here.
                finish();
            }
        }
    }
}
