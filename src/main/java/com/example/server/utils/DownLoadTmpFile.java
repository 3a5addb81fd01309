/*
 * Copies a bundled template from the classpath folder template/ to a file the user picks. down
 * shows a save dialog prefilled with the template name, calls save, and reports success or failure
 * in a message box. save can also be called on its own with a known target.
 */
package com.example.server.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 导入模板下载：把 classpath 下 template/ 中的模板另存到用户选择的位置
 */
public class DownLoadTmpFile {

    public static void down(String fileName, JFrame frame) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(fileName));
        // Cancelling or closing the dialog returns without saving or showing a message.
        if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            save(fileName, fileChooser.getSelectedFile());
            JOptionPane.showMessageDialog(frame, "模板下载成功");
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(frame, "模板下载失败: " + e.getMessage());
        }
    }

    public static void save(String fileName, File target) throws IOException {
        // try-with-resources skips closing a null resource, so a missing template reaches the
        // check below without error.
        try (InputStream in = DownLoadTmpFile.class.getClassLoader().getResourceAsStream("template/" + fileName)) {
            // A missing resource becomes an IOException, so down reports it like any other copy
            // failure.
            if (in == null) {
                throw new IOException("模板不存在：" + fileName);
            }
            // An existing file at the chosen location is overwritten.
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
