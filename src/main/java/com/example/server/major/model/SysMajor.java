/*
 * MyBatis-Plus entity for table sys_major holding a name, model id, product id, parent id and sort
 * order, with the id inherited from BaseEntity and accessors generated by Lombok.
 */
package com.example.server.major.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专业
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_major")
public class SysMajor extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * 所属模型（二级网络图导入用 20000）
     */
    private String modelId;
    private Long productId;
    private Long parentId;
    private Integer sort;
}
