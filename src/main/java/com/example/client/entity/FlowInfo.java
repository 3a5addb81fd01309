/*
 * Pairs a business record id with a step marker, with Lombok accessors and Swagger model
 * annotations.
 */
package com.example.client.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(value = "工作流任务WF_RUN_TASK")

public class FlowInfo {
    @ApiModelProperty(value = "")
    private Long bizId;
    @ApiModelProperty(value = "")
    private String stepMarker;
}
