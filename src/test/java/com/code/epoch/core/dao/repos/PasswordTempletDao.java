package com.code.epoch.core.dao.repos;

import com.code.epoch.core.dao.GenericDao;
import com.code.epoch.security.pojos.PasswordTemplet;

/** A repository declared on GenericDao, as the caller of the data layer declares it. */
public interface PasswordTempletDao extends GenericDao<PasswordTemplet> {
}
