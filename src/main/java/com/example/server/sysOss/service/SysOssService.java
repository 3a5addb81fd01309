/*
 * Stores attachment files encrypted on local disk and records them. upload treats the incoming
 * path as a local source file and encrypts it into a dated folder under the configured local path,
 * naming the result with a snowflake id. It then swaps in the relative path and inserts the
 * record. A failed encryption throws before the insert, so no record is written for it.
 */
package com.example.server.sysOss.service;

import com.example.client.entity.ErrorCode;
import com.example.client.entity.RenException;
import com.example.client.service.BaseService;
import com.example.client.utils.UUIDUtil;
import com.example.server.sysOss.dao.SysOssDao;
import com.example.server.sysOss.model.SysOss;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 附件：加密保存在 zt.oss.local-path 下的 life-protection/yyyyMMdd/ 中
 */
@Service
public class SysOssService extends BaseService<SysOssDao, SysOss> {
    @Value("${zt.oss.encrypt-key}")
    private String key;

    @Autowired
    private OssEncryptService ossEncryptService;

    @Value("${zt.oss.local-path}")
    private String localPath;

    public List<SysOss> getList(Long busiId, String busiType) {
        return baseDao.getList(busiId, busiType);
    }

    /**
     * 加密保存 oss.path 指向的本地文件，记录其相对路径
     */
    public void upload(SysOss oss) {
        File source = new File(oss.getPath());
        String name = source.getName();
        int dotIndex = name.lastIndexOf(".");
        // "report.pdf" becomes life-protection/<yyyyMMdd>/<id>.pdf; "a.tar.gz" keeps only ".gz",
        // and a name with no dot gets no extension.
        String relativePath = "life-protection/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + "/" + UUIDUtil.generateId() + (dotIndex >= 0 ? name.substring(dotIndex) : "");
        // The parts are joined by plain concatenation, so localPath must end with a path
        // separator.
        File target = new File(localPath + relativePath);
        // Creates the dated folder if needed; the result is not checked, so any failure here shows
        // up later as an encryption error.
        target.getParentFile().mkdirs();
        try {
            ossEncryptService.encryptFile(source, target, ossEncryptService.getKey(key));
        } catch (Exception e) {
            // Any failure becomes a RenException carrying the OSS_UPLOAD_FILE_ERROR message plus
            // the cause's text, and no record is inserted.
            throw new RenException(ErrorCode.getMessage(ErrorCode.OSS_UPLOAD_FILE_ERROR.getCode(), e.getMessage()));
        }
        // The stored path is the relative one, resolved against localPath when read, not the
        // original source path.
        oss.setPath(relativePath);
        insert(oss);
    }
}
