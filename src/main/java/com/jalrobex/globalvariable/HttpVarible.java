/*
 * Central table of endpoint URL strings for the app's server calls, held as static final
 * constants. Entries for the messaging server are built by concatenating paths onto COMMON_HOST,
 * while most campus-system entries are full literals grouped at top level or in nested classes by
 * subsystem. Every field is a constant expression, so the compiler copies its value into each
 * class that reads it; after changing one, every reader must be recompiled or it keeps the old
 * string. The class holds no other state and needs no call order: it is only read.
 */
package com.jalrobex.globalvariable;

/**
 * 用到的网络地址
 * 
 */
public class HttpVarible {

	/** 默认的主机地址 */
	public final static String COMMON_HOST = "https://apps.school.example/AppServer/rest/oauth/im/";

	/**
	 * Resolves to COMMON_HOST followed by "userIcon"; because COMMON_HOST already ends in a slash,
	 * the result sits one segment below it, and any change to COMMON_HOST moves this and every
	 * other concatenated URL with it.
	 */
	public final static String USER_ICON_URL = COMMON_HOST + "userIcon";

	// 登录
	public final static String HTTP_LOGIN_URL = "https://apps.school.example/AppServer/rest/oauth/login2";
	/**
	 * Built on COMMON_HOST, unlike the login URL just above, which is a full literal; so changing
	 * COMMON_HOST moves token validation but leaves the login address where it is.
	 */
	public final static String TOKEN_VALIDATE_URL = COMMON_HOST + "validate";

	// 联系人（好友）相关url
	public final static String FRIEND_ADD_URL = COMMON_HOST + "friend/add";
	/**
	 * Split across two lines only for width; the + between constants is folded at compile time, so
	 * the value is one string, the same as a single-line concatenation.
	 */
	public final static String FRIEND_DELETE_URL = COMMON_HOST
			+ "friend/delete";
	/**
	 * Same pattern as the delete URL, but the path is "remarkname" with no "friend/" segment, so
	 * it sits directly under COMMON_HOST rather than beside the add and delete endpoints.
	 */
	public final static String FRIEND_REMARK_ADD_URL = COMMON_HOST
			+ "remarkname";
	/**
	 * The plural "friends" hangs directly off COMMON_HOST, not under the "friend/" prefix shared
	 * by add, delete, vcard and sync; editing that prefix in those constants does not carry over
	 * to this one.
	 */
	public final static String FRIENDS_GET_URL = COMMON_HOST + "friends";
	/**
	 * Unlike its neighbours this value ends in a slash after "query", so concatenating a segment
	 * onto it gives a nested path under "query/" without needing to insert another separator.
	 */
	public final static String FRIEND_VCARD_GET_MALL = COMMON_HOST + "query/";
	
	/**
	 * Shares the "friend/" prefix with the add, delete and sync URLs, unlike the friends list,
	 * remark and query URLs, which sit directly under COMMON_HOST.
	 */
	public final static String FRIEND_VCARD_GET_URL = COMMON_HOST + "friend/vcard";
	/**
	 * Last of the COMMON_HOST-based friend URLs; with COMMON_HOST ending in a slash, it resolves
	 * to COMMON_HOST followed by "friend/synchronized".
	 */
	public final static String FRIEND_SYNCHRONIZED_URL = COMMON_HOST + "friend/synchronized";

	// 信息中心
	public final static String NEWS_URL = COMMON_HOST + "portal/news";

	/** 扫一扫登录 */
	public final static String SCAN_LOGIN_URL = COMMON_HOST + "scanQRCode";

	/** 获取版本信息的url */
	public final static String APP_VERSION_URL = "https://apps.school.example/AppServer/rest/appversion/android";

	/** 开机启动图片 */
	public final static String APP_WELCOME_IMG = "https://apps.school.example/comrestapp/resources/appqdy/getAppQdy";
	/** 开机启动图片显示 */
	public final static String APP_WELCOME_IMG_DISPLAY = "https://apps.school.example/comrestapp/imageservlet?fjlj=";

	/** 修改资料的url */
	public final static String Modify_URL = COMMON_HOST + "ldapPWD2";	

	/**更新用户信息*/
	public final static String UPDATE_VCARD_URL = COMMON_HOST + "vcard/update";	

	/**获取我的名片vcard*/
	public final static String VCARD_URL = COMMON_HOST + "vcard";
	
	/**
	 * The nested groups here are inner classes, not static ones, yet their fields are read through
	 * the class name alone, as HttpVarible.XgMenu.FIELD, because constant variables need no
	 * enclosing instance. Every XgMenu entry is a full literal not built from COMMON_HOST, so
	 * changing COMMON_HOST leaves this whole group untouched.
	 */
	public class XgMenu {

		/** 权限信息 */
		// 综合测评权限
		public final static String XG_ZHCP_PYXZ_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryzhcp";
		// 学生工作考评权限
		public final static String XG_XSGZKP_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryxsgzkp";
		// 勤工助学权限
		public final static String XG_QGZX_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryqgzx";		
	    //离校管理权限
		public final static String XG_LXGL_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/querylxgl";		
		//困难生管理权限
		public final static String XG_PKSGL_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryknsgl";	
		//户籍管理权限
		public final static String XG_HJGL_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryhjgl";	
		//医保权限
		public final static String XG_YBBX_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryybbx";
		/**
		 * Follows the same "cdqx/query" path prefix as the other permission entries in this group,
		 * differing only in its final segment.
		 */
		public final static String XG_JXGL_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/queryjxgl";	
		//违纪处分权限
		public final static String XG_WJCF_MENU_URL = "https://10.17.1.214:7001/xgxtrest/resources/cdqx/querywjcf";

	}

	/**
	 * Both asset URLs end in a slash, so if a segment is concatenated onto either, it lands one
	 * level below its last path element without a doubled or missing separator.
	 */
	public class ZcglUrl {
		/** 个人固定资产查询 */
		public final static String ASSET_QUERY = "https://apps.school.example/comrestapp/resources/zcglrest/getZcxxList/";
		/** 公共管理员固定资产盘点 */
		public final static String ASSET_INVENTORY = "https://apps.school.example/comrestapp/resources/zcqcrest/qcSbzc/";
	}

	/**
	 * Groups score, timetable, current-term and status-change URLs. Entries ending in a slash are
	 * prefixes, so concatenating a segment produces a nested path, while GET_CURXQZ_AND_MAXXQZ,
	 * XJYD_LBYY_URL and XJYD_SQXG_URL have no trailing slash and are complete as written.
	 */
	public class JwUrl {
		/** 学生等级考试成绩查询 */
		public final static String QUERY_LEVEL_TEST_SCORES_URL = "https://10.17.1.214:7001/jwxtrest/resources/cjgl/getXsDjkscj/";
		/** 学生学期成绩查询 */
		public final static String QUERY_TEST_SCORES_URL = "https://10.17.1.214:7001/jwxtrest/resources/cjgl/getXsZkcj/";

		/** 学生默认的课表 */
		public final static String GET_XSXXKB = "https://10.17.1.214:7001/jwxtrest/resources/xkgl/getXsZkbDefault/";	
		/** 学生课表 */
		public final static String GET_XSKB = "https://10.17.1.214:7001/jwxtrest/resources/pkgl/getXsZkb/";
		/** 教师课表 */
		public final static String GET_JSKB = "https://10.17.1.214:7001/jwxtrest/resources/pkgl/getJskb/";
		/** 获取当当前学期和最大学期 */
		public final static String GET_CURXQZ_AND_MAXXQZ = "https://10.17.1.214:7001/jwxtrest/resources/xkgl/getXqzDefault";

		/**
		 * 学生异动管理界面获取异动类型
		 */
		public static final String XJYD_LBYY_URL = "https://10.17.1.214:7001/jwxtrest/resources/xjyd/queryYdlbyy";
		/**
		 * 学生异动申请界面传递的地址
		 */
		public static final String XJYD_SQXG_URL = "https://10.17.1.214:7001/jwxtrest/resources/xjyd/saveXjydsq";
		/**
		 * 学生异动结果查询界面传递的地址
		 */
		public static final String XJYD_JGCX_URL = "https://10.17.1.214:7001/jwxtrest/resources/xjyd/queryXsYdByXh/";

	}

	/**
	 * Holds a single constant; placing it in its own nested class means readers refer to it as
	 * HttpVarible.SfUrl.CHARGE_MANEGMENT_SYSTEM_GET_URL.
	 */
	public class SfUrl {
		/** 收费系统的接口 */
		public final static String CHARGE_MANEGMENT_SYSTEM_GET_URL = "https://10.17.1.214:7001/sfxtrest/resources/jgcx/queryJgcx";
	}

	/**
	 * KYJF_GET_URL ends with no slash, while KYJF_XMGL_GET_URL ends in one, so only the second
	 * forms a nested path when a segment is concatenated onto it.
	 */
	public class KyjfUrl {
		/** 科研公告查询 */
		public static final String KYJF_GET_URL = "https://10.17.1.214:7001/KyjfRest/resources/ky/querykygg";
		/** 科研项目查询 */
		public static final String KYJF_XMGL_GET_URL = "https://10.17.1.214:7001/KyjfRest/resources/ky/querykyxm/";
	}

	/**
	 * All four library URLs end in a slash and so act as prefixes: concatenating a segment yields
	 * a path one level deeper. HISTORY_BORROW and HISTORY_COUNT share the same base path and
	 * differ only in their final segment, so the list and its total count come from sibling
	 * endpoints.
	 */
	public class libraryUrl {
		/** 电子图书馆当前借阅的接口 */
		public static final String CURRENT_BORROW = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/library/booknow/";
		/** 图书馆的基本信息 */
		public static final String BASE_INFO = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/library/base/";
		/** 图书的历史借阅 */
		public static final String HISTORY_BORROW = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/library/bookhistory/";
		/** 图书的历史借阅总记录数 */
		public static final String HISTORY_COUNT = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/library/bookhistoryCount/";
	}

	/**
	 * Mirrors libraryUrl: three slash-terminated prefixes on one base path, with the history list
	 * and its record count as sibling endpoints beside the same-day one.
	 */
	public class schoolOneCardUrl {
		/** 一卡通当日消费 */
		public static final String CURRENT_CONSUMPTION = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/card/todayTrans/";
		/** 一卡通历史消费 */
		public static final String HISTORY_CONSUMPTION = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/card/hisTrans/";
		/** 一卡通历史消费总记录数 */
		public static final String HISTORY_CONSUMPTION_COUNT = "https://10.17.1.214:7001/DataCenter/resources/oauth/center/card/hisTransCount/";
	}

	public class OAUrl {
		/** 我的代办事项的批阅 */
		public final static String TODO_NOT_CHECK = "https://10.17.1.214:7001/oarest/resources/dbsx/saveDbsxSp";
		/** 查找我的代办事项的详情 */
		public final static String TODO_NOT_DETAILS = "https://10.17.1.214:7001/oarest/resources/dbsx/findDbsxDetail/";
		/** 查找我的已办事项 */
		public final static String TODO_DONE = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDbsx/";
		/** 查找我的代办事项 */
		public final static String TODO_NOT = "https://10.17.1.214:7001/oarest/resources/dbsx/findDbsx/";
		/** 查找已办事项的详情 */
		public final static String TODO_DONE_DETAILS = "https://10.17.1.214:7001/oarest/resources/dbsx/findHasDoneDetail/";
		/** 通知公告的详情 */
		public final static String ANNOUNCEMENTS_DETAILS = "https://10.17.1.214:7001/oarest/resources/tzgg/findTzggByZj/";
		/** 通知公告中的学校的 */
		public final static String ANNOUNCEMENTS_SCHOOL = "https://10.17.1.214:7001//oarest/resources/tzgg/findTzgg/";

		/** 会议安排中的近期会议 */
		public final static String MEETING_ARRANGMENT_RECENT = "https://10.17.1.214:7001/oarest/resources/hyap/findJqap";
		/** 会议安排中的会议详情 */
		public final static String MEETING_ARRANGMENT_DETAILS = "https://10.17.1.214:7001/oarest/resources/hyap/findJthyap/";
		/** 会议安排中的全部会议 */
		public final static String MEETING_ARRANGMENT_ALL = "https://10.17.1.214:7001/oarest/resources/hyap/findQbap";

		/** 代办事项的办理流程 */
		public final static String TODO_NOT_HANDLE = "https://10.17.1.214:7001/oarest/resources/dbsx/getOpenProcess/";
		/** 代办事项办理时可选的用户列表 */
		public final static String TODO_NOT_HANDLE_SELECT_USER = "https://10.17.1.214:7001/oarest/resources/dbsx/getUserList";
		/** 值班安排中的班组值班 */
		public final static String DUTY_ARRANGMENT_BZZB = "https://10.17.1.214:7001/oarest/resources/zbap/findBzzb";
		/** 值班安排中的集团值班 */
		public final static String DUTY_ARRANGMENT_JTZB_FIND = "https://10.17.1.214:7001/oarest/resources/zbap/findJtzbap";
		/** 值班安排 */
		public final static String DUTY_ARRANGMENT_FIND = "https://10.17.1.214:7001/oarest/resources/zbap/findZbap";

	}

	/** 获取综合测评成绩url */
	public final static String ZHCJ_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/queryCj";

	/** 获取课程积分获得url */
	public final static String ZHCP_ZSJS_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findZsjs";
	/** 提交课程积分获得 */
	public final static String ZHCP_ZSJS_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveZsjs";
	
	/** 获取体育比赛及活动信息url */
	public final static String ZHCP_TYTC_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findTytc";
	/** 提交体育比赛及活动信息url */
	public final static String ZHCP_TYTC_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveTytc";
	
	/** 获取科研成果url */
	public final static String ZHCP_KYCG_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findKycg";
	/** 提交科研成果url */
	public final static String ZHCP_KYCG_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveKycg";
	
	/** 获取CET url */
	public final static String ZHCP_CET_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findYydjks";
    /** 提交CET url */
	public final static String ZHCP_CET_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveYydjks";
	
	/** 获取计算机等级考试 url */
	public final static String ZHCP_NCRE_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findJsjdjks";
    /** 提交计算机等级考试 url */
	public final static String ZHCP_NCRE_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveJsjdjks";
	
	
	/** 获取科技竞赛url */
	public final static String ZHCP_KJJS_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findKjjs";
    /** 提交科技竞赛url */
	public final static String ZHCP_KJJS_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveKjjs";
	
	/** 获取特殊加分信息url */
	public final static String ZHCP_TSJF_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findTsjf";
	/** 提交特殊加分信息url */
	public final static String ZHCP_TSJF_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/saveTsjf";

	/**
	 * The only nested class here whose values are built from COMMON_HOST, so unlike the other
	 * groups its two URLs follow any change to COMMON_HOST; each resolves to a single segment
	 * directly below it.
	 */
	public class mobilePhoneBindingUrl {
		/** 手机绑定验证码获取 */
		public static final String GET_VERIFICATION_CODE = COMMON_HOST
				+ "bindTelphone";
		/** 使用绑定码，绑定或者修改手机号码 */
		public static final String BINDING_OR_MODIFY = COMMON_HOST
				+ "validateMsmcode";
	}

	/**
	 * 发起请假申请
	 */
	public static final String JXGL_QJ_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglQjsq";
	/**
	 * 查询请假申请列表
	 */
	public static final String JXGL_QJ_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglqjsq";
	/**
	 * 请假申请附件查看
	 */
	public static final String JXGL_QJ_GET_ATTACHEMENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglqjsqfj";	
	
	
	/**
	 * 新增实习日报
	 */
	public static final String NEW_DAILY_URL = "https://10.17.1.214:7901/dgsx/addsxrbservlet";

	/**
	 * 查询实习日报
	 */
	public static final String DG_INTERNSHIP_RB_GET_URL = "https://10.17.1.214:7901/dgsx/sxrbservlet";
	/**
	 * 查询实习考勤
	 */
	public static final String DG_INTERNSHIP_KQ_GET_URL = "https://10.17.1.214:7901/dgsx/sxkqservlet";
	/**
	 * 发起上下班考勤
	 */
	public static final String DG_INTERNSHIP_SXKQ_URL = "https://10.17.1.214:7901/dgsx/addsxkqservlet";

	/**
	 * 发起免费培训申请
	 */	
	public static final String JXGL_FREE_TRANING_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglMxsq";
	/**
	 * 查询免费培训申请列表
	 */
	public static final String JXGL_FREE_TRANING_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglmxsq";
    /**
     * 免费培训申请附件查看
     */
	public static final String JXGL_FREE_TRANING_GET_ATTACHEMENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxglmxsqfj";

	
	/**
	 * Two complete paths with no trailing slash, one for submitting and one for fetching; they
	 * share the same jzxj base and differ only in their last segment.
	 */
	public class JzxjUrl {
		/** 大总励志奖学金提交信息 */
		public static final String ZXJ_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/jzxj/saveSq";
		/** 获取大总励志奖学金申请信息 */
		public static final String ZXJ_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/jzxj/gjzxj";
	}

	/**
	 * REPAIRS_RECORD_URL ends in a slash and so serves as a prefix for a concatenated segment,
	 * while LOGISTICS_APPLY_FOR_RUL is a complete path; both share the same Bxsq base.
	 */
	public class HQUrl{
		//报修记录
		public final static String REPAIRS_RECORD_URL   = "https://10.17.1.214:7001/hqglRest/resources/Bxsq/getXybxBxsq/";
		//报修申请
		public final static String LOGISTICS_APPLY_FOR_RUL = "https://10.17.1.214:7001/hqglRest/resources/Bxsq/insertXybxBxsq";
	}

	/** 综合测评 */
	/** 综合测评 查询学生*/
	public final static String COMPREHENSIVE_EVALUATION_GET_STUDENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findCpxs";
    /** 综合测评  查询项目*/
	public final static String COMPREHENSIVE_EVALUATION_GET_XM_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/findPfqk";
	/** 综合测评  提交评分*/
	public final static String COMPREHENSIVE_EVALUATION_SCORD_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/zhcp/savePfb";
	
	/** 获取个人基本信息*/
	public final static String PERSONNEL_URL = "https://10.17.1.214:7001/hrrest/resources/grxx/findGrxx/";
	/** 民主测评 */
	public final static String DEMOCRACY_TEST_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/mzcp/";
	/** 民主测评 提交*/
	public final static String DEMOCRACY_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/mzcp/df";
	
	/** 获取经费申报信息*/
	public final static String FUNDING_INFO_URL = "https://10.17.1.214:7001/JfxtRest/resources/jfsbcx/queryjfsbxx/";	
	
	/** 获取学生申请处分记录 */
	public final static String DISCIPLINARY_ACTION_REQUEST_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcf/sq";
	/** 提交申诉处分记录 */
	public final static String DISCIPLINARY_ACTION_SS_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/insertWjcfss";
	/** 获取违纪处分 附件来源*/
	public final static String WJSS_FJLY_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcfLy/sq";
	
	/** 获取解除学生记录 */
	public final static String LIFTINGSCANCTIONS_APPLY_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcf/jc";
	/** 提交解除学生处分申诉 */
	public final static String LIFTINGSCANCTIONS_APPLY_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/insertWjcfjc";
	
	/** 违纪处分 附件来源*/
	public final static String JCWJ_FJLY_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/wjcf/getWjcfLy/jc";	
	
	/** 离校管理 手续办理查询 */
	public final static String SCHOOL_LEAVING_MANAGEMENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/lxgl/sxblcx/";	
	/** 学生户籍管理 综合查询 */
	public final static String QUERY_HOUSEHOLD_REGISTRATION_URL = "https://10.17.1.214:7001/xgxtrest/resources/hjgl/getAlltbxt/";	
	/** 学生户籍管理 提交迁入申请 */
	public final static String SUBMIT_HOUSEHOLD_REGISTRATION_URL = "https://10.17.1.214:7001/xgxtrest/resources/hjgl/saveBystb";	
	
	/** 留学生通知消息 */
	public final static String DRAFTFORM_GET_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/getJxgl";	
    /** 留学生通知消息  已阅 */
	public final static String DRAFTFORM_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/Jxgl/insertJxglZbbd";	
	
	/**
	 * 校园网络地址
	 */
	public static final String SCHOOL_NETWORK_URL = "https://10.124.12.233:7001/AppServer/rest/portalLocal/network/";

	/** 查询是否可以申请认定困难学生 */
	public final static String IS_CAN_APPLY_POOR_STUDENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/booleanCanSq/";

	/** 认定困难学生申请 */
	public final static String APPLY_POOR_STUDENT_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns";
	/** 查询困难学生申请信息 */
	public final static String APPLY_POOR_STUDENT_INFO_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/getKnscksq/";
	/**
	 * 认定困难学生修改
	 */
	public final static String APPLY_POOR_STUDENT_MODIFY_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/sqxg";

	/** 学生结果查询 */
	public final static String APPLY_POOR_STUDENT_RESULT_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/getJgcx/";
	/** 获取困难学生等级 */
	public final static String GET_POOR_STUDENT_LEVEL_URL = "https://10.17.1.214:7001/xgxtrest/resources/kns/knslx";

	/** 退保 */
	public final static String STOPINSURED_REASON_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveAllSq";
	/**
	 * 停保申请查询地址
	 */
	public final static String INSURED_TINGBAO_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getAllsq/";
	/**
	 * 申请保险提交地址
	 */
	public final static String INSURED_SQQB_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveAllSq";	
	/**
	 * 申请保险结果查询地址
	 */
	public final static String INSURED_APPLY_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getAllsq/";
	/**
	 * 学生确认查询地址
	 */
	public final static String INSURED_SURED_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getAllXsqr/";
	/**
	 * 学生清单提交地址
	 */
	public final static String INSURED_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveQdBh/qd";
	/**
	 * 学生清单驳回地址
	 */
	public final static String INSURED_SUBMIT_BH_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/saveQdBh/bh";	
	/**
	 * 学生清单附件下载地址
	 */
	public final static String INSURED_MJFJ_URL = "https://10.17.1.214:7001/xgxtrest/resources/ybgl/getMjSqfj/1215";


	/** 勤工助学申诉接口 */
	public final static String APPLY_APPEAL_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertsssq/";
	/** 查询勤工助学申诉信息 */
	public final static String QUERY_APPEAL_APPLY_INFO_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querysssq/";

	/** 学生勤工助学岗位提交申请 */
	public final static String APPLY_POST_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertxssq";
	/** 查询岗位信息 */
	public final static String QUERY_POST_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querygwxx/";
	/** 查询学生是否能够申请岗位 */
	public final static String QUERY_IS_CAN_APPLY_POST_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querysqcount/";
	/** 查询菜单是否显示 */
	public final static String QUERY_JUDGE_MENU_DISPLAY_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/querycdcx/";

	/** 查询学生辞职申请信息 */
	public final static String QUERY_RESIGN_APPLY_INFO_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/queryczsq/";
	/** 查询学生辞职结果信息 */
	public final static String QUERY_RESIGN_APPLY_RESULT_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/queryczjg/";
	/** 提交辞职申请信息 */
	public final static String APPLY_RESIGN_URL = "https://10.17.1.214:7001/xgxtrest/resources/qgzx/insertczsq";

	/**
	 * 学生对辅导员考评提交的地址
	 */
	public static final String STUDENT_COUNSELOR_EVALUATION_SUBMIT_URL = "https://10.17.1.214:7001/xgxtrest/resources/xsgzkp/insertXskpFdy";
	/**
	 * 查询辅导员考评信息
	 */
	public static final String STUDENT_COUNSELOR_EVALUATION_URL = "https://10.17.1.214:7001/xgxtrest/resources/xsgzkp/fdykp";
}
