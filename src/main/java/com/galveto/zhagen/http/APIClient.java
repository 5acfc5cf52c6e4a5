/*
 * Maps each server action to one static call. The call builds an endpoint path and puts any scalar
 * arguments into its query string. It then hands the path, a request object and the caller's
 * AsyncHttpResponseHandler to AsyncHttpManager. No method returns a value or keeps state, so every
 * response reaches the caller only through that handler. Endpoints without a typed body send a
 * fresh empty BaseRequest, and each endpoint is tied to one of get, post, postUid, postJson or
 * Fpost, so callers pick a method and never a verb.
 */
package com.galveto.zhagen.http;

import android.util.Log;

import com.galveto.zhagen.http.net.AdvertRequest;
import com.galveto.zhagen.http.net.AffirmRequest;
import com.galveto.zhagen.http.net.AuthTelRequest;
import com.galveto.zhagen.http.net.BaseRequest;
import com.galveto.zhagen.http.net.BaseUserIdRequest;
import com.galveto.zhagen.http.net.ChageTelRequest;
import com.galveto.zhagen.http.net.CodeRequest;
import com.galveto.zhagen.http.net.CollectRequest;
import com.galveto.zhagen.http.net.ConfirmChatButtoRequest;
import com.galveto.zhagen.http.net.ConfirmdealRequest;
import com.galveto.zhagen.http.net.DelCollectRequest;
import com.galveto.zhagen.http.net.EditPassRequest;
import com.galveto.zhagen.http.net.EditUserRequest;
import com.galveto.zhagen.http.net.EvaluDetailRequest;
import com.galveto.zhagen.http.net.GetBindTelRequest;
import com.galveto.zhagen.http.net.GetTokenRequest;
import com.galveto.zhagen.http.net.GetVerifyRequest;
import com.galveto.zhagen.http.net.GetWriteOrderRequest;
import com.galveto.zhagen.http.net.GrabusersRequest;
import com.galveto.zhagen.http.net.HouseRequest;
import com.galveto.zhagen.http.net.IntentDetailRequest;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.http.net.LocateRequest;
import com.galveto.zhagen.http.net.LoginAndRegistRequest;
import com.galveto.zhagen.http.net.LookSubmitRequest;
import com.galveto.zhagen.http.net.MessageRequest;
import com.galveto.zhagen.http.net.PayInfoRequest;
import com.galveto.zhagen.http.net.PushRequest;
import com.galveto.zhagen.http.net.RentHouseRequest;
import com.galveto.zhagen.http.net.RentIntentionRequest;
import com.galveto.zhagen.http.net.ReportRequest;
import com.galveto.zhagen.http.net.ResetPasswdRequest;
import com.galveto.zhagen.http.net.SubmitConfirmRequest;
import com.galveto.zhagen.http.net.SubmitFeedRequest;
import com.galveto.zhagen.http.net.SubmitOrderRequest;
import com.galveto.zhagen.http.net.TakeCouponRequest;
import com.galveto.zhagen.http.net.ThirdLoginRequest;
import com.galveto.zhagen.http.net.UpLoadImgRequest;
import com.galveto.zhagen.http.net.ViewAvailabilityRequest;
import com.galveto.zhagen.http.net.VoucherRequest;
import com.galveto.zhagen.util.MyPerference;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has no fields and only static methods, so no call here depends on an earlier one. Any ordering
 * between requests, such as fetching an order before confirming it, must be enforced by the
 * callers' handlers.
 */
public class APIClient {
	/**
	 * Sends phone and password as encoded query parameters on a GET to phoneFirst, using a real
	 * '?' before the query. For a phone of "138 00" the query carries "138+00", because URLEncoder
	 * turns a space into '+'.
	 */
	public static void register(String phone, String password,
			AsyncHttpResponseHandler responseHandler) {

		String url = "phoneFirst?phone=" + encodeParam(phone) + "&password="
				+ encodeParam(password);

		AsyncHttpManager.get(url, new BaseRequest(), responseHandler);
	}

	/**
	 * Form-encodes one query value as UTF-8. A null value first becomes the four-letter text
	 * "null" through String.valueOf, so it is sent rather than dropped, and "a b&c" becomes
	 * "a+b%26c". Every Java platform must support UTF-8, so the catch only rethrows as an
	 * unchecked IllegalStateException to satisfy the checked signature.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 移除列表里的数据
	 * 
	 * @param aid
	 * @param uid
	 * @param responseHandler
	 */
	public static void deletePeople(int aid, int uid,
			AsyncHttpResponseHandler responseHandler) {

		// Parameters follow the path after '&' rather than '?', the form most GET endpoints in
		// this class use. Keep that form when adding parameters, and note that the two ints are
		// appended as plain decimal text.
		String url = "Brokerslist/agentdel&aid=" + aid + "&uid=" + uid;

		AsyncHttpManager.get(url, new BaseRequest(), responseHandler);
	}

	/**
	 * Always posts despite its name. With a non-null file, the File overload of
	 * AsyncHttpManager.post carries the file; otherwise an empty BaseRequest is posted.
	 */
	public static void getComment(int userId, int topicId,
			String commentcontent, File file,
			AsyncHttpResponseHandler responseHandler) {

		// Both branches build an identical query string in which only commentcontent is encoded,
		// so a change to userId or topicId handling must be made in both branches.
		if (null != file) {

			AsyncHttpManager.post("comment?userId=" + userId + "&topicId="
					+ topicId + "&commentcontent=" + encodeParam(commentcontent), file,
					responseHandler);
		} else {
			AsyncHttpManager.post("comment?userId=" + userId + "&topicId="
					+ topicId + "&commentcontent=" + encodeParam(commentcontent),
					new BaseRequest(), responseHandler);
		}

	}

	/*	*****管家接口******/
	public static void getLocation(LocateRequest locateRequest,
			AsyncHttpResponseHandler responseHandler) {
		// The path starts with '/', while RentHouse/carousel below does not. Both spellings appear
		// throughout this class, so copy an endpoint's exact path rather than normalising it.
		AsyncHttpManager
				.post("/User/locate", locateRequest, responseHandler);
	}

	public static void getHomePage(String userId,
			AsyncHttpResponseHandler responseHandler) {
		// userId is concatenated as is, so callers must pass a plain id. Java string concatenation
		// turns a null userId into the text "null".
		AsyncHttpManager.get("Homepage/homepage&uid=" + userId,
				new BaseRequest(), responseHandler);
	}

	/**
	 * 租房找房
	 * 
	 * @param responseHandler
	 */
	public static void getHouseMessage(
			ViewAvailabilityRequest viewAvailabilityRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("RentHouse/retrieval",
				viewAvailabilityRequest, responseHandler);
	}

	public static void getHouseBanner(AsyncHttpResponseHandler responseHandler) {
		// The carousel takes no parameters, so an empty BaseRequest is posted as the body.
		AsyncHttpManager.post("RentHouse/carousel",
				new BaseRequest(), responseHandler);
	}

	/*********租房列表页**********/
	public static void getHouseListByCid(
			AsyncHttpResponseHandler responseHandler, BaseRequest houseRequest) {
		// Accepts any BaseRequest subtype as the body. It takes the handler as its first argument,
		// the reverse of every other method here, so check the argument order when calling it.
		AsyncHttpManager.post("/RentHouse/rentList", houseRequest,
				responseHandler);
	}

	public static void getRentTimeAndPayWay(
			AsyncHttpResponseHandler responseHandler) {
		// Uses postUid rather than post. The two are separate AsyncHttpManager entry points, so
		// keep the one each endpoint already uses when editing it.
		AsyncHttpManager.postUid("/RentHouse/rentOption", new BaseRequest(),
				responseHandler);
	}

	/**
	 * 意向选择
	 **/
	public static void getHouseArea(AsyncHttpResponseHandler responseHandler) {
		// Reads IntentRent/district by GET with title=1 fixed in the query. getRentingHouseAddress
		// posts to the same path with no query at all.
		AsyncHttpManager.get("IntentRent/district&title=1", new BaseRequest(),
				responseHandler);
	}

	public static void getHouseCompany(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("RentHouse/company", new BaseRequest(),
				responseHandler);
	}

	public static void getRentHousePrice(
			AsyncHttpResponseHandler responseHandler) {
		// Sends exactly the same request as getRentingHousePrice, with the same path, verb and
		// empty body.
		AsyncHttpManager.post("IntentRent/houseprice", new BaseRequest(),
				responseHandler);
	}

	public static void getSecretaryLocation(String bussinessCircle, double lnt,
			double lat, AsyncHttpResponseHandler responseHandler) {

		String url;
		// Doubles are appended through Double.toString, so 116.4 becomes "116.4" but 0.0001
		// becomes "1.0E-4". bussinessCircle is appended unencoded, so callers must pass a value
		// without '&' or spaces. The query sits in the URL even though the call is a post.
		url = "Homepage/agent&bussinessCircle=" + bussinessCircle + "&lnt="
				+ lnt + "&lat=" + lat;

		AsyncHttpManager.post(url, new BaseRequest(), responseHandler);
	}

	public static void getDistrict(String versionName,
			AsyncHttpResponseHandler responseHandler) {

		// versionName is appended unencoded, so it must already be URL-safe. A null value would
		// appear as "null".
		String url = "Intention/district&version=" + versionName;

		AsyncHttpManager.get(url, new BaseRequest(), responseHandler);
	}

	/**
	 * 租房地址查询
	 * 
	 * @param responseHandler
	 */
	public static void getRentingHouseAddress(
			AsyncHttpResponseHandler responseHandler) {
		// Posts with no query, unlike getHouseArea, which uses a GET on this same path.
		AsyncHttpManager.post("IntentRent/district",
				new BaseRequest(), responseHandler);
	}

	public static void getHousetype(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Intention/housetype", new BaseRequest(),
				responseHandler);
	}

	public static void getHouseunits(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Intention/houseunits", new BaseRequest(),
				responseHandler);
	}

	/**
	 * 租房室厅卫
	 * 
	 * @param responseHandler
	 */
	public static void getRentingRooms(AsyncHttpResponseHandler responseHandler) {
		// This is the IntentRent counterpart of getHouseunits.
		AsyncHttpManager.post("IntentRent/houseunits", new BaseRequest(),
				responseHandler);
	}

	public static void getHousearea(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Intention/housearea", new BaseRequest(),
				responseHandler);
	}

	public static void getHouseprice(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Intention/houseprice", new BaseRequest(),
				responseHandler);
	}

	public static void getRentingHousePrice(
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("IntentRent/houseprice",
				new BaseRequest(), responseHandler);

	}

	/**
	 * 租房获取付款方式
	 * 
	 * @param responseHandler
	 */
	public static void getRentingHowToPay(
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("IntentRent/rentPayType",
				new BaseRequest(), responseHandler);
	}

	public static void getHouseother(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Intention/houseother", new BaseRequest(),
				responseHandler);
	}

	public static void getRentHouseOther(
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("IntentRent/rentOther",
				new BaseRequest(), responseHandler);
	}

	public static void getHouseage(AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("Intention/houseage", new BaseRequest(),
				responseHandler);
	}

	public static void getIntention(IntentionRequest intentionRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Submits the filled IntentionRequest through postUid. Its IntentRent counterpart is
		// getRentIntention, which takes a RentIntentionRequest.
		AsyncHttpManager.postUid("Intention/intention", intentionRequest,
				responseHandler);
	}

	/**
	 * 租房意向
	 * 
	 * @param intentionRequest
	 * @param responseHandler
	 */
	public static void getRentIntention(
			RentIntentionRequest intentionRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("IntentRent/intention",
				intentionRequest, responseHandler);
	}

	/**
	 * 搜索经纪人
	 * *
	 */
	public static void getNothave(AsyncHttpResponseHandler responseHandler) {
		// Carries no caller data at all, so everything the endpoint receives comes from the path
		// and from postUid.
		AsyncHttpManager.postUid("Brokerslist/nothave", new BaseRequest(),
				responseHandler);
	}

	/**
	 * 搜索抢单经纪人
	 * 
	 * @param responseHandler
	 */
	public static void getGrabusers(AsyncHttpResponseHandler responseHandler) {
		// Two overloads share Brokerslist/grabusers: this one posts an empty BaseRequest, and the
		// next one posts a GrabusersRequest. Java picks an overload by its parameters, so passing
		// only a handler reaches this one.
		AsyncHttpManager.postUid("Brokerslist/grabusers", new  BaseRequest(),
				responseHandler);
	}

	/**
	 * 抢单
	 * */
	public static void getGrabusers(GrabusersRequest grabusersRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("Brokerslist/grabusers", grabusersRequest,
				responseHandler);
	}

	/**
	 * 租房抢单
	 * 
	 * @param grabusersRequest
	 * @param responseHandler
	 */
	public static void getIntentGrabusers(
			GrabusersRequest grabusersRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Follows the same overload pairing as getGrabusers, but on the RentAgent/getGrabs path.
		AsyncHttpManager.postUid("RentAgent/getGrabs",
				grabusersRequest, responseHandler);
	}

	/**
	 * 租房管家
	 * 
	 * @param responseHandler
	 */
	public static void getIntentGrabusers(
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("RentAgent/getGrabs",
				new BaseRequest(), responseHandler);
	}

	/** 经纪人列表 */
	public static void getAgentlist(String sex, int p, String constellation,
			String agentfee, String sortfield, String sort,
			AsyncHttpResponseHandler responseHandler) {
		// uid is read from MyPerference.getUserId() at the moment of the call, not passed in. The
		// filter and sort strings are appended unencoded, so they must be URL-safe, and a null one
		// appears as "null".
		AsyncHttpManager.get("Brokerslist/agentlist_test&sex=" + sex + "&uid="
				+ MyPerference.getUserId() + "&p=" + p + "&constellation="
				+ constellation + "&agentfee=" + agentfee + "&sortfield="
				+ sortfield + "&sort=" + sort, new  BaseRequest(),
				responseHandler);
	}

	/**
	 * 经纪人详情
	 * @param responseHandler
	 */
	public static void getDetails(int aid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// aid and p come from the caller while uid comes from MyPerference.getUserId(), in the
		// same '&' query form used above.
		AsyncHttpManager.get("Brokerslist/details&aid=" + aid + "&uid="
				+ MyPerference.getUserId() + "&p=" + p, new BaseRequest(),
				responseHandler);
	}

	/**
	 * 租房管家详情
	 * @param aid
	 * @param p
	 * @param responseHandler
	 */
	public static void getRentSecertaryDetails(int aid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the same parameters as getDetails but puts uid first and targets
		// RentAgent/agentDetail.
		AsyncHttpManager.get("RentAgent/agentDetail&uid="
				+ MyPerference.getUserId() + "&aid=" + aid + "&p=" + p,
				new BaseRequest(), responseHandler);

	}

	/**
	 * 新房达人详情
	 * @param aid
	 * @param p
	 * @param responseHandler
	 */
	public static void getSecretNewHouseDetails(int aid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the other URL style in this class, with a leading '/', a real '?' and the
		// hyphenated keys per-page and page. per-page is fixed at 99999, while page comes from p.
		AsyncHttpManager.get("/member/building/list?"
				+ "per-page=99999&agent_id=" + aid + "&page=" + p,
				new BaseRequest(), responseHandler);

	}

	/**
	 * 经纪人举报
	 * @param reportRequest
	 * @param responseHandler
	 */
	public static void getReport(ReportRequest reportRequest,
			AsyncHttpResponseHandler responseHandler) {
		// The ReportRequest body goes through postUid, not post.
		AsyncHttpManager.postUid("Brokerslist/report", reportRequest,
				responseHandler);

	}

	/** 房源 */

	/**
	 * 点击租房房源
	 * 
	 * @param houseRequest
	 * @param responseHandler
	 */
	public static void getRentHouse(RentHouseRequest houseRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts a RentHouseRequest to RentHouse/detail. getRentHouseDetails reaches a different
		// path by GET with a bare rid.
		AsyncHttpManager.postUid("RentHouse/detail", houseRequest,
				responseHandler);
	}

	public static void getHouse(HouseRequest houseRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("Housedetails/house", houseRequest,
				responseHandler);
	}

	public static void getNewHouse(int aid, String hid,
			AsyncHttpResponseHandler responseHandler) {

		// hid is a String appended unencoded, while aid is an int. This endpoint shares the
		// '?'-style /member/ form of getSecretNewHouseDetails.
		AsyncHttpManager.get("/member/building/detail?" + "agent_id=" + aid
				+ "&building_id=" + hid, new BaseRequest(), responseHandler);
	}

	public static void getRentHouseDetails(String rid,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.get("RentHouse/rentDetail&" + "rid=" + rid,
				new BaseRequest(), responseHandler);

	}

	public static void getWriteOrder(GetWriteOrderRequest getWriteOrderRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Both order calls, this one and submitOrder, go through postUid with typed request
		// objects.
		AsyncHttpManager.postUid("RentOrder/getWriteOrder",
				getWriteOrderRequest, responseHandler);

	}

	public static void submitOrder(SubmitOrderRequest submitOrderRequest,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpManager.postUid("RentOrder/submitOrder", submitOrderRequest,
				responseHandler);

	}

	public static void getOnlinePay(String orderId,
			AsyncHttpResponseHandler responseHandler) {
		// orderId is appended unencoded here and in the RentOrder GET calls that follow, so it
		// must be a plain id.
		AsyncHttpManager.get("RentOrder/onlinePay&" + "orderId=" + orderId,
				new BaseRequest(), responseHandler);
	}

	public static void getPayInfo(PayInfoRequest payInfoRequest,
			AsyncHttpResponseHandler responseHandler) {
        // This is the only endpoint sent through postJson; the PayInfoRequest is handed over as
        // is.
        AsyncHttpManager.postJson("RentOrder/aliPay", payInfoRequest,
				responseHandler);
	}

	/**
	 * 订单支付取消
	 * 
	 * @param orderId
	 */
	public static void cancelOnlinePay(String orderId,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the same query shape as getOnlinePay and getPaySuccess, which differ only in path.
		AsyncHttpManager.get("RentOrder/cancelPay&" + "orderId=" + orderId,
				new BaseRequest(), responseHandler);
	}

	public static void getPaySuccess(String orderId,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpManager.get("RentOrder/payOk&" + "orderId=" + orderId,
				new BaseRequest(), responseHandler);
	}

	/**
	 * 要求退款
	 * 
	 * @param orderId
	 * @param responseHandler
	 */
	public static void getAskMoneyForBack(String orderId,
			AsyncHttpResponseHandler responseHandler) {

		// Takes the single orderId parameter and nothing else.
		AsyncHttpManager.get("RentOrder/applyRefund&" + "orderId="
				+ orderId, new BaseRequest(), responseHandler);

	}

	/**
	 * 获取退款理由
	 * 
	 * @param responseHandler
	 */
	public static void getBackMoneyReason(
			AsyncHttpResponseHandler responseHandler) {
		// Takes no parameters, so the GET carries only the path.
		AsyncHttpManager.get("RentOrder/refundReason", new BaseRequest(),
				responseHandler);
	}

	/**
	 * 输入退款理由
	 * 
	 * @param orderId
	 * @param reason
	 * @param responseHandler
	 */
	public static void enterBackMoney(String orderId, String reason,
			AsyncHttpResponseHandler responseHandler) {

		// Only reason is encoded because it is free text, so "too far" is sent as "too+far".
		// orderId still goes in unencoded.
		AsyncHttpManager.get("RentOrder/confirmRefund&" + "orderId=" + orderId
				+ "&reason=" + encodeParam(reason), new BaseRequest(), responseHandler);
	}

	/**
	 * 订单信息
	 * 
	 * @param responseHandler
	 */
	public static void getOrderDetail(String orderId,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpManager.get("RentOrder/threeOrder&" + "orderId=" + orderId,
				new BaseRequest(), responseHandler);
	}

	public static void getConfirmOrder(String orderId, String uid,
			AsyncHttpResponseHandler responseHandler) {

		// Here uid is a String supplied by the caller, not read from MyPerference.
		AsyncHttpManager.get("RentOrder/confirmOrder&" + "orderId=" + orderId
				+ "&uid=" + uid, new BaseRequest(), responseHandler);
	}

	public static void submitConfirm(
			SubmitConfirmRequest submitConfirmRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts a typed body, unlike most RentOrder calls here, which are GETs with query
		// parameters.
		AsyncHttpManager.post("RentOrder/confirm", submitConfirmRequest,
				responseHandler);
	}

	/**
	 * 管家取消成交
	 * 
	 * @param orderId
	 * @param responseHandler
	 */
	public static void cancelConfirm(String orderId,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.get("RentOrder/cancelDeal&" + "orderId=" + orderId,
				new BaseRequest(), responseHandler);
	}

	public static void getCancelOrder(String orderId, String uid,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the same orderId and uid query shape as getConfirmOrder, but on
		// RentOrder/refuseDetail.
		AsyncHttpManager.get("RentOrder/refuseDetail&" + "orderId=" + orderId
				+ "&uid=" + uid, new BaseRequest(), responseHandler);

	}

	/**
	 * 登录注册接口
	 * */
	public static void getVerify(GetVerifyRequest getVerifyRequest,
			AsyncHttpResponseHandler responseHandler) {

		// getVerify and getVerifyJudge take the same GetVerifyRequest type but post to different
		// paths.
		AsyncHttpManager.post("Public/getverify", getVerifyRequest,
				responseHandler);
	}

	public static void getVerifyJudge(GetVerifyRequest getVerifyRequest,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpManager.post("User/checkauth", getVerifyRequest,
				responseHandler);
	}

	public static void getRegiste(LoginAndRegistRequest loginAndRegistRequest,
			AsyncHttpResponseHandler responseHandler) {

		// getRegiste and getLogin share LoginAndRegistRequest, so only the path separates the two
		// actions.
		AsyncHttpManager.post("User/register", loginAndRegistRequest,
				responseHandler);

	}

	public static void getLogin(LoginAndRegistRequest loginAndRegistRequest,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpManager.post("User/registerLogin", loginAndRegistRequest,
				responseHandler);

	}

	public static void getThirdLogin(ThirdLoginRequest thirdLogin,
			AsyncHttpResponseHandler responseHandler) {

		// Posts the ThirdLoginRequest unchanged to User/third.
		AsyncHttpManager.post("User/third", thirdLogin, responseHandler);

	}

	public static void getBindTelNum(GetBindTelRequest getBindTelRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("User/bind", getBindTelRequest,
				responseHandler);
	}

	/**
	 * 检查手机号和验证码是否正确
	 * 
	 * @param authTelRequest
	 * @param responseHandler
	 */
	public static void authTel(AuthTelRequest authTelRequest,
			AsyncHttpResponseHandler responseHandler) {
		// authTel uses plain post, while changeTel below goes through postUid.
		AsyncHttpManager.post("User/authTel", authTelRequest,
				responseHandler);
	}

	/**
	 * 更改手机号
	 * 
	 * @param chageTelRequest
	 * @param responseHandler
	 */
	public static void changeTel(ChageTelRequest chageTelRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.postUid("User/changeTel",
				chageTelRequest, responseHandler);
	}

	/**
	 * 获取广告
	 * 
	 * @param responseHandler
	 */
	public static void getAdvert(AdvertRequest advertRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Sends the caller's AdvertRequest; none of its fields are added here.
		AsyncHttpManager.post("Scoremall/index_ad", advertRequest,
				responseHandler);
	}

	/**
	 * 登录里面的重置密码
	 * */

	public static void getResetPasswd(ResetPasswdRequest resetPasswdRequest,
			AsyncHttpResponseHandler responseHandler) {

		// Posts the ResetPasswdRequest to User/resetpasswd with plain post.
		AsyncHttpManager.post("User/resetpasswd", resetPasswdRequest,
				responseHandler);
	}

	/*************************************************** 个人中心 *********************************************/
	public static void getMineInfo(BaseUserIdRequest baseUserIdRequest,
			AsyncHttpResponseHandler responseHandler) {

		// Takes the user id inside a BaseUserIdRequest body rather than in the query.
		AsyncHttpManager.post("User/getinfo", baseUserIdRequest,
				responseHandler);
	}

	public static void getEditUser(EditUserRequest editUserRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts the EditUserRequest to User/edituser with plain post.
		AsyncHttpManager.post("User/edituser", editUserRequest,
				responseHandler);
	}

	public static void getEditPass(EditPassRequest editPassRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("User/editpass", editPassRequest,
				responseHandler);

	}

	public static void getHistoryFeedback(int uid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// The path starts with '/' and uses the '&' query form, with uid and p as ints.
		AsyncHttpManager.get("/Setting/feedback&" + "uid=" + uid
				+ "&p=" + p, new BaseRequest(), responseHandler);
	}

	public static void getSubmitFeedback(
			SubmitFeedRequest submitFeedRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts the SubmitFeedRequest to /Setting/submitfeedback with plain post.
		AsyncHttpManager.post("/Setting/submitfeedback", submitFeedRequest,
				responseHandler);
	}

	/*************************************消息*************************************/
	public static void getMessage(int uid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Logs a URL string built separately from the one passed to AsyncHttpManager, so editing
		// the request below does not change what is logged.
		Log.i("消息接口", "url is =http://api.example/index.php?s=Message/messagelist&uid="
				+ uid + "&p=" + p);
		AsyncHttpManager.get("Message/messagelist&" + "uid=" + uid + "&p=" + p,
				new BaseRequest(), responseHandler);

	}

	public static void getMessageDetail(MessageRequest messageRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts the MessageRequest to Message/messagedetail with plain post.
		AsyncHttpManager.post("Message/messagedetail", messageRequest,
				responseHandler);

	}

	public static void getIntentionList(int uid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the same uid and p query shape as getMessage and getCollectList.
		AsyncHttpManager.get("Myintention/intentionlist&" + "uid=" + uid + "&p="
				+ p, new BaseRequest(), responseHandler);
	}

	/***
	 * 意向详情
	 * @param intentDetailRequest
	 * @param responseHandler
	 */
	public static void getIntentionDetail(
			IntentDetailRequest intentDetailRequest,
			AsyncHttpResponseHandler responseHandler) {
		// getIntentionDetail and getRentIntentionDetail take the same IntentDetailRequest and
		// differ only by path.
		AsyncHttpManager.post("Myintention/intentiondetail",
				intentDetailRequest, responseHandler);
	}

	/*
	 * 租房意向详情
	 */
	public static void getRentIntentionDetail(
			IntentDetailRequest intentDetailRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("IntentRent/intentsDetail",
				intentDetailRequest, responseHandler);
	}

	/**
	 * 租房意向列表
	 * 
	 * @param p
	 * @param responseHandler
	 */
	public static void getMyRentIntent(int p,
			AsyncHttpResponseHandler responseHandler) {
		// uid is read from MyPerference.getUserId() when the call is made, while p comes from the
		// caller.
		AsyncHttpManager.get("IntentRent/myIntents&" + "uid="
				+ MyPerference.getUserId() + "&p=" + p, new BaseRequest(),
				responseHandler);
	}

	public static void getCouponList(int uid, int nowIndex,
			AsyncHttpResponseHandler responseHandler) {
		// Uses the '?'-style /member/ endpoint, sending nowIndex as page and uid as user_id.
		AsyncHttpManager.get("/member/discount/my-discounts?page=" + nowIndex + "&user_id="
				+ uid , new BaseRequest(), responseHandler);
	}

	public static void getRentCoupon(int nowIndex,
			AsyncHttpResponseHandler responseHandler) {
		// String concatenation turns whatever getUserId returns into its text form before it goes
		// into the query.
		String uid = "" + MyPerference.getUserId();
		AsyncHttpManager.get("MyCoupon/couponList&" + "uid=" + uid
				+ "&p=" + nowIndex, new BaseRequest(), responseHandler);
	}

	public static void takeCoupon(TakeCouponRequest takeCouponRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts the TakeCouponRequest to the /member/ path with plain post.
		AsyncHttpManager.post("/member/discount/receive-coupon", takeCouponRequest,
				responseHandler);
	}

	public static void getCouponDetail(String htid, int aid, int uid,
			AsyncHttpResponseHandler responseHandler) {
		// Reads /member/apartment/detail; htid is a String appended unencoded, and aid and uid are
		// ints.
		AsyncHttpManager.get("/member/apartment/detail?apartment_id=" + htid + "&agent_id=" + aid
                + "&user_id=" + uid, new BaseRequest(), responseHandler);
	}

	public static void submitVoucher(VoucherRequest voucherRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts the VoucherRequest through postUid.
		AsyncHttpManager.postUid("MyCoupon/changeCoupon",
				voucherRequest, responseHandler);
	}

	public static void getMyAllOrder(String uid, int pageIndex,
			AsyncHttpResponseHandler responseHandler) {
		// getMyAllOrder and getMyGoingOrder share the same uid and page query shape and differ
		// only in path.
		AsyncHttpManager.get("RentOrder/downOrder&" + "uid=" + uid + "&p="
				+ pageIndex, new BaseRequest(), responseHandler);
	}

	public static void getMyGoingOrder(String uid, int pageIndex,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.get("RentOrder/processOrder&" + "uid=" + uid + "&p="
				+ pageIndex, new BaseRequest(), responseHandler);
	}

	/**
	 * 收藏接口 *
	 * */

	public static void getCollectList(int uid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Lists favourites by GET with uid and p.
		AsyncHttpManager.get("Collect/collectlist&" + "uid=" + uid + "&p="
				+ p, new BaseRequest(), responseHandler);
	}

	public static void getAddCollect(CollectRequest collectRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Adding a favourite goes through postUid, while removing one below goes through plain
		// post.
		AsyncHttpManager.postUid("Collect/docollect", collectRequest,
				responseHandler);

	}

	public static void getDelCollect(DelCollectRequest delCollectRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Collect/delcollect", delCollectRequest,
				responseHandler);

	}

	/***我的委托***/
	public static void getAllDeallist(int uid, int p,
			AsyncHttpResponseHandler responseHandler) {
		// Lists deals by GET with uid and p on a path that starts with '/'.
		AsyncHttpManager.get("/Mydeal/alldeallist&" + "uid=" + uid + "&p="
				+ p, new BaseRequest(), responseHandler);
	}

	public static void getConfirmdeal(ConfirmdealRequest confirmdealRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("/Mydeal/confirmdeal", confirmdealRequest,
				responseHandler);
	}

	public static void getConfirDetail(ConfirmdealRequest confirmdealRequest,
			AsyncHttpResponseHandler responseHandler) {
		// Posts to /Mydeal/dealdetail, the same path getAffirmDateils uses with an AffirmRequest.
		AsyncHttpManager.post("/Mydeal/dealdetail", confirmdealRequest,
				responseHandler);

	}

	/********* 推送设置 ***********/

	public static void getIsPush(PushRequest pushRequest,
			AsyncHttpResponseHandler responseHandler) {
		// The push setting goes through postUid.
		AsyncHttpManager.postUid("/Setting/ispush", pushRequest, responseHandler);
	}

	public static void getUpLoad(UpLoadImgRequest upLoadImgRequest,
			AsyncHttpResponseHandler responseHandler) {
		// getUpLoad and getToken share the Upload/ prefix, and neither uses the File overload of
		// post that getComment uses.
		AsyncHttpManager.post("Upload/upload", upLoadImgRequest, responseHandler);
	}

	public static void getToken(GetTokenRequest getTokenRequest,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpManager.post("Upload/getoken", getTokenRequest, responseHandler);

	}

    /***** 预约看房 *****/
    public static void getLookData(int uid, int p,
                                   AsyncHttpResponseHandler responseHandler) {
        // getLookTypeData reuses this path and adds a states filter.
        AsyncHttpManager.get("/Bookingsee/getSeeList&" + "uid=" + uid + "&p=" + p,
                new BaseRequest(), responseHandler);
    }

    public static void getLookTypeData(int uid,String states, int p,
                                       AsyncHttpResponseHandler responseHandler) {
        // states is appended unencoded, so it must be URL-safe.
        AsyncHttpManager.get("/Bookingsee/getSeeList&" + "uid=" + uid +"&states="+states+ "&p=" + p,
                new BaseRequest(), responseHandler);
    }
    /***我要去看看**/
    public static void getIsLookWait(int bid,String state,
                                     AsyncHttpResponseHandler responseHandler) {
        // The three Bookingsee button calls share one query shape, bid and state, and differ only
        // in path.
        AsyncHttpManager.get("/Bookingsee/waitSeeBtn&" + "bid=" + bid +"&state="+state,
                new BaseRequest(), responseHandler);
    }
    /***我要取消**/
    public static void getLookCancel(int bid,String state,AsyncHttpResponseHandler responseHandler) {
        AsyncHttpManager.get("/Bookingsee/cancelSeeBtn&" + "bid=" + bid +"&state="+state,
                new BaseRequest(), responseHandler);
    }
    /***我要确认**/
    public static void getLookConfirm(int bid,String state,AsyncHttpResponseHandler responseHandler) {
        AsyncHttpManager.get("/Bookingsee/confirmSeeBtn&" + "bid=" + bid +"&state="+state,
                new BaseRequest(), responseHandler);
    }
    public static void getChatbutton(ConfirmChatButtoRequest confirmChatButtoRequest,
                                     AsyncHttpResponseHandler responseHandler){
        // getChatbutton and getChatFirst send the same request type to the same path; they differ
        // only in using post or postUid.
        AsyncHttpManager.post("Chat/getchatobj", confirmChatButtoRequest, responseHandler);
    }
    public static void getChatFirst(ConfirmChatButtoRequest confirmChatButtoRequest,
                                     AsyncHttpResponseHandler responseHandler){
        AsyncHttpManager.postUid("Chat/getchatobj", confirmChatButtoRequest, responseHandler);
    }
    public static void getLookSubmit(LookSubmitRequest lookSubmitRequest,
                                     AsyncHttpResponseHandler responseHandler){
        // Posts the LookSubmitRequest to /Bookingsee/seeSubmit with plain post.
        AsyncHttpManager.post("/Bookingsee/seeSubmit", lookSubmitRequest, responseHandler);
    }
    public static void getEvaluDetail(EvaluDetailRequest evaluDetailRequest,
                                     AsyncHttpResponseHandler responseHandler){
        // getEvaluDetail and getLookDetail take the same EvaluDetailRequest and differ only by
        // path.
        AsyncHttpManager.post("/Bookingsee/evaluDetail", evaluDetailRequest, responseHandler);
    }
    public static void getLookDetail(EvaluDetailRequest evaluDetailRequest,
                                     AsyncHttpResponseHandler responseHandler){
        AsyncHttpManager.post("/Bookingsee/seeDetail", evaluDetailRequest, responseHandler);
    }
    //我的委托详情（已确认成交）
    public static void getAffirmDateils(AffirmRequest affirmRequest,
                                     AsyncHttpResponseHandler responseHandler){
        // The detail and delete calls share AffirmRequest; deleting posts to /Mydeal/deldeal.
        AsyncHttpManager.post("/Mydeal/dealdetail", affirmRequest, responseHandler);
    }
    //我的委托详情（已确认成交）删除
    public static void getAffirmDelet(AffirmRequest affirmRequest,
                                        AsyncHttpResponseHandler responseHandler){
        AsyncHttpManager.post("/Mydeal/deldeal", affirmRequest, responseHandler);
    }

    public static void getCodeImageFang(CodeRequest codeRequest,
                                     AsyncHttpResponseHandler responseHandler) {
        // This is the only endpoint routed through Fpost; everything else here uses get, post,
        // postUid or postJson.
        AsyncHttpManager.Fpost("/Home/Download/getCodeImg", codeRequest, responseHandler);
    }

}
