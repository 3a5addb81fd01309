/*
 * Pairs an id with a name for combo boxes; toString returns only the name, which is the text
 * shown.
 */
package com.example.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下拉框选项：id + 名称，显示名称
 */
@Data
@NoArgsConstructor
public class JComboBoxItem {
    private Long id;
    private String name;

    public JComboBoxItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
