/*
 * Maps one row of the dj_jdgz_network_level2 table for MyBatis-Plus with Lombok @Data accessors;
 * level1NetworkId and level1NodeId link it to a level-one network and one of its nodes.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 网络图二级表
 */
@Data
@TableName("dj_jdgz_network_level2")
public class DjJdgzNetworkLevel2 extends BusiEntity {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "一级网络图ID")
    private Long level1NetworkId;

    @ApiModelProperty(value = "一级网络图节点ID")
    private Long level1NodeId;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "网络图JSON字符串")
    private String content;

    /**
     * projectName and processName are not columns, so generated SQL leaves them unset and calling
     * code must fill them.
     */
    @TableField(exist = false)
    private String projectName; // 工程名

    @TableField(exist = false)
    private String processName; // 过程名称

    @ApiModelProperty(value = "起始时间")
    private String startDate;

    // 网络图宽度
    private Integer diagramWidth;

    // 连接线节点数
    private Integer lineNodeNum;

}
