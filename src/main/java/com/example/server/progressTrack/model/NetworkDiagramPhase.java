/*
 * Lombok data holder for a phase: id, name, required-completion text and sort order.
 */
package com.example.server.progressTrack.model;

import lombok.Data;

/**
 * 网络图阶段
 */
@Data
public class NetworkDiagramPhase {
    private Long id;
    private String phaseName;
    private String requiredCompletion;
    private Integer sort;
}
