package com.example.client.entity;

import lombok.Data;

/**
 * 公司级实体
 */
@Data
public class CompanyEntity extends TenantEntity implements ICompanyLevel {
    /**
     * 公司ID
     */
    private Long companyId;
}
