/*
 * Builds a separate editing window for one level-2 network diagram record and keeps the main
 * window locked until it closes. The left side shows import controls, the start date, diagram
 * width and line node count, and a table of the record's list entries. The right side draws the
 * stored diagram with mxGraph and zooms with the mouse wheel. The import button passes the record
 * id, the live table, its column definitions, the diagram panel and the current graph to
 * ImportLevel2Service.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.NetWorkDiagramService;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import org.jdesktop.swingx.JXDatePicker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Level2AddOrUpdate {

    @Autowired
    private NetWorkDiagramService netWorkDiagramService;

    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    @Autowired
    private DjJdgzNetworkLevel2ListService level2ListService;

    @Autowired
    private DjJdgzNetworkLevel2Service level2Service;

    @Autowired
    private ImportLevel2Service importService;

    /**
     * Opens the window for the given record. The caller disables jFrame, as Level2ManageService
     * does right after this returns, and the closing listener below enables it again.
     */
    public void openDialog(DjJdgzNetworkLevel2 data, JFrame jFrame){
        //创建弹窗
        JFrame frame = new JFrame("二级网络图编辑");
        frame.setSize(1500, 800);
        frame.setResizable(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null); // 居中显示

        // 添加窗口监听器
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // 窗口关闭时恢复主页面
                jFrame.setEnabled(true);
            }
        });

        JPanel jLeft=new JPanel(new BorderLayout());

        JPanel topJpanel = new JPanel(new FlowLayout());
        // The 510 px preferred width matches the split pane divider position set further down, so
        // the controls fit the left pane.
        topJpanel.setPreferredSize(new Dimension(510, 100));

        JPanel diagram = new JPanel(new BorderLayout());

        JSpinner timeSpinner = null;
        JSpinner.DateEditor timeEditor = null;
        //创建时间选择器
        timeSpinner = new JSpinner(new SpinnerDateModel());
        timeEditor = new JSpinner.DateEditor(timeSpinner, "yyyy-MM-dd");
        timeSpinner.setEditor(timeEditor);
        JButton btnImport=new JButton("导入数据");

        JLabel label1=new JLabel("起始时间");
        JXDatePicker beginDate = new JXDatePicker();
        beginDate.setPreferredSize(new Dimension(180,28));
        SimpleDateFormat sdFormat=new SimpleDateFormat("yyyy-MM-dd");
        beginDate.setFormats(sdFormat);

        // Starts as the current time, so if the stored start date cannot be parsed as yyyy-MM-dd,
        // the picker shows today instead.
        Date parse = new Date();
        try {
            parse = sdFormat.parse(data.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        beginDate.setDate(parse);

        JLabel label2   =new JLabel("网络图宽度");
        JTextField diagramWidth = new JTextField(6);
        // When the record has no stored width the field shows 5000, and when it has no line node
        // count the next field shows 10. The text is not checked as a number here.
        if(data.getDiagramWidth()!=null){
            diagramWidth.setText(String.valueOf(data.getDiagramWidth()));
        }else {
            diagramWidth.setText("5000");
        }

        JLabel label3=new JLabel("线上节点数");
        JTextField lineNum = new JTextField(6);
        if(data.getLineNodeNum()!=null){
            lineNum.setText(String.valueOf(data.getLineNodeNum()));
        }else {
            lineNum.setText("10");
        }
        topJpanel.add(btnImport,new GBC(0, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        topJpanel.add(label1,new GBC(1, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        topJpanel.add(beginDate,new GBC(2, 0, 2, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        topJpanel.add(label2,new GBC(0, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        topJpanel.add(diagramWidth,new GBC(1, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        topJpanel.add(label3,new GBC(2, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        topJpanel.add(lineNum,new GBC(3, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        List<ColumnDto> columnDto=new ArrayList<>();
        //获取table数据
        List<DjJdgzNetworkLevel2List> list=level2ListService.getList(data.getId());
        columnDto.add(new ColumnDto("序号","",50,"autoCreate",false,null,null));
        columnDto.add(new ColumnDto("工程专业","majorName",180,null,false,null,null));
        columnDto.add(new ColumnDto("节点名称","ProcessName",160,null,false,null,null));
        columnDto.add(new ColumnDto("要求完成时间","requiredCompletionTime",120,null,false,null,null));

        final JTable subTable = CommonTable.createCommonTable(list, columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollTable = new JScrollPane(subTable);

        jLeft.add(topJpanel,BorderLayout.NORTH);
        jLeft.add(scrollTable,BorderLayout.CENTER);

        // 初始化布局，将左侧面板和右侧网络图编辑器添加到JSplitPane中
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        hSplitPane.setDividerLocation(510);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);
        // 将splitPane添加到JFrame的中心区域
        frame.add(hSplitPane, BorderLayout.CENTER);
        // The frame is shown before the diagram is built, so the diagram panel has been laid out
        // and getWidth/getHeight below return its real size rather than 0.
        frame.setVisible(true);

        //获取网络图数据
        mxGraph graph = new mxGraph();
        // Fetches the record again by id and draws from that copy's content, not from the object
        // that was passed in.
        DjJdgzNetworkLevel2 djJdgzNetworkLevel2 = level2Service.get(data.getId());
        //右侧网络图
        graph = netWorkDiagramService.getCsDiagram(graph, djJdgzNetworkLevel2.getContent(),null,diagram.getWidth(), diagram.getHeight());
        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false);
        graphComponent.setDragEnabled(false);
        // Starts at scale 2.0. The wheel listener multiplies from whatever scale the view
        // currently has.
        graphComponent.zoomTo(2.0, true);
        diagram.add(graphComponent);
        diagram.revalidate();

        // An effectively final copy so the anonymous listener can capture the graph.
        mxGraph finalGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1; // 缩放因子
                e.getPoint();
                // One step up (negative rotation) multiplies by 1.1, and any other value divides
                // by 1.1. For example, 2.0 becomes 2.2 going up and about 1.818 going down,
                // whatever the number of notches.
                double zoom = finalGraph.getView().getScale() * (notches < 0 ? zoomFactor : 1/ zoomFactor);

                graphComponent.zoomTo(zoom, true);
            }
        });

        // A second effectively final reference to the same graph, for the import listener to
        // capture.
        mxGraph importGraph = graph;
        btnImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                importService.FileUpload(data.getId(),columnDto,subTable,diagram,importGraph);
            }
        });



    }


}
