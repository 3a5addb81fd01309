/*
 * Mutable holder for one major branch of a diagram: its identity, an end time, layout numbers,
 * four side ids and a list of time nodes.
 */
package com.example.server.progressTrack.Dto;

import lombok.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
public class DiagramMajorBranchDto {
    private Long majorId;
    private String majorName;
    private String majorShortName;
    private Date requiredCompletionTime;//结束时间
    private int sort;
    private int maxFontWith;
    private int sumFontWith;
    private int sumFontWith2;
    private int inspectNum;
    private int useWidthNo;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Starts as four zeros; a setter may replace it with an array of any length.
     */
    private int[] widthArr = new int[4];
    private Long boxId;

    //上排+虚线
    private Long topId;
    //右排+虚线
    private Long rightId;
    //底排+虚线
    private Long bottomId;
    //左排+虚线
    private Long leftId;

    /**
     * Starts empty rather than null, so callers can add nodes directly.
     */
    private List<DiagramMajorBranchTimeDto> timeNodes = new ArrayList<DiagramMajorBranchTimeDto>();

}
