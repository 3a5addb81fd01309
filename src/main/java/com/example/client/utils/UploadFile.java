/*
 * Spring service that builds an attachment panel for one business record and keeps its file list
 * in memory until save is called. uploadFile loads any existing records for the template's
 * business id and type and lists their names in a two-column table whose second column holds
 * delete buttons. New files can be added through a chooser or by dragging them onto the scroll
 * pane, and each new entry is a clone of the template carrying the local path and name. Clicking a
 * name writes a copy to disk, decrypting stored files first. save then stamps the business id on
 * new entries and uploads those without an id.
 */
package com.example.client.utils;

import com.example.server.sysOss.model.SysOss;
import com.example.server.sysOss.service.OssEncryptService;
import com.example.server.sysOss.service.SysOssService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
public class UploadFile {
    /**
     * Files picked in the most recent browse dialog. They are read only inside the same handler.
     */
    private File[] selectedFiles;
    @Autowired
    private SysOssService sysOssService;
    @Autowired
    private OssEncryptService ossEncryptService;
    /**
     * Index-aligned with the table rows: row i describes ossList.get(i). Both add paths append to
     * the model and the list together, and the delete editor removes from both, which keeps them
     * aligned. Each uploadFile call replaces the list, so save acts on the panel built last.
     */
    private List<SysOss> ossList;
    /**
     * Cloned for every added file, so new entries inherit the template's business fields.
     */
    private SysOss templet;
    /**
     * Directory prepended to a stored entry's path when reading a saved file for download.
     */
    @Value("${zt.oss.local-path}")
    private String localPath;
    /**
     * Passed through ossEncryptService.getKey to obtain the key used for decrypting stored files.
     */
    @Value("${zt.oss.encrypt-key}")
    private String key;
    public JPanel uploadFile(final JFrame frame, Integer width, Integer heigth, SysOss sysOssTemplet) {
        final JPanel jPanel = new JPanel();
        jPanel.setPreferredSize(new Dimension(width, heigth));
        // 初始化文件清单
        templet = sysOssTemplet;
        // A template without a business id means the record is new, so the list starts empty
        // instead of being queried.
        if(sysOssTemplet.getBusiId() != null) {
            ossList = sysOssService.getList(sysOssTemplet.getBusiId(), sysOssTemplet.getBusiType());
        }else {
            ossList = new ArrayList<>();
        }
        // 创建表格模型
        final JTable  table = new JTable();
        table.setRowHeight(10);

        // The model gets its columns only when there is data. With an empty list, the table has no
        // columns until the first files are added.
        final DefaultTableModel model = new DefaultTableModel();
        String[] columnIdentifiers = new String[] {"文件地址", "操作"};

        JScrollPane scrolltable = new JScrollPane(table,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrolltable.setPreferredSize(new Dimension(width, heigth - 100));
        scrolltable.setViewportView(table);
        scrolltable.getViewport().setBackground(Color.WHITE);

        final JButton browseButton = new JButton("选择文件");

        jPanel.add(browseButton);
        jPanel.add(scrolltable);

        if(ossList != null && ossList.size() > 0) {
            // 刷新表格
            String[][] data = new String[ossList.size()][2];
            for (int i = 0; i < ossList.size(); i++) {
                data[i][0] = ossList.get(i).getName();
            }
            model.setDataVector(data, columnIdentifiers);
            table.setModel(model);

            table.getColumnModel().getColumn(0).setPreferredWidth(width - 120);
            table.getColumnModel().getColumn(1).setPreferredWidth(120);
            table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
            table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
            // Every editor receives the same list instance, so deletions made in the table are
            // reflected in what save later uploads.
            table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(ossList, sysOssService));

        }

        final boolean[] historyCalled = {false};
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // 如果弹窗已经被调用过，则忽略后续点击事件
                if (historyCalled[0]) {
                    return;
                }
                // 获取点击位置的单元格
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                // 只有当点击的是第一列的单元格时才弹出保存文件选择框
                if (row >= 0 && column >= 0&&column==0) {
                    String path = ossList.get(row).getPath();
                    final String name = ossList.get(row).getName();
                    // 解密本地存储的文件；尚未保存的附件直接读取所选文件
                    File file = new File(localPath+path);
                    InputStream is = null;
                    // An entry without an id has not been uploaded, so its path is the user's own
                    // file and is read as is. A saved entry is read from localPath+path and
                    // decrypted: path docs/a.pdf with local path /data/ reads /data/docs/a.pdf.
                    try {
                        is = ossList.get(row).getId() == null ? new FileInputStream(path) : ossEncryptService.decryptStream(file,ossEncryptService.getKey(key));
                        // 创建文件选择器对话框
                        final  JFileChooser fileChooser = new  JFileChooser();
                        fileChooser.setSelectedFile(new File(name)); // 设置默认文件名
                        int result = fileChooser.showSaveDialog(frame);
                        // 如果用户选择了一个文件
                        if (result == JFileChooser.APPROVE_OPTION) {
                            File selectedFile = fileChooser.getSelectedFile();
                            // The try-with-resources closes the stream after copying, and the
                            // finally block below also closes it on the cancel and error paths.
                            try (InputStream in = is;
                                 OutputStream out = new FileOutputStream(selectedFile)) {
                                // Copies in 8 KB chunks until read returns -1 at the end of the
                                // stream.
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                while ((bytesRead = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, bytesRead);
                                }
                                // 显示保存成功提示
                                JOptionPane.showMessageDialog(frame, "文件下载成功");
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(frame, "文件保存失败: " + ex.getMessage());
                            }
                        } else {
                            JOptionPane.showMessageDialog(frame, "文件下载取消");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        JOptionPane.showMessageDialog(frame, "文件下载失败: " + exception.getMessage());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ec) {
                                ec.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        // 弹出对话框
        browseButton.addActionListener(new  ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Boolean isLocal = true;
                // 保存当前的Look and Feel
                LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();
                // The chooser takes its UI from the look and feel active when it is constructed.
                // The system look and feel is therefore set only around its creation and then
                // restored, so the rest of the application keeps its own appearance.
                try {
                    // 设置为系统默认的Look and Feel
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 创建一个新的JFileChooser
                final JFileChooser fileChooser = new  JFileChooser();
                fileChooser.setDialogTitle("选择文件");
                fileChooser.setPreferredSize(new Dimension(800, 500));
                fileChooser.setMultiSelectionEnabled(true);
                // 恢复之前的Look and Feel
                try {
                    UIManager.setLookAndFeel(currentLookAndFeel);
                } catch (UnsupportedLookAndFeelException ed) {
                    ed.printStackTrace();
                }
                int result = fileChooser.showOpenDialog(frame);
                // 如果用户选择了文件
                if(result == JFileChooser.APPROVE_OPTION) {
                    selectedFiles  = fileChooser.getSelectedFiles();
                    // 刷新表格
                    Integer oldNum = model.getRowCount();
                    // Rebuilds the whole data vector by copying the existing names and then
                    // appending one row per new file. Example: 2 existing rows and 3 chosen files
                    // give a 5x2 array, with the new paths in rows 2 to 4.
                    String[][] data = new String[oldNum + selectedFiles.length][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    for (int i = 0; i < selectedFiles.length; i++) {
                        data[i+oldNum][0] = selectedFiles[i].getPath();
                        SysOss oss = null;
                        try {
                            oss = templet.clone();
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                            cloneNotSupportedException.printStackTrace();
                        }
                        // The table shows the full path while the entry's name is only the file
                        // name. The path is what the download handler reads before the entry is
                        // uploaded.
                        oss.setPath(selectedFiles[i].getPath());
                        oss.setName(selectedFiles[i].getName());
                        ossList.add(oss);
                    }
                    // setDataVector rebuilds the columns, which drops earlier widths, renderers
                    // and editors, so they are set again below.
                    model.setDataVector(data, columnIdentifiers);
                    table.setModel(model);
                    table.getColumnModel().getColumn(0).setPreferredWidth(width - 120);
                    table.getColumnModel().getColumn(1).setPreferredWidth(120);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(ossList, sysOssService));
                } else {
                    // Reached when the dialog is cancelled or closed. It only shows a warning and
                    // changes nothing.
                    Object[] options = { "OK ", "CANCEL "};
                    JOptionPane.showOptionDialog(null, "选择的文件不正确 ","提示" , JOptionPane.DEFAULT_OPTION ,
                            JOptionPane.WARNING_MESSAGE ,null, options, options[0]);
                }
            }
        });

        // 添加拖拽支持
        scrolltable.setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;
            @Override
            public boolean importData(JComponent comp, Transferable t) {
                try {
                    // o 为拖入的文件列表
                    Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
                    // Each dropped File becomes its path string through toString.
                    String[] filepathArr = ((List<?>) o).stream().map(Object::toString).toArray(String[]::new);
                    // 刷新表格
                    Integer oldNum = model.getRowCount();
                    String[][] data = new String[oldNum + filepathArr.length][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    for (int i = 0; i < filepathArr.length; i++) {
                        data[i+oldNum][0] = filepathArr[i];
                        SysOss oss = null;
                        try {
                            oss = templet.clone();
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                            cloneNotSupportedException.printStackTrace();
                        }
                        // Takes the later of '/' and the platform separator so that both kinds of
                        // path split. Example: C:\docs\a.txt on Windows gives index 7 and the name
                        // a.txt. A path containing neither separator keeps an empty name.
                        int lastSlashIndex = Math.max(filepathArr[i].lastIndexOf('/'), filepathArr[i].lastIndexOf(File.separatorChar));
                        String fullFileName = "";
                        if (lastSlashIndex != -1) {
                            fullFileName = filepathArr[i].substring(lastSlashIndex + 1);
                        }
                        oss.setPath(filepathArr[i]);
                        oss.setName(fullFileName);
                        ossList.add(oss);
                    }
                    model.setDataVector(data, columnIdentifiers);
                    table.setModel(model);
                    table.getColumnModel().getColumn(0).setPreferredWidth(width - 120);
                    table.getColumnModel().getColumn(1).setPreferredWidth(120);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(ossList, sysOssService));
                    // Returning true tells Swing the drop was accepted. Any failure while reading
                    // the data or building the rows returns false instead.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] flavors) {
                // Accepts a drop only when a file-list flavor is offered, so other drags such as
                // plain text are refused.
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
     * 保存文件信息
     * @param id 业务ID
     */
    public void save(Long id) {
        // Does nothing until uploadFile has set the list. Entries that already carry a business id
        // keep it.
        if(ossList != null && ossList.size() > 0) {
            for (SysOss oss : ossList) {
                if(oss.getBusiId() == null) {
                    oss.setBusiId(id);
                }
                if(oss.getId() == null) {
                    // Only entries without an id are passed to upload, so records loaded from the
                    // service are skipped.
                    sysOssService.upload(oss);
                }
            }
        }
    }
}
