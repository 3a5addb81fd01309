/*
 * Wraps a local file as a Spring MultipartFile so that code accepting uploads can take a file from
 * disk. Each method reads the file when it is called rather than a snapshot, so size and content
 * follow the file's current state.
 */
package com.example.server.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 本地文件包装为 MultipartFile
     */
    public static MultipartFile convertFileToMultipartFile(String path) throws IOException {
        File file = new File(path);
        // Missing paths and directories are rejected up front, before any wrapper is built.
        if (!file.isFile()) {
            throw new IOException("文件不存在：" + path);
        }
        return new MultipartFile() {
            @Override
            public String getName() {
                // The form field name and the original file name are both just the file's name.
                return file.getName();
            }

            @Override
            public String getOriginalFilename() {
                return file.getName();
            }

            @Override
            public String getContentType() {
                // The content type is unknown, so null is returned.
                return null;
            }

            @Override
            public boolean isEmpty() {
                return file.length() == 0;
            }

            @Override
            public long getSize() {
                return file.length();
            }

            @Override
            public byte[] getBytes() throws IOException {
                return Files.readAllBytes(file.toPath());
            }

            @Override
            public InputStream getInputStream() throws IOException {
                // Each call opens a new stream, which the caller must close.
                return new FileInputStream(file);
            }

            @Override
            public void transferTo(File dest) throws IOException {
                // Without copy options, an existing dest makes Files.copy throw
                // FileAlreadyExistsException.
                Files.copy(file.toPath(), dest.toPath());
            }
        };
    }
}
