/*
 * Tests the ad screen, opened with an AdvertisementBean parsed from an advertisement answer and
 * passed as the intent extra "bean". The main looper's clock is moved by hand with idleFor, so
 * countdown timing is checked without real waiting. The screen loads the answer's url, shows or
 * hides its skip row by the skip flag, and starts IndexTabActivity when the countdown ends or skip
 * is tapped.
 */
package com.lorrevo.beauty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrevo.beauty.ScreenTest;
import com.lorrevo.beauty.activity.AdvertisementActivity;
import com.lorrevo.beauty.activity.IndexTabActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.AdvertisementBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The ad page (AdvertisementActivity), opened by the splash with the advertisement answer, then the home frame. */
public class AdvertisementTest extends ScreenTest {

	/**
	 * Answer with skip 0, so the skip row is hidden, and skiptime 3, which the first test follows
	 * to its end.
	 */
	static final String COUNTDOWN_AD = "{\"status\":1,\"flag\":1,\"skip\":0,\"skiptime\":3,\"url\":\"http://www.beauty-app.example/ad.html\"}";

	private Intent adIntent(String advertisementAnswer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class);
		intent.putExtra("bean", AdvertisementBean.parse(advertisementAnswer));
		return intent;
	}

	private AdvertisementActivity openAd(String advertisementAnswer) {
		return open(AdvertisementActivity.class, adIntent(advertisementAnswer));
	}

	@Test
	public void showsAdThenHomeWhenCountdownEnds() {
		AdvertisementActivity ad = openAd(COUNTDOWN_AD);
		WebView web = ad.findViewById(R.id.wv_advertisement);
		assertEquals("http://www.beauty-app.example/ad.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, ad.findViewById(R.id.ll_advertisement).getVisibility());
		// After 1.1 s the label reads 1 and no screen has started yet; by 4.1 s in total, home has
		// started and the ad is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("1", ((TextView) ad.findViewById(R.id.tv_advertisement)).getText().toString());
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(IndexTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void skipGoesHomeAtOnceAndStopsTheCountdown() {
		AdvertisementActivity ad = openAd("{\"status\":1,\"flag\":1,\"skip\":1,\"skiptime\":5,\"url\":\"http://www.beauty-app.example/ad.html\"}");
		View skip = ad.findViewById(R.id.ll_advertisement);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertEquals(IndexTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		// nextStarted removes what it returns, so null after idling past skiptime means the
		// stopped countdown started no second home screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(nextStarted());
	}

	@Test
	public void backBeforeCountdownEndsDoesNotGoHome() {
		ActivityController<AdvertisementActivity> ad = Robolectric.buildActivity(AdvertisementActivity.class, adIntent(COUNTDOWN_AD)).setup();
		ad.get().onBackPressed();
		// The activity is destroyed before idling 4 s, more than skiptime, so a surviving timer
		// would show up as a started screen.
		ad.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(nextStarted());
	}
}
