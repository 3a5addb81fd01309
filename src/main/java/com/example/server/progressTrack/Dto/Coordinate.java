/*
 * Data holder for a node's x, y, width, height and type, filled through the all-arguments
 * constructor in that order.
 */
package com.example.server.progressTrack.Dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 网络图节点的位置、尺寸与文字
 */
@Data
@AllArgsConstructor
public class Coordinate {
    private Integer x;
    private Integer y;
    private Integer width;
    private Integer height;
    private String type;
}
