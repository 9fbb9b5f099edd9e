/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Hands a downloaded APK to the system installer.
 */
package zlc.season.rxdownload3.extension;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import zlc.season.rxdownload3.core.Mission;

public class ApkInstallExtension implements Extension {

    @Override
    public void action(Context context, Mission mission, File file) {
        if (context == null || file == null || !file.isFile()) {
            return;
        }
        // file:// is accepted because the app relaxes the StrictMode VM policy at start.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
