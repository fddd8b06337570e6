package com.rscja.utility;

import java.io.File;
import java.io.FileWriter;

public class FileUtility {

    /**
     * Writes text to a file (or a device node); false when it can't be written.
     */
    public static boolean WriteFile(File file, String text, boolean append) {
        // append false empties the file first, so a node ends up holding exactly text.
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
