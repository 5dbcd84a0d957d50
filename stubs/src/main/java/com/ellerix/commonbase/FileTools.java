/** Stand-in for the maker's common library (com.ellerix.commonbase): files. */
package com.ellerix.commonbase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileTools {

    /** Copies a URL (http or file) into a file of the given name in the temporary folder. */
    public static File getFileFromUrl(String url, String fileName) throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
