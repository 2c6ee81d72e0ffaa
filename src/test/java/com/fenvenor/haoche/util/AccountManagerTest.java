/*
 * Checks, under Robolectric, how the AccountManager and App singletons keep the session: a token
 * and identity are saved, then cleared with a null token, and a user set through App is read back
 * both from App.userId and from AccountManager.
 */
package com.fenvenor.haoche.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored session: token, identity and user. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void clearingTheTokenResetsTheIdentity() {
        AccountManager accounts = AccountManager.getInstance();
        accounts.saveToken("token-1");
        accounts.saveIdentity(2);
        assertEquals("token-1", accounts.getToken());
        assertEquals(Integer.valueOf(2), accounts.getIdentity());

        // A null token resets both values at once: the token reads back as "" rather than null,
        // and the identity saved as 2 reads back as 0.
        accounts.saveToken(null);
        assertEquals("", accounts.getToken());
        assertEquals(Integer.valueOf(0), accounts.getIdentity());
    }

    @Test
    public void userIsKeptAndReadBack() {
        UserInfo user = new UserInfo();
        user.id = "u-7";
        user.mobile = "13800000003";
        App.getInstance().setUserInfo(user);
        assertEquals("u-7", App.getInstance().userId);
        assertEquals("13800000003", AccountManager.getInstance().getUserInfo().mobile);

        // Setting null again leaves the shared singletons with no user for later tests; userId
        // becomes "" while getUserInfo() gives null.
        App.getInstance().setUserInfo(null);
        assertEquals("", App.getInstance().userId);
        assertNull(AccountManager.getInstance().getUserInfo());
    }
}
