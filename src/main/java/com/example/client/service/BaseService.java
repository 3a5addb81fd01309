/*
 * Generic MyBatis-Plus service base: a subclass binds a mapper type and an entity type, and the
 * injected baseDao handles single-row reads and writes. deleteLogic soft-deletes PlatformEntity
 * rows and physically deletes other rows, and its array, collection and list overloads loop over
 * the single-id form. The batch methods open their own batch SqlSession for the entity class,
 * flush it periodically and close it in finally. saveRelatedDatas reconciles the stored child rows
 * of one parent with an incoming list.
 */
package com.example.client.service;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.GlobalConfigUtils;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.example.client.entity.PlatformEntity;
import com.example.client.entity.RenException;
import com.example.server.entity.BaseEntity;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public abstract class BaseService<Dao extends BaseMapper<Entity>, Entity extends BaseEntity> {
    @Autowired
    protected Dao baseDao;

    /**
     * 获取泛型的Class对象
     */
    private Class<Entity> getEntityClass() {
        // Reads the second type argument of the direct superclass, so it only works when the
        // runtime class itself extends BaseService with concrete arguments; an intermediate
        // non-generic class makes the cast throw ClassCastException.
        return (Class<Entity>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[1];
    }

    public Entity get(Long id) {
        Entity entity = baseDao.selectById(id);
        return entity;
    }


    @Transactional(rollbackFor = Exception.class)
    public void insert(Entity entity) {
        baseDao.insert(entity);
    }

    @Transactional(rollbackFor = Exception.class)
    public void update(Entity entity) {
        baseDao.updateById(entity);
    }

    @Transactional(rollbackFor = Exception.class)
    public void update(Entity entity, Wrapper<Entity> updateWrapper) {
        baseDao.update(entity, updateWrapper);
    }

    /**
     * 逻辑删除
     *
     * @param id id
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteLogic(Serializable id) {
        // The row is loaded first because the kind of deletion depends on its runtime type; an
        // unknown id does nothing and raises no error.
        Entity entity = baseDao.selectById(id);
        if (entity != null) {
            // PlatformEntity rows are kept and only flagged as deleted; any other entity type is
            // removed with a real DELETE.
            if (entity instanceof PlatformEntity) {
                ((PlatformEntity) entity).setDelete(true);
                baseDao.updateById(entity);
            } else {
                baseDao.deleteById(id);
            }
        }
    }

    /**
     * 逻辑删除
     *
     * @param ids 被删除的id
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteLogic(Long[] ids) {
        // Each id goes to deleteLogic(Serializable) through this, not the Spring proxy, so every
        // delete runs in this method's transaction and one exception rolls back the earlier ones.
        for (Long id : ids) {
            deleteLogic(id);
        }
    }

    /**
     * 逻辑删除
     *
     * @param idList 被删除的id
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteLogic(Collection<? extends Serializable> idList) {
        for (Serializable id : idList) {
            deleteLogic(id);
        }
    }

    /**
     * 逻辑删除
     *
     * @param entities 被删除的实体
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteLogic(List<Entity> entities) {
        for (Entity entity : entities) {
            // Only the id is used and the row is reloaded, so unsaved changes on the passed
            // entities are ignored.
            deleteLogic(entity.getId());
        }
    }

    /**
     * 批量插入
     *
     * @param entityList ignore
     * @param batchSize  ignore
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean insertBatch(Collection<Entity> entityList, int batchSize) {
        SqlSession batchSqlSession = sqlSessionBatch();
        int i = 0;
        String sqlStatement = sqlStatement(SqlMethod.INSERT_ONE);

        try {
            for (Entity entity : entityList) {
                batchSqlSession.insert(sqlStatement, entity);

                // i counts the entities queued before this one, so with batchSize 3 the first
                // flush comes after 4 inserts (i = 3) and then after every 3 more; a batchSize of
                // 0 makes the modulo throw ArithmeticException at the second entity.
                if (i >= 1 && i % batchSize == 0) {
                    batchSqlSession.flushStatements();
                }

                ++i;
            }

            // Sends whatever is still queued; an empty list flushes nothing and the method still
            // returns true.
            batchSqlSession.flushStatements();
        } finally {
            closeSqlSession(batchSqlSession);
        }

        return true;
    }

    /**
     * 批量更新
     *
     * @param entityList ignore
     * @param batchSize  ignore
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatch(Collection<Entity> entityList, int batchSize) {
        // Unlike insertBatch, a null or empty list is rejected up front.
        if (CollectionUtils.isEmpty(entityList)) {
            throw new IllegalArgumentException("Error: entityList must not be empty");
        } else {
            SqlSession batchSqlSession = sqlSessionBatch();
            int i = 0;
            String sqlStatement = sqlStatement(SqlMethod.UPDATE_BY_ID);

            try {
                for (Entity anEntityList : entityList) {
                    // The update-by-id statement reads its entity from the parameter named et, so
                    // each row is wrapped in a ParamMap under that key.
                    MapperMethod.ParamMap<Entity> param = new MapperMethod.ParamMap();
                    param.put("et", anEntityList);
                    batchSqlSession.update(sqlStatement, param);
                    if (i >= 1 && i % batchSize == 0) {
                        batchSqlSession.flushStatements();
                    }

                    ++i;
                }

                batchSqlSession.flushStatements();
            } finally {
                closeSqlSession(batchSqlSession);
            }

            return true;
        }
    }

    /**
     * @param relatedField1Name  ignore
     * @param relatedField1Value ignore
     * @param relatedField2Name  ignore
     * @param datas              ignore
     * @description 保存相关联的多条数据(逻辑删除相关表的其他所有记录)
     */
    public void saveRelatedDatas(String relatedField1Name, Long relatedField1Value, String relatedField2Name, List<Entity> datas) {
        // relatedField1Name is used as a column name, and relatedField2Name is turned into camel
        // case to read the field by reflection; e.g. with user_id = 5 and role_id, stored roles 1
        // and 2 and incoming 2 and 3, role 2 is kept, 3 is inserted and 1 is flagged deleted.
        List<Entity> all = baseDao.selectList(new QueryWrapper<Entity>().eq(relatedField1Name, relatedField1Value));
        Map<String, Entity> map = new HashMap<>();
        relatedField2Name = StrUtil.toCamelCase(relatedField2Name);
        for (Entity entity : all) {
            // A null field value makes toString throw NullPointerException; two stored rows with
            // equal values leave only the later one in the map.
            map.put(ReflectUtil.getFieldValue(entity, relatedField2Name).toString(), entity);
        }
        for (Entity data : datas) {
            String key = ReflectUtil.getFieldValue(data, relatedField2Name).toString();
            Entity db = map.get(key);
            if (db != null) {
                // A matched row that is flagged deleted is revived, but incoming field values are
                // never copied onto matched rows.
                if (data instanceof PlatformEntity && ((PlatformEntity) db).isDelete()) {
                    ((PlatformEntity) db).setDelete(false);
                    baseDao.updateById(db);
                }
                // After removal only stored rows that are absent from datas remain; a key repeated
                // in datas misses the map on its second occurrence and is inserted.
                map.remove(key);
            } else {
                baseDao.insert(data);
            }
        }
        // Leftover rows are soft-deleted; an entity type without the delete flag throws
        // RenException instead.
        for (Entity entity : map.values()) {
            if (entity instanceof PlatformEntity) {
                ((PlatformEntity) entity).setDelete(true);
                baseDao.updateById(entity);
            } else {
                throw new RenException("业务模型异常！");
            }
        }
    }

    protected static boolean retBool(Integer result) {
        return SqlHelper.retBool(result);
    }

    protected String sqlStatement(SqlMethod sqlMethod) {
        return SqlHelper.table(this.currentModelClass()).getSqlStatement(sqlMethod.getMethod());
    }

    protected Class<Entity> currentModelClass() {
        return (Class<Entity>) ReflectionKit.getSuperClassGenericType(getClass(), BaseService.class, 1);
    }

    protected SqlSession sqlSessionBatch() {
        return SqlHelper.sqlSessionBatch(this.currentModelClass());
    }

    protected void closeSqlSession(SqlSession sqlSession) {
        // Passing the entity's session factory lets SqlSessionUtils release, rather than close, a
        // session that is bound to the current Spring transaction.
        SqlSessionUtils.closeSqlSession(sqlSession, GlobalConfigUtils.currentSessionFactory(this.currentModelClass()));
    }
}
