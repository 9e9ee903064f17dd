/*
 * Checks the stored login. A login reply without User_token does not count as logged in, while a
 * full one is still logged in after Host.reset. Logout clears it but keeps the default username, a
 * blank default name reads back as null, and bigDecimalScale keeps 1.15 at two places unchanged.
 */
package tv.buka.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.buka.app.Host;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

	@Test
	public void storedLoginAndDefaultUsername() throws Exception {
		Host.reset();
		DaoManager dao = DaoManager.getInstance();
		assertFalse(dao.userIsLogin());
		dao.userLogin("{User:{User_id:'7',Phone_num:'138'}}");
		assertFalse(dao.userIsLogin());
		dao.setDefaultInfo("139");
		dao.userLogin("{User_token:'t7',User:{User_id:'7',Phone_num:'138',User_nickname:'小明'}}");
		assertTrue(dao.userIsLogin());
		assertEquals("t7", dao.userLoginToken());
		assertEquals("小明", dao.userLoginInfo().getUser_nickname());
		Host.reset();
		assertTrue(DaoManager.getInstance().userIsLogin());
		DaoManager.getInstance().userLogout();
		assertFalse(DaoManager.getInstance().userIsLogin());
		assertEquals("139", DaoManager.getInstance().defaultUsername());
		DaoManager.getInstance().setDefaultInfo(" ");
		assertNull(DaoManager.getInstance().defaultUsername());
		// Delta 0 demands exact equality, so rounding 1.15 to two places must give back the very
		// same double.
		assertEquals(1.15, DaoManager.getInstance().bigDecimalScale(1.15, 2), 0);
	}
}
