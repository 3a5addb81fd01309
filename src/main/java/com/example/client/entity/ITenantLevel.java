/*
 * Contract for objects exposing a settable tenant id.
 */
package com.example.client.entity;

/**
 * @Description: 租户级实体
 */
public interface ITenantLevel {
    public Long getTenantId();

    public void setTenantId(Long tenantId);
}
