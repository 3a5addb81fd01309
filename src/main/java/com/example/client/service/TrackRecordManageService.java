/*
 * Builds the project progress panel: a project combo box, buttons that open export, progress-check
 * and report windows, and a read-only table of track records. projectId holds the current project,
 * starting with the first combo entry; the buttons and the track listener read it at click time.
 * Choosing another project swaps in a new table model, and the track listener is attached again
 * because it belongs to the model, not the table. Each button opens its window first and then
 * disables the main frame.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzTrackRecordService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 项目进度表：各三级网络图当前节点的跟踪
 */
@Service
public class TrackRecordManageService {
    @Autowired
    private DjJdgzTrackRecordService djJdgzTrackRecordService;
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    private TrackRecordAddOrUpdate addOrUpdate;
    @Autowired
    private ExportTrackRecordService exportTrackRecordService;
    @Autowired
    private ProgressPromptService progressPromptService;
    @Autowired
    private StatisReportsService statisReportsService;
    /**
     * Kept as fields because the combo listener and the track dialog call use the same column
     * layout and project after createTable returns.
     */
    private List<ColumnDto> columnDto;
    private Long projectId;

    public JPanel createTable(Integer width, Integer height, JFrame jFrame) {
        JPanel panel = new JPanel();
        JPanel topJpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topJpanel.setPreferredSize(new Dimension(width, 37));
        topJpanel.setBackground(Color.WHITE);
        JPanel centerJpanel = new JPanel();
        centerJpanel.setPreferredSize(new Dimension(width - 20, height - 100));
        centerJpanel.setBackground(Color.WHITE);
        panel.add(topJpanel, BorderLayout.NORTH);
        panel.add(centerJpanel, BorderLayout.CENTER);

        JComboBoxItem[] projectList = level1Service.getProjectList();
        JComboBox<JComboBoxItem> comboBox = new JComboBox<>(projectList);
        comboBox.setPreferredSize(new Dimension(300, 28));
        JButton btnExport = new JButton("导出");
        JButton btnPrompt = new JButton("进度检查");
        JButton btnReport = new JButton("统计报表");
        topJpanel.add(comboBox);
        topJpanel.add(btnExport);
        topJpanel.add(btnPrompt);
        topJpanel.add(btnReport);

        // With no projects, the id is null, and the first query and the buttons receive that null.
        projectId = projectList.length > 0 ? projectList[0].getId() : null;
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("track", "跟踪"));
        columnDto = new ArrayList<>();
        // Each of the ten columns gets a tenth of width minus 10; width 1690 gives (1690-10)/10 =
        // 168 pixels.
        columnDto.add(new ColumnDto("序号", "", (width - 10) / 10, "autoCreate", false, null, null));
        columnDto.add(new ColumnDto("专业", "teamGroupName", (width - 10) / 10, null, false, null, null));
        columnDto.add(new ColumnDto("一级节点", "level1NodeName", (width - 10) / 10, null, false, null, null));
        columnDto.add(new ColumnDto("二级节点", "level2NodeName", (width - 10) / 10, null, false, null, null));
        columnDto.add(new ColumnDto("项目名称", "level3NetworkName", (width - 10) / 10, null, false, null, null));
        columnDto.add(new ColumnDto("当前节点", "level3NodeName", (width - 10) / 10, null, false, null, null));
        columnDto.add(new ColumnDto("要求完成时间", "requiredCompletionTime", (width - 10) / 10, "selectDate", false, null, null));
        columnDto.add(new ColumnDto("预计完成时间", "estimatedCompletionTime", (width - 10) / 10, "selectDate", false, null, null));
        columnDto.add(new ColumnDto("跟踪次数", "trackNum", (width - 10) / 10, null, false, null, null));
        // This is the only editable column, so a track click is the only edit that can reach the
        // model listener.
        columnDto.add(new ColumnDto("操作", "", (width - 10) / 10, "", true, buttonList, null));
        JTable table = CommonTable.createCommonTable(djJdgzTrackRecordService.getList(projectId, 0), columnDto);
        table.setRowHeight(25);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableModelListener(table, jFrame);

        comboBox.addItemListener(e -> {
            // 切换工程后重新加载表格数据
            JComboBoxItem selectedItem = (JComboBoxItem) comboBox.getSelectedItem();
            projectId = selectedItem.getId();
            // refreshTable installs a new model, so the listener on the old one no longer sees
            // clicks and is added again below.
            CommonTable.refreshTable(djJdgzTrackRecordService.getList(projectId, 0), columnDto, table);
            table.setRowHeight(25);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tableModelListener(table, jFrame);
        });
        btnExport.addActionListener(e -> {
            // The main frame is disabled after the window opens, which blocks input to it while
            // the window is up.
            exportTrackRecordService.openDialog(jFrame);
            jFrame.setEnabled(false);
        });
        btnPrompt.addActionListener(e -> {
            // The click uses the projectId current at that moment, which the combo listener keeps
            // up to date.
            progressPromptService.createTable(jFrame, projectId);
            jFrame.setEnabled(false);
        });
        btnReport.addActionListener(e -> {
            statisReportsService.createTable(jFrame, projectId);
            jFrame.setEnabled(false);
        });

        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setPreferredSize(new Dimension(width - 20, height - 100));
        centerJpanel.add(scrollPane);
        return panel;
    }

    /**
     * 跟踪按钮打开跟踪记录对话框；行数据按当前工程重新读取，与刷新后的表格一致
     */
    public void tableModelListener(JTable table, JFrame jFrame) {
        // Loaded once per call, for the project current at that moment. After a switch to another
        // project, the new model's listener holds that project's list, while the old model and its
        // listener have left the table.
        List<DjJdgzTrackRecord> list = djJdgzTrackRecordService.getList(projectId, 0);
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                Object newValue = table.getModel().getValueAt(row, column);
                // The button editor sets the cell to track. The event's model row indexes list,
                // which comes from the same query that filled the model.
                if ("track".equals(newValue)) {
                    addOrUpdate.openDialog(list.get(row), jFrame, projectId, columnDto, table);
                    jFrame.setEnabled(false);
                }
            }
        });
    }
}
