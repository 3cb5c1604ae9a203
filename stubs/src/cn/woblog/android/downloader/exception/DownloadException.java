/*
 * Stands in for the AndroidDownloader library's download error (cn.woblog.android.downloader),
 * which no registry serves.
 */
package cn.woblog.android.downloader.exception;

public class DownloadException extends RuntimeException {
    /** Reading or writing failed (network dropped, file not writable). */
    public static final int EXCEPTION_IO_EXCEPTION = 1;
    /** The server answered with a status other than 200/206, e.g. an expired signed URL. */
    public static final int EXCEPTION_SERVER_SUPPORT_CODE = 8;

    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
