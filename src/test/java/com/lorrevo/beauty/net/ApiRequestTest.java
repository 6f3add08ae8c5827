/*
 * Calls the API classes directly with a test handler and checks both the request the stub server
 * receives and the message the handler gets. Each call passes a what code. The result comes back
 * as a message with that code, carrying the raw response body as obj, or a null obj when the
 * request fails.
 */
package com.lorrevo.beauty.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.db.StatisticsManager;
import com.lorrevo.beauty.net.api.CommonAPI;
import com.lorrevo.beauty.net.api.TravelAPI;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The API classes send their job's parameters to the server (GET and POST) and hand the answer, or a failure, to the
 * screen's handler.
 */
public class ApiRequestTest extends ScreenTest {

	/**
	 * Messages the handler has received, in arrival order.
	 */
	private final List<Message> messages = new ArrayList<Message>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The Looper recycles the dispatched Message after handleMessage returns, so a copy is
			// stored to keep what and obj readable afterwards.
			messages.add(Message.obtain(msg));
		}
	};

	@Test
	public void getSendsTheParametersAndHandsOnTheAnswer() throws Exception {
		server.answer("checkCannel", "{\"status\":1}");
		new UserAPI(RuntimeEnvironment.getApplication()).requestUserStatusInterface("8600", 7, handler);
		StubServer.Request request = await("checkCannel");

		assertEquals("GET", request.method);
		assertEquals("8600", request.query.get("imeicode"));
		// Only the presence of access_token is checked, because its value is filled in by the API
		// class.
		assertTrue(request.query.containsKey("access_token"));
		assertEquals(7, messages.get(0).what);
		assertEquals("{\"status\":1}", messages.get(0).obj);
	}

	@Test
	public void postSendsAForm() throws Exception {
		// No answer is registered for requestStatistics. The test checks only the form it carries
		// and that the handler still gets what 35.
		new CommonAPI(RuntimeEnvironment.getApplication()).requestStatisticsDataCommit(
				new StatisticsManager(RuntimeEnvironment.getApplication()), 35, handler);
		StubServer.Request request = await("requestStatistics");

		assertEquals("POST", request.method);
		assertTrue(request.form.get("data").contains("\"device_type\":\"Android\""));
		assertEquals(35, messages.get(0).what);
	}

	@Test
	public void recordSaveSendsItsPlace() throws Exception {
		// Among the arguments, latitude 39.9 comes before longitude 116.4, and both reach the form
		// as strings.
		new TravelAPI(RuntimeEnvironment.getApplication()).requestDiaryAddSingleRecordDataCommit(
				"9", "", "1500000000", "术后一周", "北京朝阳", "a.png", 39.9, 116.4, 3, handler);
		StubServer.Request request = await("updateRecord");

		assertEquals("北京朝阳", request.form.get("address"));
		assertEquals("39.9", request.form.get("latitude"));
		assertEquals("116.4", request.form.get("longitude"));
	}

	@Test
	public void failedRequestReachesTheHandlerWithNoAnswer() throws Exception {
		server.answerStatus("checkCannel", 500);
		new UserAPI(RuntimeEnvironment.getApplication()).requestUserStatusInterface("8600", 1, handler);
		await("checkCannel");

		assertEquals(1, messages.get(0).what);
		// A 500 still delivers the caller's what code, 1, but with no body, so a handler has to
		// treat a null obj as a failure.
		assertNull(messages.get(0).obj);
	}
}
