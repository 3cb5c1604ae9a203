/*
 * Stands in for Walle's channel reader (com.meituan.android.walle), which no registry serves here.
 * Walle writes the channel as a JSON value ({"channel":"..."}) under the id 0x71777777 into the APK
 * Signing Block; this reads it back from the installed APK. No APK or no channel gives null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        if (apkPath == null) return null;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            if (length < 22) return null;
            // End of central directory: last record with its signature, a comment of up to 65535 bytes after it.
            int tail = (int) Math.min(length, 22 + 65535);
            ByteBuffer end = read(apk, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
            if (centralDir < 32) return null;
            // The signing block ends right before the central directory: size (8 bytes) + magic (16 bytes).
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) return null;
            long blockSize = footer.getLong(0);
            // The block starts with the same size field, blockSize bytes before its end.
            long pairsStart = centralDir - blockSize;
            ByteBuffer pairs = read(apk, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, Charset.forName("UTF-8"));
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
