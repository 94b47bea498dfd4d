/*
 * Works on one zip file named by path and reopens it for each call. isEncrypted inspects only the
 * first entry's local header. extractAll streams every entry to disk in archive order, and unlock
 * changes nothing, so an encrypted archive stays encrypted.
 */
package garteto;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded zip archive into a folder.
 */
public final class ZipExtractor {

    public final String zipPath;

    public ZipExtractor(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Reads bit 0 (encrypted) of the general purpose flags in the first local file header.
     */
    public final boolean isEncrypted() throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(zipPath))) {
            // Skips the 4-byte signature and the 2-byte version-needed field, landing on the low
            // byte of the little-endian flags. A file shorter than 7 bytes ends in EOFException.
            in.skipBytes(6);
            return (in.readUnsignedByte() & 1) != 0;
        }
    }

    /**
     * No password is known here, so a protected archive stays locked and extractAll fails on it.
     */
    public final void unlock() {
    }

    /**
     * Writes every entry below dir.
     */
    public final void extractAll(String dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the folders a file needs even when the archive lists no directory entry
                // for them.
                out.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(out)) {
                    // zip.read returns -1 at the end of the current entry, not the whole archive,
                    // so each file gets only its own bytes.
                    for (int count = zip.read(buffer); count != -1; count = zip.read(buffer)) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
