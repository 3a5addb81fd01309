/*
 * Shows a login window and, after a successful login, replaces it with a screen-sized main window
 * that has a menu tree on the left and a tab pane on the right. start caches the site name read
 * from the config file, and login caches the user that the service returns. openMainWindow reads
 * both cache entries to build its title, so it runs only after a successful login. isSelected and
 * showTab work on the tabbedPane field, which openMainWindow creates, so they need the main window
 * to be open.
 */
package com.example.client;

import com.example.Application;
import com.example.client.entity.ErrorCode;
import com.example.client.service.MenuService;
import com.example.client.utils.GBC;
import com.example.server.user.model.SysUser;
import com.example.server.user.service.UserService;
import com.example.server.utils.CacheUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 程序入口界面：登录，然后打开左侧菜单树、右侧标签页的主窗口
 */
@Component
public class Main {
    @Autowired
    private UserService userService;
    @Autowired
    private MenuService menuService;

    /**
     * Injected from data.config-path and used only by readSite, first as a disk path and then as a
     * classpath resource name.
     */
    @Value("${data.config-path}")
    private String configPath;

    /**
     * Created in openMainWindow and null until then.
     */
    private JTabbedPane tabbedPane;

    public void start() {
        // The site is cached before login so that openMainWindow can put it in the title; a
        // missing file or key caches null.
        CacheUtils.put("site", "site", readSite());
        JFrame loginFrame = new JFrame("登录");
        loginFrame.setSize(360, 220);
        loginFrame.setResizable(false);
        loginFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        loginFrame.setLocationRelativeTo(null);
        loginFrame.setLayout(new GridBagLayout());
        JTextField account = new JTextField(16);
        JPasswordField password = new JPasswordField(16);
        JButton btnLogin = new JButton("登录");
        loginFrame.add(new JLabel("账号"), new GBC(0, 0, 1, 1).setAnchor(GBC.EAST).setInsets(5));
        loginFrame.add(account, new GBC(1, 0, 1, 1).setAnchor(GBC.WEST).setInsets(5));
        loginFrame.add(new JLabel("密码"), new GBC(0, 1, 1, 1).setAnchor(GBC.EAST).setInsets(5));
        loginFrame.add(password, new GBC(1, 1, 1, 1).setAnchor(GBC.WEST).setInsets(5));
        loginFrame.add(btnLogin, new GBC(0, 2, 2, 1).setInsets(10));
        // Making this the default button lets Enter in either field trigger a login.
        loginFrame.getRootPane().setDefaultButton(btnLogin);
        btnLogin.addActionListener(e -> {
            // A null user means the check failed; the login window stays open for another try.
            if (login(account.getText(), new String(password.getPassword())) == null) {
                JOptionPane.showMessageDialog(loginFrame, ErrorCode.ACCOUNT_PASSWORD_ERROR.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // dispose does not fire the window-closing event, so EXIT_ON_CLOSE is not triggered
            // when the login frame gives way to the main window.
            loginFrame.dispose();
            openMainWindow();
        });
        loginFrame.setVisible(true);
    }

    /**
     * 校验账号密码，成功时缓存登录用户
     * @return 登录用户，失败返回 null
     */
    public SysUser login(String account, String password) {
        SysUser user = userService.login(account, password);
        // Only a successful login writes the cache, so a failed attempt never replaces a user that
        // is already cached.
        if (user != null) {
            CacheUtils.put("user", "user", user);
        }
        return user;
    }

    /**
     * 读取 config.properties 中的站点：先找文件，没有则从 classpath 读
     */
    public String readSite() {
        Properties properties = new Properties();
        File file = new File(configPath);
        // Uses the disk file when it exists, otherwise the classpath stream, which is null when
        // the resource is absent; try-with-resources closes whichever stream opened and skips a
        // null one.
        try (InputStream in = file.exists() ? new FileInputStream(file) : Application.class.getClassLoader().getResourceAsStream(configPath)) {
            // With no stream, properties stay empty and getProperty returns null.
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // A read error is only printed; the method still returns whatever was loaded, possibly
            // null.
            e.printStackTrace();
        }
        return properties.getProperty("site");
    }

    private void openMainWindow() {
        String site = (String) CacheUtils.get("site", "site");
        // The entry that login stored; getName is called on it below, so a user must already be
        // cached.
        SysUser user = (SysUser) CacheUtils.get("user", "user");
        JFrame frame = new JFrame("修船工程进度跟踪 - " + site + " - " + user.getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Screen width by screen height minus 40; for example, a 1920x1080 screen gives a
        // 1920x1040 frame.
        frame.setSize(screen.width, screen.height - 40);
        int treeWidth = 200;
        tabbedPane = new JTabbedPane();
        // The size comes from the frame after setSize. For a 1920x1040 frame the tree gets
        // 1920-200-30 = 1690 by 1040-60 = 980.
        JTree tree = menuService.createTree(frame.getWidth() - treeWidth - 30, frame.getHeight() - 60, frame);
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(treeWidth, frame.getHeight()));
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, tabbedPane);
        splitPane.setDividerLocation(treeWidth);
        frame.add(splitPane, BorderLayout.CENTER);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * 已打开名为 name 的标签页时选中它
     */
    public boolean isSelected(String name) {
        // indexOfTab matches on the tab title, which is the name passed to showTab, and returns -1
        // when no tab has it.
        int index = tabbedPane.indexOfTab(name);
        if (index < 0) {
            return false;
        }
        tabbedPane.setSelectedIndex(index);
        return true;
    }

    /**
     * 新增并选中标签页；清除树的选中，再次点击同一菜单时可切回该标签页
     */
    public void showTab(String name, JPanel panel, JTree tree) {
        tabbedPane.addTab(name, panel);
        tabbedPane.setSelectedComponent(panel);
        // Deferred with invokeLater so the clear runs after the current tree event has been
        // handled, not during it.
        SwingUtilities.invokeLater(tree::clearSelection);
    }
}
