/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Work run on a mission's file through RxDownload.extension(url, type).
 */
package zlc.season.rxdownload3.extension;

import android.content.Context;

import java.io.File;

import zlc.season.rxdownload3.core.Mission;

public interface Extension {
    void action(Context context, Mission mission, File file);
}
