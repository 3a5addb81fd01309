/*
 * Opens a 1200×700 window listing progress-check records for one level-1 network id, fetched
 * through DjJdgzTrackRecordService.prompt. The column definitions pair each header with a record
 * property and a pixel width, and CommonTable turns records plus columns into the JTable. Closing
 * the window re-enables the caller's frame, which this method re-enables but never disables
 * itself.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;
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
public class ProgressPromptService {

    @Autowired
    private DjJdgzTrackRecordService djJdgzTrackRecordService;

    /**
     * Every createTable call overwrites this field, so it holds only the table of the most
     * recently opened window.
     */
    private JTable table;


    /**
     * 创建进度检查表格弹窗
     */
    public void createTable(JFrame jFrame, Long level1NetworkId) {
        // 创建 JFrame 对象并设置标题
        JFrame frame1 = new JFrame("进度检查");
        frame1.setSize(1200,700);
        frame1.setResizable(false);
        // 设置关闭按钮的默认操作
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // 设置窗口居中。
        frame1.setLocationRelativeTo(null);
        frame1.setVisible(true);
        // The parent is re-enabled only in windowClosing, which a user close triggers. A dispose()
        // call made from code does not fire it.
        frame1.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);

            }
        });

        List<ColumnDto> columnDto = new ArrayList<>();
        List<DjJdgzTrackRecord> list = djJdgzTrackRecordService.prompt(level1NetworkId);
        // Each entry gives the header text, the property read for that column, and the width. The
        // seven widths total 280 + 6 × 150 = 1180 pixels, which fits inside the 1200-pixel frame.
        columnDto.add(new ColumnDto("工程名称","ProjectName",280,null,false,null,null));
        columnDto.add(new ColumnDto("班组专业","teamGroupName",150,null,false,null,null));
        columnDto.add(new ColumnDto("一级节点","level1NodeName",150,null,false,null,null));
        columnDto.add(new ColumnDto("二级节点","level2NodeName",150,null,false,null,null));
        columnDto.add(new ColumnDto("项目名称","level3NetworkName",150,null,false,null,null));
        columnDto.add(new ColumnDto("当前节点","level3NodeName",150,null,false,null,null));
        columnDto.add(new ColumnDto("状态","status",150,null,false,null,null));
        table = CommonTable.createCommonTable(list, columnDto);
        table.setRowHeight(25);
        table.setAutoCreateRowSorter(true);
        // With auto-resize off the columns keep these widths, and the scroll pane scrolls sideways
        // if they overflow.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane scrollTable = new JScrollPane(table);
        frame1.add(scrollTable);
        frame1.setVisible(true);
    }
}
