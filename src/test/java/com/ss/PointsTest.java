/*
 * Checks the links to the points service: the gold shop's exchange of points for gold, the offers
 * page when points fall short, the more-games icon and the ad banner's failed download. The tests
 * stub the service through AppConnect and shared preferences, then read the hero's gold, dialog
 * text, started intents and toasts.
 */
package com.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ss.game.MainMenuScreen;
import com.ss.game.MapScreen;
import com.ss.game.OptionDialog;
import com.ss.game.ShopScene2;
import com.ss.game2.GameUtil;
import com.valnonix.webview.AdView;
import com.valnonix.webview.AppConnect;
import com.valnonix.webview.OffersWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PointsTest extends GameTestBase {
	private Intent nextActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theGoldShopExchangesPointsForGold() {
		// Walks up from (8,10) into the floor 30 gold shop and exchanges with 0 points.
		MapScreen screen = enter(30, 8, 10);
		pad(3);
		tap(widget(ShopScene2.getInstance(), "exchangeButton"));
		assertTrue(text(field(top(), "messageView")).startsWith("您的积分为0"));
		tap(widget(top(), "okButton"));
		// The hero gets half the gold shop price, shifted right by one, and the points stay 0.
		assertEquals(GameUtil.getGoldShopPrice() >> 1, GameUtil.hero.gold);
		assertEquals(0, GameUtil.points);
		assertTrue(screen.floor == 30);
	}

	@Test
	public void pointsComeFromTheAdServiceAndAShortBalanceLeadsToTheOffers() {
		AppConnect.setPoints(-5);
		// the game polls the balance every 20 s
		long end = System.currentTimeMillis() + 30000;
		// Polls for up to 30 seconds of real time, which is longer than one 20 second polling
		// period.
		while (GameUtil.points != -5 && System.currentTimeMillis() < end) {
			idle(200);
		}
		assertEquals(-5, GameUtil.points);
		enter(30, 8, 10);
		pad(3);
		tap(widget(ShopScene2.getInstance(), "exchangeButton"));
		tap(widget(top(), "okButton"));
		// A negative balance leads to a dialog that offers the free-points page.
		assertTrue(top() instanceof OptionDialog);
		assertTrue(text(field(top(), "messageView")).contains("免费获取"));
		tap(widget(top(), "okButton"));
		Intent offers = nextActivity();
		// Confirming it starts OffersWebView at the local offers address, and no gold is paid.
		assertEquals(OffersWebView.class.getName(), offers.getComponent().getClassName());
		assertTrue(offers.getStringExtra("URL").startsWith("http://localhost/offers"));
		assertEquals(0, GameUtil.hero.gold);
	}

	@Test
	public void theMoreGamesIconShowsOnlyWhenAllowedAndOpensTheOffers() {
		assertFalse(widget(top(), "moreGamesButton").visible);
		RuntimeEnvironment.getApplication().getSharedPreferences("ConfigManager", Context.MODE_PRIVATE).edit()
				.putBoolean("ShowOwnAppsAndOffer", true).commit();
		// A new MainMenuScreen is built after the preference is set. The one already on top hides
		// the icon.
		MainMenuScreen menu = new MainMenuScreen();
		assertTrue(widget(menu, "moreGamesButton").visible);
		menu.push();
		tap(widget(menu, "moreGamesButton"));
		assertTrue(nextActivity().getStringExtra("URL").startsWith("http://localhost/more"));
	}

	@Test
	public void anAdBannerShowsAndADownloadThatCannotStartIsReported() {
		LinearLayout container = new LinearLayout(activity);
		// The banner WebView is the first child of the first child that DisplayAd adds to the
		// container.
		new AdView(activity, container).DisplayAd();
		WebView banner = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		// Port 1 on localhost takes no connection, so the download cannot start.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://localhost:1/down?name=x");
		waitUntil("the failed download's message", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
