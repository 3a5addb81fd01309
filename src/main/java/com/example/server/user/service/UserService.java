/*
 * User service that checks logins against stored BCrypt hashes and saves users, hashing a new
 * password before the insert or update.
 */
package com.example.server.user.service;

import cn.hutool.crypto.digest.BCrypt;
import com.example.client.service.BaseService;
import com.example.server.user.dao.UserDao;
import com.example.server.user.model.SysUser;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 用户
 */
@Service
public class UserService extends BaseService<UserDao, SysUser> {

    public List<SysUser> getList() {
        return baseDao.getList();
    }

    /**
     * 登录校验
     * @return 账号密码正确时返回用户，否则 null
     */
    public SysUser login(String account, String password) {
        // Blank or null input is rejected before any database query.
        if (StringUtils.isAnyBlank(account, password)) {
            return null;
        }
        SysUser user = baseDao.getByAccount(account);
        // checkpw hashes the given password with the salt stored in the hash and compares; an
        // unknown account and a wrong password both return null.
        if (user == null || !BCrypt.checkpw(password, user.getPassword())) {
            return null;
        }
        return user;
    }

    /**
     * 新增或修改用户，密码为空时不修改密码
     */
    public void save(SysUser user, String password) {
        // Only a non-blank password is hashed into the entity; otherwise the password field is
        // left as the caller set it.
        if (StringUtils.isNotBlank(password)) {
            user.setPassword(BCrypt.hashpw(password));
        }
        // A null id marks a new user to insert; any other id is updated.
        if (user.getId() == null) {
            insert(user);
        } else {
            update(user);
        }
    }
}
