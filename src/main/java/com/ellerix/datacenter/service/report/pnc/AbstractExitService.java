package com.ellerix.datacenter.service.report.pnc;

import com.ellerix.datacenter.service.AbstractService;

/**
 * pnc离场上报基类
 */
public abstract class AbstractExitService extends AbstractService {
}
