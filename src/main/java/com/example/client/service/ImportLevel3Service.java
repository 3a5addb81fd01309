/*
 * Opens an import window where the user picks a project, a second-level network diagram and one of
 * its nodes, lists Excel file paths in a table by file chooser or drag and drop, and then imports
 * each listed file as third-level network diagram data. The three combo boxes cascade: changing
 * the project reloads the diagram and node lists, and changing the diagram reloads the node list.
 * The chosen ids live in single-element arrays that the listeners update and the upload worker
 * reads. Uploading runs on a SwingWorker behind a wait dialog, and on success the caller's table
 * is reloaded and its listener registered again.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.entity.ErrorCode;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.client.utils.TableCellEditorButton;
import com.example.client.utils.TableCellRendererButton;
import com.example.client.utils.TableViewRenderer;
import com.example.client.utils.WaitUtil;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.utils.DownLoadTmpFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 项目跟踪--网络图计划--导入按钮
 */
@Service
public class ImportLevel3Service {
    /**
     * Image directory handed to WaitUtil when the wait dialog is built.
     */
    @Value("${data.imgDir}")
    private String imgPath;
    //选取的文件
    private File selectedFiles;
    @Autowired
    private Level3ManageService level3ManageService;
    @Autowired
    private DjJdgzNetworkLevel3Service level3Service;
    @Autowired
    private DjJdgzNetworkLevel2ListService level2ListService;
    @Autowired
    private DjJdgzNetworkLevel2Service level2Service;
    @Autowired
    private DjJdgzNetworkLevel1ListService level1ListService;
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    /**
     * Builds and shows one import window per call, each with its own table model. columnDto,
     * subTable and jFrame are used only after a successful upload, to refresh the caller's table
     * and register its listener again. selectedFiles is a field, so it is shared by every window
     * this bean opens.
     */
    public void FileUpload(List<ColumnDto> columnDto,JTable subTable,JFrame jFrame) {
        //创建窗口
        JFrame frame = new JFrame("导入");
        frame.setSize(900, 600);
        frame.setResizable(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);
        //文件显示列表
        JTable table = new JTable();
        table.setRowHeight(40);
        DefaultTableModel model = new  DefaultTableModel();
        // 列名
        String[] columnIdentifiers = {"文件地址", "操作"};
        // Single-element arrays let the anonymous listeners below replace the selected ids,
        // because captured locals must be effectively final. They start as the first project, its
        // first diagram and that diagram's first node. A null entry is passed on unchanged to the
        // importer.
        Long[] level1Id = {null};
        Long[] level2Id = {null};
        Long[] level2NodeId = {null};
        //“工程” ComboBox 选择框
        JComboBoxItem[] projectList = level1Service.getProjectList();
        //“二级网络图” ComboBox 选择框
        JComboBoxItem[] level2List = level2Service.getLevel2List(projectList[0].getId());
        // The initial lookups read element 0 directly, so an empty project, diagram or node list
        // from the services throws here before the window gets any controls.
        JComboBoxItem[] level2NodeList = level2ListService.getNode(level2List[0].getId());
        level1Id[0] = projectList[0].getId();
        level2Id[0] = level2List[0].getId();
        level2NodeId[0] = level2NodeList[0].getId();
        //创建Label
        JLabel label0 = new JLabel("工程");
        JComboBox<JComboBoxItem> comboBox0 = new JComboBox<>(projectList);
        JLabel label1 = new JLabel("二级网络图");
        JComboBox<JComboBoxItem> comboBox1 = new JComboBox<>();
        comboBox1.setModel(new DefaultComboBoxModel<>(level2List));
        JLabel label2 = new JLabel("二级网络图节点");
        JComboBox<JComboBoxItem> comboBox2 = new JComboBox<>(level2NodeList);
        // Node names longer than 15 characters are cut to 12 characters plus "...", which keeps
        // the total at 15. A 20-character name shows its first 12 characters and three dots, and a
        // name of 15 characters or fewer shows unchanged. Only the displayed text changes, not the
        // item itself.
        comboBox2.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(value == null ? "" : truncateText(value.toString(), 15));
                return this;
            }
            private String truncateText(String text, int maxLength) {
                if (text.length() > maxLength) {
                    return text.substring(0, maxLength - 3) + "...";
                }
                return text;
            }
        });
        JButton downloadbtn=new JButton("三级网络图模板下载");
        //“工程”选择框的监听1
        comboBox0.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED half of the deselect/select event pair is handled, so each
                // change of choice reloads once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem selectedItem = (JComboBoxItem) comboBox0.getSelectedItem();
                    if (selectedItem != null) {
                        long selectedId = selectedItem.getId();
                        level1Id[0] = selectedId;
                        JComboBoxItem[] level2List = level2Service.getLevel2List(selectedId);
                        comboBox1.setModel(new DefaultComboBoxModel<>(level2List));
                        // 新模型默认选中第一项，不触发选择事件，按显示的项更新
                        level2Id[0] = level2List.length > 0 ? level2List[0].getId() : null;
                        // When the project has no diagrams, the node box gets an empty model and
                        // both level2Id and level2NodeId become null.
                        comboBox2.setModel(new DefaultComboBoxModel<>(level2Id[0] == null ? new JComboBoxItem[0] : level2ListService.getNode(level2Id[0])));
                        level2NodeId[0] = comboBox2.getItemCount() > 0 ? comboBox2.getItemAt(0).getId() : null;
                    }
                }
            }
        });
        //“二级网络图”选择框的监听2
        comboBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem selectedItem = (JComboBoxItem) comboBox1.getSelectedItem();
                    if (selectedItem != null) {
                        long selectedId = selectedItem.getId();
                        level2Id[0] = selectedId;
                        // As with a project change, replacing the node model does not notify
                        // comboBox2's listener, so level2NodeId is set here from the first node,
                        // or to null when the diagram has none.
                        JComboBoxItem[] level2NodeList = level2ListService.getNode(selectedId);
                        comboBox2.setModel(new DefaultComboBoxModel<>(level2NodeList));
                        level2NodeId[0] = level2NodeList.length > 0 ? level2NodeList[0].getId() : null;
                    }
                }
            }
        });
        comboBox2.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // 获取选中项的值
                        JComboBoxItem selectedItem = (JComboBoxItem) comboBox2.getSelectedItem();
                        if (selectedItem != null) {
                            long selectedId = selectedItem.getId();
                            // Keeps the node id in step with the user's choice; this id is sent
                            // with every file at upload.
                            level2NodeId[0] = selectedId;
                        }
                    }
                }
        });
        downloadbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DownLoadTmpFile.down("三级网络图导入模板.xlsx",frame);
            }
        });
        // The scroll pane holding the file list is also the drop target for dragged files.
        JScrollPane scrolltable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrolltable.setViewportView(table);
        scrolltable.getViewport().setBackground(Color.WHITE);
        JButton browseButton = new JButton("选择文件");
        JButton uploadButton = new JButton("上传文件");
        // 列 行 占据列 占据行
        frame.add(label0, new GBC(0, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(comboBox0, new GBC(1, 0, 2, 1).setAnchor(GBC.SOUTHWEST).setFill(GBC.BOTH).setInsets(5));
        frame.add(label1, new GBC(0, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(comboBox1, new GBC(1, 1, 2, 1).setAnchor(GBC.SOUTHWEST).setFill(GBC.BOTH).setInsets(5));
        frame.add(label2, new GBC(0, 2, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(comboBox2, new GBC(1, 2, 2, 1).setAnchor(GBC.SOUTHWEST).setFill(GBC.BOTH).setInsets(5));
        frame.add(downloadbtn, new GBC(0, 3, 2, 1).setFill(GBC.BOTH).setInsets(5));
        // 列 行 占据列 占据行 权重x 权重y
        frame.add(browseButton, new GBC(0, 4, 1, 1).setWeight(0, 1).setInsets(5));
        frame.add(scrolltable, new GBC(1, 4, 3, 1).setFill(GBC.BOTH).setWeight(0, 1).setInsets(5));
        frame.add(uploadButton, new GBC(0, 5, 4, 1).setWeight(1, 0));
        // 文件选择
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Boolean flag = true;
                //保存当前风格
                LookAndFeel savedLookAndFeel = UIManager.getLookAndFeel();
                try {
                    // The system look and feel is active only while the JFileChooser is
                    // constructed, because a Swing component takes its UI delegate when it is
                    // created. Restoring the saved one afterwards leaves the rest of the
                    // application unchanged while the chooser keeps the system look. A failure to
                    // switch is only printed.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // JFileChooser选择要上传的excel
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("选择文件");
                fileChooser.setPreferredSize(new Dimension(800, 500));
                // 支持多选
                fileChooser.setMultiSelectionEnabled(true);
                try{
                    UIManager.setLookAndFeel(savedLookAndFeel);
                }catch (UnsupportedLookAndFeelException ed){
                    ed.printStackTrace();
                }
                // Only getSelectedFile is read, so each approval of the dialog adds one path.
                int result = fileChooser.showOpenDialog(frame);
                if (result == JFileChooser.APPROVE_OPTION) {
                    selectedFiles = fileChooser.getSelectedFile();
                    //获取旧表中行数
                    Integer oldNum = model.getRowCount();
                    // The rows are rebuilt from a fresh array: the existing paths are copied into
                    // the first oldNum rows and the new path goes into the last one, while column
                    // 1 stays null. With 2 files already listed, data has 3 rows and the new path
                    // lands at index 2.
                    String[][] data = new String[oldNum+1][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    //最后一行添加
                    int dotIndex = selectedFiles.getName().lastIndexOf(".");
                    String suffix = dotIndex >= 0 ? selectedFiles.getName().substring(dotIndex) : "";
                    if(suffix.equals(".xlsx")||suffix.equals(".xls")) {
                        data[oldNum][0] = selectedFiles.getPath();
                    }else if(!suffix.equals(".xlsx")||!suffix.equals(".xls")){
                        flag=false;
                    }
                    // On rejection the warning is shown and the model is left untouched, so the
                    // rows already listed stay.
                    if(!flag){
                        JOptionPane.showMessageDialog(null, "只能上传.xlsx或.xls的文件，且不超过2G", "提示", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // 设置JTable的数据
                    model.setDataVector(data, columnIdentifiers);
                    //重新绑定
                    table.setModel(model);
                    // setDataVector replaces the column structure and the JTable then rebuilds its
                    // columns, so widths, renderers and the button editor must be applied again
                    // after every change of rows.
                    table.getColumnModel().getColumn(0).setPreferredWidth(600);
                    table.getColumnModel().getColumn(1).setPreferredWidth(100);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));
                } else {
                    Object[] options = {"OK ", "CANCEL "};
                    JOptionPane.showOptionDialog(null, "选择的文件不正确 ", "提示", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                }
            }
        });
        // 文件上传至服务器
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The wait dialog is created before the worker starts, and every branch of done()
                // disposes of it.
                WaitUtil waitUtil = new WaitUtil(imgPath,"文件正在导入，请稍候");//等待页面
                SwingWorker<String, Void> sw = new SwingWorker<String, Void>() {
                    // The returned string is "true" only when the table had rows and every
                    // importer call returned "true". Otherwise it is the empty-table message from
                    // ErrorCode or the first text other than "true" that the importer returned.
                    protected String doInBackground() throws Exception {
                        // 依次导入表格中的每个文件，遇到失败即停止
                        String flag = model.getRowCount() == 0 ? ErrorCode.UPLOAD_FILE_EMPTY.getMessage() : "true";
                        // Paths are sent in row order with the ids current when the worker reads
                        // them. With three rows and an error text from the second, the third is
                        // never sent, while the first has already been imported.
                        for (int i = 0; i < model.getRowCount() && "true".equals(flag); i++) {
                            StringBuilder result = new StringBuilder();
                            String data = model.getValueAt(i, 0).toString();//第i行的文件地址
                            result.append(data);
                            String filePath = result.toString();//文件地址
                            flag = level3Service.importDiagramFromExcel(filePath,level1Id[0],level2Id[0],level2NodeId[0]);
                        }
                        return flag;
                    }
                    protected void done() {
                        try {
                            // done() runs on the event dispatch thread. get() rethrows a failure
                            // from doInBackground wrapped in an ExecutionException, which is why
                            // the catch below reports the cause's message when there is one.
                            String uploadSucceeded = get();
                            if(uploadSucceeded.equals("true")) {
                                //导入成功
                                waitUtil.dispose();
                                frame.dispose();
                                //刷新表格
                                List<DjJdgzNetworkLevel3> list = level3Service.getList(null);
                                CommonTable.refreshTable(list, columnDto,subTable);
                                level3ManageService.tableModelListener(list,subTable,jFrame);
                                System.out.println("导入成功时间"+ (new Date()));
                            }else {
                                waitUtil.dispose();
                                // A result other than "true" is shown unchanged as the error text,
                                // and the import window stays open so the user can change the list
                                // or the selection.
                                JOptionPane.showMessageDialog(null, uploadSucceeded, "提示", JOptionPane.ERROR_MESSAGE);
                            }
                        } catch (Exception ex) {
                            // 处理doInBackground()方法中抛出的异常
                            ex.printStackTrace();
                            waitUtil.dispose();
                            JOptionPane.showMessageDialog(null, "导入失败：" + (ex.getCause() != null ? ex.getCause() : ex).getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                };
                sw.execute();
                // The wait dialog is made visible only after the worker has been started.
                waitUtil.setVisible(true);
            }
        });
//        文件拖拽，设置拖拽动作
        TransferHandler th = new TransferHandler() {
            private static final long serialVersionUID = 1L;
            @Override
            public boolean importData(JComponent comp, Transferable t) {
                try {
                    Boolean flag = true;
                    Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
                    // o 为拖入的文件列表
                    String[] filepathArr = ((List<?>) o).stream().map(Object::toString).toArray(String[]::new);
                    //获取旧表中行数
                    Integer oldNum = model.getRowCount();
                    // Rows are appended after the old ones: with 2 existing rows and 3 dropped
                    // files the array has 5 rows, and the files fill indexes 2 to 4.
                    String[][] data = new String[oldNum+filepathArr.length][2];
                    for (int i = 0; i < oldNum; i++) {
                        data[i][0] = model.getValueAt(i, 0).toString();
                    }
                    //最后n行添加
                    for (int i = 0; i < filepathArr.length; i++) {
                        // This check runs endsWith on the full path. The first file that is not
                        // Excel stops the loop, and the table is then not changed at all, even for
                        // Excel files dropped along with it.
                        if(filepathArr[i].endsWith(".xlsx")||filepathArr[i].endsWith(".xls")) {
                            data[i+oldNum][0] = filepathArr[i];
                        }else{
                            flag=false;
                            break; // 文件不符合要求，终止循环
                        }
                    }
                    //不符合要求，return
                    if(!flag){
                        JOptionPane.showMessageDialog(null, "只能上传.xlsx或.xls的文件，且不超过2G\"", "提示", JOptionPane.WARNING_MESSAGE);
                        // Returning false reports the drop as not imported.
                        return flag;
                    }
                    // 设置表格的数据
                    model.setDataVector(data, columnIdentifiers);
                    //重新绑定
                    table.setModel(model);
                    // Widths, renderers and the button editor are applied again for the same
                    // reason as after browsing: setDataVector rebuilds the columns.
                    table.getColumnModel().getColumn(0).setPreferredWidth(650);
                    table.getColumnModel().getColumn(1).setPreferredWidth(80);
                    table.getColumnModel().getColumn(0).setCellRenderer(new TableViewRenderer());
                    table.getColumnModel().getColumn(1).setCellRenderer(new TableCellRendererButton());
                    table.getColumnModel().getColumn(1).setCellEditor(new TableCellEditorButton(null, null));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] flavors) {
                // A drop is accepted only when the offered flavors include the Java file list
                // flavor, so text or other data is refused before importData runs.
                for (int i = 0; i < flavors.length; i++) {
                    if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                        return true;
                    }
                }
                return false;
            }
        };
        // Because the handler is installed on the scroll pane, files dropped on the scroll pane's
        // area reach it.
        scrolltable.setTransferHandler(th);
    }
}
