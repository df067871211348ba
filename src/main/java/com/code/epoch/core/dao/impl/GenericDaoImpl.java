/*
 * Implements GenericDao on top of SimpleJpaRepository and keeps its own EntityManager reference.
 * It uses that reference to flush and clear, to unwrap a Hibernate Session and to run native SQL.
 */
package com.code.epoch.core.dao.impl;

import com.code.epoch.core.dao.GenericDao;
import com.code.epoch.core.pojos.BasePojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用DAO实现，需加上@NoRepositoryBean
 */
@NoRepositoryBean
public class GenericDaoImpl<T extends BasePojo> extends SimpleJpaRepository<T, String> implements GenericDao<T> {
	// 缺省批量执行数量，用于 saveInBatch
	private final static int BATCH_SIZE = 50; 
	
	// entityManager field in SimpleJpaRepository is private, so it is kept here as well.
	private EntityManager entityManager;   

	public GenericDaoImpl(Class<T> domainClass, EntityManager entityManager) {
		super(domainClass, entityManager);
		this.entityManager = entityManager;
	}
	
	@SuppressWarnings("deprecation")
	public Session getSession() {
		return entityManager.unwrap(Session.class);
	}
	
	/**
	 * 批量保存
	 */
	@Override
	@Transactional
	public <S extends T> List<S> saveInBatch(Iterable<S> entities) {
		List<S> result = new ArrayList<>();
		if(entities == null) {
			return result;
		}

		// Example with 120 entities: the loop flushes and clears after the 50th and the 100th, and
		// the final flush writes the remaining 20.
		int i = 0;
		for(S entity : entities) {
			result.add(this.save(entity));
			i++;
			
			if (i % BATCH_SIZE == 0) {
				// Flush a batch of inserts and release memory:
				entityManager.flush();
				// Clearing detaches every managed entity, so the objects in the returned list are
				// detached once this method ends.
				entityManager.clear();
			}			
		}
		
		entityManager.flush();
		entityManager.clear();

		return result; 
	}

	@Override
	public int executeSQL(String sql) {
		// Runs the statement as a native update and returns the affected row count; JPA requires
		// an active transaction for executeUpdate.
		return entityManager.createNativeQuery(sql).executeUpdate();
	}

}
