/*
 * Drives the greenDAO master, session and two DAOs against a database file. It stores two
 * DrinkEntry rows and two DrinkProfile rows, reads them back through a second session and checks
 * every field, including values the entity classes fill in themselves. It then calls the helper's
 * onUpgrade directly and checks that both tables come back empty and still accept a default
 * DrinkProfile.
 */
package com.lorvaria.drinkcounter.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrinkDaoMasterTest {

    @Test
    public void sessionWritesAndReadsEveryFieldAndUpgradeRecreatesTables() {
        DrinkDaoMaster.DevOpenHelper helper =
                new DrinkDaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "drink.db");
        Database db = helper.getWritableDb();
        DrinkDaoSession session = new DrinkDaoMaster(db).newSession();

        // This is taken before create, so the timestamp that create stamps can be bounded between
        // this moment and the time of the check below.
        long before = System.currentTimeMillis();
        // The factory takes only the amount; the reads below show it gives 100 calories, a sugar
        // value equal to the amount (250), and zero water and cup size.
        DrinkEntry created = DrinkEntry.create(250);
        // Argument order, as the assertions below read it back: amount 300, calories 120,
        // timestamp, sugar 15, water 200, cup size 2.
        DrinkEntry given = new DrinkEntry(300, 120, 1234567890123L, 15, 200, 2);
        session.getDrinkSummaryDao().insert(created);
        session.getDrinkSummaryDao().insert(given);
        // Argument order, by the getters checked below: protein, fat, carbs, fiber, ratio, sodium,
        // weight.
        session.getDrinkBeanDao().insertInTx(Arrays.asList(
                new DrinkProfile(3, 4, 5, 0, 0.87f, 50, 250),
                new DrinkProfile(1, 2, 3, 4, 0.92f, 6, 7)));

        // A new session reads the rows back from the database, not from the first session's cache.
        DrinkDaoSession reader = new DrinkDaoMaster(db).newSession();
        List<DrinkEntry> entries = reader.getDrinkSummaryDao().loadAll();
        assertEquals(2, entries.size());
        // The test relies on loadAll returning rows in the order they were inserted.
        DrinkEntry first = entries.get(0);
        assertEquals(250, first.getAmount());
        assertEquals(100, first.getCalories());
        assertTrue(first.getTimestamp() >= before && first.getTimestamp() <= System.currentTimeMillis());
        assertEquals(250, first.getSugar());
        assertEquals(0, first.getWater());
        assertEquals(0, first.getCupSize());
        DrinkEntry second = entries.get(1);
        assertEquals(Arrays.asList(300, 120, 15, 200, 2), Arrays.asList(second.getAmount(),
                second.getCalories(), second.getSugar(), second.getWater(), second.getCupSize()));
        assertEquals(1234567890123L, second.getTimestamp());

        List<DrinkProfile> profiles = reader.getDrinkBeanDao().loadAll();
        assertEquals(2, profiles.size());
        DrinkProfile milk = profiles.get(0);
        assertEquals(Arrays.asList(3, 4, 5, 0, 50, 250), Arrays.asList(milk.getProtein(), milk.getFat(),
                milk.getCarbs(), milk.getFiber(), milk.getSodium(), milk.getWeight()));
        // A zero delta demands that the stored float come back exactly equal.
        assertEquals(0.87f, milk.getRatio(), 0f);
        // No name is passed to the constructor, so this value is set inside DrinkProfile or its
        // DAO, and it differs between the two profiles.
        assertEquals("牛奶", milk.getDrinkName());
        DrinkProfile tea = profiles.get(1);
        assertEquals(Arrays.asList(1, 2, 3, 4, 6, 7), Arrays.asList(tea.getProtein(), tea.getFat(),
                tea.getCarbs(), tea.getFiber(), tea.getSodium(), tea.getWeight()));
        assertEquals("茶", tea.getDrinkName());

        // A schema change drops both tables and creates them empty again.
        helper.onUpgrade(db, 1, 2);
        // The reader session's DAOs keep working on the same Database after the tables are
        // recreated.
        assertEquals(0, reader.getDrinkSummaryDao().count());
        assertEquals(0, reader.getDrinkBeanDao().count());
        reader.getDrinkBeanDao().insert(new DrinkProfile());
        // A profile built with the no-argument constructor reads back with an empty name, unlike
        // the two above.
        assertEquals("", reader.getDrinkBeanDao().loadAll().get(0).getDrinkName());
        helper.close();
    }
}
