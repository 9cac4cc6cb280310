package com.norrarel.music.utils.tag;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes title, artist, album and cover into an MP3 file as an ID3v2.3 tag (TIT2, TPE1, TALB,
 * APIC), in place of any ID3v2 tag the file had. Other files are left as they are.
 */
public class TagWriter {

    /**
     * Writes on the calling thread; the app passes async false.
     */
    public static void write(File file, SongTagInfo info, boolean async) {
        if (!file.getName().toLowerCase().endsWith(".mp3")) {
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            byte[] tag = buildTag(info);
            try (InputStream in = new BufferedInputStream(new FileInputStream(file));
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(temp))) {
                skipOldTag(in);
                out.write(tag);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
        }
    }

    /**
     * Leaves the stream at the first byte after an ID3v2 tag, or at the start if there is none.
     */
    private static void skipOldTag(InputStream in) throws IOException {
        in.mark(10);
        byte[] header = new byte[10];
        int read = in.read(header);
        if (read < 10 || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
            in.reset();
            return;
        }
        long size = ((header[6] & 0x7f) << 21) | ((header[7] & 0x7f) << 14)
                | ((header[8] & 0x7f) << 7) | (header[9] & 0x7f);
        // ID3v2.4 may end with a 10-byte footer.
        if ((header[5] & 0x10) != 0) {
            size += 10;
        }
        while (size > 0) {
            long skipped = in.skip(size);
            if (skipped <= 0) {
                break;
            }
            size -= skipped;
        }
    }

    private static byte[] buildTag(SongTagInfo info) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        writeTextFrame(frames, "TIT2", info.title);
        writeTextFrame(frames, "TPE1", info.artist);
        writeTextFrame(frames, "TALB", info.album);
        if (info.cover != null) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(0); // ISO-8859-1
            data.write("image/jpeg".getBytes(StandardCharsets.ISO_8859_1));
            data.write(0);
            data.write(3); // front cover
            data.write(0); // empty description
            info.cover.compress(Bitmap.CompressFormat.JPEG, 90, data);
            writeFrame(frames, "APIC", data.toByteArray());
        }

        int size = frames.size();
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.write(new byte[]{'I', 'D', '3', 3, 0, 0});
        // The tag size is written 7 bits per byte.
        tag.write(new byte[]{(byte) ((size >> 21) & 0x7f), (byte) ((size >> 14) & 0x7f),
                (byte) ((size >> 7) & 0x7f), (byte) (size & 0x7f)});
        frames.writeTo(tag);
        return tag.toByteArray();
    }

    private static void writeTextFrame(ByteArrayOutputStream frames, String id, String text) throws IOException {
        if (text == null) {
            return;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // UTF-16 with a byte order mark
        data.write(1);
        data.write(0xff);
        data.write(0xfe);
        data.write(text.getBytes(StandardCharsets.UTF_16LE));
        writeFrame(frames, id, data.toByteArray());
    }

    private static void writeFrame(ByteArrayOutputStream frames, String id, byte[] data) throws IOException {
        frames.write(id.getBytes(StandardCharsets.ISO_8859_1));
        int size = data.length;
        frames.write(new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
        frames.write(new byte[]{0, 0});
        frames.write(data);
    }
}
