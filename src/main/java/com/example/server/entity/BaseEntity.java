package com.example.server.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 基础实体类，所有实体都需要继承
 */
@Data
public abstract class BaseEntity implements Serializable {
    /**
     * id
     */
    private Long id;
}
