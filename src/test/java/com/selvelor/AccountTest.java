/*
 * Drives the account screens in Robolectric and checks what each one leaves behind: the next
 * activity started, the error or toast shown, the user stored by UserDao and Constants.USERID.
 * Before each test, TestSupport.startServer runs and a UserDao is opened on the test application.
 * Screens that answer asynchronously are awaited with TestSupport.waitFor before their results are
 * checked.
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Friend;
import com.selvelor.beans.Person;
import com.selvelor.utils.Constants;
import com.selvelor.view.login.FindPassWord;
import com.selvelor.view.login.GetNewPsd;
import com.selvelor.view.login.Login;
import com.selvelor.view.mine.MineInfo;
import com.selvelor.view.mine.MineLogin;
import com.selvelor.view.mine.Setup;
import com.selvelor.view.register.Register;
import com.telretra.mytmz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Accounts: the mine tab's routing, log in, register, QQ and Weibo sign-in, find password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private UserDao userDao;

	@Before
	public void setUp() {
		TestSupport.startServer();
		userDao = new UserDao(RuntimeEnvironment.getApplication());
	}

	/**
	 * Gives the class name of the next activity the given one started; Robolectric removes that
	 * intent from the queue, so each started activity is read once.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** An account the login screen accepts, signed out. */
	private void account(String email, String password) {
		// The account is made through signIn, then the stored user and Constants.USERID are
		// cleared, so the test starts signed out with an account that exists.
		TestSupport.signIn(email, password);
		userDao.DeleteUser();
		Constants.USERID = "";
	}

	private static Activity login(String email, String password) {
		// The click happens before this returns; callers wait for whatever result they check.
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.usename, email);
		type(login, R.id.password, password);
		login.findViewById(R.id.loginbutton).performClick();
		return login;
	}

	@Test
	public void mineTabOpensLoginWithoutUserAndMineInfoWithOne() {
		Activity mine = Robolectric.buildActivity(MineLogin.class).setup().get();
		assertEquals(Login.class.getName(), next(mine));
		assertTrue(mine.isFinishing());
		TestSupport.signIn("lin@example.com", "lin123");
		assertEquals(MineInfo.class.getName(), next(Robolectric.buildActivity(MineLogin.class).setup().get()));
	}

	@Test
	public void logInStoresUserAndClosesScreen() {
		account("chen@mail.cn", "chen123");
		Activity login = login("chen@mail.cn", "chen123");
		// Each entry looks like a control, with a pressed state.
		for (int id : new int[] {R.id.loginbutton, R.id.register, R.id.weibolagin, R.id.qqlagin, R.id.new_mima}) {
			// A stateful background means the drawable changes with the pressed state.
			assertTrue(login.findViewById(id).getBackground().isStateful());
		}
		// The screen finishing is the sign that the login was accepted and stored.
		TestSupport.waitFor(login::isFinishing);
		Person p = userDao.getUser();
		assertEquals("chen", p.nickName);
		assertEquals(p.userId, userDao.getUserId());
		assertEquals(p.userId, Constants.USERID);
	}

	@Test
	public void logInRefusesBadInputBeforeAskingAndShowsWrongPassword() {
		account("chen@mail.cn", "chen123");
		Activity login = login("chen@mail", "chen123");
		assertEquals("邮箱格式不正确", ((EditText) login.findViewById(R.id.usename)).getError().toString());
		type(login, R.id.usename, "chen@mail.cn");
		type(login, R.id.password, "");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.password)).getError().toString());
		// No dialog shown means both refusals happened before any request was made.
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.password, "wrong");
		login.findViewById(R.id.loginbutton).performClick();
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A wrong password stores no user and leaves the global id empty.
		assertNull(userDao.getUserId());
		assertEquals("", Constants.USERID);
	}

	private static Activity register(String email, String password, String name) {
		Activity reg = Robolectric.buildActivity(Register.class).setup().get();
		type(reg, R.id.usename, email);
		type(reg, R.id.password, password);
		type(reg, R.id.myname, name);
		reg.findViewById(R.id.myregister).performClick();
		return reg;
	}

	@Test
	public void registerLogsNewUserInPlaceOfStoredOne() {
		// A user is already signed in, so the checks below prove the new account replaced it.
		TestSupport.signIn("wang@example.com", "wang123");
		Activity reg = register("newbie@mail.cn", "pw1", "新人");
		TestSupport.waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// After registering, the next screen started is MineLogin.
		assertEquals(MineLogin.class.getName(), next(reg));
		Person p = userDao.getUser();
		assertEquals("新人", p.nickName);
		assertEquals(p.userId, userDao.getUserId());
		assertEquals(p.userId, Constants.USERID);
	}

	@Test
	public void registerRefusesTakenAddress() {
		account("zhao@mail.cn", "zhao123");
		Activity reg = register("zhao@mail.cn", "x", "又一个");
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		assertNull(userDao.getUserId());
	}

	private Person thirdParty(int button) {
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(button).performClick();
		// Waits for the login screen to close, which means the sign-in has finished and stored its
		// user.
		TestSupport.waitFor(login::isFinishing);
		return userDao.getUser();
	}

	@Test
	public void qqSignInStoresUserAndFindsSameAccountAgain() throws Exception {
		Person p = thirdParty(R.id.qqlagin);
		assertTrue(p.nickName, p.nickName.startsWith("QQ用户"));
		assertEquals(p.userId, Constants.USERID);
		// The head picture address is fetched live and must answer 200 with a PNG.
		HttpURLConnection head = (HttpURLConnection) new URL(p.headPicUrl).openConnection();
		assertEquals(200, head.getResponseCode());
		assertEquals("image/png", head.getContentType());

		// With the stored user deleted, a second sign-in must come back with the same user id.
		userDao.DeleteUser();
		assertEquals(p.userId, thirdParty(R.id.qqlagin).userId);
	}

	@Test
	public void weiboSignInStoresUser() {
		Person p = thirdParty(R.id.weibolagin);
		assertTrue(p.nickName, p.nickName.startsWith("微博用户"));
		assertEquals(p.userId, Constants.USERID);
		assertNotEquals("", p.userId);
	}

	private static FindPassWord findPassword(String email) {
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.new_mima).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// FindPassWord is built from the exact intent the login screen started, so any extras it
		// carries are kept.
		FindPassWord find = Robolectric.buildActivity(FindPassWord.class, intent).setup().get();
		type(find, R.id.newzhanghaoet, email);
		find.findViewById(R.id.button1).performClick();
		return find;
	}

	@Test
	public void findPasswordSendsMailAndTellsWhere() {
		FindPassWord find = findPassword("sun@example.com");
		TestSupport.waitFor(find::isFinishing);
		Intent intent = shadowOf(find).getNextStartedActivity();
		assertEquals(GetNewPsd.class.getName(), intent.getComponent().getClassName());
		// The address typed is passed on in the extra "youxiang".
		assertEquals("sun@example.com", intent.getStringExtra("youxiang"));
		Activity done = Robolectric.buildActivity(GetNewPsd.class, intent).setup().get();
		assertTrue(((TextView) done.findViewById(R.id.getnewinfo)).getText().toString().contains("sun@example.com"));
	}

	@Test
	public void findPasswordRefusesUnknownAddress() {
		FindPassWord find = findPassword("nobody@example.com");
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该邮箱尚未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void logOutForgetsUserAndFriendsAndReturnsToMineLogin() {
		TestSupport.signIn("liu@example.com", "liu123");
		// A stored fan lets the test check that logging out also empties the fans table.
		Friend fan = new Friend();
		fan.friendId = "101";
		new FriendDao(RuntimeEnvironment.getApplication()).AddFans(fan);
		Activity mine = Robolectric.buildActivity(MineInfo.class).setup().get();
		mine.findViewById(R.id.newusee).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		Activity setup = Robolectric.buildActivity(Setup.class, intent).setup().get();
		setup.findViewById(R.id.setpugo).performClick();
		assertTrue(setup.isFinishing());
		assertNull(userDao.getUser());
		assertTrue(new FriendDao(RuntimeEnvironment.getApplication()).getFans().isEmpty());
		assertEquals("", Constants.USERID);
		// Robolectric does not deliver results between activities, so Setup's result code is
		// handed to MineInfo here; MineInfo then opens MineLogin and finishes.
		shadowOf(mine).receiveResult(intent, shadowOf(setup).getResultCode(), null);
		assertEquals(MineLogin.class.getName(), next(mine));
		assertTrue(mine.isFinishing());
	}
}
