/*
 * Stands in for NoHttp's BitmapBinary (library com.yolanda.nohttp, served by no registry): a Bitmap
 * sent as a multipart file part, compressed as PNG when the file name ends in .png, else as JPEG.
 */
package com.yolanda.nohttp;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapBinary extends Binary {
    private final byte[] bytes;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        super(fileName, fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(getMimeType().equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        bytes = out.toByteArray();
    }

    @Override
    public long getLength() {
        return bytes.length;
    }

    @Override
    protected InputStream openStream() {
        return new ByteArrayInputStream(bytes);
    }
}
