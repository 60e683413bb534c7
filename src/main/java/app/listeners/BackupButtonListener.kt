/*
 * Click handler that starts the activity's backup task only when the shared package selection is
 * non-empty, and otherwise shows a short toast asking for an app.
 */
package app.listeners

import android.content.pm.PackageInfo
import android.view.View
import android.widget.Toast
import com.zenroren.backupapps.Activities.HomeActivity

class BackupButtonListener(val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        var appNames = HomeActivity.appNameByPath
        var packagesInfo = HomeActivity.selectedPackages as ArrayList<PackageInfo>

        if (packagesInfo.isEmpty()) {
            Toast.makeText(activity, "Select the App", Toast.LENGTH_SHORT).show()
        } else {
            // A new inner BackupTask instance, tied to this activity, is built and executed on
            // each click.
            activity.BackupTask().execute()
        }
    }

}
