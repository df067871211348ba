package com.code.epoch.core.service.impl;

import com.code.epoch.core.service.ComService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公共业务的catch
 */
@Service
@Transactional(readOnly=true)
public class ComServiceImpl implements ComService
{

}
