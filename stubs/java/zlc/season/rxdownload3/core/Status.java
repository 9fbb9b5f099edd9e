/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Progress of a mission: bytes written so far and the total (-1 when the server sends no length).
 */
package zlc.season.rxdownload3.core;

public class Status {
    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 0..100, or 0 while the total is unknown.
     */
    public int percent() {
        if (totalSize <= 0) {
            return 0;
        }
        return (int) Math.min(100, downloadSize * 100 / totalSize);
    }
}
