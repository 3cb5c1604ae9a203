/*
 * Defines a fixed table of server endpoints for the app's HTTP layer, using NoHttp's RequestMethod
 * and CacheMode types. Each constant bundles an action path (mostly relative, one an absolute
 * URL), an integer `what` tag, an HTTP method and cache settings that a request builder can read
 * through the getters. Tags are not unique: many constants share a value, so a tag alone does not
 * identify one endpoint. Because enum constants are process-wide singletons, any setter call
 * changes that endpoint for every later reader.
 */
package com.talmedor.app.pxwx.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;

import static com.yolanda.nohttp.RequestMethod.GET;
import static com.yolanda.nohttp.RequestMethod.POST;

/**
 * 网络接口
 * 配置接口Action权限Mode
 */
public enum HttpConfig {
    /**
     * Account endpoints under /uci take consecutive tags 101 to 110, all POST; for example
     * USER_LOGIN holds "/uci/login.do", tag 101, POST, and keeps the field defaults cacheable true
     * and ONLY_REQUEST_NETWORK.
     */
    USER_LOGIN("/uci/login.do", 101, POST),
    USER_REGIST("/uci/regist.do", 102, POST),
    USER_REGIST_VERIFY_NO("/uci/getRegistVerifyNo.do", 103, POST),
    USER_MOD_PWD_VERIFY_NO("/uci/getModPwdVerifyNo.do", 104, POST),
    USER_BIND("/uci/bind.do", 105, POST),
    USER_CHECK_VERIFY_NO("/uci/checkVerifyNo.do", 106, POST),
    USER_RESET_PASSWORD("/uci/resetPassword.do", 107, POST),
    USER_UPLOAD_LOGO("/uci/upload/setLogo.do", 108, POST),
    USER_PROFILE("/uci/profile/get.do", 109, POST),
    USER_UPDATE_PROFILE("/uci/profile/update.do", 110, POST),
    /**
     * Cart endpoints take 115 to 118, but these same tags come back below for ADD_CART_BATCH, the
     * payment, feedback and pay-state constants.
     */
    ADD_CART("/carti/api/cart/addBatch.do", 115, POST),
    GET_CART_STAT("/carti/api/cart/stat.do", 116, POST),
    GET_CART_LIST("/carti/api/cart/query.do", 117, POST),
    DEL_CART("/carti/api/cart/del.do", 118, POST),
    CREATE_ORDER("/orderi/api/order/createOrder.do", 119, POST),
    CANCEL_ORDER("/orderi/api/order/cancelOrder.do", 120, POST),
    /**
     * Shares tag 120 with CANCEL_ORDER and the two WeChat payment constants, so a handler keyed on
     * 120 alone must look at more than the tag.
     */
    CANCEL_UK_ORDER("/uki/api/order/cancel", 120, POST),// cancel uk order
    GET_ORDER_LIST_BY_STUDENT("/orderi/api/order/orderList.do", 113, POST),
    /**
     * Uses GET while its /orderi counterpart on the line above uses POST, though both carry tag
     * 113.
     */
    GET_UK_ORDER_LIST_BY_STUDENT("/uki/api/order/listForPXWX", 113, GET),
    BIND_COUPON("/orderi/api/order/bindCoupon.do", 114, POST),
    /**
     * Shares tag 115 and the addBatch path tail with ADD_CART, but its path has no /carti prefix.
     */
    ADD_CART_BATCH("/api/cart/addBatch.do", 115, POST),//添加订单到购物车
    /**
     * Payment constants come in pairs, an /payi path and a /uki path per provider, sharing tags
     * 116 and 120 within each pair.
     */
    PAYMENT_ORDER_A_LI("/payi/api/pay/alipay.do", 116, POST),
    PAYMENT_UK_ORDER_A_LI("/uki/api/order/pay/alipay", 116, POST),
    PAYMENT_ORDER_WE_CHAT("/payi/api/pay/wechatpay.do", 120, POST),
    PAYMENT_UK_ORDER_WE_CHAT("/uki/api/order/pay/wechat", 120, POST),
    ADD_FEEDBACK("/uci/api/fb/add.do", 117, POST),
    GET_PAY_STATE("/payi/api/pay/payState.do", 118, POST),
    GET_UK_PAY_STATE("/uki/api/order/pay/state", 118, POST),
    BIND_CLIENT_ID("/wbi/api/push/scid.do", 119, POST),
    USABLE_CLASS("/orderi/api/order/usableclass.do", 121, POST),//查询可下载课程
    GET_SURPLUSSEC("/orderi/api/order/surplusSec.do", 121, POST),//查询公开课状态
    /**
     * One of the few GET entries; the other live-status query on the line above is POST with the
     * same tag 121.
     */
    GET_UK_SURPLUSSEC("/uki/api/order/surplus", 121, GET),//查询直播剩余
    GET_FILE_DOWNLOAD_URL("/educi/api/educ/down.do", 123, POST),//获取文件下载地址
    GET_UK_FILE_DOWNLOAD_URL("/uki/api/ukClassFile/getDowndUrl", 123, POST),//获取文件下载地址
    /**
     * Action ends in "?", so the string is only a full URL after the caller appends query
     * parameters.
     */
    FILE_PREVIEW_EDUCI("/educi/api/educ/gotoPreView.do?", 123, POST),//获取文件预览地址
    /**
     * Action ends in "fileFullPath=", so a file path value has to be appended before use.
     */
    FILE_PREVIEW_EDUCI_SHARE( "/educi/preview.jsp?fileFullPath=", 123, POST),//获取分享文件预览地址
    /**
     * Action ends in "videoKey=", so a video key has to be appended before use.
     */
    QI_NIU_VIDEO_PREVIEW("/educi/qiNiuVideoPreview.jsp?videoKey=", 123, POST),//获取七牛视频预览地址
    GET_VIDEO_URL( "/uki/api/ukClassVideo/getDownLoadUrl", 121, POST),//获取老视频播放地址
    GET_EDUCI_VIDEO_URL( "/educi/api/educ/file/getDownloadURL.do", 121, POST),//获取新视频播放地址
    GET_NICK_NAMES("/uci/api/user/getNicknames.do", 123, POST),//获取昵称

    //留资信息
    SAVE_CLASS_DETAILS("/uki/api/ukClassDetails/save", 126, POST),//留资信息
    /**
     * Tag 126 is also used by SAVE_CLASS_DETAILS, ADD_UKCLASS_DETAILS and CHECK_VERIFY_NO_CM.
     */
    UK_ORDER_CREATE("/uki/api/order/create", 126, POST),//创建订单 大班课
    //分享课堂
    GET_SHARE_CLASS( "/uki/shareClass", 127, POST),//分享课堂接口
    ADD_UKCLASS_DETAILS( "/uki/api/ukClassDetails/addUkClassDetails", 126, POST),


    //获取支付宝结果
    CHECK_PAY_STATE( "/payi/api/pay/checkState.do", 124, POST),//查询支付状态变更接口

    /**
     * The mobile-change endpoints take 125 to 128 in the order their comments describe: get a
     * code, check the old number, then modify.
     */
    GET_MOD_MOBILE_VERIFY_NO( "/uci/getModMobileVerifyNo.do", 125, POST),//获取修改手机号验证码
    CHECK_VERIFY_NO_CM( "/uci/checkVerifyNoCM.do", 126, POST),//验证原手机号是否正确
    MODIFY_MOBILE( "/uci/modifyMobile.do", 127, POST),//修改手机号
    CHECK_MOBILE_AND_PW( "/uci/checkMobileAndPW.do", 128, POST),//验证旧手机号

    //  日历界面
    GET_STUDENT_COURSE_DATE("/client/scheduleCtrl/queryCSItemDateByStudentSnAndDate4Student.do", 201, POST),
    /**
     * The UK calendar query shares tag 201 with the /client calendar query and the camera-token
     * query.
     */
    GET_UK_COURSE_DATE("/uki/api/ukClass/getUkBeginClass", 201, POST),
    // 获取VR密令
    GET_CAMERATOKEN_BY_ITEMCODE("/client/scheduleCtrl/getCameraTokenByItemCode.do" ,201, POST),


    //  课程表
    GET_STUDENT_COURSE_CLASS("/client/scheduleCtrl/queryCSItemListByStudentSnAndDate4Student.do", 202, POST),
    /**
     * Shares tag 202 with the /client timetable query above it.
     */
    GET_UK_COURSE_CLASS("/uki/api/ukClass/getUkClassByDate", 202, POST),
    //  我的课程清单 大班-续班详情页
    GET_STUDENT_CONTINUABLE_CLASSES("/client/booking/chooseClassCtrl/myContinuableClasses.do", 203, POST),
    //  出班优惠
    GET_PREFERENTIAL_MONEY("/preferential/rule/preferentialRuleCtrl/getPreferentialMoney.do", 204, POST),
    
    // 优惠券列表
    GET_STUDENT_COUPON_LIST("/client/preferential/couponCtrl/getStudentCouponsByCode.do", 205, POST),
  // 获取课程详情信息
    GET_CLASS_CSITEM_DETAIL("/client/studentclass/studentClassCtrl/queryStudentClassCSItemDetail.do", 208, POST),
    // 优惠券
    GET_COUPON_BY_CODE("/client/preferential/couponCtrl/getCouponDetailByNumber.do", 206, POST),
   // 获取班级下的课程item信息
    GET_CLASS_INFO("/client/base/classDetailsCtrl/getClassInfoByStudentClasses.do", 207, POST),
    /**
     * Tag 322 sits outside the 200-range block it is listed in.
     */
    GET_XUBAN_DETAILLS("/client/base/classDetailsCtrl/getClassDetailsByCodesNew.do", 322, POST),

    // 获取备课的文件信息
    GET_SHARED_FILE_LIST_BY_CLASS_CODE("/educi/api/educ/newGetAllByCsItem.do", 122, POST),
    /**
     * Tag 122 is shared with the /educi file queries and GET_TEACHER_INFO.
     */
    GET_UK_FILELIST( "/uki/api/ukClassFile/getUkFileList", 122, POST),//获取UK文件
    GET_TEACHER_INFO("/uki/api/manager/getManager", 122, POST),//获取老师信息

    //  续班页界面
    GET_CLASS_LIST_BY_STATE("/client/studentclass/studentClassCtrl/queryClassCodeList.do", 208, POST),
    /**
     * Tags 209 and 210 here are also reused later by GET_AREA_GRADE_SUBJECT.
     */
    GET_UK_CLASS_LIST_BY_STATE( "/uki/api/ukClass/getUkClassList", 209, POST),//获取UK续班课通过classCodes
    SEARCH_UK_CLASS_LIST("/uki/api/ukClass/searchClass", 210, POST),//搜索UK班级
    MY_ACTIVITY_LIST("/homeworki/api/hwEvent/list", 219, POST),//我的活动列表
    EVENT_TASK_LIST("/homeworki/api/hwEventTask/list", 220, POST),//活动任务列表
    //获取UK锁定单获取直播地址
    GET_UK_CLASS_INFO("/uki/api/ukClass/getUkClass", 212, POST),
    //录播,视频
    GET_UK_CLASS_ITEM("/uki/api/ukClassVideo/getClassItemDirectCourseware", 212, POST),
    /**
     * Tag 212 is shared by four UK class and video queries.
     */
    GET_BJ_CLASS_ITEM("/uki/api/ukClassVideo/getClassItemLineCourseware", 212, POST),
    UK_ADLOG("/uki/api/ukAdLog/add", 219, POST),//添加广告日志
    /**
     * Tag 211 is shared with the two /client queries further down.
     */
    STUDENT_APPLY("/uki/api/ukClassStudent/studentApply", 211, POST),//学生报名

    //获取直播和视频
    GET_UK_VIDEO("/uki/api/ukClassVideo/getUkItems", 212, POST),
    /**
     * Tag 213 is also used by GET_AREAINFO_BY_CODE.
     */
    GET_UK_FILE(  "/uki/api/ukClassFile/getFileList", 213, POST),//获取新的UK文件
    GET_FILES_CLASS( "/educi/api/educ/newGetFileClassAndVideoClass.do", 122, POST),
    GET_FILES_BY_PID( "/educi/api/educ/getFilesByPid.do", 122, POST),
    GET_FILES_COUNT_BY_TIME("/educi/api/educ/fileAndVideoCountByTime.do", 122, POST),
    GET_AREA_GRADE_SUBJECT("/client/base/areaGradeSubjectRelationCtrl/getAreaGradeSubjectRelation.do", 210, POST),
    /**
     * Tag 208 is also used by GET_CLASS_CSITEM_DETAIL and GET_CLASS_LIST_BY_STATE.
     */
    GET_CLASS_CSITEM_COUNT("/educi/api/educ/getAllCount.do", 208, POST),

    //  通过班级code获取OC虚拟姓名
    GET_CLASS_BY_CODE("/mci/api/nc/getClass.do", 214, POST),
    /**
     * Tag 222 is not used by any other constant.
     */
    GET_UK_CLASS_BY_CODE("/uki/api/ukClass/getUkClassBeginClassRemind", 222, POST),

    // 所有班级列表
    GET_CLASS_LIST_BY_SCHOOL_CODE("/client/booking/chooseClassCtrl/searchAcrossClasses.do", 211, POST),
    //  课程对应的老师留言
    GET_CSITEM_STUDENT_FEED_BACK("/client/studentclass/studentClassCtrl/queryCSItemStudentFeedBack.do", 211, POST),//查询留言
    /**
     * Tag 335 is also used by BK_DETAILVIDEOLIST.
     */
    SAVEFEEDBACKVIEWLOG("/client/studentclass/studentClassCtrl/saveFeedbackViewLog.do", 335, POST),//保存留言查看记录
    //获取学校列表
    GET_AREAINFO_BY_CODE("/client/base/BaseInfoCtrl/getAreaInfosByCode.do", 213, POST),
    //获取银行大班课
    GET_UK_CLASS("/uki/api/ukClass/getUkClassAllV210", 219, POST),
    //获取备课环节所有的课表
    GET_UK_CLASS_BYTEACHERCODE("/uki/api/ukClass/getUkClassByTeacherCodeForPXWX", 323, POST),
    //Banner ukAdversite
	GET_BANNER("/uki/api/ukAd/getUkAdV3.0.1", 310, POST),
    //续班
    GET_XUBAN_TEACHER_INFO("/uki/api/manager/getManagerByLoginNames", 321, POST),
    //搜索这个
    SEARCH_UK_CLASS("/uki/api/ukClass/searchUkClassV210", 219, POST),
    /**
     * The three share endpoints take consecutive tags 324 to 326 under /uki/share.
     */
    TEACHER_SHARE( "/uki/share/teacher", 324, POST),
    CLASSINFO_SHARE( "/uki/share/classInfo", 325, POST),
    ORDERSUCESS_SHARE("/uki/share/erpOrder", 326, POST),//创建订单成功
    //学币
	ORDER_SPECIAL_LIST("/orderi/api/order/bargainOrderList.do", 327,GET),

    /**
     * Tag 340 is also used by CHEACK_SPECIAL_time.
     */
    ORDER_GET_ENDTIME("/client/studentclass/studentClassCtrl/queryClassPacketEnterClassTime.do", 340,POST),//获取结束时间
    STUDENTCLASSCTRL("/client/studentclass/studentClassCtrl/queryStudentRegisterClassPacketInfo.do", 344,POST),//是否显示抢课
    //创建订单，说明不是缺课生  查询此订单的应收金额
    UPDATE_SPECIALCOUNT("/bargain/order/edit", 328,POST),
    CHEACK_SPECIAL_DETAIL("/bargain/class/info", 329,POST),
    /**
     * Shares tag 329 with CHEACK_SPECIAL_DETAIL although the path is a /client query.
     */
    CHEACK_SHARE_DETAIL( "/client/studentclass/studentClassCtrl/queryClassPacketDetial.do", 329,POST),
    CHEACK_SPECIAL_ISSUE("/bargain/class/stage", 330,POST),
    CHEACK_SPECIAL_time("/bargain/class/time", 340,POST),
    CHEACK_SPECIAL_share("/bargain/share/student/shareUrl", 331,POST),

    //得到uk年级科目
    UK_GRADELISTS("/uki/gradeSubject/getGradeSubject", 332,POST),
    //获取录播，视频，文档
    UK_GETUkClASSALLV213("/uki/api/ukClass/getUkClassAllV213", 333,POST),
    /**
     * Tag 334 follows UK_GRADELISTS and UK_GETUkClASSALLV213 at 332 and 333.
     */
    UK_GETCITY("/uki/api/ukClass/getCity", 334,POST),
    //电子教材的新接口
    BK_DETAILVIDEOLIST("/client/studentclass/studentClassCtrl/queryStudentUkClassCSItemDetail.do", 335,POST),


    // 融云二维码加群
    RONG_CLUB_SCT("/mci/api/rc/getToken.do", 301, GET, CacheMode.ONLY_REQUEST_NETWORK),

    //通过课程code获取课程信息
    GET_CLASS_INFO_BY_CLASSCODE("/uki/api/ukClass/getClass", 302, GET, CacheMode.ONLY_REQUEST_NETWORK),
    /**
     * Goes back to the 300-range tags after the two GET entries that pass ONLY_REQUEST_NETWORK
     * explicitly.
     */
    GET_SCHOOL_FEEDBACK_CONFIG("/client/base/BaseInfoCtrl/getSchoolFeedBackConfig.do", 304,POST),//获取是否有留资功能
	BK_GETVIDEOLISTS("/client/studentclass/studentClassCtrl/queryCSItemVideoList.do", 305,POST),
    BK_SAVEVIDEOINFO("/client/studentclass/studentClassCtrl/itemVideoPlayedRecord.do", 306,POST),
    //我的续班   已购列表
    GET_SHARELIST("/client/studentclass/studentClassCtrl/queryStudentShareRecordByStudentCode.do", 308,POST),
    //集团的商品地址
    SPECIAL_ADDRESSLIST("/bargain/class/area", 307,POST),
    //  版本更新
    HTTP_GET_VERSION("https://update.example/appUpdate/version.json", 301, GET, CacheMode.ONLY_REQUEST_NETWORK),
    //缓存
    USER_LOGINCACHE("/getVideoAddress", 666, POST, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE),
    //获取视频录播
    EGT_VIDEOCLASS_AND_ITEMINFOS("/client/base/classDetailsCtrl/getVideoClassAndItemInfos.do", 345, POST),//获取视频录播
    /**
     * The EGT_ prefix is kept as written; both constants take consecutive tags 345 and 346.
     */
    EGT_CLASSCOURSEWARES("/client/base/classDetailsCtrl/getClassCoursewares.do", 346, POST),//获取文档
    UK_GETSCHOOLNAME("/uci/api/user/findSchoolProvinceAndCityInfo.do", 347, POST),//用户输入学校名字，返回的地理位置信息

    // 二版搜索接口getUkClassAllV300
    GET_UK_SEARCHER_CLASS("/uki/api/ukClass/getUkClassAllV300", 348, POST),
    // 广告Id 搜索接口
    GET_UKLISTBYADID("/uki/api/ukClass/ukListByAdId", 349, POST),
    /**
     * Electronic-record queries run from 350 to 352, each building on the grade and subject chosen
     * by the one before.
     */
    GET_STUDENTCLASSCTRL("/client/studentclass/studentClassCtrl/queryStudentElectronicGradeAndSubject.do", 350, POST),
    GET_DIRECTORLIST("/client/studentclass/studentClassCtrl/queryStudentElectronicRecordByGradeAndSubject.do", 351, POST),
    GET_DIRECTORDETAILS("/client/studentclass/studentClassCtrl/queryStudentElectronicRecordDetail.do", 352, POST),
    /**
     * Tag 354 is listed before 353, so order in the source does not follow tag order here.
     */
    UK_WATCHHISTORY("/uki/api/ukWatchHistory/save", 354, POST),
    GET_MYSHAR_DATAILS("/client/studentclass/studentClassCtrl/queryActivityStudentConversionDetail.do", 353, POST),
    GET_MYHITINFO("/client/questionnaireCtrl/queryHitTheQuestionnaire.do", 355, POST),//中奖率
    //获取直播视频相关信息
    GET_ZHIBOINFO( "/uki/api/erpuk/findOnlineInfo", 356, POST),
    /**
     * Pairs with GET_ZHIBOINFO, tags 356 and 357.
     */
    TAKE_CLASS("/uki/api/erpuk/confirmCsItem", 357, POST),//进入直播课程


    //用户模块
    PXWXUSER_LOGIN("/user/login", 358, POST),//登录
    PXWXUSER_REGIST("/user/regist", 359, POST),// 注册
    PXWXUSER_GETREGISTVERIFYNO("/user/getRegistVerifyNo", 360, POST),// 获取注册验证码
    PXWXUSER_GETMODPWDVERIFYNO("/user/getModPwdVerifyNo", 361, POST),// 获取短信验证码(获取修改密码的验证码)
    PXWXUSER_CHECKVERIFYNO("/user/checkVerifyNo", 362, POST),//校验手机验证码
    /**
     * The "RESTPWD" spelling is the constant's name and must be used as written.
     */
    PXWXUSER_RESTPWD("/user/resetPassword", 363, POST) ,// 修改密码（重置密码）
    PXWXUSER_SETLOGO("/user/setLogo", 364, POST),// 上传头像(修改头像)
    PXWXUSER_UPDATE("/user/update", 365, POST),// 更新信息
    PXWXUSER_CHANGESTUNAME("/user/changeStuName", 366, POST),// 修改学生姓名
    PXWXUSER_CHECKMOBILEANDPW("/user/checkMobileAndPW", 367, POST),// 校验手机号和密码

    /**
     * Class listing queries take 368 to 370.
     */
    GET_WXCLASS("/uki/api/ukClass/getWXClass", 368, POST) ,//正在上课
    GET_STUDYINFO("/uki/api/ukClass/getStudyInfo", 369, POST) ,//获取不同状态的课程
    GET_SEARCHCLSSINFO("/uki/api/ukClass/searchClassify",370, POST) ,//搜索课程筛选条件
    //猜你喜欢
    GET_RECOMMENDLIST( "/uki/api/ukClass/getAllCommentClass", 371,GET);

    /**
     * Starts as true for every constant; no constructor sets it to false, so only setCacheable can
     * change it.
     */
    private boolean cacheable = true;
    /**
     * Default cache policy for constants built without an explicit CacheMode.
     */
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
    /**
     * Either a path relative to some base address or a complete URL, as in HTTP_GET_VERSION.
     */
    private String action;
    /**
     * Integer tag given per constant; it is 0 only for constants built with the two-argument
     * constructor.
     */
    private int what;
    private RequestMethod method;

    /**
     * Used by most constants; cacheable and cacheMode keep their field defaults.
     */
    private HttpConfig(String action, int what, RequestMethod method) {
        this.action = action;
        this.what = what;
        this.method = method;
    }

    /**
     * Used where a constant needs a specific cache policy, for example USER_LOGINCACHE with
     * REQUEST_NETWORK_FAILED_READ_CACHE; it also sets cacheable true again.
     */
    private HttpConfig(String action, int what, RequestMethod method, CacheMode cacheMode) {
        this.action = action;
        this.what = what;
        this.method = method;
        this.cacheable = true;
        this.cacheMode = cacheMode;
    }

    /**
     * Leaves what at 0 and the cache fields at their defaults.
     */
    private HttpConfig(String action, RequestMethod method) {
        this.action = action;
        this.method = method;
    }

    public int getWhat() {
        return what;
    }

    /**
     * Changes the tag on the shared constant, so every later caller of getWhat sees the new value.
     */
    public void setWhat(int what) {
        this.what = what;
    }

    public RequestMethod getMethod() {
        return method;
    }

    /**
     * Switching the method affects every request built from this constant afterwards.
     */
    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Only this setter can turn caching off, and the change lasts for the rest of the process.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * Replaces the policy for all users of this constant, including ones that rely on the default.
     */
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getAction() {
        return action;
    }

    /**
     * Overwrites the path for every later request built from this constant.
     */
    public void setAction(String action) {
        this.action = action;
    }
}
