/*
 * Lombok @Data bean carrying a node id, both completion times as plain strings, and a numeric
 * status code.
 */
package com.example.server.progressTrack.Dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class NetworkNodeStatusDto {
    private Long id;

    @ApiModelProperty("要求完成时间")
    private String requiredCompletionTime;

    @ApiModelProperty("实际完成时间")
    private String actualCompletion;

    @ApiModelProperty("当前状态")
    private Integer currentStatus;
}
