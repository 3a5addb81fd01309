package com.example.server.entity;

import com.example.client.entity.CompanyEntity;
import com.example.client.entity.IBusiLevel;

import lombok.Data;

/**
 * 业务级实体
 */
@Data
public class BusiEntity extends CompanyEntity implements IBusiLevel {
    /**
     * 部门ID
     */
    private Long deptId;
}
