package com.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.utils.UploadFile;
import com.example.server.progressTrack.model.DjJdgzHandover;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.service.DjJdgzHandoverService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.sysOss.model.SysOss;
import com.example.server.sysOss.service.OssEncryptService;
import com.example.server.sysOss.service.SysOssService;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

class HandoverTest extends TestBase {
    @Autowired
    DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    DjJdgzHandoverService handoverService;
    @Autowired
    UploadFile uploadFile;
    @Autowired
    SysOssService sysOssService;
    @Autowired
    OssEncryptService ossEncryptService;
    @Value("${zt.oss.local-path}")
    String localPath;

    /**
     * 把文件拖入附件面板
     */
    static void drop(JPanel panel, File... files) {
        JScrollPane scrollPane = find(panel, JScrollPane.class);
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

    static SysOss templet(Long busiId) {
        SysOss oss = new SysOss();
        oss.setBusiId(busiId);
        oss.setBusiType("HandoverFileUpload");
        oss.setBusiField("HandoverFileUpload");
        oss.setStatus(1);
        oss.setChannel("local");
        return oss;
    }

    static DjJdgzHandover handoverWithAttachments(DjJdgzHandoverService handoverService, UploadFile uploadFile, Long projectId, File... files) {
        DjJdgzHandover data = new DjJdgzHandover();
        data.setLevel1NetworkId(projectId);
        data.setCurrentTeam("一队");
        data.setHandoverTeam("二队");
        data.setHandoverTime("2026-03-01");
        drop(uploadFile.uploadFile(null, 500, 250, templet(null)), files);
        uploadFile.save(handoverService.save(data));
        return data;
    }

    @Test
    void attachmentsAreStoredEncryptedListedAndDecryptedByteForByte() throws Exception {
        DjJdgzNetworkLevel1 project = Level1NetworkTest.project(level1Service, 1L, "101-交接");
        File text = DIR.resolve("交接单.txt").toFile();
        Files.writeString(text.toPath(), "交接情况说明");
        File binary = DIR.resolve("照片.bin").toFile();
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        Files.write(binary.toPath(), bytes);
        DjJdgzHandover data = handoverWithAttachments(handoverService, uploadFile, project.getId(), text, binary);

        List<DjJdgzHandover> list = handoverService.getList(project.getId());
        assertEquals(1, list.size());
        assertEquals("101-交接", list.get(0).getProjectName());
        assertEquals("交接单.txt,照片.bin", list.get(0).getFileName());

        JTable files = find(uploadFile.uploadFile(null, 500, 250, templet(data.getId())), JTable.class);
        assertEquals(2, files.getRowCount());
        for (SysOss oss : sysOssService.getList(data.getId(), "HandoverFileUpload")) {
            File stored = new File(localPath + oss.getPath());
            assertTrue(oss.getPath().startsWith("life-protection/"));
            byte[] original = Files.readAllBytes(DIR.resolve(oss.getName()));
            assertFalse(Arrays.equals(original, Files.readAllBytes(stored.toPath())));
            try (InputStream in = ossEncryptService.decryptStream(stored, ossEncryptService.getKey("<ENCRYPTION_KEY>"))) {
                assertArrayEquals(original, in.readAllBytes());
            }
        }

        handoverService.deleteLogic(data.getId());
        assertTrue(handoverService.getList(project.getId()).isEmpty());
    }
}
