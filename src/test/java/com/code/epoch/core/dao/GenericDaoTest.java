/*
 * Builds the Spring context from dao-context.xml and takes the PasswordTempletDao repository it
 * creates. It saves seventy rows in one batch inside a transaction, counts them, and runs a native
 * update. saveInBatch returns the saved list, or an empty one for null, and executeSQL returns the
 * number of rows changed.
 */
package com.code.epoch.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.code.epoch.core.dao.repos.PasswordTempletDao;
import com.code.epoch.security.pojos.PasswordTemplet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** A repository declared on GenericDao with GenericRepositoryFactoryBean as its factory class. */
public class GenericDaoTest {

	@Test
	public void aRepositoryFromTheFactorySavesInBatchAndExecutesSql() {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dao-context.xml")) {
			PasswordTempletDao dao = context.getBean(PasswordTempletDao.class);
			List<PasswordTemplet> templets = new ArrayList<>();
			for (int i = 0; i < 70; i++) {
				PasswordTemplet templet = new PasswordTemplet();
				templet.setTempletKey("key" + i);
				templet.setTempletState("1");
				templets.add(templet);
			}
			TransactionTemplate tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
			// The transaction template wraps the write, and the cast unboxes the Integer it
			// returns.
			assertEquals(70, (int) tx.execute(status -> dao.saveInBatch(templets).size()));
			assertEquals(70, dao.count());
			assertTrue(dao.saveInBatch(null).isEmpty());
			// Among key0 to key69, the LIKE pattern key1% matches key1 and key10 to key19, so
			// eleven rows change.
			int updated = tx.execute(status -> dao.executeSQL("update CC_B009_PASSWORD_TEMPLET set TEMPLET_STATE = '0' where TEMPLET_KEY like 'key1%'"));
			assertEquals(11, updated);
		}
	}
}
