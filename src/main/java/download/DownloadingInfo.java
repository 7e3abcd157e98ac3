package download;

/**
 * Progress of one download: its size, the bytes of the current second and the speed text.
 */
public class DownloadingInfo {
    private int fileSize;
    private int secondSize;
    private String kbps = "0";

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getSecondSize() {
        return secondSize;
    }

    public void setSecondSize(int secondSize) {
        this.secondSize = secondSize;
    }

    public String getKbps() {
        return kbps;
    }

    public void setKbps(String kbps) {
        this.kbps = kbps;
    }
}
