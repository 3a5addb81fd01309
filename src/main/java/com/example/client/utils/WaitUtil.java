/*
 * Borderless, toolkit-modal loading dialog, 200 by 100 pixels and centred on screen, showing an
 * animated image beside a caption. While it is visible, it blocks input to the application's other
 * windows.
 */
package com.example.client.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WaitUtil extends JDialog {

	private static final long serialVersionUID = 6987303361741568128L;
	private final JPanel contentPanel = new JPanel();
    /**
     * 生成等待窗口
     * @param imgPath  图片路径
     * @param text  描述
     */
    public WaitUtil(String imgPath, String text) {

        setBounds(0, 0, 200, 100);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // With a null layout, the label is placed only by its explicit bounds, which cover the
        // whole panel.
        contentPanel.setLayout(null);

        // The icon is read from loading.gif inside the directory passed as imgPath, joined with a
        // slash.
        JLabel lblLoading = new JLabel(text);
        //设置表面颜色
        lblLoading.setForeground(Color.DARK_GRAY);
        //透明
        lblLoading.setOpaque(false);
        //设置图片
        lblLoading.setIcon(new ImageIcon(imgPath + "/loading.gif"));
        //设置字体
        lblLoading.setFont(new Font("宋体",Font.PLAIN, 15));
        lblLoading.setBounds(0,0,200,100);
        contentPanel.add(lblLoading);

        // 设置为工具包模态, 阻止本应用下层窗口继续操作
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        // 去掉标题栏
        setUndecorated(true);
        // 居中显示
        setLocationRelativeTo(null);
    }

}
