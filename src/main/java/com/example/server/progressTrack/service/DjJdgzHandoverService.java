/*
 * Serves handover records for a project: the DAO lists them by project id, deletion goes through
 * the inherited deleteLogic, and save inserts or updates depending on whether an id is present.
 */
package com.example.server.progressTrack.service;

import com.example.client.service.BaseService;
import com.example.client.utils.UUIDUtil;
import com.example.server.progressTrack.dao.DjJdgzHandoverDao;
import com.example.server.progressTrack.model.DjJdgzHandover;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DjJdgzHandoverService extends BaseService<DjJdgzHandoverDao, DjJdgzHandover> {

    /**
     * 交接工作api
     *
     * @param projectId
     * @return
     */
    public List<DjJdgzHandover> getList(Long projectId) {
        List<DjJdgzHandover> list = baseDao.getList(projectId);
        return list;
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * A non-null id means the record is updated in place. Otherwise a new id from UUIDUtil is set
     * before the insert, so the caller always gets back the record's id.
     */
    public Long save(DjJdgzHandover data) {
        Long id = null;
        if (data.getId() != null) {
            update(data);
            id = data.getId();
        } else {
            id = UUIDUtil.generateId();
            data.setId(id);
            insert(data);
        }
        return id;
    }


}
