/*
 * Checks handover attachments from end to end. Files dropped into the upload panel are stored
 * under life-protection/ in encrypted form, listed again for the saved handover, and decrypted
 * back to the exact original bytes. Logical deletion then hides the handover.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.server.progressTrack.model.DjJdgzHandover;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.sysOss.model.SysOss;
import com.example.server.sysOss.service.OssEncryptService;
import com.example.server.sysOss.service.SysOssService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

class HandoverTest extends TestBase {
    @Autowired
    SysOssService sysOssService;
    @Autowired
    OssEncryptService ossEncryptService;
    @Value("${zt.oss.local-path}")
    String localPath;
    @Value("${zt.oss.encrypt-key}")
    String key;

    @Test
    void attachmentsAreStoredEncryptedListedAndDecryptedByteForByte() throws Exception {
        DjJdgzNetworkLevel1 project = project(1L, "101-交接");
        File text = DIR.resolve("交接单.txt").toFile();
        Files.writeString(text.toPath(), "交接情况说明");
        File binary = DIR.resolve("照片.bin").toFile();
        byte[] bytes = new byte[5000];
        // A fixed seed gives the same 5000 bytes on each run, a binary file alongside the text
        // one.
        new Random(1).nextBytes(bytes);
        Files.write(binary.toPath(), bytes);
        DjJdgzHandover data = handoverWithAttachments(project.getId(), text, binary);

        List<DjJdgzHandover> list = handoverService.getList(project.getId());
        assertEquals(1, list.size());
        assertEquals("101-交接", list.get(0).getProjectName());
        // The list view joins attachment names with commas, in the order the files were dropped.
        assertEquals("交接单.txt,照片.bin", list.get(0).getFileName());

        // Opening the upload panel for the saved handover id lists both stored files.
        JTable files = find(uploadFile.uploadFile(null, 500, 250, templet(data.getId())), JTable.class);
        assertEquals(2, files.getRowCount());
        for (SysOss oss : sysOssService.getList(data.getId(), "HandoverFileUpload")) {
            File stored = new File(localPath + oss.getPath());
            assertTrue(oss.getPath().startsWith("life-protection/"));
            // Stored records keep the original file name, so the source is found again in DIR.
            byte[] original = Files.readAllBytes(DIR.resolve(oss.getName()));
            // The stored bytes must differ from the source, and decrypting with the key derived
            // from zt.oss.encrypt-key must restore them exactly.
            assertFalse(Arrays.equals(original, Files.readAllBytes(stored.toPath())));
            try (InputStream in = ossEncryptService.decryptStream(stored, ossEncryptService.getKey(key))) {
                assertArrayEquals(original, in.readAllBytes());
            }
        }

        handoverService.deleteLogic(data.getId());
        assertTrue(handoverService.getList(project.getId()).isEmpty());
    }
}
