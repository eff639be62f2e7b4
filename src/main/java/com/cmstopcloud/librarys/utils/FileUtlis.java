package com.cmstopcloud.librarys.utils;

import java.io.File;

public class FileUtlis {

    /**
     * The size of the file, or of everything under the folder, in the unit asked for: 1 bytes,
     * 2 KB, 3 MB, 4 GB (1024 each step), rounded to two decimals. A missing path is 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = filePath == null ? 0 : sizeOf(new File(filePath));
        // For example, 5,242,880 bytes with sizeType 3 gives 5,242,880 / 1024² = 5.0 MB.
        double size = bytes / Math.pow(1024, sizeType - 1);
        // Rounds half up to two decimals, so 1.234 becomes 1.23.
        return Math.round(size * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            // length() is 0 for a missing file, so a bad path yields 0 rather than an error.
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
