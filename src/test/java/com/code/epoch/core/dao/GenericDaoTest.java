package com.code.epoch.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.code.epoch.core.dao.impl.GenericDaoImpl;
import com.code.epoch.core.dao.repos.PasswordTempletDao;
import com.code.epoch.security.pojos.PasswordTemplet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.repository.core.RepositoryMetadata;
import org.springframework.data.repository.core.support.AbstractRepositoryMetadata;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;
import org.springframework.orm.jpa.SharedEntityManagerCreator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The repository target that GenericRepositoryFactoryBean's factory makes for a repository declared
 * on GenericDao. (Spring Data Commons 1.9 cannot build the repository proxy around it on JDK 17:
 * its default-method interceptor looks for a MethodHandles.Lookup constructor that JDK 14 removed.)
 */
public class GenericDaoTest {

	@Test
	public void theFactoryMakesGenericDaoImplsThatSaveInBatchAndExecuteSql() throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dao-context.xml")) {
			EntityManager entityManager = SharedEntityManagerCreator.createSharedEntityManager(context.getBean(EntityManagerFactory.class));
			RepositoryFactorySupport factory = new GenericRepositoryFactoryBean<PasswordTempletDao, PasswordTemplet, String>()
					.createRepositoryFactory(entityManager);
			RepositoryMetadata metadata = AbstractRepositoryMetadata.getMetadata(PasswordTempletDao.class);
			Method target = factory.getClass().getDeclaredMethod("getTargetRepository", RepositoryMetadata.class);
			target.setAccessible(true);
			Method baseClass = factory.getClass().getDeclaredMethod("getRepositoryBaseClass", RepositoryMetadata.class);
			baseClass.setAccessible(true);
			assertEquals(GenericDao.class, baseClass.invoke(factory, metadata));
			@SuppressWarnings("unchecked")
			GenericDaoImpl<PasswordTemplet> dao = (GenericDaoImpl<PasswordTemplet>) target.invoke(factory, metadata);

			List<PasswordTemplet> templets = new ArrayList<>();
			for (int i = 0; i < 120; i++) {
				PasswordTemplet templet = new PasswordTemplet();
				templet.setTempletKey("key" + i);
				templet.setTempletState("1");
				templets.add(templet);
			}
			TransactionTemplate tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
			assertEquals(120, (int) tx.execute(status -> dao.saveInBatch(templets).size()));
			assertEquals(120, dao.count());
			assertTrue(dao.saveInBatch(null).isEmpty());
			int updated = tx.execute(status -> dao.executeSQL("update CC_B009_PASSWORD_TEMPLET set TEMPLET_STATE = '0' where TEMPLET_KEY like 'key1%'"));
			assertEquals(31, updated);
		}
	}
}
