/*
 * Result holder for an ad-hoc query, holding rows plus column headers. Neither field is a database
 * column (exist = false), and Lombok generates accessors and an equality that ignores BaseEntity
 * fields.
 */
package com.example.server.mysql.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.example.server.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class SysMysql extends BaseEntity {

    /**
     * 表数据
     */
    @TableField(exist = false)
    List<Map<String, Object>> tableData;
    @TableField(exist = false)
    /**
     * 表头
     */
    List<ColumnsTemp> tableColumns;

}
