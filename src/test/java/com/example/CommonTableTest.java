/*
 * Builds a one-row JTable through CommonTable from five column descriptors and checks how
 * dictionary ids are shown, which cells can be edited, what the button column writes, and how
 * saveTableList copies edits back onto the bean.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class CommonTableTest {

    @Test
    void cellsShowRowNumbersDictNamesAndButtonsThatSetTheirKey() {
        DjJdgzNetworkLevel3 data = new DjJdgzNetworkLevel3();
        data.setName("泵");
        data.setTeamgroupId(2L);
        data.setCabinId("1,3,");
        JComboBoxItem[] dict = {new JComboBoxItem(1L, "机舱"), new JComboBoxItem(2L, "主机"), new JComboBoxItem(3L, "货舱")};
        List<ColumnDto> columns = new ArrayList<>();
        // The autoCreate column is the row-number column and is expected to be read-only.
        columns.add(new ColumnDto("序号", "", 50, "autoCreate", true, null, null));
        columns.add(new ColumnDto("名称", "name", 100, null, true, null, null));
        // dict shows one name for the id, so 2 becomes 主机; dicts splits a comma list, so "1,3,"
        // becomes "机舱,货舱" and the trailing comma is ignored.
        columns.add(new ColumnDto("专业", "teamgroupId", 100, "dict", false, null, dict));
        columns.add(new ColumnDto("舱室", "cabinId", 100, "dicts", false, null, dict));
        columns.add(new ColumnDto("操作", "", 100, "", true, List.of(new TableButton("edit", "编辑"), new TableButton("del", "删除")), null));
        List<DjJdgzNetworkLevel3> list = new ArrayList<>(List.of(data));
        JTable table = CommonTable.createCommonTable(list, columns);

        assertEquals("主机", table.getValueAt(0, 2));
        assertEquals("机舱,货舱", table.getValueAt(0, 3));
        assertEquals(false, table.isCellEditable(0, 0));
        assertEquals(false, table.isCellEditable(0, 2));

        List<Object> events = new ArrayList<>();
        // Records the model's new cell value on each UPDATE event, which is how the button click
        // is observed.
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                events.add(table.getModel().getValueAt(e.getFirstRow(), e.getColumn()));
            }
        });
        table.editCellAt(0, 4);
        // Starting an edit on the button column exposes a panel of buttons, and clicking the
        // second one is expected to store its key "del" in the cell.
        JPanel buttons = (JPanel) table.getEditorComponent();
        ((JButton) buttons.getComponent(1)).doClick();
        assertEquals(List.of("del"), events);

        table.setValueAt("新泵", 0, 1);
        CommonTable.saveTableList(list, table, columns);
        assertEquals("新泵", data.getName());
        // A column that was not edited keeps its value after saving.
        assertEquals(2L, data.getTeamgroupId());
        // An empty text cell is saved as null, not as an empty string.
        table.setValueAt("", 0, 1);
        CommonTable.saveTableList(list, table, columns);
        assertNull(data.getName());
    }
}
