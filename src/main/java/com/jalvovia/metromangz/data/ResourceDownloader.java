/*
 * Downloads city data archives and config files from a fixed host and unpacks them. URLs are built
 * from host, the data version reported by MapFiles and a file name, and callers send their
 * requests through the shared OkHttpClient that initHttpClient creates. downloadFile streams a
 * response to disk while reporting whole-percent progress, and unzipFile extracts an archive into
 * a directory.
 */
package com.jalvovia.metromangz.data;

import base.common.util.FileUtil;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceDownloader {
    /**
     * Null until initHttpClient runs; each call replaces it with a new client.
     */
    public static OkHttpClient httpClient;
    /** The download server; a run points it at this machine. */
    public static String host = "https://cdn.example/app/android";

    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * Path layout is host, data version, city code, then the version number with ".zip", e.g.
     * version 3 ends in "3.zip".
     */
    public static String buildZipUrl(String cityCode, int version) {
        return FileUtil.join(host, MapFiles.getDataVersion(), cityCode, String.valueOf(version) + ".zip");
    }

    public static String getVersionUrl() {
        return FileUtil.join(host, MapFiles.getDataVersion(), "version.txt");
    }

    public static String getConfigUrl() {
        return FileUtil.join(host, MapFiles.getDataVersion(), "config.json");
    }

    /**
     * Download Zip
     */
    public static void downloadFile(Response response, String targetPath, ProgressListener listener) throws IOException {
        // Both streams close when the try block ends, even when a read or write fails midway; the
        // IOException still reaches the caller.
        try (FileOutputStream fos = new FileOutputStream(targetPath);
             InputStream is = response.body().byteStream()) {
            long contentLength = response.body().contentLength();
            byte[] buffer = new byte[4096];
            int len;
            long readLength = 0;
            int progressSave = 0;
            int progressCurrent;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                readLength += len;
                // The percent is computed in long before the cast, so large files do not overflow.
                // The listener fires only when the whole percent rises, e.g. 2048 of 8192 bytes
                // gives 25, and further reads still at 25 fire nothing.
                progressCurrent = (int) ((readLength * 100) / contentLength);
                if (progressCurrent > progressSave) {
                    progressSave = progressCurrent;
                    listener.onProgress(progressCurrent);
                }
            }
            fos.flush();
        }
    }

    /**
     * Entries whose target already exists are skipped, so existing files are never overwritten;
     * directories are created only from directory entries.
     */
    public static void unzipFile(String filePath, String outputDir) throws IOException {
        try (FileInputStream fis = new FileInputStream(filePath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            // The canonical form resolves ".." and links, so the check below compares real paths;
            // e.g. an entry "../x" resolves beside the output directory and is skipped.
            String canonicalOutputDir = new File(outputDir).getCanonicalPath();
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                File file = new File(outputDir, zipEntry.getName());
                // Skip entries that would be written outside the output directory
                if (!file.getCanonicalPath().startsWith(canonicalOutputDir + File.separator))
                    continue;
                if (file.exists())
                    continue;
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    try (FileOutputStream fos = new FileOutputStream(file);
                         BufferedOutputStream bos = new BufferedOutputStream(fos, 4096)) {
                        int len;
                        byte buffer[] = new byte[4096];
                        // Reading zis returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((len = zis.read(buffer, 0, 4096)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        bos.flush();
                    }
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
