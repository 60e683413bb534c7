package app.listeners

import android.content.pm.PackageInfo
import android.view.View
import android.widget.Toast
import com.zenroren.backupapps.Activities.HomeActivity

class BackupButtonListenerCopy(val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        var appNames = HomeActivity.appNameByPath
        var packagesInfo = HomeActivity.selectedPackages as ArrayList<PackageInfo>

        // An empty selection shows the toast and stops here; only a non-empty one runs
        // ShareBackupTask on the activity.
        if (packagesInfo.isEmpty()) {
            Toast.makeText(activity, "Select the App", Toast.LENGTH_SHORT).show()
        } else {
            activity.ShareBackupTask().execute()
        }
    }

}
