package com.ellerix.datacenter.dao;

import com.ellerix.commonbase.dao.BaseDao;
import com.ellerix.datacenter.domain.ParkDevrecord;

/**
 * descripiton 车辆停车记录dao
 */
public interface ParkDevrecordDao extends BaseDao<ParkDevrecord> {

}
