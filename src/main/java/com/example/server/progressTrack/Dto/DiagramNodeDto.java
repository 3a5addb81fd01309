/*
 * Data holder for a diagram node with schedule dates, status, a display location, layout geometry
 * and four directional node ids. Lombok's @Data supplies most accessors; the two date setters are
 * written by hand.
 */
package com.example.server.progressTrack.Dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class DiagramNodeDto {


    private Long id;

    private String processName;

    /**
     * The yyyy-MM-dd annotations target Jackson, fastjson and Spring binding, but the field is a
     * String and its setter stores the text as given.
     */
    @ApiModelProperty(value = "要求完成")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @com.alibaba.fastjson.annotation.JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private String requiredCompletion;

    @ApiModelProperty(value = "要求完成")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @com.alibaba.fastjson.annotation.JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private String actualCompletion;



    private int displayLocation;
    private int sort;

    @ApiModelProperty(value = "当前状态")
    private Integer currentStatus;

    private Long BoxId;
    //文字长度
    private int fontWith;
    //节点坐标
    private int x;
    private int y;
    //节点宽度
    private int width;
    private int height;

    //节点id
    private Long topId;
    private Long rightId;
    private Long bottomId;
    private Long leftId;


    /**
     * No-arg constructor leaves Long and Integer fields null and int fields 0.
     */
    public DiagramNodeDto() {
    }
    /**
     * Because this setter exists, Lombok does not generate one for requiredCompletion.
     */
    @JsonFormat(pattern = "yyyy-MM-dd",timezone = "GMT+8")
    public void setRequiredCompletion(String requiredCompletion) {

        this.requiredCompletion = requiredCompletion;
    }
    /**
     * Same as the setter above: the value is assigned unchanged.
     */
    @JsonFormat(pattern = "yyyy-MM-dd",timezone = "GMT+8")
    public void setActualCompletion(String actualCompletion) {
        this.actualCompletion = actualCompletion;
    }


}
