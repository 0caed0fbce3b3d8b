package com.jalbeza.app.clicker;

import com.android.billingclient.api.Purchase;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameTest;
import com.jalnetor.game.player.PlayerStats;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the Android side that play cannot reach. */
public class AndroidRulesTest extends GameTest {

    /**
     * A purchase is consumed only after its signature checks against the app's key, which a test cannot sign: the
     * billing listener's consume answer is given here directly.
     */
    @Test
    public void eachConsumedPackAddsTheVipCashTheShopShowsAndAFailedConsumeNothing() throws Exception {
        int[] amounts = {Assets.VIP_CASH_QUANTITY_01, Assets.VIP_CASH_QUANTITY_02, Assets.VIP_CASH_QUANTITY_03,
                Assets.VIP_CASH_QUANTITY_04, Assets.VIP_CASH_QUANTITY_05, Assets.VIP_CASH_QUANTITY_06};
        PlayerStats stats = game().getWorldBuilder().getPlayerStats();
        int total = 0;
        for (int i = 0; i < amounts.length; i++) {
            player.activity().onConsumeFinished(purchase(Const.IAB_Items[i]), 0);
            total += amounts[i];
            waitForVipCash(stats, total);
        }
        assertTrue(player.activity().getSharedPreferences("Bakery", 0).getBoolean("premium_user", false));

        player.activity().onConsumeFinished(purchase(Const.IAB_Items[0]), 6);
        player.waitSeconds(1);
        assertEquals(total, stats.getVipCash().getAmount());
    }

    private static Purchase purchase(String sku) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}", "");
    }

    /** The game takes the VIP cash on EventBus's background thread. */
    private void waitForVipCash(PlayerStats stats, int amount) throws InterruptedException {
        for (int i = 0; i < 300 && stats.getVipCash().getAmount() != amount; i++) {
            player.frame();
            Thread.sleep(10);
        }
        assertEquals(amount, stats.getVipCash().getAmount());
    }
}
