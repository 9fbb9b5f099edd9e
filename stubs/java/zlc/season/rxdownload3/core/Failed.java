/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * A failed mission is reported as a status, so the status stream itself never errors.
 */
package zlc.season.rxdownload3.core;

public class Failed extends Status {
    public Failed(Status last, Throwable throwable) {
        super(last.getDownloadSize(), last.getTotalSize());
    }
}
