/*
 * Opens a Spring-managed Swing form that creates or edits a handover record in the DjJdgzHandover
 * object passed in. Each field is pre-filled from that object. An attachment panel comes from
 * UploadFile, configured through a SysOss template carrying the record's id when it has one. On
 * save, the form writes its values back into the same object and persists it through
 * DjJdgzHandoverService. The returned id is handed to UploadFile so the attachments are saved
 * against it. The main table is then reloaded for the project held by HandoverService, its
 * listener is re-registered, and the window is disposed.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.client.utils.UploadFile;
import com.example.server.progressTrack.model.DjJdgzHandover;
import com.example.server.progressTrack.service.DjJdgzHandoverService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.sysOss.model.SysOss;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXDatePicker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HandoverAddOrUpdate {
    @Autowired
    private DjJdgzHandoverService handoverService;

    @Autowired
    private HandoverService handoverManageService;

    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    @Autowired
    private UploadFile uploadFile;

    /**
     * 打开新增或修改数据对话框
     *
     * @param data     交接情况对象
     * @param jFrame   主窗口
     * @param table    表格
     * @param columnDto 表格列
     */
    public void openDialog(DjJdgzHandover data, JFrame jFrame, List<ColumnDto> columnDto, JTable table) {
        // Each call opens a separate non-modal window whose save handler closes over the caller's
        // data object, table and column list.
        JFrame frame = new JFrame("交接情况");
        frame.setSize(1000, 800);
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing by the title bar only re-enables the main window. Any edits typed in the
                // form are dropped because data is written only on save.
                jFrame.setEnabled(true);
            }
        });

        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);

        JComboBoxItem[] projectlist = level1Service.getProjectList();
        // 工程
        JLabel projectLabel = new JLabel("工程");
        JComboBox<JComboBoxItem> project = new JComboBox<>(projectlist);
        if (data.getLevel1NetworkId() != null) {
            // setSelectedItem selects only an entry in projectlist that equals this new item.
            // Otherwise the combo keeps its default first entry, which is also what a new record
            // without a project id gets.
            project.setSelectedItem(new JComboBoxItem(data.getLevel1NetworkId(), data.getProjectName()));
        }

        // 交方艇队
        JLabel teamLabel = new JLabel("交方艇队");
        JTextField currentTeamDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getCurrentTeam())) {
            currentTeamDesc.setText(data.getCurrentTeam());
        }

        // 接方艇队
        JLabel handoverTeamLabel = new JLabel("接方艇队");
        JTextField handoverTeamDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getHandoverTeam())) {
            handoverTeamDesc.setText(data.getHandoverTeam());
        }

        // 交接时间
        JLabel timeLabel = new JLabel("交接时间");
        JXDatePicker handoverTimeDate = new JXDatePicker();
        handoverTimeDate.setPreferredSize(new Dimension(185, 28));
        // The same yyyy-MM-dd format parses the stored string, displays it in the picker and
        // formats it back on save, so stored times round-trip as date-only text.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        handoverTimeDate.setFormats(new DateFormat[]{sdFormat});
        // The picker defaults to today. Today is kept both for a blank stored time and for one
        // that fails to parse, and a parse failure is only printed.
        Date handoverDate = new Date();
        try {
            if (StringUtils.isNotBlank(data.getHandoverTime())) {
                handoverDate = sdFormat.parse(data.getHandoverTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        handoverTimeDate.setDate(handoverDate);


        // 交接情况
        JLabel situationLabel = new JLabel("交接情况说明");
        JTextArea handoverSitua = new JTextArea(5, 40);
        handoverSitua.setLineWrap(true);
        handoverSitua.setPreferredSize(new Dimension(600, 200));
        if (StringUtils.isNotBlank(data.getHandoverSituation())) {
            handoverSitua.setText(data.getHandoverSituation());
        }

        // 附件
        JLabel attachmentLabel = new JLabel("附件");
        SysOss oss = new SysOss();
        // A new record has no id yet, so busiId stays unset. The attachments are tied to the
        // record later through uploadFile.save(id).
        if (data.getId() != null) {
            oss.setBusiId(data.getId());
        }
        oss.setBusiType("HandoverFileUpload");
        oss.setBusiField("HandoverFileUpload");
        oss.setBusiTypeName("交接情况文件");
        oss.setBusiFieldName("交接情况文件");
        oss.setStatus(1);
        oss.setChannel("local");

        // The upload panel is built with the main window as its parent, not this form, at 500 by
        // 250.
        JPanel jPanel = uploadFile.uploadFile(jFrame, 500, 250, oss);


        JButton saveButton = new JButton("确定");


        frame.add(projectLabel, new GBC(0, 0, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(project, new GBC(1, 0, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(teamLabel, new GBC(0, 1, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(currentTeamDesc, new GBC(1, 1, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(handoverTeamLabel, new GBC(0, 2, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(handoverTeamDesc, new GBC(1, 2, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(timeLabel, new GBC(0, 3, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(handoverTimeDate, new GBC(1, 3, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(situationLabel, new GBC(0, 4, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        // The text area spans five grid rows, 4 to 8, which is why the attachment row starts at 9.
        frame.add(handoverSitua, new GBC(1, 4, 1, 5).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(attachmentLabel, new GBC(0, 9, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        // The attachment panel covers rows 9 to 13 across six columns, and the save button sits on
        // row 15 spanning the same six columns.
        frame.add(jPanel, new GBC(1, 9, 6, 5).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(saveButton, new GBC(0, 15, 6, 1).setWeight(0, 0));
        frame.revalidate();


        // 保存按钮单击事件
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The date is the only required field. A blank team or situation text is saved as
                // an empty string.
                if (handoverTimeDate.getDate() == null) {
                    JOptionPane.showMessageDialog(frame, "请选择交接时间", "提示", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                JComboBoxItem projectTemp = (JComboBoxItem) project.getSelectedItem();
                data.setLevel1NetworkId(projectTemp.getId());
                data.setCurrentTeam(currentTeamDesc.getText());
                data.setHandoverTeam(handoverTeamDesc.getText());
                // The picked date is stored as text in the same yyyy-MM-dd format used to load it.
                data.setHandoverTime(sdFormat.format(handoverTimeDate.getDate()));
                data.setHandoverSituation(handoverSitua.getText());

                // The save returns the record's id, new or existing, and uploadFile.save uses it
                // so attachments added for a new record are linked once that id exists.
                Long id = handoverService.save(data);
                uploadFile.save(id);

                // 按主界面所选工程刷新表格
                List<DjJdgzHandover> list = handoverService.getList(handoverManageService.getProjectId());

                CommonTable.refreshTable(list, columnDto, table);

                // The listener is registered again with the new list, so table events map to the
                // refreshed rows.
                handoverManageService.tableModelListener(table, jFrame, list);

                // dispose() does not raise windowClosing, so the main window is re-enabled here
                // explicitly.
                frame.dispose();
                jFrame.setEnabled(true);
            }
        });
    }

}
