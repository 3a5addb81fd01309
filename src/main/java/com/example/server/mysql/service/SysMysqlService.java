/*
 * Runs SQL text through SysMysqlDao and packages query results with headers derived from the data.
 * Any failure is printed and rethrown as a RenException carrying the exception's toString text.
 */
package com.example.server.mysql.service;

import com.example.client.entity.RenException;
import com.example.client.service.BaseService;
import com.example.server.mysql.dao.SysMysqlDao;
import com.example.server.mysql.model.ColumnsTemp;
import com.example.server.mysql.model.SysMysql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SysMysqlService  extends BaseService<SysMysqlDao, SysMysql> {

    public SysMysql check(String sql) {
        try {
            // 返回结果
            SysMysql sysMysql = new SysMysql();
            // 数据
            List<Map<String, Object>> data = baseDao.check(sql);
            List<ColumnsTemp> tableColumns = new ArrayList<>();
            // 表头取自第一行数据的列名
            for (Map<String, Object> map : data) {
                ColumnsTemp obj = null;
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    obj = new ColumnsTemp();
                    // Prop and label both take the column name, e.g. a key "name" yields a header
                    // shown as "name".
                    obj.setProp(entry.getKey());
                    obj.setLabel(entry.getKey());
                    tableColumns.add(obj);
                }
                break;
            }
            sysMysql.setTableColumns(tableColumns);
            sysMysql.setTableData(data);
            return sysMysql;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RenException(String.valueOf(e));
        }


    }

    public void execute(String sql) {
        try {
            baseDao.execute(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RenException(String.valueOf(e));
        }
    }
}
