package com.example;

import com.example.server.user.model.SysUser;
import com.example.server.user.service.UserService;
import com.example.server.utils.CacheUtils;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * 真实的 Spring 上下文，数据库为临时 SQLite 文件（启动时建表并写入初始数据），已以 admin 登录、站点为工作组
 */
@SpringBootTest
public abstract class TestBase {
    protected static final Path DIR;

    static {
        try {
            DIR = Files.createTempDirectory("tracker-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    protected UserService userService;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("spring.datasource.url", () -> "jdbc:sqlite:" + DIR.resolve("test.db"));
        registry.add("zt.oss.local-path", () -> DIR.resolve("files") + "/");
        registry.add("zt.oss.Unzip-path", () -> DIR.resolve("unzip") + "/");
    }

    @BeforeEach
    void loginAsAdmin() {
        SysUser admin = userService.login("admin", "admin");
        CacheUtils.put("user", "user", admin);
        CacheUtils.put("site", "site", "工作组");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return (T) component;
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
