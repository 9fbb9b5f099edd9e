/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Only the members the app calls: one download job, the url, the file name and the folder to save to.
 */
package zlc.season.rxdownload3.core;

import java.io.File;

public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;

    public Mission(String url, String saveName, String savePath) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The target file; a name with a leading slash still lands in savePath.
     */
    public File getFile() {
        return new File(savePath, saveName);
    }
}
