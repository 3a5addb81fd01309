/*
 * Checks one-way sync between two sites. A copy of the test database plays the other site and is
 * edited with plain JDBC. DataSyncService.zipData packs it with its config and attachment folder,
 * and the package is dropped into the import panel and applied by ImportDataService.UnzipFile. It
 * covers newer rows replacing older ones, new rows added only once across repeated imports,
 * packages without attachments, and a failing table rolling the whole import back.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.entity.RenException;
import com.example.client.service.ImportDataService;
import com.example.server.DataSync.service.DataSyncService;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.utils.CacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

class DataSyncTest extends TestBase {
    @Autowired
    DataSyncService dataSyncService;
    @Autowired
    ImportDataService importDataService;
    @Value("${zt.oss.local-path}")
    String localPath;

    @Test
    void exportedPackageOfTheOtherSiteAddsItsNewerRowsOnce() throws Exception {
        DjJdgzNetworkLevel1 project = project(1L, "101-同步");
        File attachment = DIR.resolve("同步.txt").toFile();
        Files.writeString(attachment.toPath(), "附件");
        // The local handover with an attachment gives the package files to carry, and it is the
        // first of the two handovers counted later.
        handoverWithAttachments(project.getId(), attachment);

        // 另一站点的数据库：在本库副本上改名工程（更新时间更新）并新增一条交接
        Path other = DIR.resolve("other.db");
        // The copy is made after the handover exists, so both databases start with the same rows.
        Files.copy(DIR.resolve("test.db"), other);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + other);
             Statement statement = connection.createStatement()) {
            // A far-future update_date makes the other site's project row the newer one, and that
            // row is expected to win on import.
            statement.executeUpdate("update dj_jdgz_network_level1 set project_name = '101-同步-改', update_date = '2099-01-01' where id = " + project.getId());
            // 整数列中的文字也原样同步
            statement.executeUpdate("insert into dj_jdgz_handover (id, is_delete, level1_network_id, current_team, update_date, remark) values (777, 0, "
                    + project.getId() + ", '三队', '2026-01-01', '无')");
        }
        File zip = DIR.resolve("工作组同步数据包.zip").toFile();
        // zipData reports success as the string "true". The archive must hold the database as
        // csiczb.db, the config file and files under life-protection/.
        assertEquals("true", dataSyncService.zipData(other.toString(), "config.properties", localPath + "life-protection", zip.getPath()));
        List<String> entries = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Collections.list(zipFile.entries()).stream().map(ZipEntry::getName).forEach(entries::add);
        }
        assertTrue(entries.containsAll(List.of("csiczb.db", "config.properties")));
        assertTrue(entries.stream().anyMatch(name -> name.startsWith("life-protection/") && name.length() > "life-protection/".length() + 9));

        CacheUtils.put("site", "site", "厂家");
        // Importing the same package twice must leave the same state: the rename applies and the
        // handover count stays at two, the local one plus id 777.
        for (int i = 0; i < 2; i++) {
            drop(importDataService.FileUpload(null, 500, 200), zip);
            assertEquals("true", importDataService.UnzipFile());
            assertEquals("101-同步-改", level1Service.get(project.getId()).getProjectName());
            assertEquals(2, handoverService.getList(project.getId()).size());
        }

        // 没有附件的数据包
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + other);
             Statement statement = connection.createStatement()) {
            statement.executeUpdate("update dj_jdgz_network_level1 set project_name = '101-同步-再改', update_date = '2099-02-01' where id = " + project.getId());
        }
        File noAttachments = DIR.resolve("无附件.zip").toFile();
        // The attachment folder given here is never created, so the package has no attachments.
        dataSyncService.zipData(other.toString(), "config.properties", DIR.resolve("none").toString(), noAttachments.getPath());
        // The extraction folder left by the earlier imports is cleared first.
        FileSystemUtils.deleteRecursively(DIR.resolve("unzip"));
        drop(importDataService.FileUpload(null, 500, 200), noAttachments);
        assertEquals("true", importDataService.UnzipFile());
        assertEquals("101-同步-再改", level1Service.get(project.getId()).getProjectName());

        // 某表同步出错时报错并整体回滚：已同步的交接记录也不留下
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + other);
             Statement statement = connection.createStatement()) {
            statement.executeUpdate("insert into dj_jdgz_handover (id, is_delete, level1_network_id, current_team, update_date) values (778, 0, "
                    + project.getId() + ", '四队', '2026-01-01')");
            // A slash-separated date on the project is expected to make the import throw. Row 778,
            // added in the same package, must not survive, so the count stays at two.
            statement.executeUpdate("update dj_jdgz_network_level1 set update_date = '2099/03/01' where id = " + project.getId());
        }
        File badDate = DIR.resolve("日期有误.zip").toFile();
        dataSyncService.zipData(other.toString(), "config.properties", DIR.resolve("none").toString(), badDate.getPath());
        drop(importDataService.FileUpload(null, 500, 200), badDate);
        assertThrows(RenException.class, importDataService::UnzipFile);
        assertEquals(2, handoverService.getList(project.getId()).size());
    }
}
