/*
 * Stands in for NoHttp's FileBinary (library com.yolanda.nohttp, served by no registry): a file on
 * disk sent as a multipart file part.
 */
package com.yolanda.nohttp;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends Binary {
    private final File file;

    public FileBinary(File file) {
        super(file.getName(), mimeOf(file.getName()));
        this.file = file;
    }

    private static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    protected InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
