/*
 * Builds one greenDAO session over an open database. For every entity type it takes the DAO
 * configuration from the map the caller passes in and gives the session its own copy with an
 * identity scope of the requested kind. It then creates the DAO on that copy and registers the DAO
 * under its entity class. The generic insert, load and delete calls inherited from
 * AbstractDaoSession find the right DAO by entity class, while the typed getters hand out the same
 * DAO instances. All three phases finish inside the constructor, and clear empties every DAO's
 * entity cache at once.
 */
package com.weldania.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * One configuration per DAO, each a private copy owned by this session; clear reaches each
     * DAO's cache through these fields, so they are kept for the session's lifetime.
     */
    private final DaoConfig messageDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig statusDaoConfig;
    private final DaoConfig callLogsDaoConfig;
    private final DaoConfig stickerDaoConfig;
    private final DaoConfig coreApiDaoConfig;
    private final DaoConfig recentDaoConfig;
    private final DaoConfig selfieStickerDaoConfig;
    private final DaoConfig offlineReceiptDaoConfig;
    private final DaoConfig vcardDaoConfig;
    private final DaoConfig groupUserDaoConfig;
    private final DaoConfig customStickerDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig rosterDaoConfig;
    private final DaoConfig coreApiTokenDaoConfig;
    private final DaoConfig tempMessageDaoConfig;
    private final DaoConfig msgStatusDaoConfig;
    private final DaoConfig stickerPackageDaoConfig;
    private final DaoConfig webLoginDaoConfig;

    /**
     * Assigned once in the constructor and final, so a getter returns the same instance for as
     * long as the session lives.
     */
    private final MessageDao messageDao;
    private final CountryDao countryDao;
    private final StatusDao statusDao;
    private final CallLogsDao callLogsDao;
    private final StickerDao stickerDao;
    private final CoreApiDao coreApiDao;
    private final RecentDao recentDao;
    private final SelfieStickerDao selfieStickerDao;
    private final OfflineReceiptDao offlineReceiptDao;
    private final VcardDao vcardDao;
    private final GroupUserDao groupUserDao;
    private final CustomStickerDao customStickerDao;
    private final UserInfoDao userInfoDao;
    private final RosterDao rosterDao;
    private final CoreApiTokenDao coreApiTokenDao;
    private final TempMessageDao tempMessageDao;
    private final MsgStatusDao msgStatusDao;
    private final StickerPackageDao stickerPackageDao;
    private final WebLoginDao webLoginDao;

    /**
     * Every one of the nineteen DAO classes must be present in the map: each lookup is cloned
     * without a check, so a missing entry ends construction with a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the caller's configuration untouched, so two sessions opened from the
        // same map get separate identity scopes and never share cached entities.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        // With IdentityScopeType.Session, repeated loads of one key in this session return the
        // same object; with None, no entity cache is kept.
        messageDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        statusDaoConfig = daoConfigMap.get(StatusDao.class).clone();
        statusDaoConfig.initIdentityScope(type);

        callLogsDaoConfig = daoConfigMap.get(CallLogsDao.class).clone();
        callLogsDaoConfig.initIdentityScope(type);

        stickerDaoConfig = daoConfigMap.get(StickerDao.class).clone();
        stickerDaoConfig.initIdentityScope(type);

        coreApiDaoConfig = daoConfigMap.get(CoreApiDao.class).clone();
        coreApiDaoConfig.initIdentityScope(type);

        recentDaoConfig = daoConfigMap.get(RecentDao.class).clone();
        recentDaoConfig.initIdentityScope(type);

        selfieStickerDaoConfig = daoConfigMap.get(SelfieStickerDao.class).clone();
        selfieStickerDaoConfig.initIdentityScope(type);

        offlineReceiptDaoConfig = daoConfigMap.get(OfflineReceiptDao.class).clone();
        offlineReceiptDaoConfig.initIdentityScope(type);

        vcardDaoConfig = daoConfigMap.get(VcardDao.class).clone();
        vcardDaoConfig.initIdentityScope(type);

        groupUserDaoConfig = daoConfigMap.get(GroupUserDao.class).clone();
        groupUserDaoConfig.initIdentityScope(type);

        customStickerDaoConfig = daoConfigMap.get(CustomStickerDao.class).clone();
        customStickerDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        rosterDaoConfig = daoConfigMap.get(RosterDao.class).clone();
        rosterDaoConfig.initIdentityScope(type);

        coreApiTokenDaoConfig = daoConfigMap.get(CoreApiTokenDao.class).clone();
        coreApiTokenDaoConfig.initIdentityScope(type);

        tempMessageDaoConfig = daoConfigMap.get(TempMessageDao.class).clone();
        tempMessageDaoConfig.initIdentityScope(type);

        msgStatusDaoConfig = daoConfigMap.get(MsgStatusDao.class).clone();
        msgStatusDaoConfig.initIdentityScope(type);

        stickerPackageDaoConfig = daoConfigMap.get(StickerPackageDao.class).clone();
        stickerPackageDaoConfig.initIdentityScope(type);

        webLoginDaoConfig = daoConfigMap.get(WebLoginDao.class).clone();
        webLoginDaoConfig.initIdentityScope(type);

        // Each DAO reads its identity scope from its configuration when it is constructed, so
        // every configuration must be initialised first, as the steps above do; each DAO also
        // receives this session as its owner.
        messageDao = new MessageDao(messageDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        statusDao = new StatusDao(statusDaoConfig, this);
        callLogsDao = new CallLogsDao(callLogsDaoConfig, this);
        stickerDao = new StickerDao(stickerDaoConfig, this);
        coreApiDao = new CoreApiDao(coreApiDaoConfig, this);
        recentDao = new RecentDao(recentDaoConfig, this);
        selfieStickerDao = new SelfieStickerDao(selfieStickerDaoConfig, this);
        offlineReceiptDao = new OfflineReceiptDao(offlineReceiptDaoConfig, this);
        vcardDao = new VcardDao(vcardDaoConfig, this);
        groupUserDao = new GroupUserDao(groupUserDaoConfig, this);
        customStickerDao = new CustomStickerDao(customStickerDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        rosterDao = new RosterDao(rosterDaoConfig, this);
        coreApiTokenDao = new CoreApiTokenDao(coreApiTokenDaoConfig, this);
        tempMessageDao = new TempMessageDao(tempMessageDaoConfig, this);
        msgStatusDao = new MsgStatusDao(msgStatusDaoConfig, this);
        stickerPackageDao = new StickerPackageDao(stickerPackageDaoConfig, this);
        webLoginDao = new WebLoginDao(webLoginDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how inherited calls such as
        // insert(entity) or load(Class, key) find it; an entity class missing here makes those
        // calls fail.
        registerDao(Message.class, messageDao);
        registerDao(Country.class, countryDao);
        registerDao(Status.class, statusDao);
        registerDao(CallLogs.class, callLogsDao);
        registerDao(Sticker.class, stickerDao);
        registerDao(CoreApi.class, coreApiDao);
        registerDao(Recent.class, recentDao);
        registerDao(SelfieSticker.class, selfieStickerDao);
        registerDao(OfflineReceipt.class, offlineReceiptDao);
        registerDao(Vcard.class, vcardDao);
        registerDao(GroupUser.class, groupUserDao);
        registerDao(CustomSticker.class, customStickerDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Roster.class, rosterDao);
        registerDao(CoreApiToken.class, coreApiTokenDao);
        registerDao(TempMessage.class, tempMessageDao);
        registerDao(MsgStatus.class, msgStatusDao);
        registerDao(StickerPackage.class, stickerPackageDao);
        registerDao(WebLogin.class, webLoginDao);
    }
    
    /**
     * After this, a later load of a key returns a new object built from the database rather than
     * the instance already held by callers.
     */
    public void clear() {
        messageDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        statusDaoConfig.clearIdentityScope();
        callLogsDaoConfig.clearIdentityScope();
        stickerDaoConfig.clearIdentityScope();
        coreApiDaoConfig.clearIdentityScope();
        recentDaoConfig.clearIdentityScope();
        selfieStickerDaoConfig.clearIdentityScope();
        offlineReceiptDaoConfig.clearIdentityScope();
        vcardDaoConfig.clearIdentityScope();
        groupUserDaoConfig.clearIdentityScope();
        customStickerDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        rosterDaoConfig.clearIdentityScope();
        coreApiTokenDaoConfig.clearIdentityScope();
        tempMessageDaoConfig.clearIdentityScope();
        msgStatusDaoConfig.clearIdentityScope();
        stickerPackageDaoConfig.clearIdentityScope();
        webLoginDaoConfig.clearIdentityScope();
    }

    /**
     * Each accessor returns the instance created and registered in the constructor.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public StatusDao getStatusDao() {
        return statusDao;
    }

    public CallLogsDao getCallLogsDao() {
        return callLogsDao;
    }

    public StickerDao getStickerDao() {
        return stickerDao;
    }

    public CoreApiDao getCoreApiDao() {
        return coreApiDao;
    }

    public RecentDao getRecentDao() {
        return recentDao;
    }

    public SelfieStickerDao getSelfieStickerDao() {
        return selfieStickerDao;
    }

    public OfflineReceiptDao getOfflineReceiptDao() {
        return offlineReceiptDao;
    }

    public VcardDao getVcardDao() {
        return vcardDao;
    }

    public GroupUserDao getGroupUserDao() {
        return groupUserDao;
    }

    public CustomStickerDao getCustomStickerDao() {
        return customStickerDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public RosterDao getRosterDao() {
        return rosterDao;
    }

    public CoreApiTokenDao getCoreApiTokenDao() {
        return coreApiTokenDao;
    }

    public TempMessageDao getTempMessageDao() {
        return tempMessageDao;
    }

    public MsgStatusDao getMsgStatusDao() {
        return msgStatusDao;
    }

    public StickerPackageDao getStickerPackageDao() {
        return stickerPackageDao;
    }

    public WebLoginDao getWebLoginDao() {
        return webLoginDao;
    }

}
