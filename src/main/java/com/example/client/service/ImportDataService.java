/*
 * Provides an import panel where zip archives are picked or dragged into a two-column table of
 * path and action. Later, UnzipFile extracts the first listed archive into a configured directory
 * and starts the data import. The model field is shared between the panel that FileUpload builds
 * and UnzipFile, so FileUpload must run and add a row before UnzipFile is called. Both ways of
 * adding files rebuild the table data: they copy the existing paths, append the new ones, and then
 * reinstall the renderers and the button editor. Extraction decodes entry names as GBK, skips
 * entries that would land outside the output directory, and reports its result as the string
 * "true" or "false".
 */
package com.example.client.service;

import com.example.client.utils.TableCellEditorButton;
import com.example.client.utils.TableCellRendererButton;
import com.example.client.utils.TableViewRenderer;
import com.example.server.DataSync.service.DataSyncService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ImportDataService {

    @Value("${data.imgDir}")
    private String imgPath;

    /**
     * Holds the last file taken from the chooser; files added by drag and drop do not set it.
     */
    private File selectedFiles;

    /**
     * A new model is created on each FileUpload call, and UnzipFile reads from that same model.
     */
    private DefaultTableModel model;

    @Value("${zt.oss.Unzip-path}")
    private String unzipPath;


    @Autowired
    private DataSyncService dataSyncService;

    public JPanel FileUpload(JFrame frame, Integer width, Integer heigth){
        JPanel jPanel = new JPanel();
        jPanel.setPreferredSize(new Dimension(width, heigth) );
        JTable table = new JTable();
        table.setRowHeight(40);

        model = new DefaultTableModel();
        String[] columnIdentifiers = {"文件地址", "操作"};
        JScrollPane scrolltable = new JScrollPane( table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        scrolltable.setViewportView( table ); // 显示表格
        scrolltable.getViewport().setBackground( Color.WHITE ); // 设置背景色为白色

        JButton browseButton = new JButton("选择文件");

        jPanel.add(browseButton);
        jPanel.add(scrolltable);

        // 文件选择器逻辑
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Boolean flag = true;

                // The system look and feel is switched in only while the chooser is built, so the
                // chooser picks up native UI delegates; the saved look and feel is restored before
                // the dialog is shown. If the switch fails, the error is only printed and the
                // chooser is still created.
                LookAndFeel savedLookAndFeel = UIManager.getLookAndFeel();
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("选择文件");
                fileChooser.setPreferredSize(new Dimension(800, 500));  // 设置自定义尺寸

                // true 表示支持多选，false 表示只支持单选
                fileChooser.setMultiSelectionEnabled(true);

                try {
                    UIManager.setLookAndFeel(savedLookAndFeel);
                } catch (UnsupportedLookAndFeelException ed) {
                    ed.printStackTrace();
                }
                int returnValue = fileChooser.showOpenDialog(frame);
                if (returnValue == JFileChooser.APPROVE_OPTION) {
                    // Multi-selection is enabled, but only the single file from getSelectedFile is
                    // added.
                    selectedFiles = fileChooser.getSelectedFile();
                    Integer oldNum = model.getRowCount();
                    // The new array has one more row than the model; existing paths are copied
                    // into column 0 and column 1 stays null for the button. For example, with 2
                    // rows present, a 3 by 2 array is built and the new path goes to index 2.
                    String[][] data = new String[oldNum + 1][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    // The suffix check is case-sensitive: "a.ZIP" gives ".ZIP" and is rejected,
                    // and a name without a dot gives an empty suffix.
                    int dotIndex = selectedFiles.getName().lastIndexOf(".");
                    String suffix = dotIndex >= 0 ? selectedFiles.getName().substring(dotIndex) : "";
                    if (suffix.equals(".zip")) {
                        data[oldNum][0] = selectedFiles.getPath();
                    } else {
                        flag = false;
                    }
                    // When the file is rejected, the method returns before touching the model, so
                    // the table keeps its earlier rows.
                    if (!flag) {
                        JOptionPane.showMessageDialog(null,
                                "只能导入压缩包，且不超过2G",
                                "提示", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // 创建表格数据模型
                    model.setDataVector(data, columnIdentifiers);
                    table.setModel(model);
                    table.getColumnModel().getColumn(0).setPreferredWidth(600);
                    table.getColumnModel().getColumn(1).setPreferredWidth(100);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));
                } else {
                    // A cancel or an error from the chooser shows this warning, and the button the
                    // user picks is ignored.
                    Object [] options = {"OK ", "CANCEL "};
                    JOptionPane.showOptionDialog(null,
                            "选择的文件不正确 ", "提示",
                            JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, options, options[0]);
                }
            }
        });

        // The handler sits on the scroll pane, so files are dropped onto the scroll area around
        // the table.
        scrolltable.setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;
            // The whole drop is accepted or rejected as one: the list of dropped files becomes
            // path strings, and the table is rebuilt only if every path ends in ".zip".
            public boolean importData(JComponent comp, Transferable t) {
                try {
                    Boolean flag = true;
                    Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
                    // o 为拖入的文件列表
                    String[] filepathArr = ((List<?>) o).stream().map(Object::toString).toArray(String[]::new);
                    // 已存在的数量
                    Integer oldNum = model.getRowCount();
                    // For example, 1 existing row plus 2 dropped files gives a 3-row array, with
                    // the dropped paths at indexes 1 and 2.
                    String[][] data = new String[oldNum + filepathArr.length][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    for (int i = 0; i < filepathArr.length; i++) {
                        // The loop stops at the first path not ending in ".zip" (case-sensitive),
                        // and then nothing is written to the model.
                        if (!filepathArr[i].endsWith(".zip")) {
                            flag = false;
                            break;
                        }
                        data[i + oldNum][0] = filepathArr[i];
                    }
                    if (!flag) {
                        JOptionPane.showMessageDialog(null,
                                "只能导入压缩包文件，且不超过2G\"",
                                "提示", JOptionPane.WARNING_MESSAGE);
                    } else {
                        // 创建表格数据模型
                        model.setDataVector(data, columnIdentifiers);
                        table.setModel(model);
                        table.getColumnModel().getColumn(0).setPreferredWidth(650);
                        table.getColumnModel().getColumn(1).setPreferredWidth(80);
                        table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                        table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                        table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));
                        return true;
                    }
                    // This is reached only when a path was rejected, so it returns false.
                    return flag;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a transferable without the file-list flavor, rejects
                    // the drop.
                    return false;
                }
            }
            // The drop is allowed only if the file-list flavor is among those offered.
            public boolean canImport(JComponent comp, DataFlavor[] flavors) {
                for (int i = 0; i < flavors.length; i++) {
                    if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                        return true;
                    }
                }
                return false;
            }
        });

        return jPanel;
    }

    /**
     * 解压表格中第一个ZIP文件并导入数据
     * @return 是否成功
     */
    public String UnzipFile(){
        // Only row 0 is extracted. If the table is empty this throws, and if FileUpload never ran,
        // model is still null.
        String filePath = model.getValueAt(0, 0).toString();
        String outputDirectory = unzipPath;

        try{
            File zipFile = new File(filePath);
            if (!zipFile.exists()) {
                // FileNotFoundException is an IOException, so it is caught below and the method
                // returns "false".
                throw new FileNotFoundException("ZIP文件不存在：" + filePath);
            }
            // 检查文件可读性
            if (!zipFile.canRead()) {
                System.err.println("无法读取ZIP文件，请检查文件权限：" + filePath);
                return "false";
            }

            // 创建输出目录
            File outputDir = new File(outputDirectory);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            // The trailing separator stops a sibling directory that shares the prefix from passing
            // the check; for example, with output /data/unzip, an entry resolving to
            // /data/unzip2/x fails.
            String outputCanonicalPath = outputDir.getCanonicalPath() + File.separator;

            // 读取ZIP文件
            try (ZipFile zip = new ZipFile(zipFile , Charset.forName("GBK"))) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    // The entry path is resolved against the configured directory, and the
                    // canonical comparison below catches names that climb out through "..".
                    File entryFile = new File(outputDirectory, entryName);

                    // 跳过会解压到目标目录之外的条目
                    if (!entryFile.getCanonicalPath().startsWith(outputCanonicalPath)) {
                        continue;
                    }

                    // 创建父目录
                    File parentDir = entryFile.getParentFile();
                    // The parent is created for directory entries as well as file entries, before
                    // the type of entry is checked.
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }

                    // 处理文件和目录
                    if (!entry.isDirectory()) {
                        // 处理文件
                        try (InputStream is = zip.getInputStream(entry);
                             FileOutputStream fos = new FileOutputStream(entryFile)) {
                            byte[] buffer = new byte[1024];
                            int length;
                            // Data is copied in 1 KB chunks until read returns -1 at the end of
                            // the entry.
                            while ((length = is.read(buffer)) >= 0) {
                                fos.write(buffer, 0, length);
                            }
                        }
                    }

                }
            }
            System.out.println("文件解压完成，目标目录：" + outputDirectory);
            // The data import starts only after every entry has been written without an I/O error.
            dataSyncService.importData();
            return "true";
        } catch (IOException e) {
            // Any I/O failure during the checks or extraction is printed, and the method falls
            // through to return "false".
            e.printStackTrace();
        }

        return "false";
    }
}
