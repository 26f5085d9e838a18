/*
 * Defines the framework's catalogue of status codes as nine category base values, one public
 * nested class per category, and public static StatusCode constants inside each class. Each
 * constant is built by that class's sub factory and usually gets a title and explanation chained
 * on through descInfo. Each sub call passes the category base, a sub code and an HTTP status to
 * the StatusCode constructor. showStatuses finds every constant by reflecting over the public
 * nested classes, stamps each with its field name, and returns sorted copies; getStatusByCode
 * searches that list. ignoreStack checks a fixed set of codes, and showUnAuthorizedStatus returns
 * a fixed set of permission constants.
 */
package com.braletor.framework.core.status;

import com.braletor.framework.core.exception.HandleReflectException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The nine category bases are the multiples of 100000 from one to nine, and each is used by
 * exactly one nested class. Inside a class, sub codes widen a parent code by adding digits: for
 * example 20000, then 20400, then 20420.
 */
public class Status {

	/** 繁忙 最常用的错误 */
	private static final int busyCode = 100000;
	/** 客户端的请求错误 */
	private static final int badReqCode = 200000;
	/** 查询条件 存储错误, 还要区分读取错误, 数据存在性问题 */
	private static final int badDataCode = 300000;
	/** 调用第三方的问题 包括微信 阿里云等等 */
	private static final int thirdCode = 400000;
	/** 权限错误 */
	private static final int permissionCode = 500000;
	/** 业务逻辑错误 */
	private static final int logicCode = 600000;
	/** 操作错误 程序开发中的问题 */
	private static final int handleCode = 700000;
	/** 服务化调用出错 */
	static final int soaCode = 800000;
	/** 服务端配置问题 */
	static final int serverCode = 900000;

	// 1号 繁忙===============================
	@SuppressWarnings("WeakerAccess")
	public static class Busy extends StatusCode {
		/**
		 * This int default is read by the one-argument sub. Because it is not a StatusCode,
		 * showStatuses skips it when it collects constants.
		 */
		public static final int httpCode = 500;

		/**
		 * This shortcut applies the category's default HTTP status; for example, sub(10000)
		 * becomes new StatusCode(100000, 10000, 500).
		 */
		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		/**
		 * The httpCode parameter shadows the static field, so a caller can give one code a
		 * different HTTP status while keeping the busy base. Every call builds a new object, so
		 * two calls with the same numbers give two distinct instances.
		 */
		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(busyCode, subCode, httpCode);
		}

		/** 繁忙 最常用的错误 */
		public static final StatusCode def = Busy.sub(0)//
				.descInfo("默认的系统忙", ""//
						+ "一般来说无法区分是什么错误的原因的时候会定位这个错误码" //
						+ "，如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里");
		/**
		 * descInfo is chained on the new object and its result is what the field holds. Its first
		 * string is a short title and the rest are explanation lines; here three follow the title,
		 * while other constants pass one to four.
		 */
		public static final StatusCode bug = Busy.sub(10000).descInfo("系统bug待修复", ""//
						+ "代表接口有bug",//
						"当系统出现一些错误不不知道具体是什么错误的时候时会出现",//
						"碰到这个问题时应该让接口的提供方检查程序看看，为什么出现，是不是有bug了，并督促解决"//
						, "碰到 这个问题一般要求再细分一下，具体的错误类型,如果错误类型没有定义，就要要求架构师相框架中添加错误码"//
				);
		public static final StatusCode fatalBug = Busy.sub(11000).descInfo("系统致命bug待修复", ""//
						+ "代表接口有致命bug",//
						"当系统出现一些非常严重的问题时会出现",//
						"碰到这个问题时应该让接口的提供方检查程序看看，为什么出现，是不是严重问题，必须马上解决"//
				);

		/**
		 * These three configuration codes have twins with identical texts under Server (21000,
		 * 21100, 21200). Only the category base tells the two sets apart.
		 */
		public static final StatusCode dataUnConfig = Busy.sub(12000).descInfo("数据没有配置好"//
				, "这里一个系统配置的重大问题，应该立刻去检查系统配置了，否则会引发更多的问题");
		public static final StatusCode dataUnConfigSite = Busy.sub(12100).descInfo("某商家数据没有配置好"//
				, "这里某商家系统配置的重大问题，应该立刻去检查商家系统配置了，否则会引发更多的问题");
		public static final StatusCode dataUnConfigPlatform = Busy.sub(12200).descInfo("paas平台家数据没有配置好"//
				, "这里paas平台系统配置的重大问题，应该立刻去检查paas平台系统配置了，否则会引发更多的问题");

	}

	// 2号 请求错误===============================
	@SuppressWarnings("WeakerAccess")
	public static class BadReq extends StatusCode {
		/**
		 * Client request errors default to HTTP 400. Permission, at 403, is the only other
		 * category whose default is not 500.
		 */
		public static final int httpCode = 400;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		/**
		 * This works the same way as Busy.sub, but with the bad-request base; for example,
		 * sub(20100) becomes new StatusCode(200000, 20100, 400).
		 */
		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(badReqCode, subCode, httpCode);
		}

		/**
		 * Sub code 0 marks each category's catch-all constant, and every nested class defines one
		 * named def.
		 */
		public static final StatusCode def = BadReq.sub(0)//
				.descInfo("默认的客户端请求错误"//
						, "这是一个默认的错误，一般表明调用接口方没有按照接口规则导致的错误"//
						, "一旦出现这样的问题，应该客户端去找原因，但是要求服务端要能明确的说明触犯了哪个规则");



		public static final StatusCode reqError = BadReq.sub(1000).descInfo("请求错误"//
				, "请求错误但是又不知道具体错误的原因,一般来说定义了这个错误的接口，以后还是要改成更加具体的错误");
		public static final StatusCode reqBatchError = BadReq.sub(2000).descInfo("批量请求错误"//
				, "例如发一个请求批量添加内容，结果错误了一部分或者出现其它错误");




		public static final StatusCode noReq = BadReq.sub(10000).descInfo("缺少必要的请求参数",
				"客户端没有按接口要求传输必要的参数,缺少参数");
		/**
		 * This is the one BadReq constant in ignoreStackStatuses, so ignoreStack returns true for
		 * its code.
		 */
		public static final StatusCode noReqSite = BadReq.sub(11000).descInfo("缺少商家id",//
				"在saas和paas架构中，有些接口要求能体现商家请求是哪个商家，如果不能体现就会报出这个错误", //
				"每个请求 siteId可能通过1,url参数, 2 req header中 ，3 referer中的域名映射等方式指定", //
				"每个请求如果接口理解到是哪个siteId时，一般会在resp header中明确的体现出来"//
				);

		public static final StatusCode illParam = BadReq.sub(20000).descInfo("无效的请求参数",//
				"参数无效总类", //
				"一般要求要细分一下状态码，如果合适的没有细分类，就会使用这个分类");

		/**
		 * The refinements of illParam (20000) share its leading digits: 20100 for enums, 20200 for
		 * values, 20300 for multi, and 20400 for length, with 20420 one level deeper under length.
		 */
		public static final StatusCode illEnum = BadReq.sub(20100).descInfo("无效的枚举",//
				"枚举 enum 必须与接口端规定的取值使用", //
				"当客户端上传的参数不在接口允许的规范集里就会出现这个错误", //
				"当出现这个错误的时候，一般接口应该把要能支持的枚举列表返回出来,如果没有返回，可以要求改接口");

		public static final StatusCode illValue = BadReq.sub(20200).descInfo("无效/错误的值",//
				"当前给的值与期望的值不一样");

		public static final StatusCode illMulti = BadReq.sub(20300).descInfo("无效的multi格式",//
				"multi形的json格式");

		public static final StatusCode illLength = BadReq.sub(20400).descInfo("长度错误",//
				"参数长度错误了，与期望不一致");
		public static final StatusCode illZeroLength = BadReq.sub(20420)
				.descInfo("长度不能为0",//
						"一般前端专了参数但是的情况");


		public static final StatusCode illVileCode = BadReq.sub(21000).descInfo("无效的验证码",//
				"验证码错误 手机验证码，邮件验证码等");
		public static final StatusCode illUrl = BadReq.sub(22000).descInfo("无效的无效的url",//
				"用户传的url不符合标准的url规则");

		public static final StatusCode illUrlSyntax = BadReq.sub(22100)
				.descInfo("无效的无效的url-语法错误",//
						"用户传的url不符合url 语法规则");

		public static final StatusCode illTraceCode = BadReq.sub(23000)
				.descInfo("无效的追踪code",//
						"系统一般会使用一个代码来表示错误实体或者跟踪实体间的关系这就是追踪code，如果code无效就会出现这个错误");

		public static final StatusCode illTraceClientId = BadReq.sub(23100)
				.descInfo("无效的追踪code之客户端id code",//
						"无效的追踪code里面细分的  无效的客户端id");
		public static final StatusCode illTraceInviteCode = BadReq.sub(23200)
				.descInfo("无效的追踪code之 推荐码",//
						"无效的追踪code里面细分的  无效的推荐码");

		/**
		 * 23300 sits beside the trace code refinements 23100 and 23200, although its texts
		 * describe a general number category rather than a trace code.
		 */
		public static final StatusCode illNumber = BadReq.sub(23300).descInfo(
				"无效数字", "无效的数字的总类，任何无效的错误的错误都在这个分类下");

		public static final StatusCode illToken = BadReq.sub(24000).descInfo(
				"无效的token", "token是一个身份证明的字符串", "如果token无效就会出现这个错误");

		/**
		 * Permission has fields with the same names (illToken, expireToken, badFormatToken). They
		 * are separate objects under different bases, reached as BadReq.expireToken and
		 * Permission.expireToken.
		 */
		public static final StatusCode expireToken = BadReq.sub(24100)
				.descInfo("无效的token之过期了", "token是一个身份证明的字符串", "如果token过期了就会出现这个错误",
						"这里是token过期了");
		public static final StatusCode expireWeixinAccessToken = BadReq.sub(24110)
				.descInfo("无效的token之微信token过期了", "token是一个身份证明的字符串", "如果微信的token过期就会出现这个错误",
						"这里是微信token过期了");
		public static final StatusCode badFormatToken = BadReq.sub(24200)
				.descInfo("无效的token之格式错误", "token是一个身份证明的字符串", "如果token格式错误");

		public static final StatusCode badbatchToken = BadReq.sub(24300).descInfo(
				"无效的临时认证 token错误", "什么是临时token，需要后面解释一下TODO ",
				"如果临时token错了就会出现这个状态码");

		/**
		 * This constant gets no descInfo, so it carries only its numbers plus whatever texts
		 * StatusCode holds by default.
		 */
		public static final StatusCode badbatchTokenExpire = BadReq.sub(24310);


		public static final StatusCode illPasswd = BadReq.sub(25000).descInfo(
				"无效的密码", "密码错误的总分类");
		public static final StatusCode illSimplePasswd =
				BadReq.sub(25010)//
						.descInfo("无效的密码之太简单了", "密码错误这密码太简单了");

		public static final StatusCode illSecret = BadReq.sub(25100).descInfo(
				"无效的密钥", "什么是密钥，TODO 这里需要解释一下", "无效的密钥");

		public static final StatusCode illPlaceHolder = BadReq.sub(26000)
				.descInfo("无效的占位符", "什么是占位符，TODO 这里需要解释一下",
						"无效的占位符");

		public static final StatusCode unknown = BadReq.sub(30000).descInfo(
				"未知的不能理解的请求", "不知道什么原因的客户端错误",
				"对应的是404经典的找不到页面");

		/**
		 * It is declared before noData even though 45000 is the larger sub code. showStatuses
		 * sorts by code, so declaration order never affects the listing.
		 */
		public static final StatusCode uncomplete = BadReq.sub(45000).descInfo(
				"数据不完整", "因为客户端导致的数据不完成");

		public static final StatusCode noData = BadReq.sub(40000).descInfo(
				"数据不存在",
				"试图取一个不存在的数据，比如根据id 取get 决某数据结果没有数据 注意如果是 查 query 没有得到数据的话不会应该有这个异常",
				"我们明确规定，客户端不应该试图去找不存在的数据，不要存在侥幸",
				"服务端应该保证所有明确有id关联的数据不能出现物理删除，如果是服务端自己丢了数据的情况应该找  badDataCode");

		public static final StatusCode dataDeleted = BadReq
				.sub(40100)
				.descInfo("数据被删除了",
						"这个与noData有细微的差别它不是一直没，是原来是存在的但后面被删除了");

		public static final StatusCode dataMoved = BadReq
				.sub(40200)
				.descInfo("数据被移动到另外的地方", "数据还是在的，但是被移动到另外的地方去了");

		public static final StatusCode noExistSite = BadReq.sub(41000)
				.descInfo("服务端没有对应的商家id",
						"在saas paas平台中要求传商家id接口中，客户端传了商家id，但是服务端没有找到对应商家");

		public static final StatusCode delNoData = BadReq.sub(42000).descInfo(
				"不允许数据不存在数据",
				"我们的规范是偏严格的，如果一个数据不存在，就不应该尝试使用他的id去删除它，这个没有意义且是有隐患的");
		public static final StatusCode noUserData = BadReq.sub(43000).descInfo(
				"用户不存在",
				"客户端传的用户id这个id在服务端找不到");
		/**
		 * The texts ask that the reply not reveal which of the account or password was wrong. This
		 * code is therefore the only signal for both cases.
		 */
		public static final StatusCode noAccountMatchPasswd = BadReq.sub(43100)
				.descInfo("用帐号加密码没有匹配到数据",
						"当客户端传入帐号密码的时候，如果没有找到匹配的，就会报出这个错误",
						"为了安全起见，防止暴力操作，客户端传的两个参数是错了一个还是两个会被保密不会告诉客户端");

		public static final StatusCode hitLimit = BadReq.sub(44000).descInfo(
				"触犯到某个上限",
				"有些请求中的指标会有一个上限，如果触犯上限规则就会返回这个错误码");
		public static final StatusCode hitSurplusLimit = BadReq.sub(44100)
				.descInfo("触犯到某个上限之剩余量",
						"有些请求中的指标会有一个上限，如果触犯上限规则就会返回这个错误码 这里是剩余量细分分类");

		public static final StatusCode hitOffLineStatus = BadReq
				.sub(44200)
				.descInfo("触发及已下架", "触发及已下架的东西比如商品");


		public static final StatusCode conflict = BadReq.sub(50000).descInfo(
				"请求出现冲突",
				"请求出现冲突,比如1个手机尝试绑定多个帐号", "或者其他的重复的情况");
		public static final StatusCode conflictPhone = BadReq.sub(51000)
				.descInfo("请求出现冲突之手机号冲突", "请求的手机号出现冲突");

		public static final  StatusCode conflictCard = BadReq.sub(52000)
				.descInfo("卡券冲突", "卡券冲突，例如卡券被用了");

		public static final  StatusCode conflictSite = BadReq.sub(53000)
				.descInfo("商家冲突串了", "商家串了,比如拿A商家下的token到B商家下使用");
		public static final  StatusCode conflictSwitchStatus = BadReq.sub(54000)
				.descInfo("状态切换冲突", "比如说本来状态为true又尝试改成true就那冲突了。");

		public static final  StatusCode conflictProfit = BadReq.sub(55000)
				.descInfo("收佣冲突", "冲突里的细分之收佣冲突");

		public static final  StatusCode conflictProfitLack = BadReq.sub(55100)
				.descInfo("收佣闺冲突,余额不足", "冲突，收佣闺冲突,余额不足");

		public static final  StatusCode conflictData = BadReq.sub(56000)
				.descInfo("冲突的数据", "冲突的数据,前端的请求导致错误冲突了");

		public static final  StatusCode conflictPay = BadReq.sub(56100)
				.descInfo("冲突的支付", "冲突的支付，在已支付的状态 下再支付");

		public static final  StatusCode conflictDoublePay = BadReq.sub(56110)
				.descInfo("冲突的支付之发起了多次支付", "冲突的支付，发起了多次支付");

		public static final  StatusCode conflictKeyData = BadReq.sub(56200)
				.descInfo("冲突的key", "有些数据不允许重复的,但又出现了重复");


		/**
		 * The 57000 sub code groups by itself, between the conflict family (50000 to 56200) and
		 * violateOp at 60000.
		 */
		public static final StatusCode ambiguousReq = BadReq.sub(57000).descInfo(
				"模棱两可的请求",
				"根据请求能 得到多个结果，但又只能选择一个的情况",
				"我们严格规范，任务东西应该很明确，而不要有多种可能要猜要碰运气");

		public static final StatusCode violateOp = BadReq.sub(60000).descInfo(
				"违规操作",
				"客户端的操作不合法，不合规定");
		public static final StatusCode delDataHaveRelation = BadReq
				.sub(61000)
				.descInfo("被删除的数据被依赖",
						"被删除的数据还有另外的关联数据，不能删除");

		public static final StatusCode statusSwitch = BadReq.sub(62000).descInfo(
				"状态流转异常", "一个数据可能有多个状态，可以进行切换，当切换出错时使用");
		public static final StatusCode hadSet = BadReq.sub(63000).descInfo(
				"数据已被设置了", "当数据被再次修改成原来的样子时，本来这个操作不应该做，可以使用这个状态码");
		public static final StatusCode forbidReset = BadReq.sub(63100).descInfo(
				"数据禁止重置",
				"数据被设置一次后不允许再次设置了，对于有些数据只能设置一次的有效");
		public static final StatusCode dataKeyForbidChange = BadReq.sub(64000)
				.descInfo("关键信息不可以修改",
						"当前数据的关键信息不可以修改",
						"强行修改不允许修改的数据时使用");
		public static final StatusCode dataKeyIdForbidChange = BadReq
				.sub(64100)
				.descInfo("关键信息不可以修改之主键", "当前数据的关键之主键信息不可以修改",
						"强行修改不允许修改的数据时使用");
		public static final StatusCode dataKeyAttrForbidChange = BadReq
				.sub(64200)
				.descInfo("关键信息不可以修改之非主键", "当前数据的关键之非主键信息不可以修改",
						"强行修改不允许修改的数据时使用");

		public static final StatusCode violateOpAccounts = BadReq.sub(65000)
				.descInfo("帐号管理中的违规操作",
						"在多帐号管理情况下不允许做违规操作");
		public static final StatusCode violateOpAccountsRequireMaster = BadReq
				.sub(65100)
				.descInfo("只有主帐号才能",
						"只有主帐号才能执行的操作");
		public static final StatusCode violateOpAccountsRequireMember = BadReq
				.sub(65200)
				.descInfo("只有主帐号成员才能",
						"只有帐号成员才能操作");

		public static final StatusCode contentForbidRead = BadReq.sub(66000)
				.descInfo("内容禁止访问",
						"有些内容不可以访问，如果情形访问会出现这个错误");
		public static final StatusCode contentForbidReadInspect = BadReq
				.sub(66100)
				.descInfo("内容还在审核中", "平台中有些内容是需要审核的，对于在审核过程中的内容不可以被查看");
		public static final StatusCode contentForbidReadFrozen = BadReq
				.sub(66200)
				.descInfo("被冻结了",
						"有些内容不可以访问 之被冻结了，如果情形访问会出现这个错误");
		public static final StatusCode contentInspectForbid = BadReq
				.sub(66300)
				.descInfo("内容审核后禁止使用",
						"有些内容不可以访问 之内容审核后禁止使用，如果情形访问会出现这个错误");

		public static final StatusCode unsupport = BadReq
				.sub(70000)
				.descInfo("不支持的操作", "TODO 还要加以说明");
		public static final StatusCode unsupportParam = BadReq
				.sub(70100)
				.descInfo("不支持的操作之参数不支持",
						"不支持的操作之参数不支持");
		public static final StatusCode unsupportNoUpdate = BadReq
				.sub(71000)
				.descInfo("不支持不修改数据", "也就是说修改的值和当前的值一样");
		public static final StatusCode unsupportWeixinAuthCodeUsed = BadReq
				.sub(71100)
				.descInfo("微信code重复了", "不支持的操作之code重复使用",
						"因为微信的code不允许使用多次");
		/**
		 * The explanation line quotes the upstream error text that this code is meant to stand
		 * for, so callers mapping upstream errors can match it.
		 */
		public static final StatusCode unsupportWeixinAuthCodeInvalid = BadReq
				.sub(71200)
				.descInfo("微信授权code无效",
						"msg :error:40029,msg:invalid code",
						"微信返回说code无效");
		public static final StatusCode unsupportSiteType = BadReq
				.sub(72000)
				.descInfo("不支持的site类型",
						"商家类型是服务端确认的，如果不符合规则会出错");
		public static final StatusCode unsupportPay = BadReq
				.sub(73000)
				.descInfo("不支持支付",
						"不支持的操作之不支持支付，支付配置错误等");

		/**
		 * The pay-refusal family nests three deep: unsupportPay 73000, then 73100, then 73110 and
		 * 73120.
		 */
		public static final StatusCode unsupportwxpay= BadReq
				.sub(73100)
				.descInfo("不支持微信支付",
						"不支持的操作之不支持微信支付");

		public static final StatusCode unsupportwxpayServer= BadReq
				.sub(73110)
				.descInfo("不支付微信服务号支付",
						"不支持的操作之不支付微信服务号支付");

		public static final StatusCode unsupportwxpayMapp= BadReq
				.sub(73120)
				.descInfo("不支持微信小程序支付",
						"不支持的操作之不支持微信小程序支付");

		// 前置条件================================
		public static final StatusCode unExistRequire = BadReq
				.sub(80000)
				.descInfo("缺少前置条件", "操作需要前置条件，而前置条件缺少");
		public static final StatusCode requireTakeQrcode = BadReq
				.sub(80100)
				.descInfo("要求有提现二维码",
						"少了提交二维码");
		public static final StatusCode requireBindPhone = BadReq
				.sub(80200)
				.descInfo("要求绑定手机", "当用户没有绑定手机，而接口又要求绑定的时候有这个错误");
		public static final StatusCode requireAddress = BadReq
				.sub(80300)
				.descInfo("要求有地址",
						"当请求没有收货地址而接口又需要地址的时候会有这个错误");
		public static final StatusCode requireConfirm = BadReq
				.sub(81000)
				.descInfo("需要再次确认",
						"对于一些危险曹操作的时候需要做一下再次确认");
		/**
		 * 90000 is the largest BadReq sub code, and it has no refinements.
		 */
		public static final StatusCode clientAbort = BadReq
				.sub(90000)
				.descInfo("客户端主动放弃", "客户端发起请求后断开了连接不再等待接",
						"一般发生在客户端过了等待时间取消了",
						"也就是服务器消耗了太多时间的原因");

	}

	// 3号 数据异常========================================
	@SuppressWarnings("WeakerAccess")
	public static class BadData extends StatusCode {
		/**
		 * Data errors default to HTTP 500, so they report as server faults even though they share
		 * 400-style wording with some BadReq codes.
		 */
		public static final int httpCode = 500;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			// This works the same way as Busy.sub, but with the data base; for example, sub(23010)
			// becomes new StatusCode(300000, 23010, 500).
			return new StatusCode(badDataCode, subCode, httpCode);
		}

		public static final StatusCode def = BadData.sub(0)//
				.descInfo("错误的数据", ""//
						+ "运行过程中如果出现数据错误导致其它问题会归属到这个类下面，这种数据错误一般是客户端无法解决的");

		/**
		 * The texts describe data the server lost. BadReq.noData at 40000 covers the client asking
		 * for data that never existed.
		 */
		public static final StatusCode foundData = BadData.sub(10000).descInfo(
				"找不到数据",
				"可能是服务器保管数据不利  找不到数据 服务器丢了数据");

		public static final StatusCode DataIncomplete = BadData.sub(20000)
				.descInfo("数据不完整", "数据不完整，需要检查数据");

		public static final StatusCode noMapKeyData = BadData.sub(21000)
				.descInfo("缺少关键的关联数据", "缺少关键的关联数据,需要查找关联的数据为何缺少");
		public static final StatusCode refundRecordOutOfSystem = BadData
				.sub(22000)
				.descInfo("退款记录超出系统范围",
						"退款记录超出系统范围，也就是说有其它系统退款了，本系统没有记录");
		public static final StatusCode missRequireData = BadData
				.sub(23000)
				.descInfo("缺失必要的数据",
						"有些数据是必须的，但发现没有，例如哪个数据的非空属性");

		/**
		 * 23010 refines missRequireData 23000 in the tens digit, the only such step in this class.
		 */
		public static final StatusCode missRequireFieldData = BadData
				.sub(23010)
				.descInfo("缺失必要的实体属性",
						"某个实体中约定了某个属性不能为空，实际为空");

	}

	// 4号 第三方引起的问题 微信 阿里云等===========================
	@SuppressWarnings("WeakerAccess")
	public static class Third extends StatusCode {
		/**
		 * Third-party failures default to HTTP 500 and group by provider in the ten-thousands
		 * digit: 10000, 20000, 30000, 40000, 50000, 60000.
		 */
		public static final int httpCode = 500;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(thirdCode, subCode, httpCode);
		}

		public static final StatusCode def = Third.sub(0)//
				.descInfo("默认的第三方错", ""//
						+ "一般来说无法细分是什么第三方错误的原因的时候会定位这个错误码"//
						, "如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里"//
				);

		public static final StatusCode aliyun = Third.sub(10000).descInfo(
				"阿里云错误", "第三方之阿里云系统出现的错误的统称");

		public static final StatusCode aliyunSms = Third.sub(11000).descInfo(
				"阿里云短信错误", "阿里云短信服务的错误");
		public static final StatusCode aliyunConnent = Third.sub(12000)
				.descInfo("连接到阿里云失败", "当发到阿里云的连接时出现错误");

		public static final StatusCode weixin = Third.sub(20000).descInfo(
				"微信错误", "第三方之微信系统出现的错误的统称");
		public static final StatusCode wxRespForm = Third
				.sub(20100)
				.descInfo("微信 响应格式错误",
						"微信端的响应格式错误");

		public static final StatusCode wxBadToken = Third.sub(20200).descInfo(
				"无效的token", "token错误或者是已经过期失效了");

		public static final StatusCode wxBadServer = Third.sub(21000).descInfo(
				"微信服务有问题", "访问微信服务出现问题");

		public static final StatusCode wxClientErr = Third
				.sub(22000)
				.descInfo("微信回返报文告知客户端请求有错误",
						"微信回返报文告知客户端请求有错误");

		public static final StatusCode wxClientSignErr = Third
				.sub(22100)
				.descInfo("微信签名异常",
						"微信签名异常");

		public static final StatusCode wxClientFormatErr = Third
				.sub(22200)
				.descInfo("微信回返报文告知客户端请求格式有错误",
						"微信回返报文告知客户端请求格式有错误");

		public static final StatusCode wxLimitHint = Third
				.sub(22300)
				.descInfo("微信回返说明客户端请求超限",
						"微信回返说明客户端请求超限");

		/**
		 * This is the third-party twin of BadReq.unsupportWeixinAuthCodeUsed (71100). Both
		 * describe a reused authorization code, one under the third-party base at 500 and one
		 * under bad requests at 400.
		 */
		public static final StatusCode wxAuthCodeUsed = Third
				.sub(22310)
				.descInfo("微信授权code重复了",
						"微信授权code重复了,code不允许使用多次",
						"一般微信出现以下错误就会映射这个状态码msg :error:40163,msg:code been used");

		public static final StatusCode wxTemplate=Third.sub(22320)
				.descInfo("微信模板消息的错误",
						"微信模板消息出现错误");
		/**
		 * The template codes 22321 to 22323 refine wxTemplate (22320) in the units digit, which
		 * puts them below the 22300 limit group.
		 */
		public static final StatusCode wxTemplateNumLimit=Third.sub(22321)
				.descInfo("微信模板消息条数超过限制",
						"微信模板消息只允许弹25条,超过限制出现错误");
		public static final StatusCode wxTemplateDisabled=Third.sub(22322)
				.descInfo("微信模板失效",
				"微信模板失效时出现错误");
		public static final StatusCode wxTemplateInvalid=Third.sub(22323)
				.descInfo("微信模板无效",
						"微信模板无效时出现错误，原因暂时不详细");

		public static final StatusCode wxConn = Third.sub(23000).descInfo(
				"微信通讯异常", "微信通讯出现异常时的错误");

		public static final StatusCode wxPay = Third.sub(24000).descInfo(
				"微信支付异常", "微信支付出现异常时的错误");

		/**
		 * It is declared before 24100 although 24900 is larger, so only the sorted listing puts
		 * the payment codes in numeric order.
		 */
		public static final StatusCode wxPayServerErr = Third.sub(24900)
				.descInfo("微信支付服务器异常", "微信支付服务器出现异常时的错误");

		public static final StatusCode wxPayNoNotFound = Third.sub(24100)
				.descInfo("微信支付订单号不存在", "查询不存在的微信支付订单号时的错误");

		public static final StatusCode siteWithdrawConfigErr = Third
				.sub(24200)
				.descInfo("微信提现支付配置异常", "微信提现支付配置出现错误");

		public static final StatusCode siteBalanceNotEnough = Third
				.sub(24300)
				.descInfo("商户余额不足", "商户余额不足时出现错误");

		public static final StatusCode refundError = Third.sub(24400)
				.descInfo("退款错误", "退款类的错误");

		public static final StatusCode  refundFullOfOrder=
				Third.sub(24410)
						.descInfo("退款已全部完成", "订单已经全额退款了");
		public static final StatusCode refundOverOrderLimit
				= Third.sub(24420)
				.descInfo("退款大于可退款的钱", "退款的金额大于订单总额时出现错误");
		public static final StatusCode refundIllegalOperate = Third
				.sub(24430)
				.descInfo("退款非法操作", "退款非法操作时出现错误，具体原因不明");
		public static final StatusCode refundIllegalOperateQpsLimit
				= Third
				.sub(24431)
				.descInfo("退款操作过于频繁", "退款操作过于频繁时出现错误");
		/**
		 * The 24431 and 24432 codes refine refundIllegalOperate (24430), which in turn sits under
		 * refundError (24400).
		 */
		public static final StatusCode refundIllegalOperateTimeLimit
				= Third .sub(24432)
				.descInfo("退款操作超过次数限制",
						"目前一个微信支付的订单最多允许退款50次");

		public static final StatusCode configError = Third
				.sub(24500)
				.descInfo("第三方配置错误", "第三方配置错误");
		public static final StatusCode configAppidUnFoundError = Third
				.sub(24510)
				.descInfo("微信支付的商户号中没有appid",
						"微信支付的商户号中没有这个appid，可能是没有绑定对应appid导致的");

		public static final StatusCode wxPayErr = Third
				.sub(24600)
				.descInfo("付款错误", "付款错误,请查单确认付款结果，以查单结果为准.");


		public static final StatusCode qiniu = Third.sub(30000).descInfo(
				"七牛云错误", "第三方之七牛云系统出现的错误的统称");



		public static final StatusCode jiguang = Third.sub(40000).descInfo(
				"极光通讯云错误", "第三方之极光通讯云系统出现的错误的统称");
		public static final StatusCode jiguangConnErr = Third
				.sub(41000)
				.descInfo("极光通讯云连接异常", "极光通讯云连接异常");
		public static final StatusCode jiguangReqErr = Third
				.sub(42000)
				.descInfo("极光通讯云请求异常", "极光通讯云请求异常");

		public static final StatusCode sycnUserRepear = Third
				.sub(42100)
				.descInfo("极光通讯云用户已存在",
						"用户信息已注册至极光通讯云，请删除用户后再次进行同步");

		public static final StatusCode youzan = Third.sub(50000).descInfo(
				"有赞的错误", "有赞的错误");

		public static final StatusCode tdt = Third.sub(60000).descInfo(
				"智能交易结算的错误", "智能交易结算的错误");
		public static final StatusCode tdtData = Third.sub(61000).descInfo(
				"智能交易结算的数据错误", "智能交易结算的数据存在错误");
		public static final StatusCode tdtApi = Third.sub(62000).descInfo(
				"智能交易结算的api错误", "智能交易结算的api错误");



	}

	// 5号 验证权限不足问题============================
	@SuppressWarnings("WeakerAccess")
	public static class Permission extends StatusCode {
		/**
		 * Permission failures default to HTTP 403 rather than 500, since the sub method below
		 * applies this value to every constant in the class.
		 */
		public static final int httpCode = 403;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(permissionCode, subCode, httpCode);
		}

		public static final StatusCode def = Permission.sub(0)//
				.descInfo("默认的权限错误", ""//
						+ "一般来说无法细分是什么权限错误的原因的时候会定位这个错误码"//
						, "如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里");

		/**
		 * noLogin is listed both in ignoreStackStatuses and in showUnAuthorizedStatus, so changing
		 * its code affects both lookups.
		 */
		public static final StatusCode noLogin = Permission.sub(10000).descInfo(
				"没有登录", "要登录的");
		/**
		 * These three token codes get no descInfo, yet all three are returned by
		 * showUnAuthorizedStatus. Their texts are whatever StatusCode holds by default.
		 */
		public static final StatusCode illToken = Permission.sub(20000);
		public static final StatusCode expireToken = Permission.sub(21000);
		public static final StatusCode badFormatToken = Permission.sub(22000);
		public static final StatusCode tokenSiteIdNotMatch = Permission.sub(23000).descInfo(
				"商家id不匹配", "从token中解析出的商家id与传入的商家id不一致时出现错误");
		public static final StatusCode illSignature = Permission.sub(24000).descInfo(
				"验证token使用签名不对", "验证token使用签名不对，这里要注意不同的商家不一样，会出来不同的签名");

		public static final StatusCode noAccess = Permission.sub(30000).descInfo(
				"数据操作许可问题", "数据操作许可问题，没有权限操作数据时出现错误");
		public static final StatusCode noRead = Permission.sub(30100).descInfo(
				"数据操作许可没读取的权限", "数据操作许可没读取的权限，没有读取权限时出现错误");
		public static final StatusCode noWrite = Permission.sub(30200)
				.descInfo("数据操作许可没写权限的权限", "数据操作许可没写权限的权限,没有写权限时出现错误");

		public static final StatusCode noOwner = Permission.sub(30300).descInfo(
				"没有拥有这个数据的权限", "没有拥有这个数据的权限，去读取不属于自己的数据时出现错误");
		/**
		 * 30210 refines noWrite (30200) but is declared after noOwner (30300), which sorting in
		 * showStatuses makes harmless.
		 */
		public static final StatusCode noDelegateWrite = Permission.sub(30210)
				.descInfo("数据操作许可没有代理写权限的权限", "数据操作许可没有代理写权限的权限时出现错误");

		public static final StatusCode forbid = Permission.sub(31000).descInfo(
				"没有访问权限", "没有访问权限，禁止访问，黑名单等原因");

		/**
		 * noUser and noStaff appear in both the ignoreStack list and the unauthorized list.
		 */
		public static final StatusCode noUser = Permission.sub(40000)
				.descInfo("用户不存在", "出现一个数据库不存在的用户时出现错误");
		public static final StatusCode noStaff = Permission.sub(50000)
				.descInfo("员工不存在", "出现一个数据库不存在的员工时出现错误");

	}

	// 6号 业务逻辑问题===============================
	@SuppressWarnings("WeakerAccess")
	public static class Logic extends StatusCode {
		/**
		 * The logic category has only def and one refinement, both reported with HTTP 500.
		 */
		public static final int httpCode = 500;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(logicCode, subCode, httpCode);
		}

		public static final StatusCode def = Logic.sub(0)//
				.descInfo("默认的逻辑错误", ""//
						+ "一般来说无法细分是什么逻辑错误的原因的时候会定位这个错误码"//
						, "如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里");

		/**
		 * The texts tie this code to several threads saving a record that may only be stored once.
		 * This differs from Handle.violateUnique, which is raised by a database unique constraint.
		 */
		public static final StatusCode storeConflict = Logic.sub(10000)
				.descInfo("存储冲突",
						"存储冲突，对于一些只允许存一次的情况，由于多线程存了多次的情况");
	}

	// 7号 操作错误程序开发使用中的问题===============================
	@SuppressWarnings("WeakerAccess")
	public static class Handle extends StatusCode {
		/**
		 * Handle covers faults raised while operating on files, strings, reflection and storage,
		 * all with HTTP 500.
		 */
		public static final int httpCode = 500;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(handleCode, subCode, httpCode);
		}

		public static final StatusCode def = Handle.sub(0)//
				.descInfo("默认的操作错误", ""//
						+ "一般来说无法细分是什么操作错误的原因的时候会定位这个错误码"//
						, "如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里");
		/**
		 * These eight constants, from io through secret, are created without descInfo, so only
		 * their codes distinguish them in listings.
		 */
		public static final StatusCode io = Handle.sub(10000);
		public static final StatusCode noFile = Handle.sub(20000);
		public static final StatusCode reflact = Handle.sub(30000);
		public static final StatusCode string = Handle.sub(40000);
		public static final StatusCode jsonStr = Handle.sub(41000);
		public static final StatusCode xmlStr = Handle.sub(42000);
		public static final StatusCode enDeCode = Handle.sub(43000);
		public static final StatusCode secret = Handle.sub(50000);

		public static final StatusCode store = Handle.sub(60000)
				.descInfo("存储错误", "在存储到数据库的时候出现错误");
		public static final StatusCode conflict = Handle.sub(61000).descInfo(
				"数据冲突", "当存在数据冲突时出现错误");
		/**
		 * 61100 refines Handle.conflict (61000), which sits under store (60000).
		 */
		public static final StatusCode violateUnique = Handle.sub(61100)
				.descInfo("主键冲突", "数据库中设置了唯一约束，存储重复数据时出现错误");

		public static final StatusCode limitHint = Handle.sub(70000).descInfo("触发limit限制",
				"超过limit限制时出现错误");


	}

	// 8号 服务化调用错误===============================
	@SuppressWarnings("WeakerAccess")
	public static class Soa extends StatusCode {
		/**
		 * Soa and Server use the package-visible bases, and both default to HTTP 500.
		 */
		public static final int httpCode = 500;

		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}

		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(soaCode, subCode, httpCode);
		}

		public static final StatusCode def = Soa.sub(0)//
				.descInfo("默认的服务化错误", ""//
						+ "一般来说无法细分的服务化错误的原因的时候会定位这个错误码");
		public static final StatusCode missParam = Soa.sub(10000)
				.descInfo("缺少必要的参数", "默认的缺少某些参数异常分类");

		/**
		 * 10100 refines missParam (10000) for a missing site key.
		 */
		public static final StatusCode missSiteKey = Soa.sub(10100)
				.descInfo("缺少必要的商家key参数", "缺少商家id/key 本来应该有商家id的实际上没有传");

	}

	// 9号 内部配置错误===============================
	@SuppressWarnings("WeakerAccess")
	public static class Server extends StatusCode {
		/**
		 * Server configuration faults default to HTTP 500.
		 */
		public static final int httpCode = 500;


		public static StatusCode sub(int subCode) {
			return sub(subCode, httpCode);
		}
		public static StatusCode sub(int subCode, int httpCode) {
			return new StatusCode(serverCode, subCode, httpCode);
		}

		public static final StatusCode def = Server.sub(0)//
				.descInfo("默认的服务端错误", ""//
						+ "一般来说无法细分是什么错误的原因的时候会定位这个错误码"//
						, "如果出现了这样的错误码，应该去检查系统把错误具体分一下到时问题出在哪里");

		public static final StatusCode ServerConfig = Server.sub(20000)
				.descInfo("服务端配置错误",
						"没有配置，配置错误等");
		public static final StatusCode dataConfig = Server.sub(21000)
				.descInfo("数据没有配置好", "这里一个系统配置的重大问题，应该立刻去检查系统配置了，否则会引发更多的问题");
		public static final StatusCode dataConfigSite = Server.sub(21100)
				.descInfo("某商家数据没有配置好", "这里某商家系统配置的重大问题，应该立刻去检查商家系统配置了，否则会引发更多的问题");
		public static final StatusCode dataConfigPlatform = Server.sub(21200)
				.descInfo("paas平台家数据没有配置好", "这里paas平台系统配置的重大问题，应该立刻去检查paas平台系统配置了，否则会引发更多的问题");

		public static final StatusCode programConfig = Server.sub(22000)
				.descInfo("程序配置错误", "这里描述程序配置的错误比如，少配置了配置文件，少注入了必要的实例");
		public static final StatusCode programConfigJava = Server.sub(22100)
				.descInfo("程序配置错误之java错误", "这里描述程序配置的java错误比如少注入了必要的实例");
		/**
		 * 22110 refines programConfigJava (22100), which refines programConfig (22000), a
		 * three-level chain.
		 */
		public static final StatusCode programConfigJavaFramework = Server.sub(22110)
				.descInfo("程序配置错误之java框架错误", "这里描述程序配置的java框架错误比如某个枚举类型中使用switch没有处理case走到了default中取了");
		public static final StatusCode programConfigProfile = Server.sub(22200)
				.descInfo("程序配置错误之配置文件错误", "这里描述程序配置的Profile错误比如少配置了配置文件");

		public static final StatusCode programConfigDatabase = Server.sub(22300)
				.descInfo("程序配置错误之数据配置错误", "这里描述程序的数据库相关配置的错误");


		/**
		 * This shares its field name with Busy.fatalBug but differs in base and sub code (30000
		 * against 11000). getStatusByCode can only tell them apart by code.
		 */
		public static final StatusCode fatalBug = Server.sub(30000)
				.descInfo("致命的bug", "如果这个问题必须立即修改程序");

	}


	/** 不需要输出异常堆栈的状态码 */
	private static final List<Integer> ignoreStackStatuses = Stream.of(Permission.noLogin,
			Permission.noAccess, Permission.noStaff, BadReq.noReqSite, Permission.noUser)
			.map(StatusCode::code).collect(Collectors.toList());
	/** 不需要输出异常堆栈的状态码 */
	@Deprecated
	public static boolean ingoreStack(int code) {
		// This delegates unchanged to ignoreStack, so both names always give the same answer.
		return ignoreStack(code);
	}
	/** 不需要输出异常堆栈的状态码 */
	public static boolean ignoreStack(int code) {
		// The int is boxed and compared with equals, a linear scan over the five codes captured
		// when Status was initialized; building that list initializes Permission and BadReq. Any
		// code not among those five returns false.
		return ignoreStackStatuses.contains(code);
	}

	/** 根据状态码查找对应的状态 */
	public static Optional<StatusCode> getStatusByCode(int code) {
		// This rebuilds the whole list by reflection on every call. It returns the first entry, in
		// code order, for which matchRealCode accepts the argument, or empty when none does. The
		// result is a copy from showStatuses, not the static constant.
		return showStatuses().stream().filter(status -> status.matchRealCode(code)).findFirst();
	}

	/**
	 * Reflection is used so that a newly declared public constant in any public nested class is
	 * listed with no registration step; the result is a new list on every call.
	 */
	public static List<StatusCode> showStatuses() {
		List<StatusCode> list = new ArrayList<>();
		try {
			Class<?> self = Status.class;
			// getClasses returns only public member classes, so a nested class made non-public, or
			// a constant left non-public, would silently drop out of the listing.
			Class<?>[] subClasses = self.getClasses();
			/* 1级 */
			for (Class<?> subClass : subClasses) {
				// newInstance needs an accessible no-argument constructor, and the nested classes
				// declare none, so the implicit one is used. The instance only feeds field.get,
				// which ignores it for static fields.
				Object subClassObj = subClass.newInstance();
				// getFields also returns inherited public fields and the int httpCode. The
				// instanceof check below keeps only values that are StatusCode objects.
				Field[] fields = subClass.getFields();
				/* 2级 */
				for (Field field : fields) {
					String javaName = field.getName();
					// Reading the field can throw IllegalAccessException, which is wrapped below
					// together with InstantiationException from newInstance.
					Object value = field.get(subClassObj);

					// The field name is written onto the shared static constant itself before
					// copying, so after the first call every constant carries its Java name, for
					// example "noLogin".
					if (value instanceof StatusCode) {
						((StatusCode) value).setJavaNameItem(javaName);
						list.add(((StatusCode) value));
					}
				}
			}
		} catch (IllegalAccessException e) {
			// Both reflection failures are wrapped the same way, with the cause kept and its
			// message put in the text, so callers see one exception type.
			throw new HandleReflectException(e, "获取系统状态码失败:[%s]", e.getMessage());
		} catch (InstantiationException e) {
			throw new HandleReflectException(e, "获取系统状态码失败:[%s]", e.getMessage());
		}

		// The copies are taken after naming, so they carry the javaName. Sorting with sorterOfCode
		// makes the order follow codes, not declaration order, which getFields does not guarantee.
		list = list.stream()//
				.map(StatusCode::createCopy)//
				.sorted(StatusCode.sorterOfCode())//
				.collect(Collectors.toList());

		// Callers get copies, so changing an entry here does not touch the static constants.
		return list;
	}

	/** 401没有认证 */
	public static List<StatusCode> showUnAuthorizedStatus() {

		// Unlike showStatuses, this returns the shared constant instances themselves rather than
		// copies, and it does no reflection. Its seven entries are fixed here.
		return Stream
				.of(Permission.illToken, Permission.badFormatToken,
						Permission.expireToken, Permission.noLogin,
						Status.Permission.noUser, Status.Permission.noStaff, Status.Permission.tokenSiteIdNotMatch)
				.collect(Collectors.toList());
	}




}
