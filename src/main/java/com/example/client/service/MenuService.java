/*
 * Builds the navigation tree from the menu rows of the cached site and opens a tab when a menu is
 * selected. createTree reads the site, loads its menus, and has createSubNode attach them
 * recursively under a synthetic root whose id is 0. The selection listener maps the selected
 * node's menu name to one of the injected services. That service's createTable builds the panel,
 * which main.showTab receives along with the tab title and the tree.
 */
package com.example.client.service;

import com.example.client.Main;
import com.example.server.menu.model.Menu;
import com.example.server.menu.service.SysMenuService;
import com.example.server.utils.CacheUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuService {

    @Autowired
    private SysMenuService menuService;
    @Autowired
    private Level1ManageService level1ManageService;
    @Autowired
    private Level1ViewService level1ViewService;
    @Autowired
    private Level2ManageService level2ManageService;
    @Autowired
    private Level2ViewService level2ViewService;
    @Autowired
    private Level3ManageService level3ManageService;
    @Autowired
    private Level3ViewService level3ViewService;
    @Autowired
    private TrackRecordManageService trackRecordManageService;
    @Autowired
    private HandoverService handoverService;
    @Autowired
    private DataSyncManageService dataSyncManageService;
    @Autowired
    private UserManageService userManageService;
    @Autowired
    private TeamGroupManageService teamGroupManageService;
    @Autowired
    private DismantTrackService dismantTrackService;

    @Autowired
    private Main main;

    private Long nodeId;

    /**
     * 创建菜单树,选中节点时打开对应的标签页
     */
    public JTree createTree(Integer width, Integer height, JFrame frame) {
        //根节点
        Menu node = new Menu();
        // The synthetic root's id of 0 makes createSubNode treat every menu whose pid is 0 as a
        // top-level node.
        node.setId(0L);
        node.setMenuName("默认根节点");
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(node);

        // The cached site value is cast to String and decides which menu rows getList returns.
        String site =(String) CacheUtils.get("site", "site");
        //查询站点下的所有菜单
        List<Menu> list = menuService.getList(site);
        //递归创建子节点
        createSubNode(rootNode, list);

        //创建一棵树
        JTree tree = new JTree(rootNode);
        //设置根节点可见
        tree.setRootVisible(true);
        //行高
        tree.setRowHeight(25);

        // Row 0 is the still-visible root and row 1 is its first child, so this expands the first
        // top-level menu. The check skips it when no menu had pid 0.
        if (!rootNode.isLeaf()) {
            // 展开第一个子节点
            tree.expandRow(1);
        }

        // The root is hidden only after expanding, so the first child's expanded path is kept and
        // the top-level menus become the first visible rows.
        tree.setRootVisible(false); // 设置根节点隐藏，不可见.根节点下可以有多个节点
        tree.setShowsRootHandles(true); //显示控制图标(指可展开树的小“+”或“-”号)
        tree.setEditable(false);
        tree.addTreeSelectionListener(treeSelectionEvent -> {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // The selected component is null when the selection is cleared, and the root holds
            // only the synthetic menu.
            if (selectedNode == null || selectedNode == rootNode) {
                return;
            }
            Menu nodeObject = (Menu) selectedNode.getUserObject();
            String nodeName = nodeObject.getMenuName();
            // When main.isSelected returns true for this name, the handler stops before any
            // service builds a new panel.
            if (main.isSelected(nodeName)) {
                return;
            }
            // Dispatch is by exact menu name, and a node whose name matches no branch does
            // nothing. Each match builds a fresh panel; only the manage services, plus handover
            // and data sync, receive the frame.
            if (nodeName.equals("一级网络图管理")) {
                JPanel level1Manage = level1ManageService.createTable(width, height, frame);
                main.showTab("一级网络图管理", level1Manage, tree);
            } else if (nodeName.equals("一级网络图查看")) {
                JPanel level1View = level1ViewService.createTable(width, height);
                main.showTab("一级网络图查看", level1View, tree);
            } else if (nodeName.equals("二级网络图管理")) {
                JPanel level2Manage = level2ManageService.createTable(width, height, frame);
                main.showTab("二级网络图管理", level2Manage, tree);
            }else if (nodeName.equals("二级网络图查看")) {
                JPanel level2View = level2ViewService.createTable(width, height);
                main.showTab("二级网络图查看", level2View, tree);
            }else if (nodeName.equals("三级网络图管理")) {
                JPanel level3Manage = level3ManageService.createTable(width, height,frame);
                main.showTab("三级网络图管理", level3Manage, tree);
            }else if (nodeName.equals("三级网络图查看")) {
                JPanel level3View = level3ViewService.createTable(width, height);
                main.showTab("三级网络图查看", level3View, tree);
            }else if (nodeName.equals("项目进度表")) {
                JPanel trackRecord = trackRecordManageService.createTable(width, height,frame);
                main.showTab("项目进度表", trackRecord, tree);
            }else if (nodeName.equals("交接情况")) {
                JPanel handover = handoverService.createTable(width, height,frame);
                main.showTab("交接情况", handover, tree);
            } else if (nodeName.equals("数据同步")) {
                JPanel dataSync = dataSyncManageService.createTable(width, height,frame);
                main.showTab("数据同步", dataSync, tree);
            }else if (nodeName.equals("用户管理")) {
                JPanel user = userManageService.createTable(width, height,frame);
                main.showTab("用户管理", user, tree);
            }else if (nodeName.equals("班组管理")) {
                JPanel teamGroup = teamGroupManageService.createTable(width, height,frame);
                main.showTab("班组管理", teamGroup, tree);
            }else if (nodeName.equals("拆解跟踪")) {
                JPanel dismantTrack = dismantTrackService.createTable(width, height);
                main.showTab("拆解跟踪", dismantTrack, tree);
            }

        });

        return tree;
    }

    /**
     * 创建子节点
     */
    public void createSubNode(DefaultMutableTreeNode pNode, List<Menu> list) {
        // Each call scans the whole list for rows whose pid equals this node's id, then recurses
        // into each match, so the list is scanned once per node. Long.equals compares values,
        // where == on boxed Long need not. Every row needs a non-null pid, and pid links must not
        // form a cycle. Rows whose chain never reaches id 0 stay out of the tree.
        Menu nodeObject = (Menu) pNode.getUserObject();
        Long pid = nodeObject.getId();
        //寻找子元素
        List<Menu> fileDirList = list.stream().filter(menu -> menu.getPid().equals(pid)).collect(Collectors.toList());
        for (Menu treeNode : fileDirList) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(treeNode);
            pNode.add(node);
            createSubNode(node, list);
        }
    }

    public Long getNodeId() {
        return nodeId;
    }

}
