/*
 * Abstract serializable root of the entity classes; as a mapped superclass it has no table of its
 * own.
 */
package com.code.epoch.core.pojos;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * 所有实体的基类
 */
@MappedSuperclass
public abstract class BasePojo implements Serializable {

	private static final long serialVersionUID = 1L;
}
