/*
 * MyBatis-Plus entity for table sys_user, extending TenantEntity, with account, BCrypt password
 * hash and display name.
 */
package com.example.server.user.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.client.entity.TenantEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统用户
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_user")
public class SysUser extends TenantEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 账号
     */
    private String account;
    /**
     * 密码（BCrypt）
     */
    private String password;
    /**
     * 姓名
     */
    private String name;

    /**
     * Returns the inherited id under a second name.
     */
    public Long getUserId() {
        return getId();
    }
}
