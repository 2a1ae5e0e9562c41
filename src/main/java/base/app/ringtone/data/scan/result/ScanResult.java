/*
 * Immutable pair of counts that a finished scan reports: files looked at, and song paths newly
 * added.
 */
package base.app.ringtone.data.scan.result;

public class ScanResult {
    public final int scannedCount;
    public final int addedCount;

    public ScanResult(int scannedCount, int addedCount) {
        this.scannedCount = scannedCount;
        this.addedCount = addedCount;
    }
}
