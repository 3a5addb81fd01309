/*
 * Exports a sync package and imports one into the application database. Export asks for a save
 * path, then zips, on a SwingWorker thread, the database file named by the datasource URL, the
 * properties file and the dated attachment folders from the last three months, while a wait window
 * is shown. Import copies the unpacked attachment folder over the local one and reads the other
 * side's site from the unpacked properties. It then calls syncTable for a fixed table list chosen
 * from both sites. syncTable reads each table from the unpacked SQLite file over its own JDBC
 * connection and writes through JdbcTemplate: unknown IDs are inserted and rows with a later
 * UPDATE_DATE are updated, so importData assumes the package is already unpacked under unzipPath.
 */
package com.example.server.DataSync.service;

import com.example.Application;
import com.example.client.entity.RenException;
import com.example.client.utils.WaitUtil;
import com.example.server.DataSync.dto.FieldTypeDto;
import com.example.server.DataSync.dto.IDUpdateDateDto;
import com.example.server.mysql.dao.SysMysqlDao;
import com.example.server.utils.CacheUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DataSyncService {
    @Autowired
    protected SysMysqlDao sysMysqlDao;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Zipped as config.properties; if no file exists at this path, addFileToZip reads it as a
     * classpath resource instead.
     */
    @Value("${data.config-path}")
    private String configPath; // config.properties文件路径
    /**
     * Joined to "life-protection" by plain concatenation, so the value must end with a path
     * separator.
     */
    @Value("${zt.oss.local-path}")
    private String localPath;
    /**
     * Also concatenated directly; importData and syncTable read config.properties, csiczb.db and
     * life-protection from here.
     */
    @Value("${zt.oss.Unzip-path}")
    private String unzipPath;
    @Value("${data.imgDir}")
    private String imgPath;
    @Value("${spring.datasource.url}")
    private String datasource;
    //导出数据
    public void export(){
        // The limit of 3 keeps any later colons in the last part, e.g. "jdbc:sqlite:C:/db/app.db"
        // gives parts[2] = "C:/db/app.db". A URL with fewer than two colons fails here with an
        // ArrayIndexOutOfBoundsException.
        String[] parts = datasource.split(":", 3);
        String dbPath = parts[2];
        String directoryPath = localPath + "life-protection"; // 需要压缩的文件夹路径
        String mySite = (String) CacheUtils.get("site", "site");
        String outputZipPath = showSaveFileDialog(mySite+"同步数据包.zip"); // 输出ZIP文件路径
        // A null path means the dialog was cancelled or failed, so nothing is zipped and no wait
        // window is shown.
        if (outputZipPath == null) {
            System.out.println("用户取消保存，程序退出。");
            return;
        }
        WaitUtil waitUtil = new WaitUtil(imgPath,"数据正在导入，请稍候");
        SwingWorker<String, Void> sw = new SwingWorker<String, Void>(){
            @Override
            protected String doInBackground() throws Exception {
                // Runs off the event dispatch thread. The result is the string "true" or "false",
                // not a boolean.
                String flag = zipData(dbPath,configPath,directoryPath,outputZipPath);
                return flag;
            }
            @Override
            protected void done(){
                // done() runs on the event dispatch thread. get() rethrows anything thrown in
                // doInBackground, such as a NullPointerException from a missing resource, and the
                // catch below still disposes the wait window.
                try {
                    String uploadSucceeded = get();
                    if (uploadSucceeded.equals("true")){
                        waitUtil.dispose();
                        System.out.println("导出成功时间"+new Date());
                    }else {
                        waitUtil.dispose();
                        // The dialog text is the returned string itself, which is "false" on this
                        // path.
                        JOptionPane.showMessageDialog(null, uploadSucceeded,"提示",JOptionPane.ERROR_MESSAGE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    waitUtil.dispose();
                }
            }
        };
        // The worker starts before the wait window is shown, and done() closes that window when
        // the zip finishes.
        sw.execute();
        waitUtil.setVisible(true);
    }
    // 压缩数据
    public String zipData(String dbPath ,String configPath,String directoryPath,String outputZipPath){
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(outputZipPath);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));
            addFileToZip(dbPath, zos, "csiczb.db");
            addFileToZip(configPath, zos, "config.properties");
            addDirectoryToZip(directoryPath, zos, "life-protection/");
            System.out.println("文件压缩完成，输出路径：" + outputZipPath);
        } catch (IOException e) {
            e.printStackTrace();
            return "false";
        } finally {
            // Closing zos writes the zip's central directory and closes the wrapped streams. fos
            // is closed separately for the case where zos was never created.
            try {
                if (zos != null) {
                    zos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also reached when closing failed, because close errors are only printed.
        return "true";
    }

    //导入数据（任一表同步失败则整体回滚）
    @Transactional(rollbackFor = Exception.class)
    public void importData(){
        //从指定路径读取需要同步的config对比site
        //复制需要同步额文件夹
        InputStream inStream = null;
        Properties properties = new Properties();
        try {
            Path sourceDir = Paths.get(unzipPath +"life-protection");
            // 数据包中没有附件时也继续读取站点并同步数据
            Files.createDirectories(sourceDir);
            Path targetDir = Paths.get(localPath+"life-protection");
            if (!Files.exists(targetDir)) {
                Files.createDirectories(targetDir);
            }
            // Files of the same relative path are overwritten, and files that exist only in the
            // target are kept.
            copyDirectory(sourceDir, targetDir);
            System.out.println("文件夹复制完成，目标路径：" + targetDir);
            inStream = new FileInputStream(unzipPath+"config.properties");
            properties.load(inStream);
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Aborts before any table is touched.
            throw new RenException("数据包读取失败：" + e.getMessage());
        }
        String mySite = (String) CacheUtils.get("site", "site"); //我的
        // A properties file without a "site" key throws a NullPointerException here.
        String otherSite = properties.get("site").toString();//要导入的库
        // Table lists by site pair: 工作组 syncs five tables whatever the other site is. TD with TD
        // syncs four (no handover). TD with 工作组 and 厂家 with any site sync all nine. Any other
        // combination syncs nothing and returns normally.
        if ("工作组".equals(mySite)){
            syncTable("dj_jdgz_handover");
            syncTable("dj_jdgz_network_level3");
            syncTable("dj_jdgz_network_level3_list");
            syncTable("dj_jdgz_track_record");
            syncTable("dj_sys_oss");
        }else if ("TD".equals(mySite)){
            if ("TD".equals(otherSite)){
                syncTable("dj_jdgz_network_level3");
                syncTable("dj_jdgz_network_level3_list");
                syncTable("dj_jdgz_track_record");
                syncTable("dj_sys_oss");
            }else if ("工作组".equals(otherSite)){
                syncTable("dj_jdgz_handover");
                syncTable("dj_jdgz_network_level1");
                syncTable("dj_jdgz_network_level1_list");
                syncTable("dj_jdgz_network_level2");
                syncTable("dj_jdgz_network_level2_list");
                syncTable("dj_jdgz_network_level3");
                syncTable("dj_jdgz_network_level3_list");
                syncTable("dj_jdgz_track_record");
                syncTable("dj_sys_oss");
            }
        }else if ("厂家".equals(mySite)){
            syncTable("dj_jdgz_handover");
            syncTable("dj_jdgz_network_level1");
            syncTable("dj_jdgz_network_level1_list");
            syncTable("dj_jdgz_network_level2");
            syncTable("dj_jdgz_network_level2_list");
            syncTable("dj_jdgz_network_level3");
            syncTable("dj_jdgz_network_level3_list");
            syncTable("dj_jdgz_track_record");
            syncTable("dj_sys_oss");
        }
    }
    /**
     * Merges one table from the unpacked package into the application database. The local rows are
     * read into an ID-to-UPDATE_DATE map. The package table must exist, and its column metadata
     * fixes the column order. Each incoming row is then either skipped, updated at once, or queued
     * for one batch insert at the end. Any failure becomes a RenException naming the table.
     */
    public void syncTable(String tableName){
        Connection connection = null;
        // If two local rows share an ID, the last one read wins in the map.
        List<IDUpdateDateDto> mydataList = sysMysqlDao.getIdUpdateDateList("select * from "+tableName);
        Map<Long,String> myIdUpdateDateMap = new HashMap<>();
        // parse reads only the leading yyyy-MM-dd and ignores any time of day after it, so two
        // stamps on the same day compare as equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (IDUpdateDateDto dto : mydataList) {
            myIdUpdateDateMap.put(dto.getId(),dto.getUpdateDate());
        }
        try {
            // 加载驱动程序
            Class.forName("org.sqlite.JDBC");
            // 连接数据库
            connection = DriverManager.getConnection("jdbc:sqlite:"+unzipPath+"csiczb.db");
            System.out.println("数据库连接成功！");
            // 检查表是否存在
            String checkTableQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name=LOWER(?)";
            PreparedStatement checkStmt = connection.prepareStatement(checkTableQuery);
            // Both sides are lowercased, so only a table stored with an all-lowercase name
            // matches. A missing table fails the whole import.
            checkStmt.setString(1, tableName.toLowerCase());
            ResultSet tableExists = checkStmt.executeQuery();
            if (!tableExists.next()) {
                throw new SQLException("表 " + tableName + " 不存在！");
            }
            tableExists.close();
            checkStmt.close();
            //获取所有列名
            DatabaseMetaData metaData = connection.getMetaData();
            // Column order from this metadata sets both the INSERT column list and the order of
            // bound values, which keeps the two aligned.
            ResultSet colRet = metaData.getColumns(null, "%", tableName, "%");
            List<FieldTypeDto> fieldTypeList = new ArrayList<>();
            String columnsStr = null;
            while (colRet.next()){
                String quotation ="";
                if (colRet.getString("TYPE_NAME").contains("TEXT")){
                    quotation = "'";
                }
                // 列名按标识符加引号
                String column = "\"" + colRet.getString("COLUMN_NAME").replace("\"", "\"\"") + "\"";
                columnsStr = columnsStr ==null?column:columnsStr+","+column;
                fieldTypeList.add(new FieldTypeDto(colRet.getString("COLUMN_NAME"),colRet.getString("TYPE_NAME"),quotation));
            }
            colRet.close();
            // 执行查询
            String otherDataSql = "SELECT * FROM " + tableName;
            PreparedStatement otherDataStmt = connection.prepareStatement(otherDataSql);
            ResultSet otherDataRs = otherDataStmt.executeQuery();
            String allInsertSql = null;
            List<Object[]> insertRows = new ArrayList<>();
            while (otherDataRs.next()) {
                Boolean isUpdate = false;
                // getLong returns 0 for a NULL ID.
                Long id = otherDataRs.getLong("ID");
                if (myIdUpdateDateMap.get(id) !=null){
                    String otherupdateDate = otherDataRs.getString("UPDATE_DATE");
                    String myupdateDate = myIdUpdateDateMap.get(id);
                    // A NULL date on either side throws here, and the table's sync fails through
                    // the catch below.
                    Date mysqlUpdateDate = dateFormat.parse(myupdateDate);
                    Date otherUpdateDate = dateFormat.parse(otherupdateDate);
                    //如果对面的数据比我的新则替换
                    if (!otherUpdateDate.after(mysqlUpdateDate)){
                        continue;
                    }
                    isUpdate = true;
                }
                String insertSql = null ;
                String updateSql = null ;
                // 值作为参数绑定，不拼入SQL
                List<Object> values = new ArrayList<>();
                for (FieldTypeDto fieldType : fieldTypeList) {
                    Object value = otherDataRs.getObject(fieldType.getFieldName());
                    values.add(value);
                    // An update sets every column, ID included. For columns ID, NAME and
                    // UPDATE_DATE it becomes "ID"=?,"NAME"=?,"UPDATE_DATE"=? with three values,
                    // and the id added below is a fourth value for the WHERE clause.
                    if (isUpdate){
                        String fieldValue = "\"" + fieldType.getFieldName().replace("\"", "\"\"") + "\"=?";
                        updateSql = updateSql ==null?fieldValue:updateSql+","+fieldValue;
                    }else{
                        // Builds one ? per column, e.g. "?,?,?" for three columns.
                        insertSql = insertSql ==null?"?":insertSql+",?";
                    }
                }
                if (isUpdate){
                    updateSql ="update " + tableName + " set " + updateSql + " where id = ?";
                    values.add(id);
                    // Updates run row by row as they are found, before any of the queued inserts.
                    jdbcTemplate.update(updateSql, values.toArray());
                }else {
                    insertSql = "("+insertSql+")";
                    // 每行的占位符相同，逐行绑定参数批量插入
                    allInsertSql = insertSql;
                    insertRows.add(values.toArray());
                }
            }
            // Stays null when no row needs inserting, so no batch is sent.
            if (allInsertSql!=null){
                allInsertSql = "INSERT INTO " + tableName + " (" + columnsStr + ") " + "VALUES " + allInsertSql;
                // Sends one statement per queued row, e.g. INSERT INTO t ("ID","NAME") VALUES
                // (?,?) bound with each Object[] in turn.
                jdbcTemplate.batchUpdate(allInsertSql, insertRows);
            }
            System.out.println("数据同步完成！");
        } catch (Exception e) {
            System.err.println(e.getClass().getName() + ": " + e.getMessage());
            throw new RenException("数据同步失败（" + tableName + "）：" + e.getMessage());
        } finally {
            // Close errors are only logged, so they never replace the exception already being
            // thrown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    System.err.println(e.getClass().getName() + ": " + e.getMessage());
                }
            }
        }
    }
    /**
     * Returns the chosen absolute path, or null on cancel or dialog error. The name is used as
     * typed, with no extension added.
     */
    private static String showSaveFileDialog(String defaultFileName) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("选择保存ZIP文件的位置");
        fileChooser.setSelectedFile(new File(defaultFileName)); // 设置默认文件名
        // 显示保存对话框
        int result = fileChooser.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile().getAbsolutePath(); // 返回用户选择的文件路径
        }
        return null; // 用户取消保存
    }
    /**
     * Looks for filePath on disk first and otherwise as a classpath resource. If the resource is
     * absent too, getResourceAsStream returns null and read throws a NullPointerException. Entries
     * are not closed here; the next putNextEntry or the stream's close ends each one.
     */
    private static void addFileToZip(String filePath, ZipOutputStream zos, String entryName) throws IOException {
        File file = new File(filePath);
        if(!file.exists()){
             InputStream fis = Application.class.getClassLoader().getResourceAsStream(filePath);
            try {
                ZipEntry zipEntry = new ZipEntry(entryName);
                zos.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which stops the loop.
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            finally {
                fis.close();
            }
        }else {
            FileInputStream fis = new FileInputStream(file);
            try {
                ZipEntry zipEntry = new ZipEntry(entryName);
                zos.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            finally {
                fis.close();
            }
        }
    }
    /**
     * Files at every level are added. A subdirectory is added, with its whole subtree, only if
     * isRecentDirectory accepts its name. A missing root is only logged, so the zip still succeeds
     * with just the database and properties.
     */
    private static void addDirectoryToZip(String directoryPath, ZipOutputStream zos, String parentEntry) throws IOException {
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            System.err.println("目录不存在或不是一个目录：" + directoryPath);
            return;
        }
        // 获取当前日期和三个月前的日期
        LocalDate today = LocalDate.now();
        LocalDate threeMonthsAgo = today.minusMonths(3); // 往前推三个月

        // listFiles returns null on an I/O error, and that directory is then skipped. Empty
        // directories produce no entries.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String entryName = parentEntry + file.getName();
                if (file.isDirectory()) {
                    // 检查文件夹名称是否符合日期格式，且在最近三个月内
                    if (isRecentDirectory(file.getName(), threeMonthsAgo)) {
                        addDirectoryToZip(file.getAbsolutePath(), zos, entryName + "/");
                    }
                } else {
                    addFileToZip(file.getAbsolutePath(), zos, entryName);
                }
            }
        }
    }
    /**
     * Accepts only names in yyyyMMdd form whose date is strictly after the cutoff, so a folder
     * named for the cutoff day itself is left out. Wrong length, letters or an invalid day all
     * return false.
     */
    private static boolean isRecentDirectory(String directoryName, LocalDate threeMonthsAgo) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
            LocalDate date = LocalDate.parse(directoryName, formatter);
            return date.isAfter(threeMonthsAgo);
        } catch (Exception e) {
            // 如果解析失败，返回 false
            return false;
        }
    }
    // 辅助方法：复制文件夹
    private static void copyDirectory(Path source, Path target) throws IOException {
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                    throws IOException {
                Path targetDir = target.resolve(source.relativize(dir));
                if (!Files.exists(targetDir)) {
                    Files.createDirectory(targetDir);
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException {
                Path targetFile = target.resolve(source.relativize(file));
                Files.copy(file, targetFile, StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
