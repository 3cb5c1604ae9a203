/*
 * Stands in for the AndroidDownloader library's settings (cn.woblog.android.downloader), which no
 * registry serves: where the records are kept and how many downloads run at once.
 */
package cn.woblog.android.downloader.config;

public class Config {
    private String databaseName;
    private int downloadThread = 2;
    private int eachDownloadThread = 1;

    /** Absolute path of the database file that holds the download records. */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /** How many downloads run at the same time. */
    public void setDownloadThread(int downloadThread) {
        this.downloadThread = downloadThread;
    }

    public int getDownloadThread() {
        return downloadThread;
    }

    /** Threads per download; this replacement always fetches a file with one connection. */
    public void setEachDownloadThread(int eachDownloadThread) {
        this.eachDownloadThread = eachDownloadThread;
    }

    public int getEachDownloadThread() {
        return eachDownloadThread;
    }
}
