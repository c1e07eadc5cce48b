/*
 * Gathers the app's request and share addresses as string constants, with no methods and no
 * mutable state. Most are BASIC plus a path, so editing BASIC moves all of them at once, while the
 * h5 share links and mini-program page paths are written out separately and do not follow it. Each
 * value is a compile-time constant, so Java inlines it into the classes that read it, and those
 * classes must be recompiled to see a change. A value ending in "/" or "=" is a prefix for an
 * appended id, and some names share one URL, such as getMarkerInfo and markerInfo.
 */
package com.telvenix.shuoshuosousou.constants;

/**
 * Only static final fields are declared and no constructor, so Java supplies a public no-argument
 * one; the fields are read through the class and an instance holds nothing.
 */
public class MyNetWork {


    /**
     * 基本域名
     */
    public static final String BASIC = "https://www.app-backend.example";

    /**
     * 分享url前缀
     */
    public static final String shareUrlVideoApplet = BASIC + "/content/video?contentId=";
    /**
     * Like shareUrlVideoApplet, ends in "contentId=" so the id is concatenated directly: id 42
     * gives BASIC + "/content/voice?contentId=42".
     */
    public static final String shareUrlAudioApplet = BASIC + "/content/voice?contentId=";
    public static final String shareUrlTeletextApplet = BASIC + "/content/graphic?contentId=";
    /**
     * These three use a separate h5 host written out in full rather than BASIC, and put the route
     * and id after "#", so the id sits in the URL fragment, which browsers keep on the client
     * instead of sending to the server; appending id 42 to shareUrlVideo yields the fragment
     * "/video?id=42".
     */
    public static final String shareUrlVideo = "https://h5.app-backend.example/#/video?id=";
    public static final String shareUrlTeletext = "https://h5.app-backend.example/#/picwords?id=";
    public static final String shareUrlAudio = "https://h5.app-backend.example/#/voice?id=";

    /**
     * Unlike the other share links this one has no query or fragment suffix, so it names a whole
     * page rather than a prefix for an id.
     */
    public static final String shareUrlTeletextAndVideo = "http://h5.app-backend.example/share/code.html";

    /**
     * 小程序二维码onload参数
     */
    public static final String sharePathVideoApplet = "pages/play/videoPlayer/index?contentId=";
    /**
     * The mini-program paths have no host and no leading slash and, like sharePathVideoApplet, end
     * in "contentId=", so id 42 yields "pages/play/picWords/index?contentId=42".
     */
    public static final String sharePathTeletextApplet = "pages/play/picWords/index?contentId=";
    public static final String sharePathAudioApplet = "pages/play/audioPlayer/index?contentId=";

    /**
     * 最新版本
     */
    public static final String checkVersion=BASIC+"/version/newVersion";

    /**
     * 登录类
     */
    //登录
    public static final String doLogin = BASIC + "/auth/login";

    // 注册
    public static final String doRegister = BASIC + "/auth/register";
    /**
     * 第三方登录
     */
    public static final String weChatLogin = BASIC + "/auth/weChatLogin";
    /**
     * Sits beside weChatLogin under /auth; the two differ only in the last path segment, one per
     * third-party provider.
     */
    public static final String qqLogin = BASIC + "/auth/qqLogin";


    /**
     * 首页类
     */
    //获取附近的标记
    public static final String getMarkerList = BASIC + "/marker/getMarkerList";
    //修改标记内容
    public static final String updateMarkerContent=BASIC+"/marker/updateMarkerContent";
    //标记内容
    public static final String getContentMark = BASIC + "/marker/contentMark";
    //留言 see
    public static final String see = BASIC + "/say/see";
    //自己能看到的留言
    public static final String mySay = BASIC + "/markerManager/getMarkerManagerInfo";
    //进入群聊
    public static final String enterChatRoom = BASIC + "/marker/enterChatRoom";
    //获取聊天室用户列表
    public static final String getChatRoomUsers=BASIC+"/marker/getChatRoomUsers";
    //发送留言
    public static final String sayHello = BASIC + "/say/add";
    //有权限的标记的个数
    public static final String getMarkerAmount = BASIC + "/marker/getMarkerAmount";
    //举报
    public static final String addRepotr = BASIC + "/report/add";
    //举报类型详情
    public static final String getReportInfo = BASIC + "/report/getReportText";
    //标记详情
    public static final String markerDetail = BASIC + "/marker/markerDetail";
    //图文详情
    public static final String detail = BASIC + "/contentGraphic/detail/";
    //视频详情
    public static final String videoDetail = BASIC + "/contentVideo/detail/";
    //语音详情
    public static final String voiceDetail = BASIC + "/contentVoice/detail/";
    //图文列表
    public static final String search = BASIC + "/contentGraphic/search";
    //我的图文列表
    public static final String searchMyRelease = BASIC + "/contentGraphic/searchMyRelease";
    //展示音频
    public static final String contentVoiceSearch = BASIC + "/contentVoice/search";
    //设置标签
    public static final String addLabel = BASIC + "/contentLabel/add";
    //获取标签列表
    public static final String getLabels = BASIC + "/contentLabel/getLabels";
    //根据标记id获得标签列表
    public static final String getUserLabel = BASIC + "/contentLabel/getUserLabel/";
    //表态
    public static final String emotionList = BASIC + "/emotion/getEmotion";
    //表态新接口
    public static final String getEmotionTag = BASIC + "/markEmotion/getEmotion";
    //新增表态
    public static final String addEmotionTag = BASIC + "/markEmotion/add";
    //表态新增
    public static final String emotionAdd = BASIC + "/emotionRecord/add";
    //表态统计
    public static final String statistics = BASIC + "/emotionRecord/statistics";
    //表态详情
    public static final String statisticsDetail = BASIC + "/emotionRecord/statisticsDetail";
    //审核申请详情
    public static final String getMarkerInfo = BASIC + "/marker/markerInfo/";
    //自己创建的社区
    public static final String getMyCommunity = BASIC + "/markerManageApply/getUserMarkerApplyList";


    //获取我的音频列表
    public static final String searchMyContentAudio = BASIC + "/contentVoice/searchMyRelease";
    //发布音频
    public static final String addContentAudio = BASIC + "/contentVoice/add";


    /**
     * 商家
     */
    //获取商家详情
    public static final String merchantDetail = BASIC + "/merchant/detail/";

    //是否允许上传
    public static final String checkPermission = BASIC + "/marker/checkPermission";
    //获取广告值
    public static final String advValue = BASIC + "/advertisement/list";
    //获取附近标记
    public static final String getNearMarkers = BASIC + "/marker/list";
    //获取附近标记类型
    public static final String getMarkerTypeNameList = BASIC + "/marker/getMarkerTypeNameList";

    /**
     * 浏览足迹的接口
     */
    //添加记录
    public static final String addTrace = BASIC + "/browseRecord/add";

    //图文足迹
    public static final String getTeletextTrace = BASIC + "/browseRecord/contentGraphic";

    //视频足迹
    public static final String getVideoTrace = BASIC + "/browseRecord/contentVideo";

    //视频足迹列表
    public static final String getBrowseRecord = BASIC + "/browseRecord/contentVideoList";

    //音频足迹
    public static final String getAudioTrace = BASIC + "/browseRecord/contentVoice";

    //登录 验证码 注册
    //验证码
    public static final String senPhoneCode = BASIC + "/message/sendPhoneCode";
    //忘记密码
    public static final String forgetPassword = BASIC + "/auth/forgetPassword";
    //注销
    public static final String logout = BASIC + "/auth/logout";


    /**
     * 文件的删除
     */
    //删除图文
    public static final String deleteGraphic = BASIC + "/contentGraphic/delete/";

    //个人信息
    //更新信息
    public static final String updateUserInfo = BASIC + "/user/updateUserInfo";
    //背景音乐列表
    public static final String getBackgroundMusic = BASIC + "/backgroundMusic/getBackgroundMusic";
    //开关bgm
    public static final String openBgm = BASIC + "/user/openBgm/";
    //绑定账号
    public static final String bindAccount = BASIC + "/auth/bindAccount";
    //开放页面
    public static final String openPage = BASIC + "/user/updatePrivate";
    //附近用户
    public static final String nearUser = BASIC + "/user/nearUser";
    //用户详情
    public static final String userDetail = BASIC + "/user/detail";

    /**
     * 更新用户的信息
     */
    public static final String updateAvatar = BASIC + "/user/updateAvatar";
    /**
     * Same /user prefix as updateAvatar but its own segment, while getDefaultAvatarList below
     * reads from /defaultAvatar/list instead.
     */
    public static final String updateDefaultAvatar = BASIC + "/user/updateDefaultAvatar";
    //更新背景图
    public static final String updateBgi = BASIC + "/user/updateBgImage";
    //默认头像
    public static final String getDefaultAvatarList = BASIC + "/defaultAvatar/list";
    //更新绑定
    public static final String updateAccount = BASIC + "/user/updateAccount";

    //标记信息
    public static final String markerInfo = BASIC + "/marker/markerInfo/";

    //置顶
    public static final String setIsTop = BASIC + "/content/setTop";


    /**
     * 关注列表
     */
    //获取关注列表
    public static final String getFollowList = BASIC + "/fansFollow/getFollow";
    //关注用户
    public static final String followUser = BASIC + "/fansFollow/followUser";
    //取消关注
    public static final String cancelFollow = BASIC + "/fansFollow/cancelFollow";
    //粉丝列表
    public static final String getFansList = BASIC + "/fansFollow/getFans";

    //点赞
    public static final String addFabulous = BASIC + "/fabulous/add";
    //取消点赞
    public static final String cancelFabulous = BASIC + "/fabulous/cancel";

    //评论
    public static final String addComment = BASIC + "/comment/add";
    //删除评论
    public static final String deleteComment = BASIC + "/comment/delete/";
    //获取父评论
    public static final String getParentComment = BASIC + "/comment/getParentComment";
    //获取子评论
    public static final String getSubComment = BASIC + "/comment/getSubComment";

    //分享
    public static final String addShare = BASIC + "/share/add";

    //意见反馈
    public static final String addFeedBack = BASIC + "/feedBack/add";

    /**
     * 视频模块
     */
    public static final String getCommunityVideo = BASIC + "/contentVideo/searchVideo";
    /**
     * Although listed under the video heading, this points at /contentVoice, the prefix shared
     * with contentVoiceSearch and searchMyContentAudio.
     */
    public static final String searchContentAudio = BASIC + "/contentVoice/searchRelease";
    /**
     * The four video searches here share the /contentVideo prefix and differ only in the final
     * segment.
     */
    public static final String searchMerchantVideo = BASIC + "/contentVideo/search";
    public static final String searchMyReleaseVideo = BASIC + "/contentVideo/searchMyRelease";
    public static final String searchMyVideo = BASIC + "/contentVideo/searchMyVideo";
    public static final String videoList = BASIC + "/contentVideo/videoList";

    //删除视频
    public static final String deleteVideo = BASIC + "/contentVideo/delete/";
    //添加视频
    public static final String addContentVideo = BASIC + "/contentVideo/add";
    /**
     * Adds graphic content, so it lives under /contentGraphic even though it is declared next to
     * the video add.
     */
    public static final String addContentGraphic = BASIC + "/contentGraphic/add";

    /**
     * Searches markers under /marker, apart from the per-content searches above.
     */
    public static final String searchMarker = BASIC + "/marker/search";


    //获取用户的标记信息
    public static final String getMarkerInfoById = BASIC + "/markerManageApply/getMarkerInfoById";
    /**
     * Content tags come from /contentTag/list, a different prefix from the /contentLabel endpoints
     * addLabel and getLabels.
     */
    public static final String getContentTags = BASIC + "/contentTag/list";
    /**
     * This and the next two share the /markerManageApply prefix with getMarkerInfoById and
     * getMyCommunity.
     */
    public static final String updateMarkerAndApplyInfo = BASIC + "/markerManageApply/updateMarkerAndApplyInfo";
    public static final String addMarkerManageApply = BASIC + "/markerManageApply/add";
    public static final String getApplyStatus = BASIC + "/markerManageApply/getApplyStatus";
    //认证范围
    public static final String userMarkerList = BASIC + "/marker/userMarkerList";
    /**
     * Same /marker prefix as userMarkerList, with its own segment.
     */
    public static final String markerAdminList = BASIC + "/marker/markerAdminList";


    /**
     * 会员
     */
    public static final String extraPayCreateOrder = BASIC + "/pay/extraPayCreateOrder/";

    /**
     * 直播模块
     */
    //快捷菜单
    public static final String getLiveGoods = BASIC + "/liveWindow/getLiveWindow";
    //直播详情
    public static final String getLiveDetails = BASIC + "/live/liveDetail";
    //直播界面
    public static final String getLiveInfo = BASIC + "/live/liveInfo";
    /**
     * Ends in "/" so the caller's id becomes the last path segment; id 7 gives BASIC +
     * "/live/start/7".
     */
    public static final String startLive = BASIC + "/live/start/";


    /**
     * 语音模块
     */
    //保存语音记录
    public static final String saveVoiceInfo = BASIC + "/contentVoice/saveVoiceInfo/";
    //我的录音列表
    public static final String getMyRecordingList = BASIC + "/myRecording/getMyRecording";

    /**
     * 经营管理收益记录
     * myRechargeAndWithdraw
     */
    public static final String cashRecord = BASIC + "/record/cash/";
    /**
     * budget and myRechargeAndWithdraw end in "/" like cashRecord and take a trailing path value,
     * while the three /markerManager entries after them are complete paths; nodeValue reads
     * /markerManager/markerManagerOrder.
     */
    public static final String budget = BASIC + "/record/budget/";
    public static final String myRechargeAndWithdraw = BASIC + "/rechargeAndWithdraw/myRechargeAndWithdraw/";
    public static final String nodeValue = BASIC + "/markerManager/markerManagerOrder";
    public static final String getMarkerManager = BASIC + "/markerManager/getMarkerManager";
    public static final String upgradeExperience = BASIC + "/markerManager/upgradeExperience";

    /**
     * 个人地址管理
     */
    public static final String getMyAddress = BASIC + "/address/getMyAddress";
    /**
     * The address endpoints have no trailing slash, unlike deleteMenu or deleteVoice, so appending
     * id 5 straight onto deleteAddress would give "/address/delete5" rather than a new path
     * segment.
     */
    public static final String addAddress = BASIC + "/address/add";
    public static final String deleteAddress = BASIC + "/address/delete";
    public static final String updateAddress = BASIC + "/address/update";


    /**
     * 创建标记
     */
    //游戏标记获取信息列表
    public static final String getMarkerGame = BASIC + "/markerGame/getMarkerGame";
    //获取附近标记的介绍信息
    public static final String nearMarkerList = BASIC + "/marker/nearMarkerList";
    //创建标记
    public static final String createCommunity = BASIC + "/pay/aliOrWeChatPay";
    //标记馆里面的详情
    public static final String markerHomeActivity = BASIC + "/marker/homeActivity";


    /**
     * 产品
     */
    public static final String updateMenu = BASIC + "/menu/updateMenu";
    /**
     * Maps to /menu/updateStatus, not a segment matching the field name.
     */
    public static final String updateMenuStatus = BASIC + "/menu/updateStatus";
    /**
     * getMerchantMenu and getUserMerchant end in "/" and take a trailing path value;
     * getUserMerchant reads /menu/userMenu/.
     */
    public static final String getMerchantMenu = BASIC + "/menu/list/";
    public static final String getUserMerchant = BASIC + "/menu/userMenu/";
    public static final String addMenu = BASIC + "/menu/addMenu";


    /**
     * 用户中心
     */
    public static final String getCoupons = BASIC + "/coupon/getCoupons";
    /**
     * Coupons span two prefixes: /coupon for getCoupons and addCoupon, /userCoupon for
     * getMyCoupon.
     */
    public static final String getMyCoupon = BASIC + "/userCoupon/getMyCoupon";
    public static final String addCoupon = BASIC + "/coupon/add";
    //用户订单
    public static final String getUserOrders = BASIC + "/userOrder/getMyOrders";
    /**
     * Among the order entries, getOrderDetail and cancelOrder end in "/" for a trailing id, while
     * addOrder and getMerchantOrder are complete paths.
     */
    public static final String addOrder = BASIC + "/userOrder/addOrder";
    public static final String getMerchantOrder = BASIC + "/userOrder/merchantOrder";
    public static final String getOrderDetail = BASIC + "/userOrder/detail/";
    public static final String cancelOrder = BASIC + "/userOrder/cancelOrder/";
    /**
     * Only deleteColumn ends in "/", and updateColumn uses /column/update rather than an
     * updateColumn segment.
     */
    public static final String getMerchantColumnList = BASIC + "/column/getMerchantColumn";
    public static final String addColumn = BASIC + "/column/addColumn";
    public static final String updateColumn = BASIC + "/column/update";
    public static final String deleteColumn = BASIC + "/column/deleteColumn/";
    //我的粉丝订单
    public static final String fansOrder = BASIC + "/userOrder/fansOrder";
    /**
     * Shares the /pay prefix with createCommunity, which points at /pay/aliOrWeChatPay; this one
     * adds the Upgrade suffix.
     */
    public static final String upManager = BASIC + "/pay/aliOrWeChatPayUpgrade";


    /**
     * 删除
     */
    public static final String deleteMenu = BASIC + "/menu/delete/";
    /**
     * Both deletes end in "/" like deleteVideo and deleteGraphic, so id 3 gives BASIC +
     * "/contentVoice/delete/3".
     */
    public static final String deleteVoice = BASIC + "/contentVoice/delete/";


    /**
     * 商品列表
     */
    public static final String getGoodsList = BASIC + "/menu/getMenuList";


    /**
     * 游戏
     */
    public static final String getHotMarker = BASIC + "/markBrowse/hotMarker";
    /**
     * Same /markBrowse prefix as getHotMarker, apart from the /browseRecord trace endpoints.
     */
    public static final String addMarkBrowse = BASIC + "/markBrowse/add";


    /**
     * 支付宝 微信支付
     */
    public static final String alipayTransfer = BASIC + "/pay/alipayTransfer";
    /**
     * The two transfer endpoints are complete paths, while aliPay and wxPay below end in "/" and
     * take a trailing path value.
     */
    public static final String wechatTransfer = BASIC + "/pay/wechatTransfer";
    public static final String aliPay = BASIC + "/pay/aliPayCreateOrder/";
    /**
     * Reads /pay/weChatPay/ while aliPay reads /pay/aliPayCreateOrder/, so the two providers'
     * segments follow no single pattern.
     */
    public static final String wxPay = BASIC + "/pay/weChatPay/";

}
