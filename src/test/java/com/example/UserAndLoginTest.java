/*
 * Tests of login and user management against the Spring context from TestBase. Main.login returns
 * the user only for a matching account and password, and stores that same instance in CacheUtils
 * under "user". Users saved through userService can log in and appear in the management table
 * until they are logically deleted.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.client.Main;
import com.example.client.service.UserManageService;
import com.example.server.user.model.SysUser;
import com.example.server.utils.CacheUtils;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UserAndLoginTest extends TestBase {
    @Autowired
    Main main;
    @Autowired
    UserManageService userManageService;

    @Test
    void loginChecksTheAccountAndCachesTheUser() {
        assertEquals("工作组", main.readSite());
        // A wrong password, empty credentials and an unknown account each give null rather than an
        // exception.
        assertNull(main.login("admin", "wrong"));
        assertNull(main.login("", ""));
        assertNull(main.login("nobody", "admin"));
        SysUser admin = main.login("admin", "admin");
        assertNotNull(admin);
        assertSame(admin, CacheUtils.get("user", "user"));
    }

    @Test
    void addedUserCanLogInUntilDeleted() {
        SysUser user = new SysUser();
        user.setAccount("zhang");
        user.setName("张三");
        userService.save(user, "pw1");
        assertNotNull(main.login("zhang", "pw1"));

        user.setName("张三丰");
        // Saving with an empty password keeps the earlier one, so pw1 still works after the name
        // change.
        userService.save(user, "");
        JTable table = find(userManageService.createTable(1200, 800, null), JTable.class);
        // The newly added user is expected in the table's last row, with account in column 1 and
        // name in column 2.
        int row = table.getRowCount() - 1;
        assertEquals("zhang", table.getValueAt(row, 1));
        assertEquals("张三丰", table.getValueAt(row, 2));
        assertNotNull(main.login("zhang", "pw1"));

        // After logical deletion the account still exists, but login with it returns null.
        userService.deleteLogic(user.getId());
        assertNull(main.login("zhang", "pw1"));
    }
}
