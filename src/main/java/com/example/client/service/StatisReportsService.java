/*
 * Opens a 1200×700 window showing a statistics report for one level-1 network id, built from the
 * DTOs returned by DjJdgzTrackRecordService.getReport. Each DTO's team name and six counts become
 * a row of strings in a seven-column body under a two-row header, and ComplexTable renders both.
 * Closing the window re-enables the caller's frame.
 */
package com.example.client.service;

import com.example.client.utils.ComplexTable;
import com.example.server.progressTrack.Dto.StatistReportsDto;
import com.example.server.progressTrack.service.DjJdgzTrackRecordService;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatisReportsService {

    @Autowired
    private DjJdgzTrackRecordService djJdgzTrackRecordService;

    private JTable table;

    /**
     * 创建统计报表弹窗
     */
    public void createTable(JFrame jFrame, Long level1NetworkId) {
        // 创建 JFrame 对象并设置标题
        JFrame frame1 = new JFrame("统计报表");
        frame1.setSize(1200,700);
        frame1.setResizable(false);
        // 设置关闭按钮的默认操作
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // 设置窗口居中。
        frame1.setLocationRelativeTo(null);
        frame1.setVisible(true);
        frame1.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);

            }
        });

        new ArrayList<>();

        List<StatistReportsDto> list = djJdgzTrackRecordService.getReport(level1NetworkId);
        // 两行表头
        Object[][] headerRows = new Object[2][7];
        // Row 0 holds the titles and row 1 the sub-columns, with ComplexTable's marker constants
        // filling the cells around them. This lays out 未完成 over columns 2 to 4 and 已完成 over
        // columns 5 and 6, while 班组专业 and 项目总数 have markers below them.
        headerRows[0] = new Object[]{"班组专业", "项目总数", "未完成", ComplexTable.mergeCellX, ComplexTable.mergeCellX, "已完成", ComplexTable.mergeCellX};
        headerRows[1] = new Object[]{ComplexTable.mergeCellY, ComplexTable.mergeCellY, "进行中", "临期", "逾期", "正常完成", "超期完成"};
        // An empty report yields a zero-row body, leaving only the header. The index order below
        // must follow row 1 of the header: 进行中, 临期, 逾期, 正常完成, 超期完成.
        String[][] body = new String[list.size()][7];
        for(int i=0;i<list.size();i++){
            StatistReportsDto data = list.get(i);
            body[i][0]=data.getTeamGroupName();
            // The body is String[][], so each count is converted with String.valueOf.
            body[i][1]=String.valueOf(data.getAllNum());
            body[i][2]=String.valueOf(data.getJxzNum());
            body[i][3]=String.valueOf(data.getLqNum());
            body[i][4]=String.valueOf(data.getYqNum());
            body[i][5]=String.valueOf(data.getZcwcNum());
            body[i][6]=String.valueOf(data.getCqwcNum());

        }

        JScrollPane scrollTable = new JScrollPane(new ComplexTable(headerRows, body));
        frame1.add(scrollTable);
        frame1.setVisible(true);
    }
}
