/*
 * Holds one table column's display settings, buttons and combo-box items; Lombok adds accessors
 * and a constructor taking all seven fields in declaration order, dictList last.
 */
package com.example.client.dto;

import com.example.client.model.TableButton;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class ColumnDto {
    String columnDesc;
    String columnName;
    Integer columnWidth;
    String columnType;
    Boolean isEdit;
    List<TableButton> buttonList;

    public JComboBoxItem[] getDictList() {
        return dictList;
    }

    public void setDictList(JComboBoxItem[] dictList) {
        this.dictList = dictList;
    }

    JComboBoxItem[] dictList;
}
