/*
 * Base repository contract for BasePojo entities keyed by String IDs, adding batch saving and
 * native SQL execution; @NoRepositoryBean keeps Spring Data from instantiating it directly.
 */
package com.code.epoch.core.dao;

import com.code.epoch.core.pojos.BasePojo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface GenericDao <T extends BasePojo> extends JpaSpecificationExecutor<T>, JpaRepository<T, String> {

	<S extends T> List<S> saveInBatch(Iterable<S> entities);
	
	/**
	 * 执行SQL
	 */
	int executeSQL(String sql);

}
