/*
 * Exercises UsersProvider's static helpers and its content-provider methods against the
 * Robolectric database. It covers adding persons, listing them, reading one by id, removing one,
 * refusing a duplicate id, the male path, and bulk update and delete on PERSON_URI. After each
 * test tearDown calls UsersProvider.close, and each test expects to start with no persons.
 */
package oms.mmc.user;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsersProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		UsersProvider.close();
	}

	/**
	 * Every person added here gets gender 0 and the same birth data and place, so persons differ
	 * only by id and name; that gender 0 is what the later gender=0 delete matches.
	 */
	private Uri add(String id, String name) {
		return UsersProvider.addPerson(context, id, name, 0, 631152000000L, 1, false, 113.3, 23.1, "广州", "", null, null, "app");
	}

	@Test
	public void addListReadAndRemovePersons() {
		add("p1", "张三");
		add("p2", "李四");

		List<Person> persons = UsersProvider.getPersons(context);
		assertEquals(2, persons.size());

		Person p = UsersProvider.getPersonByID(context, "p2");
		assertEquals("李四", p.getName());
		assertEquals(0, p.getGender());
		assertEquals(631152000000L, p.getDateTime());
		assertEquals("广州", p.getArea());
		assertNotNull(p.getFingPrint());

		// removePerson answers the number of rows deleted, here one, and the other person stays
		// listed.
		assertEquals(1, UsersProvider.removePerson(context, p));
		assertNull(UsersProvider.getPersonByID(context, "p2"));
		assertEquals(1, UsersProvider.getPersons(context).size());
	}

	@Test
	public void duplicatePersonIdIsRefused() {
		// addPerson answers a uri whose last segment is -1 when the insert is refused: the first
		// add of an id must not get -1, the second must, and the first name stays stored.
		assertNotEquals("-1", add("same", "王五").getLastPathSegment());
		assertEquals("-1", add("same", "赵六").getLastPathSegment());

		List<Person> persons = UsersProvider.getPersons(context);
		assertEquals(1, persons.size());
		assertEquals("王五", persons.get(0).getName());
	}

	@Test
	public void genderPathsAndBulkUpdateDeleteOnPlainPersonUri() {
		add("p1", "张三");
		add("p2", "李四");
		UsersProvider provider = UsersProvider.getInstance(context);
		ContentValues male = new ContentValues();
		male.put(UserDBOpenHelper.PERSON_GENDER, 1);
		// A plain update on PERSON_URI with a where clause changes only p1's gender, to 1.
		assertEquals(1, provider.update(UsersProvider.PERSON_URI, male, "person_id=?", new String[] {"p1"}));

		// Appending male to PERSON_URI filters to gender 1, so after the update only p1 comes
		// back.
		Cursor c = provider.query(Uri.withAppendedPath(UsersProvider.PERSON_URI, "male"), null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("p1", UsersProvider.cursorToPerson(c, new PersonFactory.SimplePersonFactory()).getId());
		c.close();

		// Deleting gender 0 then removes only p2, the one person still at the gender add() gave.
		assertEquals(1, provider.delete(UsersProvider.PERSON_URI, "gender=?", new String[] {"0"}));
		List<Person> persons = UsersProvider.getPersons(context);
		assertEquals(1, persons.size());
		assertEquals("p1", persons.get(0).getId());
	}
}
