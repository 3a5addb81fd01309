/*
 * Carries one column's name, declared type and quote marker from a table's column metadata.
 */
package com.example.server.DataSync.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class FieldTypeDto {
    private String fieldName;
    private String fieldType;
    private String quotation;
}
