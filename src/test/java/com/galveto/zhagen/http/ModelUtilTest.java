/*
 * Checks that ModelUtil.getRequestParamsFromObject turns a request object's fields into name=value
 * pairs joined by "&", including private fields inherited from BaseUserIdRequest, while leaving
 * out static and null fields. params splits the result on "&" into a set, so field order does not
 * matter.
 */
package com.galveto.zhagen.http;

import static org.junit.Assert.assertEquals;

import com.easemob.chatuidemo.App;
import com.galveto.zhagen.http.net.BaseUserIdRequest;
import com.galveto.zhagen.http.net.TakeCouponRequest;
import com.galveto.zhagen.util.MyPerference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ModelUtilTest {

	/**
	 * PAGE_SIZE is static and must not appear; p is private with value 2 and must.
	 */
	static class PageRequest extends BaseUserIdRequest {
		static final int PAGE_SIZE = 10;
		private int p = 2;
	}

	private static Set<String> params(Object request) {
		return new HashSet<String>(Arrays.asList(ModelUtil.getRequestParamsFromObject(request).toString().split("&")));
	}

	@Test
	public void fieldsBecomeParamsNamedAfterThemWithoutNullOrStaticOnes() {
		// the null htid is left out
		assertEquals(new HashSet<String>(Arrays.asList("building_id=B1", "discount_id=C9", "agent_id=5", "user_id=12")),
				params(new TakeCouponRequest("B1", null, "C9", 5, 12)));

		// uid is private in BaseUserIdRequest and taken from the logged-in user
		MyPerference.setUserInfoSave("u", "13812345678", 7, "", null, null, null);
		// uid=7 comes from the user id saved just above.
		assertEquals(new HashSet<String>(Arrays.asList("p=2", "uid=7")), params(new PageRequest()));
	}
}
