/*
 * Data holder for one diagram node: ids linking it to network, major, construction and inspection
 * records, schedule and status values, layout geometry, and four directional node ids. Lombok's
 * @Data generates its getters, setters, equals and hashCode.
 */
package com.example.server.progressTrack.Dto;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class DiagramNode2Dto {
    private Long id;
    private Long boxId;
    //工程id
    private Long networkId;
    private Long majorId;
    //分部工程id
    private Long constructionId;
    //检验批id
    private Long inspectionId;
    private String inspectionCode;

    /**
     * Dates are kept as plain strings, so nothing here parses or validates them.
     */
    private String requiredCompletionTime;
    private String actualCompletion;
    private Integer currentStatus;

    private Long beginPhase;
    private Long endPhase;
    private String leftPhaseDate;
    private int sort;

    private String majorName;
    private String projectListName;
    private String processName;

    private int nodeType;
    //文字长度
    private int fontWith;
    private int fontHeight;
    /**
     * Layout values are ints and default to 0 until set.
     */
    private int rowNum;
    //节点坐标
    private int x;
    private int y;
    //节点宽度
    private int width;
    private int height;
    //文字宽度列表
    private int[] widthArr= new int[4];


    //节点id
    private Long topId;
    private Long rightId;
    private Long bottomId;
    private Long leftId;
    /**
     * No-arg constructor: Long fields start null, int fields 0, and widthArr as four zeros.
     */
    public DiagramNode2Dto() {
    }
}
