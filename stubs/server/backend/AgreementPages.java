package backend;

import static backend.Backend.API_F;

/** The agreement pages the app shows in a WebView (WebViewActivity "pay"/"back", DealAgreementActivity). */
class AgreementPages {

	static void register(Backend b) {
		b.page(API_F + "Agreement/pay", "支付协议",
				"<p>1. 租金及服务费通过平台在线支付，支付成功后生成订单。</p>"
				+ "<p>2. 支付前请核对房源、租期及金额，支付即表示您同意本协议。</p>");
		b.page(API_F + "Agreement/back", "退款协议",
				"<p>1. 订单未成交前可申请退款，需填写退款原因。</p>"
				+ "<p>2. 退款经审核通过后，款项原路退回。</p>");
		b.page(API_F + "Agreement/user", "用户协议",
				"<p>1. 用户使用手机号注册，须保证所填信息真实有效。</p>"
				+ "<p>2. 平台为用户与房大秘提供信息及沟通服务，用户应遵守相关法律法规。</p>");
	}
}
