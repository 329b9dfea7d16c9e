package com.app.model.dao.bean;

import android.text.TextUtils;

import com.app.greendaoadapter.DaoModel;
import com.app.greendaoadapter.DbOperator;
import com.app.greendaoadapter.QueryCondition;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A user met in chat (sender or receiver of a message), stored so that messages read back from
 * the database can show name and avatar. One row per user id.
 */
public class ChatUserDM extends DaoModel<ChatUserDM> {

    /**
     * The holder class is initialised on the first dbOperator() call, creating the shared operator
     * once.
     */
    private static class DBInstanceHolder {
        /**
         * This empty instance serves only as the operator for queries on the table.
         */
        private static DbOperator<ChatUserDM> dbOperator = new ChatUserDM();
    }

    public static DbOperator<ChatUserDM> dbOperator() {
        return DBInstanceHolder.dbOperator;
    }

    private Long localId;
    private int id;
    private String nickname;
    private String avatar_url;
    private String age;
    private int sex;
    private String remark;

    public ChatUserDM() {
    }

    public ChatUserDM(Long localId, int id, String nickname, String avatar_url, String age, int sex, String remark) {
        this.localId = localId;
        this.id = id;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
        this.age = age;
        this.sex = sex;
        this.remark = remark;
    }

    /**
     * Copies the profile fields of user; a user id that is not a number leaves id 0.
     */
    public ChatUserDM(User user) {
        try {
            // For example, "42" gives 42. A non-numeric or null id throws NumberFormatException
            // and leaves 0, which save() then refuses.
            this.id = Integer.parseInt(user.getId());
        } catch (NumberFormatException e) {
            this.id = 0;
        }
        this.nickname = user.getNickname();
        this.avatar_url = user.getAvatar_url();
        this.age = user.getAge();
        // remark is not copied, so a row built from a User never overrides a stored remark.
        this.sex = user.getSex();
    }

    @Override
    public AbstractDao dao() {
        DaoSession daoSession = DaoManager.instance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getChatUserDMDao();
    }

    /**
     * The stored user with this id, or null.
     */
    public static ChatUserDM findFirstById(final int id) {
        return dbOperator().findFirstBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder queryBuilder) {
                queryBuilder.where(ChatUserDMDao.Properties.Id.eq(id));
            }
        });
    }

    /**
     * Stores user: a new row when its id is unknown, otherwise merged into the stored row. A user
     * object that is itself the stored row is left as it is.
     */
    public static void save(ChatUserDM user) {
        // Ids of 0 or less are rejected, including the 0 left for an unparsable id. A non-null
        // localId marks a row that was read from the database.
        if (user == null || user.getId() <= 0 || user.getLocalId() != null) {
            return;
        }
        // The unique index on ID allows at most one stored row per user.
        ChatUserDM stored = findFirstById(user.getId());
        if (stored == null) {
            user.create();
        } else {
            // Only the stored row is written. The passed object is not inserted and keeps a null
            // localId.
            stored.merge(user);
        }
    }

    /**
     * Takes the non-empty profile fields of other (the remark only when other has one) and writes
     * this row.
     */
    public void merge(ChatUserDM other) {
        if (other == null) {
            return;
        }
        if (!TextUtils.isEmpty(other.nickname)) {
            nickname = other.nickname;
        }
        if (!TextUtils.isEmpty(other.avatar_url)) {
            avatar_url = other.avatar_url;
        }
        if (!TextUtils.isEmpty(other.age)) {
            age = other.age;
        }
        // A sex of 0 or less does not overwrite a stored value.
        if (other.sex > 0) {
            sex = other.sex;
        }
        if (!TextUtils.isEmpty(other.remark)) {
            remark = other.remark;
        }
        // update() writes the whole row by localId, so merge is only valid on a stored row.
        update();
    }

    /**
     * The remark when set, otherwise the nickname.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
