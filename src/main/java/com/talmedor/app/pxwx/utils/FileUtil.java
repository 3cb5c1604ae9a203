/*
 * Helpers for files the app stores and opens. One finds the app's own download folder, one looks
 * up a MIME type by extension through Android's MimeTypeMap, and one copies a file and reports
 * failure as false instead of throwing. The methods share no state and can be called in any order.
 */
package com.talmedor.app.pxwx.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.talmedor.app.pxwx.base.BaseApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 私有下载目录 (the app's own download folder, created when missing), without a trailing "/".
     */
    public static String getPrivateDownloadDir() {
        Context context = BaseApplicationLike.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable. The fallback then
        // puts the folder under internal storage as files/download.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The folder is created here so callers can write into the returned path right away.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * MIME type by the file's extension; "*&#47;*" when unknown.
     */
    public static String getMIMEType(File file) {
        String type = null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            // Lower-cased with Locale.US so "Report.PDF" matches the same entry as "report.pdf" in
            // every device locale.
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * 复制单个文件; false when the source is missing or the copy fails (no exception).
     */
    public static boolean CopySingleFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        // isFile is false both for a missing path and for a directory, so neither is copied.
        if (!oldFile.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File newFile = new File(newPath);
            // Missing parent folders of the target are created first. An existing target file is
            // overwritten from the start by FileOutputStream.
            File parent = newFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file. Only the bytes read in each pass are
            // written, so a short last chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close of the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
