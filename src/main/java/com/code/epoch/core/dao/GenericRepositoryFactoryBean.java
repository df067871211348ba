/*
 * Plugs a custom repository factory into Spring Data JPA, so each repository created through this
 * factory bean is backed by a GenericDaoImpl for its domain type. createRepositoryFactory supplies
 * MyRepositoryFactory, which keeps the EntityManager it receives and hands it to every
 * GenericDaoImpl it builds.
 */
package com.code.epoch.core.dao;

import com.code.epoch.core.dao.impl.GenericDaoImpl;
import com.code.epoch.core.pojos.BasePojo;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

public class GenericRepositoryFactoryBean <R extends JpaRepository<T, I>,
					T extends BasePojo, I extends Serializable> extends JpaRepositoryFactoryBean<R, T, I> {
	protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
		return new MyRepositoryFactory<T, I>(entityManager);
	}
	
	private static class MyRepositoryFactory<T extends BasePojo, I extends Serializable> extends JpaRepositoryFactory {
		private EntityManager entityManager;
		
		public MyRepositoryFactory(EntityManager entityManager) {
			super(entityManager);
			this.entityManager = entityManager; 
		}
		
		protected Object getTargetRepository(RepositoryMetadata metadata) {
			// The unchecked cast relies on the repository's domain type being the T that extends
			// BasePojo.
			return new GenericDaoImpl<T>((Class<T>) metadata.getDomainType(), entityManager);
		}

		protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
			// Reports GenericDao as the base class of the repositories this factory builds.
			return GenericDao.class;
		}
	}
}
