/*
 * Starts Spring with headless mode off so Swing windows can be created, then takes the Main bean
 * and opens its login window on the Swing event thread.
 */
package com.example;

import com.example.client.Main;

import javax.swing.SwingUtilities;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 启动类：以非 headless 方式启动 Spring，再打开登录窗口
 */
@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        // headless(false) matters because Spring Boot runs headless by default, and creating a
        // JFrame in headless mode throws.
        ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class)
                .headless(false)
                .run(args);
        Main main = context.getBean(Main.class);
        SwingUtilities.invokeLater(main::start);
    }
}
