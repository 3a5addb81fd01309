/*
 * Holds default sizing settings for the diagram layout; each package-private field starts with its
 * default, so a bare instance is usable, and @Data exposes public accessors.
 */
package com.example.server.progressTrack.Dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class InitParamDto {
    @ApiModelProperty("专业时间节点高度")
    int majorTimeNodeHeight = 65;
    @ApiModelProperty("专业时间节点宽度")
    int majorTimeNodeWidth = 65;
    @ApiModelProperty("专业基本高度能显示项目行数")
    int majorBaseHeightShowInspectNum = 3;
    @ApiModelProperty("显示一行项目高度")
    int inspectRowHeight = 20;
    @ApiModelProperty("显示专业名称宽度")
    int maxMajorNameWidth = 80;
    @ApiModelProperty("阶段间隔宽度")
    int phaseSpaceWidth = 80;
    @ApiModelProperty("事件space宽度")
    int itemSpaceWidth = 10;
    @ApiModelProperty("每行时间节点数")
    int maxTimeNodeOfRow = 10;
    @ApiModelProperty("专业区域宽度")
    int totalMajorWidth = 10;
    /**
     * Unlike the other settings, this one defaults to zero.
     */
    @ApiModelProperty("专业区域宽度")
    int majorFirstFontWidth = 0;

}
