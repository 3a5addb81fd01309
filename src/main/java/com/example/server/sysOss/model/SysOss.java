/*
 * Attachment record mapped to dj_sys_oss that links a stored file to a business record by id, type
 * and field, along with the storage channel, stored path and original file name.
 */
package com.example.server.sysOss.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.client.entity.PlatformEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 附件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("dj_sys_oss")
public class SysOss extends PlatformEntity implements Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * 业务ID
     */
    private Long busiId;
    private String busiType;
    private String busiField;
    private String busiTypeName;
    private String busiFieldName;
    private Integer status;
    /**
     * 存储渠道（local）
     */
    private String channel;
    /**
     * 相对 zt.oss.local-path 的加密文件路径
     */
    private String path;
    /**
     * 原文件名
     */
    private String name;

    /**
     * Object.clone makes a shallow copy; the fields declared here are Long, String and Integer, so
     * changing the copy's fields leaves the original as it was. The covariant return type spares
     * callers a cast.
     */
    @Override
    public SysOss clone() throws CloneNotSupportedException {
        return (SysOss) super.clone();
    }
}
