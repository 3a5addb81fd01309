/*
 * Contract for serializable tree nodes linked by Long id and parent id, exposing their children.
 */
package com.example.client.entity;

import java.io.Serializable;
import java.util.List;

public interface TreeNode<T> extends Serializable {
    public Long getId();
    public void setId(Long id);
    public Long getPid();
    public void setPid(Long pid);

    public List<T> getChildren();
}
