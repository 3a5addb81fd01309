/*
 * Opens a fixed-size Swing window that shows one progress-tracking record as editable fields,
 * combo boxes, a date picker, text areas and an attachment upload panel. The window is prefilled
 * from the passed record, and blank or null values leave the widget at its default. When the user
 * presses save, the form values are copied back into the same record object and persisted through
 * the record service, and the returned id is handed to the upload component. The caller's table is
 * then reloaded for the given level-1 id, the window is disposed, and the parent window is
 * re-enabled. Closing the window without saving also re-enables the parent window.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.client.utils.UploadFile;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;
import com.example.server.progressTrack.service.DjJdgzTrackRecordService;
import com.example.server.sysOss.model.SysOss;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * Spring singleton, so the injected services below are shared by every dialog it opens, while all
 * widgets are locals created anew on each openDialog call.
 */
@Service
public class TrackRecordAddOrUpdate {

    @Autowired
    private DjJdgzTrackRecordService djJdgzTrackRecordService;

    @Autowired
    private TrackRecordManageService trackRecordManageService;

    @Autowired
    private UploadFile uploadFile;

    /**
     * Builds the dialog for one record; data is mutated in place on save, level1Id selects which
     * rows are reloaded into table afterwards, and columnDto is passed through to the table
     * refresh.
     */
    public void openDialog(DjJdgzTrackRecord data, JFrame jFrame, Long level1Id, List<ColumnDto> columnDto, JTable table) {
        JFrame frame = new JFrame("跟踪记录");
        frame.setSize(1200, 800);
        frame.setResizable(false);
        // DISPOSE_ON_CLOSE frees only this window, while the parent jFrame stays open and is
        // re-enabled by the listener below.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // windowClosing fires only when the user closes the window, not on dispose(), which is why
        // the save handler re-enables jFrame itself.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }
        });

        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);

        Map<Integer, String> trackMethodMap = new HashMap<>();
        trackMethodMap.put(0,"线下");
        trackMethodMap.put(1,"电话");

        // Used to build the label of the item passed to setSelectedItem for the stored status
        // code.
        Map<Integer, String> statusMap = new HashMap<>();
        statusMap.put(0, "进行中");
        statusMap.put(1, "已完成");

        Map<Integer, String> hasDelayRiskMap = new HashMap<>();
        hasDelayRiskMap.put(1, "有");
        hasDelayRiskMap.put(0, "无");

        // Array order must match the stored codes, because the prefill below indexes this array
        // directly by the track-method value (0 gives the first item, 1 the second).
        JComboBoxItem[] trackMethodItems = {
                new JComboBoxItem(0L, "线下"),
                new JComboBoxItem(1L, "电话")
        };

        JComboBoxItem[] statusItems = {
                new JComboBoxItem(0L, "进行中"),
                new JComboBoxItem(1L, "已完成")
        };

        // Listed with 0 first, so a new record with no stored value starts on the 0 item, since a
        // JComboBox built from a non-empty array selects its first element.
        JComboBoxItem[] hasDelayRiskItems = {
                new JComboBoxItem(0L, "无"),
                new JComboBoxItem(1L, "有")
        };


        //当前节点
        JLabel nodeLabel = new JLabel("当前节点");

        // Read-only display of the node name; its text is never read back on save.
        JTextField nodeDesc = new JTextField(16);
        nodeDesc.setEditable(false);
        nodeDesc.setText(data.getProcessName());

        //跟踪方式
        JLabel trackMethodLabel = new JLabel("跟踪方式");

        JComboBox<JComboBoxItem> trackMethodBox = new JComboBox<>(trackMethodItems);
        trackMethodBox.setPreferredSize(new Dimension(185,28));
        if (data.getTrackMethod() != null) {
            // The stored value is used as an array index, so only 0 or 1 are accepted here, and
            // any other value throws ArrayIndexOutOfBoundsException while the window is being
            // built.
            trackMethodBox.setSelectedItem(trackMethodItems[data.getTrackMethod()]);
        }

        //跟踪地点
        JLabel trackLocationLabel = new JLabel("跟踪地点");

        JTextField trackLocatDesc = new JTextField(16);
        // Blank values are skipped so the field stays empty instead of showing whitespace or null;
        // the same pattern repeats for every text field and text area below.
        if (StringUtils.isNotBlank(data.getTrackLocation())) {
            trackLocatDesc.setText(data.getTrackLocation());
        }

        //助修人(艇方)
        JLabel trackPersonLabel = new JLabel("助修人(艇方)");

        JTextField trackPersonDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getTrackPerson())) {
            trackPersonDesc.setText(data.getTrackPerson());
        }

        //联系方式
        JLabel trackPersonContactLabel = new JLabel("联系方式");

        JTextField trackPersonContactDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getTrackPersonContact())) {
            trackPersonContactDesc.setText(data.getTrackPersonContact());
        }

        //厂方
        JLabel trackedPersonLabel = new JLabel("示例单位(厂方)");

        JTextField trackedPersonDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getTrackedPerson())) {
            trackedPersonDesc.setText(data.getTrackedPerson());
        }

        //联系方式(厂方)
        JLabel trackedPersonContactLabel = new JLabel("联系方式");

        JTextField trackedPersonContactDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getTrackedPersonContact())) {
            trackedPersonContactDesc.setText(data.getTrackedPersonContact());
        }

        //总承修单位
        JLabel generalRepairUnitLabel = new JLabel("总承修单位");

        JTextField generalRepairUnitDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getGeneralRepairUnit())) {
            generalRepairUnitDesc.setText(data.getGeneralRepairUnit());
        }

        //负责人
        JLabel generalRepairUnitDirectorLabel = new JLabel("负责人");

        JTextField generalRepairUnitDirectorDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getGeneralRepairUnitDirector())) {
            generalRepairUnitDirectorDesc.setText(data.getGeneralRepairUnitDirector());
        }

        //联系方式
        JLabel generalRepairUnitContactLabel = new JLabel("联系方式");

        JTextField generalRepairUnitContactDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getGeneralRepairUnitContact())) {
            generalRepairUnitContactDesc.setText(data.getGeneralRepairUnitContact());
        }

        //分承修单位
        JLabel repairUnitLabel = new JLabel("分承修单位");

        JTextField repairUnitDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getRepairUnit())) {
            repairUnitDesc.setText(data.getRepairUnit());
        }

        //负责人
        JLabel repairUnitDirectorLabel = new JLabel("负责人");

        JTextField repairUnitDirectorDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getRepairUnitDirector())) {
            repairUnitDirectorDesc.setText(data.getRepairUnitDirector());
        }

        //联系方式
        JLabel repairUnitContactLabel = new JLabel("联系方式");

        JTextField repairUnitContactDesc = new JTextField(16);
        if (StringUtils.isNotBlank(data.getRepairUnitContact())) {
            repairUnitContactDesc.setText(data.getRepairUnitContact());
        }

        //节点进展
        JLabel statusLabel = new JLabel("节点进展");

        JComboBox<JComboBoxItem> statusBox = new JComboBox<>(statusItems);
        statusBox.setPreferredSize(new Dimension(185,28));
        if (data.getCurrentStatus() != null) {
            // Selection passes a newly built item holding the stored code and its label from
            // statusMap, so whether it takes effect depends on how the combo box matches items;
            // otherwise the first item stays selected.
            statusBox.setSelectedItem(
                    new JComboBoxItem(data.getCurrentStatus().intValue(),
                            statusMap.get(data.getCurrentStatus())));
        }

        //有无脱期风险
        JLabel hasDelayRiskLabel = new JLabel("有无脱期风险");

        JComboBox<JComboBoxItem> hasDelayRiskBox = new JComboBox<>(hasDelayRiskItems);
        hasDelayRiskBox.setPreferredSize(new Dimension(185,28));
        if (data.getHasDelayRisk() != null) {
            // Same approach as the status box, with the label taken from hasDelayRiskMap.
            hasDelayRiskBox.setSelectedItem(
                    new JComboBoxItem(data.getHasDelayRisk().intValue(),
                            hasDelayRiskMap.get(data.getHasDelayRisk())));
        }

        //预计完成时间
        JLabel estimatedCompletionDateLabel = new JLabel("预计完成时间");

        JXDatePicker estimatedCompletionDate = new JXDatePicker();
        estimatedCompletionDate.setPreferredSize(new Dimension(185,28));
        // One formatter serves three purposes: picker display, parsing the stored string and
        // formatting the saved value, so the stored time round-trips in the yyyy-MM-dd form.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        estimatedCompletionDate.setFormats(new DateFormat[]{sdFormat});

        // Defaults to the current time, which stays in place if parsing below throws
        // ParseException.
        Date date = new Date();
        try {
            // Prefers the saved estimate and falls back to the required completion time, so a
            // record without an estimate opens with the required date preselected.
            if (StringUtils.isNotBlank(data.getEstimatedCompletionTime())) {
                date = sdFormat.parse(data.getEstimatedCompletionTime());
            } else {
                date = sdFormat.parse(data.getRequiredCompletionTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        estimatedCompletionDate.setDate(date);

        //存在问题
        JLabel problemLabel = new JLabel("存在问题");

        JTextArea problem = new JTextArea(5, 30);
        problem.setLineWrap(true);
        if (StringUtils.isNotBlank(data.getProblem())) {
            problem.setText(data.getProblem());
        }

        //后续计划
        JLabel planLabel = new JLabel("后续计划");

        JTextArea plan = new JTextArea(5, 29);
        plan.setLineWrap(true);
        if (StringUtils.isNotBlank(data.getFollowupPlan())) {
            plan.setText(data.getFollowupPlan());
        }

        //备注
        JLabel remarkLabel = new JLabel("备注");

        JTextArea remark = new JTextArea(3, 77);
        remark.setLineWrap(true);
        if (StringUtils.isNotBlank(data.getRemark())) {
            remark.setText(data.getRemark());
        }
        //进度文件
        JLabel attachmentLabel = new JLabel("附件");

        // Describes the business binding for the upload panel; busiId is set only for a record
        // that already has an id, so a new record's panel starts with no owning record.
        SysOss oss = new SysOss();
        if (data.getId() != null) {
            oss.setBusiId(data.getId());
        }
        oss.setBusiType("ProjectProgressFileUpload");
        oss.setBusiField("ProjectProgressFileUpload");
        oss.setBusiTypeName("项目进度文件");
        oss.setBusiFieldName("项目进度文件");
        oss.setStatus(1);
        oss.setChannel("local");
        //附件上传面板
        JPanel attachmentPanel = uploadFile.uploadFile(jFrame,500,220, oss);

        //保存
        JButton saveButton = new JButton("保存");

        // Six-column grid with labels anchored right and fields anchored left; rows 0 to 5 hold
        // label and field pairs.
        frame.add(nodeLabel, new GBC(0, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(nodeDesc, new GBC(1, 0, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(trackMethodLabel, new GBC(2, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackMethodBox, new GBC(3, 0, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(trackLocationLabel, new GBC(4, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackLocatDesc, new GBC(5, 0, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(trackPersonLabel, new GBC(0, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackPersonDesc, new GBC(1, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(trackPersonContactLabel, new GBC(2, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackPersonContactDesc, new GBC(3, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(trackedPersonLabel, new GBC(0, 2, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackedPersonDesc, new GBC(1, 2, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(trackedPersonContactLabel, new GBC(2, 2, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(trackedPersonContactDesc, new GBC(3, 2, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(generalRepairUnitLabel, new GBC(0, 3, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(generalRepairUnitDesc, new GBC(1, 3, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(generalRepairUnitDirectorLabel, new GBC(2, 3, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(generalRepairUnitDirectorDesc, new GBC(3, 3, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(generalRepairUnitContactLabel, new GBC(4, 3, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(generalRepairUnitContactDesc, new GBC(5, 3, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(repairUnitLabel, new GBC(0, 4, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(repairUnitDesc, new GBC(1, 4, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(repairUnitDirectorLabel, new GBC(2, 4, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(repairUnitDirectorDesc, new GBC(3, 4, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(repairUnitContactLabel, new GBC(4, 4, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(repairUnitContactDesc, new GBC(5, 4, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(statusLabel, new GBC(0, 5, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(statusBox, new GBC(1, 5, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(hasDelayRiskLabel, new GBC(2, 5, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(hasDelayRiskBox, new GBC(3, 5, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(estimatedCompletionDateLabel, new GBC(4, 5, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(estimatedCompletionDate, new GBC(5, 5, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame.add(problemLabel, new GBC(0, 6, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        // The problem and plan areas each span 2 columns and 5 rows starting at row 6, so the next
        // row free for the remark is 11.
        frame.add(problem, new GBC(1, 6, 2, 5).setAnchor(GBC.NORTHWEST).setInsets(5));
        frame.add(planLabel, new GBC(3, 6, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(plan, new GBC(4, 6, 2, 5).setAnchor(GBC.NORTHWEST).setInsets(5));

        frame.add(remarkLabel, new GBC(0, 11, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        // The remark spans 3 rows from row 11, and the attachment block starts at row 15.
        frame.add(remark, new GBC(1, 11, 6, 3).setAnchor(GBC.NORTHWEST).setInsets(5));

        frame.add(attachmentLabel, new GBC(0,15, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(attachmentPanel, new GBC(1, 15, 6, 3).setAnchor(GBC.NORTHWEST).setInsets(5));

        // Spans six columns at row 21, below everything else, with zero weight so it takes no
        // extra space.
        frame.add(saveButton, new GBC(0, 21, 6, 1).setWeight(0, 0));

        //保存事件
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The estimated completion time is the only required input; without it the handler
                // warns and leaves the record and the window unchanged.
                if (estimatedCompletionDate.getDate() == null) {
                    JOptionPane.showMessageDialog(frame, "请选择预计完成时间", "提示", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // The boxes always hold a selection because they were built from non-empty arrays,
                // so these casts read the chosen item's id.
                JComboBoxItem trackMethod = (JComboBoxItem) trackMethodBox.getSelectedItem();
                JComboBoxItem currentStatus = (JComboBoxItem) statusBox.getSelectedItem();
                JComboBoxItem hasDelayRisk = (JComboBoxItem) hasDelayRiskBox.getSelectedItem();

                // Math.toIntExact throws ArithmeticException if an id exceeds int range; the item
                // ids here are only 0 or 1.
                data.setTrackMethod(Math.toIntExact(trackMethod.getId()));
                // The process name is reset from the level-3 node name rather than read from the
                // read-only node field.
                data.setProcessName(data.getLevel3NodeName());
                data.setTrackLocation(trackLocatDesc.getText());
                data.setTrackPerson(trackPersonDesc.getText());
                data.setTrackPersonContact(trackPersonContactDesc.getText());
                data.setTrackedPerson(trackedPersonDesc.getText());
                data.setTrackedPersonContact(trackedPersonContactDesc.getText());
                data.setGeneralRepairUnit(generalRepairUnitDesc.getText());
                data.setGeneralRepairUnitContact(generalRepairUnitContactDesc.getText());
                data.setGeneralRepairUnitDirector(generalRepairUnitDirectorDesc.getText());
                data.setRepairUnit(repairUnitDesc.getText());
                data.setRepairUnitContact(repairUnitContactDesc.getText());
                data.setRepairUnitDirector(repairUnitDirectorDesc.getText());
                data.setCurrentStatus(Math.toIntExact(currentStatus.getId()));
                data.setHasDelayRisk(Math.toIntExact(hasDelayRisk.getId()));
                // Formats with the same yyyy-MM-dd pattern used for parsing when the window
                // opened.
                data.setEstimatedCompletionTime(sdFormat.format(estimatedCompletionDate.getDate()));
                data.setProblem(problem.getText());
                data.setFollowupPlan(plan.getText());
                data.setRemark(remark.getText());

                // The record must be saved first, because the id it returns is what the upload
                // component receives to save its files.
                Long id = djJdgzTrackRecordService.save(data);
                uploadFile.save(id);

                // Reloads the list from the service for the same level-1 id and rebuilds the
                // caller's table from it, so the table shows the stored state and not just the
                // edited object.
                List<DjJdgzTrackRecord> list = djJdgzTrackRecordService.getList(level1Id, 0);
                CommonTable.refreshTable(list, columnDto, table);
                // Called after the refresh, with the parent frame, so the manage service can work
                // against the rebuilt table.
                trackRecordManageService.tableModelListener(table,jFrame);

                // dispose() does not trigger windowClosing, so the parent has to be re-enabled
                // explicitly here.
                frame.dispose();
                jFrame.setEnabled(true);
            }
        });

    }

}
