/** Stand-in for the maker's object storage API (com.ellerix.api): files addressed by a path key. */
package com.ellerix.api;

import java.io.File;

public interface OssService {

    String uploadBase64(String base64, String path);

    String getImageUrl(String path);

    File getOSS2File(String path);
}
