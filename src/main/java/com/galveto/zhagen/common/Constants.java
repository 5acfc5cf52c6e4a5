/*
 * Gathers the app's shared keys, intent actions, request and result codes, fixed prompt texts and
 * layout sizes as static fields of one class, so other classes refer to them by name instead of
 * repeating literals. Most fields are final constants. isClick and isFirst are plain static flags
 * that any class can read and flip. getUploaImgDir works out a path from the external storage root
 * each time it is called.
 */
package com.galveto.zhagen.common;

import android.os.Environment;

public class Constants {
	// 1保存基本资料信息，2租房意向，3租房条件,4发房源列表,5经纪人列表
	public static final int SECRETARY_LIST_SUM = 5;
	public static final String USER_ID = "uid";
	public static final String USER_NAME = "userName";
	public static final String USER_PHONE = "phoneNum";
	public static final String USER_PASS = "passWord";
	public static final String USER_ICON = "uIconUrl";

	//环信 保存用户名和密码
	public static final String HX_USERNAME = "hxusername";
	public static final String HX_PASSWORD = "hxpassword";
	
	public static final String CODE_URL_FANG = "codeURLfang";
	public static final String CODE_URL_ZHA = "codeURLzha";
	/**
	 * The three MAIN_NETWORK codes are 1, 2 and 3, distinct from each other, so a single int can
	 * carry any one of them.
	 */
	public static final int MAIN_NETWORK_TRUE = 1;
	public static final int MAIN_NETWORK_FALSE = 2;
	
	public static final int MAIN_NETWORK_LOOKFRAGMENT = 3;	// 判断是不是进入地图界面，底部tabBar消失
	public static final String UPLOAD_IMAGE_NAME = "uploadImg.jpg";
	
	public static final int MINEINFO_TO_BINDTELNUM_FLAG = 8294;
	public static final int MINEINFO_TO_BINDTELNUM_RESQUESTCODE = 8210;//跳转到绑定手机号页面的requestCode
	public static final int BINDTELNUM_TO_MINEINFO__RESULTCODE = 9281;//从绑定手机页面返回的值
	public static final int WITCH_ACTIVITY_TO_BINDTEL = 5827;//从哪个Activity需要跳转到绑定手机页面
	public static final String TO_BINDTEL ="toBindTel";//跳转绑定手机的传值

	/**
	 * Not final, so each is one process-wide value shared by every class that touches it; both
	 * start as true.
	 */
	public static boolean isClick = true;
	public static boolean isFirst = true;
	public static final String NOTIFY_ACTION = "notifyRadio";
	public static final int NOTIFY_START_STATUS = 1;
	public static final int NOTIFY_CLOSE_STATUS = 2;
	public static final String NOTIFY_INTENT_BUTTONID = "ButtonId";//点击事件id
	public static final int NOTIFY_ID=1591;//通知的ID
	public static final String SNATCH_ACTION = "snatch_action";
	public static final String MAIN_ACTION = "main_action";
	/**
	 * SNATCH_TIME, SNATCH_ADD_WINDOW and SNATCH_REMOVE_WINDOW take the distinct values 1, 2 and 3,
	 * so one int can tell the three apart.
	 */
	public static final int SNATCH_ADD_WINDOW = 2;
	public static final int SNATCH_REMOVE_WINDOW = 3;
	public static final int SNATCH_TIME = 1;
	public static final String SNATCH_TIME_CONTENT ="snatch_time_content" ;
	public static final String SNATCH_BUTTON_ID ="snatch_buttion_id" ;
	public static final String MAIN_BUTTON_ID ="main_buttion_id" ;
	public static final String LAST_PAGE="已经是最后一页了~~";
	public static final String FILE_INTENTION="Zhagen/intention.txt";
	public static final String FILE_RENT_INTENTION="Zhagen/rentIntention.txt";
	public static final String SELECT_ACTION="select_secretary";
	public static final String FIRST_QIANG_SECRETARY="first_qiang_secretary";
	public static final String FIRST_LOCATION="first_location";
	public static final String TOAST_CANCEL="我要取消";
	public static final String TOAST_XIANG_XIANG="我再想想";
	
	public static final int VP_WIDTH=720;
	public static final int VP_HEIGHT=520;
	public static final int SPACING=25;
	public static final int HOUST_IMG_WIDTH=224;
	public static final int HOUST_IMG_HEIGHT=150;
	
	// 委托出租数据编辑页面的code
	public static final int RENT_HOUSE_HAS_ROOMS_REQUESTCODE = 4535;
	/**
	 * Together with the code above, the six rent request codes are all different values, one per
	 * edit page.
	 */
	public static final int RENT_WHERE_TO_LIVE_REQUESTCODE = 4524;
	public static final int RENT_OTHER_INFORMATION_REQUESTCODE = 4511;
	public static final int RENT_HOW_MUCH_REQUESTCODE = 434;
	public static final int RENT_HOW_TO_PAY_REQUESTCODE = 4323;
	public static final int RENT_ALL_OR_ALONE_REQUESTCODE = 4325;
	
	/**
	 * Returns a new absolute path string on each call, made of the external storage root plus a
	 * fixed subfolder; the folder itself is not created here.
	 */
	public static  String getUploaImgDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/Zhagen/image_from_camera";
	}
}
