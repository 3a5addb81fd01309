/*
 * Carries a control's JSON text along with its integer width and height.
 */
package com.example.server.progressTrack.Dto;

import lombok.Data;

/**
 * 网络图模板控件：控件JSON及其宽高
 */
@Data
public class NetworkDiagramPetDto {
    private String json;
    private int width;
    private int height;
}
