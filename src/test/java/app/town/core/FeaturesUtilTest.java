/*
 * Checks how FeaturesUtil applies investment and challenge replies to the factory rows in
 * ManageDbHelper and to AccountManager's coefficients. Three rows with ids 1, 2 and 3 are saved
 * before each test. Row 3 is locked; the rows start with base_add_profit 1, 2 and 2 and with
 * cycles of 6, 1 and 6 seconds. The assertions read rows back in the order they were saved.
 */
package app.town.core;

import android.content.Context;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.invest.entry.InvestSuccessEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeaturesUtilTest extends AppTestBase {

    private Context context;
    private ManageDbHelper db;

    @Before
    public void storeFactories() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts on a fresh app, so these three rows are the only ones in the table.
        db = ManageDbHelper.getInstance(context);
        db.saveManage(new HomeManageGreenDaoEntity(null, "1", 1, "a", 1, 0, 6, 10, 0, 1.1f, 10, 0, 0, 0, 1, 0.9f, 2));
        db.saveManage(new HomeManageGreenDaoEntity(null, "2", 1, "b", 20, 0, 1, 500, 0, 1.1f, 500, 0, 0, 0, 2, 1, 2));
        db.saveManage(new HomeManageGreenDaoEntity(null, "3", 1, "c", 150, 0, 6, 5000, 0, 1.1f, 5000, 0, 1, 0, 2, 1, 2));
    }

    @After
    public void resetCoefficients() {
        // The coefficients live on the AccountManager singleton and are put back to 1 after each
        // test.
        AccountManager.getInstance().setProfitCoe(1);
        AccountManager.getInstance().setChangeCoe(1);
    }

    @Test
    public void investmentBuffsSetCostFactorMultiplyOutputOrSetAccountCoefficients() {
        server.answer("manage/investment_update", "{\"code\":1,\"data\":{\"profit_coe\":2,\"change_coe\":0.8,\"ret_li\":["
                + "{\"id\":\"1\",\"buff_type\":1,\"buff_value\":0.5},{\"id\":\"2\",\"buff_type\":2,\"buff_value\":3},"
                + "{\"id\":\"0\",\"buff_type\":3,\"buff_value\":2},{\"id\":\"0\",\"buff_type\":4,\"buff_value\":0.8}],"
                + "\"investment_list\":[{\"id\":\"5\",\"desc\":\"e\",\"count\":1,\"unit\":2}]}}");
        Object[] refill = new Object[1];
        // The callback receives the reply's investment_list; capturing it lets the wait tell that
        // the update has finished.
        FeaturesUtil.updateInvestment(context, "{\"id\":[\"1\",\"2\"]}", (List<InvestSuccessEntity.DataBean.InvestmentListBean> list) -> refill[0] = list);
        assertTrue(idleUntil(() -> refill[0] != null));
        List<HomeManageGreenDaoEntity> rows = db.loadAllHomeItems();
        // Buff type 1 on row 1 sets its cost factor from 0.9 to 0.5 and leaves its output factor
        // at 1.
        assertEquals(0.5f, rows.get(0).getBase_cast_profit(), 0);
        assertEquals(1f, rows.get(0).getBase_add_profit(), 0);
        // Buff type 2 on row 2 multiplies its output factor, 2 × 3 = 6; row 3 is not in ret_li and
        // keeps 2.
        assertEquals(6f, rows.get(1).getBase_add_profit(), 0);
        assertEquals(2f, rows.get(2).getBase_add_profit(), 0);
        // The account coefficients end at the reply's 2 and 0.8.
        assertEquals(2f, AccountManager.getInstance().getProfitCoe(), 0);
        assertEquals(0.8f, AccountManager.getInstance().getChangeCoe(), 0);
        assertEquals("5", ((List<InvestSuccessEntity.DataBean.InvestmentListBean>) refill[0]).get(0).getId());
    }

    @Test
    public void challengeBuffsShortenTheCycleDownToOneSecondThenMultiplyOutput() {
        server.answer("manage/challenge_update", "{\"code\":1,\"data\":{\"next_level\":25,\"ret_list\":["
                + "{\"id\":\"1\",\"buffer_type\":1,\"add_value\":2},{\"id\":\"2\",\"buffer_type\":1,\"add_value\":2},"
                + "{\"id\":\"3\",\"buffer_type\":2,\"add_value\":3},"
                + "{\"id\":\"0\",\"buffer_type\":3,\"add_value\":4,\"add_reward\":1,\"desc\":\"d\"}]}}");
        server.answer("behaviors/info", "{\"code\":0}");
        // Read before the update, so the +4 from the type 3 entry can be checked at the end.
        int challenges = AccountManager.getInstance().getChallengeCount();
        FeaturesUtil.updateChallenge(context, "1", "2");
        // next_level 25 goes to the challenged row 1; waiting for it shows that the reply has been
        // applied.
        assertTrue(idleUntil(() -> db.loadAllHomeItems().get(0).getChallenge_level() == 25));
        // The posted business_data carries the id and level arguments as JSON strings.
        assertEquals("{\"level\":\"2\",\"id\":\"1\"}", server.posted("manage/challenge_update").get("business_data"));
        List<HomeManageGreenDaoEntity> rows = db.loadAllHomeItems();
        // Row 1's 6 s cycle is cut to 3 by add_value 2, and its output factor is left at 1.
        assertEquals(3, rows.get(0).getBase_time().intValue());
        assertEquals(1f, rows.get(0).getBase_add_profit(), 0);
        // Row 2 is already at 1 s, so the same buff doubles its output from 2 to 4 instead, and
        // its challenge level stays at 2.
        assertEquals(1, rows.get(1).getBase_time().intValue());
        assertEquals(4f, rows.get(1).getBase_add_profit(), 0);
        assertEquals(2, rows.get(1).getChallenge_level());
        // Type 2 multiplies row 3's output, 2 × 3 = 6, even though the row is locked.
        assertEquals(6f, rows.get(2).getBase_add_profit(), 0);
        assertEquals(challenges + 4, AccountManager.getInstance().getChallengeCount());
    }
}
