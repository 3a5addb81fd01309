/*
 * Builds a Spring-managed Swing window that gathers optional filters for a track-record Excel
 * export, then saves the produced file where the user chooses. The project box drives a cascade:
 * picking a project reloads the level-3 network box and empties the node box, and picking a
 * network reloads the node box. The export handler turns each selection into a nullable id and
 * passes all of them to DjJdgzTrackRecordService.exportExcel under a fixed file name. It then
 * moves that file from the working directory to the path chosen in a save dialog. The only state
 * shared between handlers is the local combo boxes and date pickers captured by the listeners.
 */
package com.example.client.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.entity.RenException;
import com.example.client.utils.GBC;
import com.example.client.utils.RequiredLabel;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.progressTrack.service.DjJdgzTrackRecordService;
import com.example.server.teamGroup.service.SysTeamGroupClassService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXDatePicker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportTrackRecordService {

    @Autowired
    private DjJdgzTrackRecordService djJdgzTrackRecordService;

    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    @Autowired
    private DjJdgzNetworkLevel3Service djJdgzNetworkLevel3Service;

    @Autowired
    private DjJdgzNetworkLevel3ListService djJdgzNetworkLevel3ListService;

    @Autowired
    private SysTeamGroupClassService sysTeamGroupClassService;


    /**
     * 打开导出跟踪记录条件对话框
     *
     * @param jFrame 主窗口
     */
    public void openDialog(JFrame jFrame) {
        // A new, non-modal JFrame is built on every call, so each call opens a separate window
        // with its own combo boxes and listeners.
        JFrame frame = new JFrame("跟踪记录导出条件");
        frame.setSize(1000, 600);
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        // The window is shown before any component is added, which is why revalidate is called
        // after the last add.
        frame.setVisible(true);
        // Closing the window re-enables the caller's frame. DISPOSE_ON_CLOSE then frees this
        // window. The export path never closes it, so the caller stays disabled until the user
        // closes it by hand.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }
        });

        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);

        // 完成情况
        JComboBoxItem[] statusList = {
                new JComboBoxItem(0L, "进行中"),
                new JComboBoxItem(1L, "已完成"),
        };

        // 是否风险
        JComboBoxItem[] hasDelayRiskList = {
                new JComboBoxItem(0L, "否"),
                new JComboBoxItem(1L, "是"),
        };

        // 项目列表
        JComboBoxItem[] projectList = level1Service.getProjectList();

        // 工程
        JLabel projectLabel = new RequiredLabel("请选择工程");
        // Index -1 leaves the box empty, so getSelectedItem returns null until the user picks a
        // project, and export then shows the warning.
        JComboBox<JComboBoxItem> project = new JComboBox<>(projectList);
        project.setPreferredSize(new Dimension(300, 28));
        // 不显示默认的第一个数据
        project.setSelectedIndex(-1);


        // 班组对象
        JComboBoxItem[] teamGroupList = sysTeamGroupClassService.getList();
        // 专业
        JLabel teamGroupLabel = new JLabel("请选择专业");
        JComboBox<JComboBoxItem> teamGroup = new JComboBox<>(teamGroupList);
        teamGroup.setPreferredSize(new Dimension(300, 28));
        teamGroup.setSelectedIndex(-1);

        // 三级网络图对象
        JLabel level3NetworkLabel = new JLabel("请选择三级网络图");
        // The box starts with an empty model and is filled only by the project listener, so the
        // setSelectedIndex(-1) here has nothing to clear.
        JComboBox<JComboBoxItem> level3Network = new JComboBox<>();
        level3Network.setPreferredSize(new Dimension(300, 28));
        level3Network.setSelectedIndex(-1);

        // 节点
        JLabel level3NodeLabel = new JLabel("请选择节点");
        JComboBox<JComboBoxItem> level3Node = new JComboBox<>();
        level3Node.setPreferredSize(new Dimension(300, 28));
        level3Node.setSelectedIndex(-1);


        // 完成情况
        JLabel statusLabel = new JLabel("请选择完成情况");
        JComboBox<JComboBoxItem> status = new JComboBox<>(statusList);
        status.setPreferredSize(new Dimension(300, 28));
        // 不显示默认的第一个数据
        status.setSelectedIndex(-1);


        // 是否风险
        JLabel delayRiskLabel = new JLabel("请选择是否脱期");
        JComboBox<JComboBoxItem> hasDelayRisk = new JComboBox<>(hasDelayRiskList);
        hasDelayRisk.setPreferredSize(new Dimension(300, 28));
        // 不显示默认的第一个数据
        hasDelayRisk.setSelectedIndex(-1);



        JLabel beginDateLabel = new JLabel("起始日期");
        JXDatePicker beginDate = new JXDatePicker();
        beginDate.setPreferredSize(new Dimension(300, 28));

        JLabel endDateLabel = new JLabel("结束日期");
        JXDatePicker endDate = new JXDatePicker();
        endDate.setPreferredSize(new Dimension(300, 28));


        // 工程选择改变时重置三级网络图
        project.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem item = (JComboBoxItem) project.getSelectedItem();
                    if (item != null) {
                        long selectId = item.getId();
                        JComboBoxItem[] itemList = djJdgzNetworkLevel3Service.getListByLevel1(selectId);
                        // DefaultComboBoxModel built from a non-empty array selects its first
                        // element. The next line clears that, so no network is chosen until the
                        // user picks one.
                        level3Network.setModel(new DefaultComboBoxModel<>(itemList));
                        level3Network.setSelectedIndex(-1);
                        // The node box is emptied because its nodes belonged to the previous
                        // project's network. Without this, a stale node id could be exported with
                        // the new project.
                        level3Node.setModel(new DefaultComboBoxModel<>());
                    }
                }
            }
        });


        // 三级网络图选择改变时重置节点
        level3Network.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem item = (JComboBoxItem) level3Network.getSelectedItem();
                    if (item != null) {
                        long selectId = item.getId();
                        // Nodes are looked up by the id of the chosen level-3 network. As above,
                        // the default first selection is cleared so the node filter stays unset
                        // unless picked.
                        JComboBoxItem[] itemList = djJdgzNetworkLevel3ListService.getListBothItem(selectId);
                        level3Node.setModel(new DefaultComboBoxModel<>(itemList));
                        level3Node.setSelectedIndex(-1);
                    }
                }
            }
        });


        JButton exportButton = new JButton("导出");


        frame.add(projectLabel, new GBC(0, 0, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(project, new GBC(1, 0, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(teamGroupLabel, new GBC(0, 1, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(teamGroup, new GBC(1, 1, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(level3NetworkLabel, new GBC(0, 2, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(level3Network, new GBC(1, 2, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(level3NodeLabel, new GBC(0, 3, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(level3Node, new GBC(1, 3, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(statusLabel, new GBC(0, 4, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(status, new GBC(1, 4, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(delayRiskLabel, new GBC(0, 5, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(hasDelayRisk, new GBC(1, 5, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(beginDateLabel, new GBC(0, 6, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(beginDate, new GBC(1, 6, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        frame.add(endDateLabel, new GBC(0, 7, 1, 1).setAnchor(GridBagConstraints.SOUTHEAST).setInsets(5));
        frame.add(endDate, new GBC(1, 7, 1, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5));

        // The button spans both columns of row 8, below the eight label/field rows 0 to 7.
        frame.add(exportButton, new GBC(0, 8, 2, 1).setWeight(0, 0));
        frame.revalidate();


        // 导出按钮单击事件
        exportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                JComboBoxItem projectItem = (JComboBoxItem) project.getSelectedItem();
                JComboBoxItem teamGroupItem = (JComboBoxItem) teamGroup.getSelectedItem();
                JComboBoxItem level3NetworkItem = (JComboBoxItem) level3Network.getSelectedItem();
                JComboBoxItem level3NodeItem = (JComboBoxItem) level3Node.getSelectedItem();
                JComboBoxItem statusItem = (JComboBoxItem) status.getSelectedItem();
                JComboBoxItem delayRiskItem = (JComboBoxItem) hasDelayRisk.getSelectedItem();

                Date beginDateValue = beginDate.getDate();
                Date endDateValue = endDate.getDate();

                Long level1NetworkId = null;
                String teamGroupId = null;
                Long level3NetworkId = null;
                Long level3NodeId = null;
                Integer statusValue = null;
                Integer hasDelayRiskValue = null;


                // Every filter is read only when a project is chosen. Any box left unselected, and
                // any empty date picker, is passed to exportExcel as null.
                if (projectItem != null) {
                    level1NetworkId = projectItem.getId();
                    if (teamGroupItem != null) {
                        // The team-group id is sent as text, so a long id of 3 becomes "3".
                        teamGroupId = String.valueOf(teamGroupItem.getId());
                    }
                    if (level3NetworkItem != null) {
                        level3NetworkId = level3NetworkItem.getId();
                    }
                    if (level3NodeItem != null) {
                        level3NodeId = level3NodeItem.getId();
                    }
                    if (statusItem != null) {
                        // 是否完成
                        statusValue = Math.toIntExact(statusItem.getId());
                    }
                    if (delayRiskItem != null) {
                        // 是否风险
                        hasDelayRiskValue = Math.toIntExact(delayRiskItem.getId());
                    }


                    // 生成的excel文件名
                    String excelFileName = "跟踪记录报表.xlsx";

                    try {
                        // Arguments are positional, and teamGroupId comes before level1NetworkId,
                        // so any change to the called signature must keep this order.
                        djJdgzTrackRecordService.exportExcel(excelFileName, teamGroupId, level1NetworkId, level3NetworkId, level3NodeId, statusValue, beginDateValue, endDateValue, hasDelayRiskValue);
                    } catch (RenException ex) {
                        // A RenException from the export shows its message and returns before the
                        // save dialog, so no file is offered or moved.
                        JOptionPane.showMessageDialog(frame, ex.getMessage());
                        return;
                    }


                    JFileChooser fileChooser = new JFileChooser();
                    // The chooser suggests the generated name in its current directory, not the
                    // working-directory location where the file sits.
                    fileChooser.setSelectedFile(new File(excelFileName));

                    int choice = fileChooser.showSaveDialog(frame);

                    if (choice == JFileChooser.APPROVE_OPTION) {
                        File selectedFile = fileChooser.getSelectedFile();
                        File originalFile = new File(excelFileName);
                        // 移动文件到用户选择的位置（可跨盘）
                        try {
                            // REPLACE_EXISTING overwrites a file already at the chosen path.
                            // Files.move copies and then deletes when source and target are on
                            // different file stores, which lets the move cross drives.
                            Files.move(originalFile.toPath(), selectedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            JOptionPane.showMessageDialog(frame, "文件导出成功");
                        } catch (IOException ex) {
                            JOptionPane.showMessageDialog(frame, "文件导出失败: " + ex.getMessage());
                        }
                    } else {
                        // On cancel nothing deletes the generated file, so it stays in the working
                        // directory and is overwritten by the next export's move source.
                        JOptionPane.showMessageDialog(frame, "文件导出取消");
                    }


                } else {
                    // The null parent centres the warning on the screen instead of over this
                    // window.
                    JOptionPane.showMessageDialog(null, "没有选择工程", "提示", JOptionPane.WARNING_MESSAGE);
                }

            }
        });
    }


}
