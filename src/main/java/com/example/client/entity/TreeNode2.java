/*
 * Serializable tree-node contract keyed by String id and parent id, exposing a list of children.
 */
package com.example.client.entity;

import java.io.Serializable;
import java.util.List;

public interface TreeNode2<T> extends Serializable {
    public String getId();
    public void setId(String id);
    public String getPid();
    public void setPid(String pid);

    public List<T> getChildren();
}
