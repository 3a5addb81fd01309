/*
 * MyBatis-Plus entity mapped to the DJ_WX_NETWORK_DIAGRAM table; it inherits CompanyEntity's
 * fields and holds a project's diagram XML alongside a separate published copy and integer status
 * flags.
 */
package com.example.server.progressTrack.Dto;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.client.entity.CompanyEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@TableName("DJ_WX_NETWORK_DIAGRAM")
public class ProjectNetworkDiagram extends CompanyEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("PROJECT_ID")
    private Long projectId;

    @ApiModelProperty("DIAGRAM_ID")
    private Long diagramId;

    /**
     * With exist = false this field is left out of generated SQL, so it is only set in code and
     * never loaded from or saved to the table.
     */
    @ApiModelProperty("专业")
    @TableField(exist = false)
    private String majorId;

    @ApiModelProperty("xml文档")
    private String content;

    @ApiModelProperty("发布文档")
    private String publishContent;

    @ApiModelProperty(value = "发布状态")
    private Integer hasPublish;

    @ApiModelProperty(value = "保存状态")
    private Integer saveStatus;

    @ApiModelProperty(value = "配置改变")
    private Integer configChange;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Like majorId, isShow and the status below are not columns.
     */
    @ApiModelProperty("浏览")
    @TableField(exist = false)
    private String  isShow;

    @ApiModelProperty(value = "状态")
    @TableField(exist = false)
    private String  status;
}
