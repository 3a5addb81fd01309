/*
 * Builds the Swing panel for data synchronisation: a label with the cached site name, an export
 * button, an upload panel from ImportDataService and an import button. Export runs straight on the
 * event thread. Import runs ImportDataService.UnzipFile in a SwingWorker while a wait dialog is
 * shown, and then reports the outcome.
 */
package com.example.client.service;

import com.example.client.utils.GBC;
import com.example.client.utils.WaitUtil;
import com.example.server.DataSync.service.DataSyncService;
import com.example.server.utils.CacheUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DataSyncManageService {
    @Value("${data.imgDir}")
    private String imgPath;
    @Autowired
    DataSyncService dataSyncService;
    @Autowired
    ImportDataService importDataService;

    public JPanel createTable(Integer width, Integer height, JFrame jFrame) {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        // The site is read from the cache region site under key site; if it is missing, string
        // concatenation makes the label read null机器.
        String site = (String) CacheUtils.get("site", "site");
        JLabel label = new JLabel(site + "机器");

        JButton btnExport = new JButton("导出");
        JPanel jPanel = importDataService.FileUpload(jFrame, 500, 200);
        JButton btnImport = new JButton("导入");
        btnImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is created outside the worker so that done() can dispose it on every
                // path.
                WaitUtil waitUtil = new WaitUtil(imgPath, "数据正在导入，请稍候");
                SwingWorker<String, Void> sw = new SwingWorker<String, Void>() {
                    @Override
                    protected String doInBackground() throws Exception {
                        // 在后台执行耗时的导入操作
                        String flag = importDataService.UnzipFile();
                        // The string "true" means success; any other value is shown to the user as
                        // the error message.
                        return flag;
                    }

                    @Override
                    protected void done() {
                        try {
                            String uploadSucceeded = get();
                            // A null result throws here and falls into the catch, which shows the
                            // failure dialog.
                            if (uploadSucceeded.equals("true")) {
                                waitUtil.dispose();
                                System.out.println("导入成功时间" + new Date());

                            } else {
                                waitUtil.dispose();
                                JOptionPane.showMessageDialog(null, uploadSucceeded, "提示", JOptionPane.ERROR_MESSAGE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            waitUtil.dispose(); // 出现异常时关闭对话框
                            // get() wraps a failure from doInBackground in an ExecutionException,
                            // so its cause carries the useful message.
                            JOptionPane.showMessageDialog(null, "导入失败：" + (ex.getCause() != null ? ex.getCause() : ex).getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                };
                // execute returns at once and runs doInBackground on a worker thread; done() later
                // runs on the event dispatch thread, which is where the dialog is closed.
                sw.execute();
                waitUtil.setVisible(true);
            }
        });
        btnExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs synchronously on the event thread, so the window does not respond until the
                // export returns.
                dataSyncService.export();
            }
        });
        panel.add(label, new GBC(0, 0, 4, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        panel.add(btnExport, new GBC(0, 1, 4, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));
        panel.add(jPanel, new GBC(0, 2, 6, 5).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        panel.add(btnImport, new GBC(6, 2, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));
        return panel;
    }
}
