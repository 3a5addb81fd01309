/*
 * Lombok @Data result holding a date range, a day count and two phase lists that start empty
 * rather than null.
 */
package com.example.server.progressTrack.Dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ResultDataDto {
    Date minDate;
    Date maxDate;

    List<DiagramPhaseDto> leftPhases = new ArrayList<>();
    List<DiagramPhaseDto> rightPhases = new ArrayList<>();

    int totalDays;
}
