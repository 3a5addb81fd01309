/*
 * MyBatis-Plus fill hook that stamps audit and tenant fields on entities as they are inserted or
 * updated. Both callbacks read the current SysUser from CacheUtils under the key pair
 * "user"/"user" and dereference it, so a user must be cached before any insert or update reaches
 * this handler. Both also format today's date, in the system default zone, as a ten-character
 * yyyy-MM-dd string.
 */
package com.example.server.entity;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.example.client.entity.PlatformEntity;
import com.example.client.entity.PlatformLogEntity;
import com.example.client.entity.TenantEntity;
import com.example.server.user.model.SysUser;
import com.example.server.utils.CacheUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

@Component("fieldHandler")
public class FieldMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        Object obj = metaObject.getOriginalObject();
        SysUser user = (SysUser) CacheUtils.get("user", "user");
        LocalDate localDate = LocalDate.now();
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String format = localDate.format(dateTimeFormatter);
        // The type checks are separate ifs, not else-if, so an entity that is both a log entity
        // and a platform entity gets creator, create date, updater and update date in one pass.
        if (obj instanceof PlatformLogEntity) {
            PlatformLogEntity modelGroupEntity = (PlatformLogEntity) obj;
            modelGroupEntity.setCreator(user.getUserId());
            modelGroupEntity.setCreateDate(format);
        }
        if (obj instanceof PlatformEntity) {
            PlatformEntity platformEntity = (PlatformEntity) obj;
            // Inserts start every platform entity as not deleted and also record the inserting
            // user as updater.
            platformEntity.setDelete(false);
            platformEntity.setUpdater(user.getUserId());
            platformEntity.setUpdateDate(format);
        }
        // Tenant id comes from the cached user, so inserted rows land in that user's tenant.
        if (obj instanceof TenantEntity) {
            TenantEntity tenantEntity = (TenantEntity) obj;
            tenantEntity.setTenantId(user.getTenantId());
        }

    }

    @Override
    public void updateFill(MetaObject metaObject) {
        LocalDate localDate = LocalDate.now();
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String format = localDate.format(dateTimeFormatter);
        SysUser user = (SysUser) CacheUtils.get("user", "user");
        Object obj = metaObject.getOriginalObject();
        // Updates refresh only the updater and update date; creator, create date, delete flag and
        // tenant id keep their insert-time values.
        if (obj instanceof PlatformEntity) {
            PlatformEntity platformEntity = (PlatformEntity) obj;
                platformEntity.setUpdater(user.getUserId());
                platformEntity.setUpdateDate(format);

        }

    }



    private boolean isEmpty(Long userId) {
        if (userId == null || userId == 0)
            return true;
        return false;
    }
}
