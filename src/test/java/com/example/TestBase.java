/*
 * Shared base for the integration tests. It starts the Spring context against a SQLite file and
 * file folders inside one temporary directory, and it logs in as admin before each test. It offers
 * helpers that create projects, level-1 nodes and level-2 networks, fill downloaded Excel
 * templates, find Swing components and drop files into upload panels. Subclasses build their data
 * through these helpers and then call the services directly.
 */
package com.example;

import com.example.client.utils.UploadFile;
import com.example.server.progressTrack.model.DjJdgzHandover;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.service.DjJdgzHandoverService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.progressTrack.service.NetWorkDiagramService;
import com.example.server.sysOss.model.SysOss;
import com.example.server.user.model.SysUser;
import com.example.server.user.service.UserService;
import com.example.server.utils.CacheUtils;
import com.example.server.utils.DownLoadTmpFile;
import com.mxgraph.view.mxGraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * 真实的 Spring 上下文，数据库为临时 SQLite 文件（启动时建表并写入初始数据），已以 admin 登录、站点为工作组
 */
@SpringBootTest
public abstract class TestBase {
    /**
     * One temporary directory per JVM holds the database, stored files, the extraction folder and
     * generated test files. It is created in a static block so the property source below can point
     * at it before the context starts.
     */
    protected static final Path DIR;

    static {
        try {
            DIR = Files.createTempDirectory("tracker-test");
        } catch (IOException e) {
            // A static initialiser cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    protected UserService userService;
    @Autowired
    protected DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    protected DjJdgzNetworkLevel1ListService level1ListService;
    @Autowired
    protected DjJdgzNetworkLevel2Service level2Service;
    @Autowired
    protected DjJdgzNetworkLevel2ListService level2ListService;
    @Autowired
    protected DjJdgzNetworkLevel3Service level3Service;
    @Autowired
    protected DjJdgzNetworkLevel3ListService level3ListService;
    @Autowired
    protected DjJdgzHandoverService handoverService;
    @Autowired
    protected UploadFile uploadFile;
    @Autowired
    protected NetWorkDiagramService netWorkDiagramService;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("spring.datasource.url", () -> "jdbc:sqlite:" + DIR.resolve("test.db"));
        // The trailing slash matters, because tests build paths by joining this value directly to
        // a stored relative path.
        registry.add("zt.oss.local-path", () -> DIR.resolve("files") + "/");
        registry.add("zt.oss.Unzip-path", () -> DIR.resolve("unzip") + "/");
    }

    @BeforeEach
    void loginAsAdmin() {
        // Logs in before each test and caches the user and the site. A test may change the cached
        // site afterwards, as the sync test does.
        SysUser admin = userService.login("admin", "admin");
        CacheUtils.put("user", "user", admin);
        CacheUtils.put("site", "site", "工作组");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return (T) component;
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Inserts a project for the given ship with a fixed level, year 2026, start date 2026-01-01
     * and adventDay 7. Callers read the id from the same object after the insert.
     */
    protected DjJdgzNetworkLevel1 project(long shipId, String name) {
        DjJdgzNetworkLevel1 data = new DjJdgzNetworkLevel1();
        data.setShipId(shipId);
        data.setMaintainLevel(1);
        data.setYear(2026);
        data.setStartDate("2026-01-01");
        data.setAdventDay(7);
        data.setProjectName(name);
        level1Service.insert(data);
        return data;
    }

    /**
     * Builds an unsaved level-1 node with only a process name and a required date, which may be
     * null.
     */
    protected static DjJdgzNetworkLevel1List node(String name, String date) {
        DjJdgzNetworkLevel1List node = new DjJdgzNetworkLevel1List();
        node.setProcessName(name);
        node.setRequiredCompletion(date);
        return node;
    }

    /**
     * 工程、一级节点与挂在该节点下的二级网络图
     */
    protected DjJdgzNetworkLevel2 level2() {
        DjJdgzNetworkLevel1 project = project(1L, "101-二级");
        List<DjJdgzNetworkLevel1List> nodes = new ArrayList<>(List.of(node("坞修", "2026-06-01")));
        // The nodes are saved first so the level-2 network can refer to the stored node id.
        level1ListService.save(nodes, project.getId(), new JPanel(), new mxGraph());
        DjJdgzNetworkLevel2 data = new DjJdgzNetworkLevel2();
        data.setLevel1NetworkId(project.getId());
        data.setLevel1NodeId(level1ListService.getList(project.getId()).get(0).getId());
        level2Service.insert(data);
        return data;
    }

    /**
     * 在下载的模板中填入数据行
     */
    protected static File fill(String template, String[][] rows) throws Exception {
        // The file is created in DIR and later overwritten with the filled workbook, so the same
        // path is returned.
        File file = File.createTempFile("import", ".xlsx", DIR.toFile());
        DownLoadTmpFile.save(template, file);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int i = 0; i < rows.length; i++) {
                // Row 0 is kept as the template header. Data starts at row 1, every value is a
                // string cell, and rows may have different lengths.
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < rows[i].length; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }

            }

            // The workbook is written back over the file it was read from, after all rows are
            // added.
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }

        }

        return file;
    }

    /**
     * 把文件拖入附件面板
     */
    protected static void drop(JPanel panel, File... files) {
        JScrollPane scrollPane = find(panel, JScrollPane.class);
        // Hands the files to the transfer handler of the first scroll pane in the panel, as a Java
        // file list.
        scrollPane.getTransferHandler().importData(scrollPane, new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(files);
            }

        });
    }

    /**
     * Describes attachments of a handover. busiId is the handover id, or null while the handover
     * is still unsaved.
     */
    protected static SysOss templet(Long busiId) {
        SysOss oss = new SysOss();
        oss.setBusiId(busiId);
        oss.setBusiType("HandoverFileUpload");
        oss.setBusiField("HandoverFileUpload");
        oss.setStatus(1);
        oss.setChannel("local");
        return oss;
    }

    protected DjJdgzHandover handoverWithAttachments(Long projectId, File... files) {
        DjJdgzHandover data = new DjJdgzHandover();
        data.setLevel1NetworkId(projectId);
        data.setCurrentTeam("一队");
        data.setHandoverTeam("二队");
        data.setHandoverTime("2026-03-01");
        // The files are dropped into an upload panel with no business id before the handover
        // exists. handoverService.save then supplies what uploadFile.save needs to attach them,
        // and the caller reads the handover's id from data afterwards.
        drop(uploadFile.uploadFile(null, 500, 250, templet(null)), files);
        uploadFile.save(handoverService.save(data));
        return data;
    }
}
