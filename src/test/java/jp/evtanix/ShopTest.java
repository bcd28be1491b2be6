/*
 * Robolectric tests open the shop from the title, drive buys, restores and the free item, and
 * check GameScene's shop fields, Purchase's flags and the values saved under tmp keys. A
 * LocalServer answers the price request before each test and is stopped after it. Billing and the
 * price request answer on other threads, so until steps frames and sleeps until a condition holds,
 * and fails with player.describe() if it never does. openShop, androidBuys and restore are built
 * on until. serve binds a custom billing Binder so one test sees a store that accepts and lists a
 * purchase.
 */
package jp.evtanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play_billing.purchase.Purchase;
import selvevik.app.slashHero.GamePlayer;
import selvevik.app.slashHero.LocalServer;

/** The shop, buy, restore and the free item, the store's failure. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private LocalServer server;
    /**
     * Sixteen false flags: the expected purchased array when nothing is owned.
     */
    private final boolean[] none = new boolean[16];

    /** Test-only: a Play that takes the payment for ID02 and lists it, signed with no known key. */
    static class PaidStore extends IInAppBillingService.Stub {
        /**
         * Purchase JSON for ID02 in state 0 with token t. It is returned both by the buy screen
         * answer and by getPurchases.
         */
        static final String BOUGHT = "{\"productId\":\"ID02\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";

        static Intent screenAnswer() {
            // A buy screen result with response code 0, the purchase data and a signature string.
            return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", BOUGHT).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Takes the base answer and appends ID02's item, data and signature to the end of the
            // three lists, so all three share the last index.
            Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
            answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("ID02");
            answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(BOUGHT);
            answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbmVk");
            return answer;
        }
    }

    /** The game's price server (Purchase.fetchPrices): the web services' stand-in. */
    @Before
    public void startPriceServer() throws Exception {
        // Created before each test; the price test checks what Purchase parsed from this server's
        // reply.
        server = new LocalServer(new File(""));
    }

    @After
    public void stopPriceServer() {
        server.stop();
    }

    private static void serve(IInAppBillingService store) {
        // Robolectric hands this binder to any bindService for the billing BIND action in that
        // package, so the game talks to this store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store.asBinder());
    }

    /** Frames until done, for at most 5 s: billing and the price request answer on threads. */
    private static GamePlayer until(GamePlayer player, BooleanSupplier done) {
        // At most 500 rounds of one frame plus a 10 ms sleep, about 5 s plus frame time. The final
        // assert reports the player's state if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            player.frames(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(player.describe(), done.getAsBoolean());
        return player;
    }

    /** Taps the shop half of the bottom bar and waits for the shop or its error. */
    private static GamePlayer openShop(GamePlayer player) {
        player.tap(240, 400);
        // Stops on shopState 3 (shop shown) or on any dialog, so the offline and unbindable cases
        // return as well.
        return until(player, () -> player.scene.shopState == 3 || GamePlayer.dialogText() != null);
    }

    private static GamePlayer swipeLeft(GamePlayer player) {
        // A 6-step flick from x 260 to 60 moves to the next item, and 10 frames let the scroll
        // settle.
        return player.flick(260, 240, 60, 240, 6).frames(10);
    }

    /** Android's part of a buy (GamePlayer.billing), then the answer's message. */
    private static void androidBuys(GamePlayer player, Intent answer) {
        // GamePlayer.billing runs the buy screen with this answer. The helper then waits for the
        // game's message and checks that the screen finished.
        Activity billing = player.billing(answer);
        until(player, () -> GamePlayer.dialogText() != null);
        assertTrue(billing.isFinishing());
    }

    private static GamePlayer restore(GamePlayer player) {
        // The top-left corner asks for restore; OK starts it, and the wait ends on the "no
        // purchase item" message.
        player.tap(20, 10);
        assertEquals("[RESTORE] Do you want to RESTORE? (OK) (NO)", GamePlayer.dialogText());
        player.press(AlertDialog.BUTTON_POSITIVE);
        return until(player, () -> "[restore done] no purchase item (OK)".equals(GamePlayer.dialogText()));
    }

    @Test
    public void shopOpensWithTheStorePricesSwipesAndCloses() {
        GamePlayer player = new GamePlayer().frames(30);
        // shopState 1 right after launch means the item list loaded; openShop then moves it to 3
        // with 8 items.
        assertEquals("items listed: the shop is available", 1, player.scene.shopState);

        openShop(player);
        assertEquals(3, player.scene.shopState);
        assertEquals(8, player.scene.shopItemCount);
        assertArrayEquals(new String[]{"Item 1", "$0.99", "Placeholder item.\n\n\n"}, player.scene.itemTexts);
        swipeLeft(player);
        assertEquals(1, player.scene.shopItemIndex);
        swipeLeft(swipeLeft(player));
        // itemTexts holds name, price and description; item 3's description ends with its page, 1
        // of 5.
        assertArrayEquals(new String[]{"Continue Heart 1", "$0.99", "One more heart\nfor continues.\n\n\uff08 1 / 5 \uff09"}, player.scene.itemTexts);
        player.flick(60, 240, 260, 240, 6).frames(10);
        assertEquals(2, player.scene.shopItemIndex);
        assertEquals("Remove Ads", player.scene.itemTexts[0]);

        // (310,10) is the close box: it returns shopState to 1 with no dialog.
        player.tap(310, 10);
        assertEquals("the close box", 1, player.scene.shopState);
        assertEquals(null, GamePlayer.dialogText());
    }

    @Test
    public void buyEndsUnpaidAndRestoreFindsNothing() {
        GamePlayer player = openShop(new GamePlayer().frames(30));
        // (160,290) is the buy button of the item on screen, here item 0.
        player.tap(160, 290);
        // A null result from the buy screen ends in the failure message, nothing purchased and
        // tmpID01 still 0.
        androidBuys(player, null);
        assertEquals("[Google\u3000play failed to purchase process] Please try again later (OK)", GamePlayer.dialogText());
        assertArrayEquals(none, player.scene.purchase.purchased);
        assertEquals(0, player.activity.config.dialogManager.getNumber("tmpID01").intValue());

        player.press(AlertDialog.BUTTON_POSITIVE);
        restore(player);
        assertArrayEquals(none, player.scene.purchase.purchased);
    }

    @Test
    public void freeItemIsClaimedAndStaysOwnedAfterARestart() {
        GamePlayer player = openShop(new GamePlayer().frames(30));
        // Item 3 is the free one: buying it offers GET/CANCEL, and GET marks it sold out without
        // billing.
        swipeLeft(swipeLeft(swipeLeft(player)));
        player.tap(160, 290);
        assertEquals("[Continue Heart 1] Version up Memorial!! Limited Free!! $0.99 \u21d2 \u3010Free\u3011 (GET) (CANCEL)", GamePlayer.dialogText());
        player.press(AlertDialog.BUTTON_POSITIVE).frames(2);
        assertTrue(player.scene.soldOut);
        assertEquals("SOLD OUT", player.scene.itemTexts[2]);

        boolean[] owned = new boolean[16];
        owned[3] = true;
        // A new GamePlayer reads the saved state back: only flag 3 is owned, and pendingFlags[3]
        // keeps it shown as the free item.
        GamePlayer again = openShop(new GamePlayer().frames(30));
        assertArrayEquals(owned, again.scene.purchase.purchased);
        assertTrue("still shown as the free item, obtained", again.scene.purchase.pendingFlags[3]);
        swipeLeft(swipeLeft(swipeLeft(again)));
        assertTrue(again.scene.soldOut);
        again.tap(160, 290);
        assertEquals("a sold-out item cannot be bought", null, GamePlayer.dialogText());
    }

    @Test
    public void paidStoreStillStopsAtTheSignatureCheck() {
        // A store that accepts the payment and lists it still fails the signature check, so the
        // buy fails, restore finds nothing and a new launch owns nothing.
        serve(new PaidStore());
        GamePlayer player = openShop(new GamePlayer().frames(30));
        swipeLeft(player).tap(160, 290);
        androidBuys(player, PaidStore.screenAnswer());
        assertEquals("[Google\u3000play failed to purchase process] Please try again later (OK)", GamePlayer.dialogText());
        assertArrayEquals(none, player.scene.purchase.purchased);

        player.press(AlertDialog.BUTTON_POSITIVE);
        restore(player);
        assertArrayEquals(none, new GamePlayer().frames(30).scene.purchase.purchased);
    }

    @Test
    public void offlineShopShowsTheNetworkErrorAndOkReturnsToTheTitle() {
        GamePlayer player = new GamePlayer().frames(30);
        // Offline, the shop goes to state 5 with the goods error; OK returns it to state 1 with
        // shopScrollX reset to 0.
        GamePlayer.online(false);
        openShop(player);
        assertEquals("[Network Error] Failed to load the goods. (OK)", GamePlayer.dialogText());
        assertEquals(5, player.scene.shopState);

        player.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, player.scene.shopState);
        assertEquals(0, player.scene.shopScrollX);
    }

    @Test
    public void withoutGooglePlayThePricesComeFromThePriceServer() {
        // Binding billing is refused, so the shop shows the error, but the prices still arrive
        // from the price server.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        GamePlayer player = openShop(new GamePlayer().frames(30));
        assertEquals("[Network Error] Failed to load the goods. (OK)", GamePlayer.dialogText());
        // Meanwhile the price server's reply was parsed.
        Purchase purchase = player.scene.purchase;
        // Waits until ID03's priceCode leaves -1, the unset value. ID09 keeps -1 because the reply
        // does not list it.
        until(player, () -> purchase.purchaseDataMap.get("ID03").priceCode != -1);
        assertEquals(120, purchase.purchaseDataMap.get("ID01").priceCode);
        assertEquals(360, purchase.purchaseDataMap.get("ID03").priceCode);
        assertEquals("not on its list", -1, purchase.purchaseDataMap.get("ID09").priceCode);
    }

    @Test
    public void boughtRecordsAreReadBackAndShowSoldOut() {
        GamePlayer first = new GamePlayer().frames(5);
        // As completePurchase writes them: ID03 bought; ID05's record lacks its completion mark.
        first.activity.config.dialogManager.putInt("tmpID03", 1);
        // tmpID03tmp 2 is the completion mark that makes ID03 count; ID05 has only tmpID05 and
        // stays unowned.
        first.activity.config.dialogManager.putInt("tmpID03tmp", 2);
        first.activity.config.dialogManager.putInt("tmpID05", 1);

        GamePlayer player = new GamePlayer().frames(30);
        boolean[] owned = new boolean[16];
        // ID03 maps to index 2, so flags count from ID01 at 0.
        owned[2] = true;
        assertArrayEquals(owned, player.scene.purchase.purchased);
        // Two swipes reach item 2, Remove Ads, which shows SOLD OUT.
        swipeLeft(swipeLeft(openShop(player)));
        assertEquals("Remove Ads", player.scene.itemTexts[0]);
        assertEquals("SOLD OUT", player.scene.itemTexts[2]);
    }
}
