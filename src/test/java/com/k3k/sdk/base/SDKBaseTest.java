/*
 * Checks the dispatch of SDKBase.handleRequest on plain JUnit. Each request type constant must
 * reach its own handler exactly once and in order. REQUEST_TYPE_APP_RESUME and the unknown type 42
 * both go to handleCustom. A subclass that overrides only getName answers "false" for every type
 * from LOGIN through one past APP_RESUME.
 */
package com.k3k.sdk.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SDKBaseTest
{
	/** A channel responder as one would be written: every handler overridden, each call recorded. */
	private static class Channel extends SDKBase
	{
		final List<String> calls = new ArrayList<String>();
		
		/**
		 * Returns its own label, so both the dispatch result and the recorded call can be
		 * compared.
		 */
		private String record(String call)
		{
			calls.add(call);
			return call;
		}
		
		@Override
		protected String getName() { return "Channel"; }
		@Override
		protected String handleCustom(int requestType, JSONObject param) { return record("custom " + requestType); }
		@Override
		protected String handleLogin(JSONObject param) { return record("login"); }
		@Override
		protected String handleLogout(JSONObject param) { return record("logout"); }
		@Override
		protected String handleSwitch(JSONObject param) { return record("switch"); }
		@Override
		protected String handlePay(JSONObject param) { return record("pay"); }
		@Override
		protected String handleShare(JSONObject param) { return record("share"); }
		@Override
		protected String handleNameAuthStatus(JSONObject param) { return record("nameAuthStatus"); }
		@Override
		protected String handleNameAuthPop(JSONObject param) { return record("nameAuthPop"); }
	}
	
	@Test
	public void eachRequestTypeReachesItsHandlerOnce()
	{
		Channel channel = new Channel();
		JSONObject param = new JSONObject();
		String[] expected = {"login", "logout", "switch", "pay", "share", "nameAuthStatus", "nameAuthPop",
				"custom " + SDKConstants.REQUEST_TYPE_APP_RESUME, "custom 42"};
		int[] types = {SDKConstants.REQUEST_TYPE_LOGIN, SDKConstants.REQUEST_TYPE_LOGOUT, SDKConstants.REQUEST_TYPE_SWITCH,
				SDKConstants.REQUEST_TYPE_PAY, SDKConstants.REQUEST_TYPE_SHARE, SDKConstants.REQUEST_TYPE_NAMEAUTH_STATUS,
				SDKConstants.REQUEST_TYPE_NAMEAUTH_POP, SDKConstants.REQUEST_TYPE_APP_RESUME, 42};
		for(int i = 0; i < types.length; ++i)
		{
			assertEquals(expected[i], channel.handleRequest(types[i], param));
		}
		// Comparing the whole list catches a type that reaches two handlers or reaches one handler
		// twice.
		assertEquals(Arrays.asList(expected), channel.calls);
	}
	
	@Test
	public void handlersNotOverriddenAnswerFalse()
	{
		SDKBase bare = new SDKBase()
		{
			@Override
			protected String getName() { return "Bare"; }
		};
		// Every integer from LOGIN to one past APP_RESUME is tried. This covers both the default
		// handlers and the unknown-type path, and all must answer "false".
		for(int type = SDKConstants.REQUEST_TYPE_LOGIN; type <= SDKConstants.REQUEST_TYPE_APP_RESUME + 1; ++type)
		{
			assertEquals("false", bare.handleRequest(type, new JSONObject()));
		}
	}
}
