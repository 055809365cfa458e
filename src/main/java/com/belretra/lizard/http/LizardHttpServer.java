/*
 * Holds the network addresses the app uses: a host and port picked by a process-wide Type switch,
 * absolute HTTPS web-page addresses, and relative API paths. getLocalHost and getPort read the
 * same static type, so one setType call changes both results for every later caller. Page
 * constants join WEB_HTTP with a static page path. API constants carry no scheme, host or leading
 * slash, so they fit directly after a base ending in '/'. The one absolute API address,
 * API_BAIDU_WEATHER, ends in '?' so a query string can be appended directly. The String and long
 * constants are compile-time constants, so Java copies their values into using classes, and a
 * change needs those classes recompiled.
 */
package com.belretra.lizard.http;

public class LizardHttpServer {
	public static final String TAG = LizardHttpServer.class.getName();

	/**
	 * Entries are picked by position: getLocalHost reads only index 0 for TEST and index 1 for
	 * DEVELOP, and no Type value selects the third entry.
	 */
	private static String[] localhost = {
			"api.carwash.example",  // TEST
			"api.carwash.example",    // DEVELOP
			"api.carwash.example", }; // Developer Mode

	/**
	 * Indexed like localhost; getPort reads only index 0 or 1.
	 */
	private static final int[] port = { 8080, 8080, 8080, };

	/**
	 * The order of the values matches indices 0 and 1 of localhost and port; a new value would
	 * also need a branch in both getters.
	 */
	public enum Type {
		TEST, DEVELOP,
	};

	/**
	 * Defaults to TEST and is static, so one value is shared by the whole process until setType
	 * changes it.
	 */
	private static Type type = Type.TEST;

	/**
	 * WEB_HTTP is this base plus a literal ":8080/", so page addresses use HTTPS on port 8080.
	 * They read neither SPORT_MODLE, getPort nor type, so changing those leaves every page address
	 * unchanged.
	 */
	public static final String HTTP_MODLE = "https://api.carwash.example";
	/**
	 * The port written as text; it holds the same number as each entry of the port array.
	 */
	public static final String SPORT_MODLE = "8080";
	
	/**
	 * A plain HTTP base ending in '/', so appending an API path constant gives exactly one
	 * separator between host and path.
	 */
	public static final String API_HTTP = "http://api.carwash.example/";

	/**
	 * TEST reads index 0 and DEVELOP reads index 1. setType accepts null, and with a null type
	 * neither branch matches, so "" is returned.
	 */
	public static String getLocalHost() {
		String localhost_host = "";
			if (type == Type.TEST) {
				localhost_host = localhost[0];
			} else if (type == Type.DEVELOP) {
				localhost_host = localhost[1];
			}
		return localhost_host;
	}

	/**
	 * Uses the same selection as getLocalHost; a null type matches no branch and yields 0.
	 */
	public static int getPort() {
		int local_port = 0;
			if (type == Type.TEST) {
				local_port = port[0];
			} else if (type == Type.DEVELOP) {
				local_port = port[1];
			}
		return local_port;
	}

	/**
	 * There is no check on the argument. Only later calls to getLocalHost and getPort see the
	 * change; values callers fetched earlier stay as they were.
	 */
	public static void setType(Type type) {
		LizardHttpServer.type = type;
	}

	// 超时时间
	public static final long TIME_OUT = 30 * 1000;
	// 网页根路径
	public static final String WEB_HTTP = HTTP_MODLE + ":8080" + "/";
	// 使用帮助
	public static final String API_HELP_HTML = WEB_HTTP + "yidaojia-app/static/help.html";
	// 车辆规则
	public static final String API_WASHCAR_EXPLAIN_HTML = WEB_HTTP + "yidaojia-app/static/cardescribe.html";
	// 优惠券规则
	public static final String API_NUMBER_EXPLAIN_HTML = WEB_HTTP + "yidaojia-app/static/voucher.html";
	// 服务类型
	public static final String API_SERVICETYPE_ONE = WEB_HTTP + "yidaojia-app/static/service1.html";
	/**
	 * The five service pages differ only in the digit of the file name, from service1 to service5,
	 * each joined to WEB_HTTP in the same way.
	 */
	public static final String API_SERVICETYPE_TWO = WEB_HTTP + "yidaojia-app/static/service2.html";
	public static final String API_SERVICETYPE_THREE = WEB_HTTP + "yidaojia-app/static/service3.html";
	public static final String API_SERVICETYPE_FOUR = WEB_HTTP + "yidaojia-app/static/service4.html";
    public static final String API_SERVICETYPE_FIVE = WEB_HTTP + "yidaojia-app/static/service5.html";
	// 推广分享链接
	public static final String API_SHARE_WEIXIN_EXPAND = WEB_HTTP + "yidaojia-app/static/aboutshare.html";
	// app下载链接
	public static final String API_SHARE_WEIXIN_LOADDOWN = WEB_HTTP + "yidaojia-app/static/download.html";
	
	/* 计费规则 */
	public static final String API_BILINGRULE_HTML = WEB_HTTP + "yidaojia-app/static/pricerule.html";
	/* 折扣卡说明 */
	public static final String API_DISCOUNT_EXPLAIN_THML = WEB_HTTP + "yidaojia-app/static/courtesycard.html";

	// 服务协议
	public static final String API_PERSON_AGREEMENT = WEB_HTTP + "yidaojia-app/static/servicesprotocol.html";

	// 登陆服务
	public static final String API_MOBILE_LOGIN = "yidaojia-app/user/login/user";
	// 用户退出
	public static final String API_EXITES = "yidaojia-app/user/login/exit";
	// 获取验证码
	public static final String API_VERIFICATION_CODE = "yidaojia-app/user/regist/checkSms";
	// 注册密码
	public static final String API_SET_PASSWORD = "yidaojia-app/user/regist/regist";
	// 注册
	public static final String API_REGISTER = "yidaojia-app/user/regist/checkRegist";
	
	//找回密码验证码
	public static final String API_FOUND_PASSWORLD_CODE = "yidaojia-app/user/modifyUpassCheckPhone";
    //找回密码登录
	public static final String API_FOUND_PASSWORLD_LOGIN = "yidaojia-app/user/modifyUpass";
	
	//更新用户密码
	public static final String API_UPDATE_PASSWORLD = "yidaojia-app/user/updateByOldPwd";

	// 获取用户基本信息
	public static final String API_USER_INFORM = "yidaojia-app/user/getUserInfo";
	// 修改个人资料
	public static final String API_UPDATA_USERINFORM = "yidaojia-app/user/updateUser";

	// 获取车系系列
	public static final String API_CAR_DATA = "yidaojia-app/user/carModel/getAllCarModelAndSeries";

	// 添加车辆
	public static final String API_ADD_NEW_CAR = "yidaojia-app/user/userCar/add";
	// 获取我的车辆
	public static final String API_MY_CAR = "yidaojia-app/user/userCar/select";
	// 修改车辆信息
	public static final String API_UPDATA_CAR = "yidaojia-app/user/userCar/update";
	// 删除车辆信息
	public static final String API_DELETE_MYCAR = "yidaojia-app/user/userCar/delete";
	// 升级为默认车辆
	public static final String API_SETTING_NORMALCAR = "yidaojia-app/user/userCar/changeDefaultCar";
	// 取消默認車輛
	public static final String API_CANCLE_SETTING_CAR = "yidaojia-app/user/userCar/cancelDefaultCar";
	
	
	
	// 获取用户所有余额
	public static final String API_USER_BALANCE = "yidaojia-app/user/getUserMoney";
	// 计费
	public static final String API_ACOUNT_PRICE = "yidaojia-app/user/billing/bill";

	// 获取网点
	public static final String API_LOCATION_SHOP = "yidaojia-app/user/netNode/getNetNodes";
	// 查询点范围网点
	public static final String API_SEARCHER_SHOP = "yidaojia-app/user/netNode/searchNetNodes";

	// 获取洗车活动
	public static final String API_NOTICATION_PARTY = "yidaojia-app/user/activity/getActivities";

	//获取所有开放城市
	public static final String API_ALLCHAIN_CITY = "yidaojia-app/common/getAllAddr";
    
	// 获取预约时间
	public static final String API_SETTING_TIME = "yidaojia-app/user/order/getAppointTime";
	// 兑换红包
	public static final String API_EXCHANGE_REDPACKET = "yidaojia-app/user/userRedPacket/addRedPacketToUser";

	 
	

	// 验证优惠券
	public static final String API_USER_PROMOCODE = "yidaojia-app/user/userRedPacket/validateCouponCode";
	// 首页广告
	public static final String API_HOME_ADVERTIST = "yidaojia-app/user/homePageInfo/findAll";
    //判断预约最近订单
	public static final String API_HOME_RECELATYORDER = "yidaojia-app/user/order/select";
	

	// 充值金额
	public static final String API_RECHARGE_MONEY = "yidaojia-app/user/recharge/add";
	
	
	// 用户充值流水
	public static final String API_USER_RCORD = "yidaojia-app/user/accountDetail/getNearestAccountDetail";
	// 用户优惠红包列表
	public static final String API_USER_REDPACKET = "yidaojia-app/user/userRedPacket/getAllRedPacket";
	// 用户折扣卡余额
	public static final String API_USER_DISCOUNTCARD = "yidaojia-app/user/userDiscountCard/getByUserId";

	// 订单生成
	public static final String API_SURE_ORDER = "yidaojia-app/user/order/addOrder";
	
	
	// 核算订单金额
	public static final String API_CHECK_ORDER = "yidaojia-app/user/order/checkPrice";
	// 订单支付
	public static final String API_WEIXIN_PAY = "yidaojia-app/payWeiXinApp/pay";
	// 获取所有订单
	public static final String API_ORDER_SERVICE = "yidaojia-app/user/order/getAllOrder";
	// 获取用户订单详情
	public static final String API_ORDER_DETAIL = "yidaojia-app/user/order/getOrderDetail";
	// 取消订单
	public static final String API_ORDER_CANCEL = "yidaojia-app/user/order/cancel";
	// 订单退款
	public static final String API_ORDER_REFUND = "yidaojia-app/user/refund/add";
	
	
	// 更新订单
	public static final String API_ORDER_UPDATA = "yidaojia-app/user/order/update";
	// 未付款订单继续支付
    public static final String API_AGAINPAY_ORDER = "yidaojia-app/user/order/unpaidToPay";

	
	// 获取次卡
	public static final String API_USER_NUMBERCARD = "yidaojia-app/user/userNumberCard/getAllByUser";
	// 购买次卡
	public static final String API_BUYNUMBERCARD = "yidaojia-app/user/goodsOrder/add";
	// 用户同意订单
	public static final String API_AGREECONTROL_ORDER = "yidaojia-app/user/order/userAgreeOrder";

	
	// 其他服务选项
	public static final String API_OTHER_MENU = "yidaojia-app/user/serverType/moreServerType";
	// 获取次卡优惠菜单
	public static final String API_PAYNUMBER_MENU = "yidaojia-app/user/goodsCombo/getAll";
	// 百度天气地址
	public static final String API_BAIDU_WEATHER = "http://api.map.baidu.com/telematics/v3/weather?";
	// 上传图片
	public static final String API_LOGIN_CARIMAHE = "yidaojia-app/common/upload";

	// 添加服务地址
	public static final String API_ADD_ADDRESS = "yidaojia-app/user/userAddr/addAddr";

	// 删除服务地址
	public static final String API_DELETE_ADDRESS = "yidaojia-app/user/userAddr/delAddr";

	// 更新地址
	public static final String API_UPDATA_ADDRESS = "yidaojia-app/user/userAddr/updateAddr";

	// 获取所有地址
	public static final String API_USER_SEVICE_ADDRESS = "yidaojia-app/user/userAddr/findAllAddr";

	// 绑定设备ID
	public static final String API_BIND_BAIDUCHANNELID = "yidaojia-app/common/bindPushInfo";
	// 解除绑定设备号
	public static final String API_UNBIND_BAIDUCHANNELID = "yidaojia-app/common/unBindPushInfo";
	
	// 意见反馈
	public static final String API_FREE_BACKE = "yidaojia-app/common/feed/add";
	// 服务报告
	public static final String API_SERVICE_REPORT = "yidaojia-app/user/order/getServiceCarImg";

	
	// 留言板
	public static final String API_WASHCAR_LEAVEMESSABE = "yidaojia-app/user/message/getAllMessage";
	
	//绑定手机获取验证码
	public static final String API_BIND_PHONE_GETCODE = "yidaojia-app/user/bindPhoneSendSms";
	//绑定手机
	public static final String API_BIND_PHONE = "yidaojia-app/user/bindPhone";
	//检查更新
	public static final String API_VERSION_UPDATE = "yidaojia-app/updateVersion/checkAndroidUserVersion";
	//其他服务订单
	public static final String API_ORDER_OTHERSERVICE = "yidaojia-app/user/goodsOrder/getAll";
	//其他服务订单详情
	public static final String API_OTHER_ORDER_DETAIL = "yidaojia-app/user/goodsOrder/findGoodsOrderDetail";
	//其他服务付款
	public static final String API_PAYNUMBER_CODE = "yidaojia-app/user/goodsOrder/payGoodsOrder";
	//订单服务评价
	public static final String API_ORDER_EVALUATION = "yidaojia-app/user/order/assess";
	//添加订单留言
	public static final String API_ORDER_ADD_MESSAGE = "yidaojia-app/user/orderMessage/addMsg";
	//获取订单留言
	public static final String API_ORDER_LEVEL_MESSAGE = "yidaojia-app/user/orderMessage/query";
	
	
}
