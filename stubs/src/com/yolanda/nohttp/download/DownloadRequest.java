/*
 * Stands in for NoHttp's DownloadRequest (library com.yolanda.nohttp, served by no registry): a
 * request whose answer is written to fileFolder/fileName.
 */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    private final String fileFolder;
    private final String fileName;
    private final boolean isRange;
    private final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public String getFileDir() {
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isRange() {
        return isRange;
    }

    public boolean isDeleteOld() {
        return isDeleteOld;
    }
}
