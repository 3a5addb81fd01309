/*
 * Carries one phase of a network diagram between server and client, combining schedule dates,
 * status, layout geometry, neighbour links, the underlying NetworkDiagramPhase entity and its
 * inspection DTOs; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.example.server.progressTrack.Dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.example.server.progressTrack.model.NetworkDiagramPhase;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class DiagramPhaseDto {
    private Long id;

    private String phaseName;

    /**
     * Jackson, fastjson and Spring form binding each get the same day-only pattern, so dates read
     * and write without a time part in every path.
     */
    @ApiModelProperty(value = "要求完成")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private Date requiredCompletion;

    @ApiModelProperty(value = "要求完成")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private Date actualCompletion;

    private int displayLocation;

    private int sort;

    @ApiModelProperty(value = "标杆时间")
    @JsonFormat(pattern="yyyy-MM-dd",timezone = "GMT+8")
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private Date poleDate;

    @ApiModelProperty(value = "相对标杆阶段天数")
    private Integer absDays;

    @ApiModelProperty(value = "当前状态")
    private Integer currentStatus;

    /**
     * Lombok derives getBoxId and setBoxId from this capitalised name.
     */
    private Long BoxId;

    private int fontWith;

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Nullable ids of the adjacent nodes on each side; null means no neighbour there.
     */
    private Long topId;
    private Long rightId;
    private Long bottomId;
    private Long leftId;

    private NetworkDiagramPhase dataList;

    /**
     * Starts as an empty list so a new instance holds no null here, though the generated setter
     * can still assign one.
     */
    private List<DiagramInspectionDto> Inspections = new ArrayList<>();


}
