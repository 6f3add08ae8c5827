/*
 * Tests that MyPrivilegeDetailActivity, after its appNewMyhd answer, opens
 * PrivilegeCheckApplyActivity for the activity named in that answer.
 */
package com.lorrevo.beauty.reach;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.MyPrivilegeDetailActivity;
import com.lorrevo.beauty.activity.PrivilegeCheckApplyActivity;
import com.lorrevo.beauty.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 我的报名信息 (MyPrivilegeDetailActivity) opens the apply form it was sent with (PrivilegeCheckApplyActivity). */
public class MyPrivilegeReachTest extends ScreenTest {

	@Test
	public void applyInfoOpensTheSubmittedForm() throws Exception {
		login();
		server.answer("appNewMyhd", "{\"status\":\"1\",\"huodong\":{\"id\":\"77\",\"title\":\"水光针\"},"
				+ "\"baoming\":{\"status\":\"1\",\"actionstatus\":\"1\"}}");
		// The screen is opened with applyId 501, which differs from the huodong id on purpose.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPrivilegeDetailActivity.class).putExtra("applyId", "501");
		MyPrivilegeDetailActivity a = open(MyPrivilegeDetailActivity.class, intent);
		await("appNewMyhd");
		a.findViewById(R.id.tv_my_privilege_detail_apply_info).performClick();
		Intent started = nextStarted();
		assertEquals(PrivilegeCheckApplyActivity.class.getName(), started.getComponent().getClassName());
		// actionId is taken from huodong.id in the answer (77), not from the applyId extra (501).
		assertEquals("77", started.getStringExtra("actionId"));
	}
}
