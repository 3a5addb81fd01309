package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.entity.ErrorCode;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.client.utils.TableCellEditorButton;
import com.example.client.utils.TableCellRendererButton;
import com.example.client.utils.TableViewRenderer;
import com.example.client.utils.WaitUtil;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose FileUpload method opens an import window where an Excel path is chosen by
 * dialog or by drag and drop, then sends it to level2ListService in a SwingWorker and refreshes
 * the caller's table on success.
 */
@Service
public class ImportLevel2Service {
    /**
     * Injected from the data.imgDir property and handed to WaitUtil when the wait window is built.
     */
    @Value("${data.imgDir}")
    private   String imgPath;
    /**
     * Written by the browse listener on each approved selection; it is a field so the anonymous
     * listener can assign it.
     */
    private File selectedFiles;
    @Autowired
    private DjJdgzNetworkLevel2ListService level2ListService;

    /**
     * netWorkId picks the network the Excel data is imported into; columnDto and subTable are used
     * only to refresh the caller's table after a successful import, and jPanel and graph are only
     * passed on to level2ListService.save.
     */
    public void FileUpload(Long netWorkId, List<ColumnDto> columnDto, JTable subTable, JPanel jPanel, mxGraph graph) {
        JFrame frame = new JFrame("导入");
        frame.setSize(900, 400);
        frame.setResizable(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);
        //设置表格细节
        JTable table = new JTable();
        table.setRowHeight(40);
        DefaultTableModel model = new DefaultTableModel();
        // 表格列名
        String[] columnIdentifiers = {"文件地址", "操作"};
        //滚动条
        JScrollPane scrolltable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrolltable.setViewportView(table);
        scrolltable.getViewport().setBackground(Color.WHITE);
        JButton browseButton;
        JButton uploadButton;
        browseButton = new JButton("选择文件");
        uploadButton = new JButton("上传文件");
        // Browse button sits in grid cell (0,0), the table spans columns 1 to 3 of row 0, and the
        // upload button spans all four columns of row 1.
        frame.add(browseButton, new GBC(0, 0, 1, 1).setWeight(0, 1).setInsets(5));
        frame.add(scrolltable, new GBC(1, 0, 3, 1).setFill(GBC.BOTH).setWeight(0, 1).setInsets(5));
        frame.add(uploadButton, new GBC(0, 1, 4, 1).setWeight(1, 0));
        // The frame is already visible when the components are added, so revalidate is needed to
        // lay them out.
        frame.revalidate();
        //选择文件按钮事件
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Set to false when the chosen file's extension is not accepted, which stops the
                // table update below.
                Boolean flag = true;//标识是否符合文件格式
                // 保存当前系统的皮肤信息
                LookAndFeel lnf = UIManager.getLookAndFeel();
                // 切换文件选择框为系统风格
                try {
                    // The chooser takes its look from the look and feel set when it is
                    // constructed, so the system look is set only around its creation and restored
                    // right after.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 创建文件选择框
                final JFileChooser fileChooser1 = new JFileChooser();
                fileChooser1.setDialogTitle("选择文件");
                fileChooser1.setPreferredSize(new Dimension(800, 500));
                fileChooser1.setMultiSelectionEnabled(true);//可多选
                // 切换回程序风格
                try {
                    UIManager.setLookAndFeel(lnf);
                } catch (UnsupportedLookAndFeelException e1) {
                    e1.printStackTrace();
                }
                // The frame is the parent, so the dialog is centred on the import window.
                int result = fileChooser1.showOpenDialog(frame);
                if (result == JFileChooser.APPROVE_OPTION) {
                    selectedFiles = fileChooser1.getSelectedFile();
                    // Existing paths are copied into a new array one row longer, with the new path
                    // in the last row; column 1 stays null and is drawn by the button renderer.
                    Integer tableRowCount = model.getRowCount();
                    String[][] data = new String[tableRowCount + 1][2];
                    for (int i = 0; i < tableRowCount; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    // The suffix starts at the last dot, e.g. "plan.v2.xlsx" gives ".xlsx"; a name
                    // with no dot gives "" and is rejected, and the comparison is case-sensitive,
                    // so ".XLSX" is rejected too.
                    int dotIndex = selectedFiles.getName().lastIndexOf(".");
                    String suffix = dotIndex >= 0 ? selectedFiles.getName().substring(dotIndex) : "";
                    if (suffix.equals(".xlsx") || suffix.equals(".xls")) {
                        data[tableRowCount][0] = selectedFiles.getPath();
                    } else {
                        flag = false;
                    }
                    if (flag == false) {
                        JOptionPane.showMessageDialog(null, "只能上传.xlsx或.xls的文件，且不超过2G", "提示", JOptionPane.WARNING_MESSAGE);
                        // Returning here leaves the model untouched, so rows added earlier stay in
                        // the table.
                        return;
                    }
                    // setDataVector rebuilds the columns, which drops widths, renderers and
                    // editors, so they are set again after every change.
                    model.setDataVector(data, columnIdentifiers);
                    table.setModel(model);
                    table.getColumnModel().getColumn(0).setPreferredWidth(600);
                    table.getColumnModel().getColumn(1).setPreferredWidth(100);
                    // 定义按钮列的单元格渲染器和编辑器
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));

                }
                //如果点击取消按钮的弹出框
                else {
                    // Reached whenever the dialog does not return APPROVE_OPTION, such as on
                    // cancel or close.
                    Object[] options = {"OK ", "CANCEL "};
                    JOptionPane.showOptionDialog(null, "选择的文件不正确 ", "提示", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                }
            }
        });
        //上传文件按钮绑定事件
        uploadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //弹出等待框
                WaitUtil waitUtil = new WaitUtil(imgPath, "文件正在导入，请稍候");
                //开启一个新线程进行任务处理
                SwingWorker<String, Void> sw = new SwingWorker<String, Void>() {
                    @Override
                    protected String doInBackground() throws Exception {
                        // An empty table gives the UPLOAD_FILE_EMPTY message, which done() shows
                        // as an error because it is not "true".
                        if (model.getRowCount() == 0) {
                            return ErrorCode.UPLOAD_FILE_EMPTY.getMessage();
                        }
                        StringBuilder result = new StringBuilder();
                        // The path sent for import is the one in row 0 of the model.
                        String data = model.getValueAt(0, 0).toString();
                        result.append(data);
                        String filePath = result.toString();
                        // The returned string is the result: "true" counts as success, anything
                        // else is shown to the user as the error text.
                        String flag = level2ListService.importDiagramFromExcel(filePath,netWorkId);
                        return flag;
                    }
                    @Override
                    protected void done() {
                        try {
                            // done() runs on the event thread; get() wraps any exception from
                            // doInBackground in an ExecutionException, which is why the catch
                            // below reports the cause's message.
                            String uploadSucceeded= get();
                            if (uploadSucceeded.equals("true")) {
                                waitUtil.dispose();
                                //上传成功,关闭窗口
                                frame.dispose();
                                // The list is reloaded only after the import succeeds, so subTable
                                // shows the rows just imported before the network is saved.
                                List<DjJdgzNetworkLevel2List> list=level2ListService.getList(netWorkId);
                                CommonTable.refreshTable(list,columnDto,subTable);
                                //保存二级网络
                                level2ListService.save(netWorkId,jPanel,graph);
                                System.out.println("导入成功时间"+new Date());
                            } else {
                                //上传失败,弹出提示
                                waitUtil.dispose();
                                JOptionPane.showMessageDialog(null, uploadSucceeded, "提示", JOptionPane.ERROR_MESSAGE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            waitUtil.dispose();
                            JOptionPane.showMessageDialog(null, "导入失败：" + (ex.getCause() != null ? ex.getCause() : ex).getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                };
                // The worker is started before the wait window is shown, so the import is already
                // running while the window is displayed.
                sw.execute();
                waitUtil.setVisible(true);
            }
        });
        //文件拖进实现
        scrolltable.setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = 1L;
            public boolean importData(JComponent comp, Transferable t) {
                try {
                    Boolean flag = true;//标识文件格式是否正确
                    // canImport has already checked that javaFileListFlavor is offered, so the
                    // data is a List of File objects.
                    Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
                    // o 为拖入的文件列表
                    String[] filepathArr = ((List<?>) o).stream().map(Object::toString).toArray(String[]::new);
                    Integer tableRowCount = model.getRowCount();
                    // Sized for the existing rows plus every dropped file, e.g. 2 rows and 3 files
                    // give 5 rows.
                    String[][] data = new String[tableRowCount + filepathArr.length][2];
                    for (int i = 0; i < tableRowCount; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    for (int i = 0; i < filepathArr.length; i++) {
                        // endsWith is case-sensitive, and the first file without a matching
                        // extension ends the loop, so the whole drop is rejected and none of its
                        // files are added.
                        if (filepathArr[i].endsWith(".xlsx") || filepathArr[i].endsWith(".xls")) {
                            data[i + tableRowCount][0] = filepathArr[i];

                        } else {
                            flag = false;
                            break;
                        }
                    }
                    if (flag == false) {
                        JOptionPane.showMessageDialog(null, "只能上传.xlsx或.xls的文件，且不超过2G\"", "提示", JOptionPane.WARNING_MESSAGE);
                        // Returning false reports the drop as not imported, and the model keeps
                        // its earlier rows.
                        return flag;
                    }
                    model.setDataVector(data, columnIdentifiers);
                    table.setModel(model);
                    table.getColumnModel().getColumn(0).setPreferredWidth(650);
                    table.getColumnModel().getColumn(1).setPreferredWidth(80);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // A drop is accepted only when a file list is among the offered flavors; text or other
            // data is refused.
            public boolean canImport(JComponent comp, DataFlavor[] flavors) {
                for (int i = 0; i < flavors.length; i++) {
                    if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
