/*
 * Contract for objects exposing settable company and tenant ids.
 */
package com.example.client.entity;

/**
 * @Description: 公司级实体
 */
public interface ICompanyLevel {
    public Long getCompanyId();

    public void setCompanyId(Long companyId);

    public Long getTenantId();

    public void setTenantId(Long tenantId);
}
