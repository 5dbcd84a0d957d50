/*
 * Read-only lookup that fetches one MonthRecord by its Long id.
 */
package com.ellerix.datacenter.dao;

import com.ellerix.datacenter.domain.MonthRecord;

public interface MonthRecordDao {

    public MonthRecord selectById(Long id);

}
