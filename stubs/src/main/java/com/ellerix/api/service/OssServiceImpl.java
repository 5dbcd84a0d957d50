/** Stand-in for the maker's object storage (com.ellerix.api): files are kept under the local folder named by the setting oss.folder and answered as file: URLs. */
package com.ellerix.api.service;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.FileUtil;
import com.ellerix.api.OssService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import java.io.File;

@Service
public class OssServiceImpl implements OssService {

    @Value("${oss.folder:${java.io.tmpdir}/datacenter-oss}")
    private String folder;

    public String uploadBase64(String base64, String path) {
        File file = getOSS2File(path);
        FileUtil.writeBytes(Base64.decode(base64.substring(base64.indexOf(',') + 1)), file);
        return file.toURI().toString();
    }

    public String getImageUrl(String path) {
        return getOSS2File(path).toURI().toString();
    }

    public File getOSS2File(String path) {
        // hutool refuses a path that leaves the folder
        return FileUtil.file(FileUtil.file(folder), path);
    }
}
