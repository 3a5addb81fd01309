/*
 * Adds a department id to the company and tenant id contract.
 */
package com.example.client.entity;

public interface IBusiLevel extends ICompanyLevel {
    public Long getDeptId();

    public void setDeptId(Long deptId);
}
